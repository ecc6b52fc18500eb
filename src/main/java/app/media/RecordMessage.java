/*
 * Holds a message with two optional strings (fields 1 and 2) and an optional boolean (field 4),
 * and does its own wire parsing, writing and sizing. Each field read by MERGE_FROM_STREAM or
 * merged in by VISIT sets its bit in bitField0_. writeTo and getSerializedSize check those same
 * bits, so only fields that were read, merged or otherwise flagged are written back. BatchMessage
 * parses its two lists of these through parser().
 */
package app.media;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class RecordMessage
        extends GeneratedMessageLite
        implements MessageLiteOrBuilder
{
    public static final RecordMessage DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    /**
     * Field 1. It starts as an empty string, so getName never returns null, even when hasName is
     * false.
     */
    public String name_;
    public String value_;
    /**
     * Field 4; this message has no field 3.
     */
    public boolean active_;
    // presence bits: 1 = name_, 2 = value_, 4 = active_
    public int bitField0_;

    public RecordMessage()
    {
        this.name_ = "";
        this.value_ = "";
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new RecordMessage();
            case NEW_BUILDER:
                return new Builder((byte) 0);
            // Returns a non-null value without checking any field.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MERGE_FROM_STREAM:
            {
                CodedInputStream input = (CodedInputStream)arg0;
                boolean done = false;
                while (!done)
                {
                    try
                    {
                        // Tags are field << 3 | wire type. Here 10 is field 1 and 18 is field 2,
                        // both length-delimited, and 32 is field 4 as a varint.
                        int tag = input.readTag();
                        if (tag == 0)
                        {
                            // end of input
                            done = true;
                        }
                        else if (tag == 10)
                        {
                            // The string is read before the bit is set, so a read that throws
                            // leaves bit 0x1 clear.
                            String s = input.readString();
                            this.bitField0_ |= 0x1;
                            this.name_ = s;
                        }
                        else if (tag == 18)
                        {
                            String s = input.readString();
                            this.bitField0_ |= 0x2;
                            this.value_ = s;
                        }
                        else if (tag == 32)
                        {
                            // Here the bit is set before readBool, so a failed read leaves bit 0x4
                            // set while active_ stays unchanged.
                            this.bitField0_ |= 0x4;
                            this.active_ = input.readBool();
                        }
                        else
                        {
                            // Tags such as field 3 are skipped by parseUnknownField or stop parsing
                            // when it returns false.
                            if (!parseUnknownField(tag, input)) {
                                done = true;
                            }
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // Rethrown unchecked, with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Falls to the shared return of DEFAULT_INSTANCE; the parsed fields stay on this
                // instance.
                break;
            }
            // Checked once without a lock and again under the class lock, so concurrent first
            // calls publish a single parser.
            case GET_PARSER:
            {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RecordMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
            {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                RecordMessage other = (RecordMessage)arg1;
                this.name_ = visitor.visitString(hasName(), this.name_, other.hasName(), other.name_);
                this.value_ = visitor.visitString(hasValue(), this.value_, other.hasValue(), other.value_);
                this.active_ = visitor.visitBoolean(hasActive(), this.active_, other.hasActive(), other.active_);
                // Only a merge joins presence bits. For example, 0x1 here and 0x6 there give 0x7.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            // Nothing here needs freezing: strings are immutable and the boolean is a primitive.
            case MAKE_IMMUTABLE:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(CodedOutputStream output)
            throws IOException
    {
        // Fields go out in order 1, 2, 4, each only when its bit is set, so an empty string whose
        // bit was set is still written.
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeString(1, this.name_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            output.writeString(2, this.value_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            output.writeBool(4, this.active_);
        }
        // Unknown fields kept from parsing are written last and so survive a round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            // For example, a two-character ASCII name costs 1 tag byte + 1 length byte + 2 bytes =
            // 4.
            i = 0 + CodedOutputStream.computeStringSize(1, this.name_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            i += CodedOutputStream.computeStringSize(2, this.value_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            // Field 4 has a one-byte tag and a one-byte value, so a flagged active_ adds 2.
            i += CodedOutputStream.computeBoolSize(4, this.active_);
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            // Starts from the frozen DEFAULT_INSTANCE; NEW_BUILDER reaches this constructor
            // through the byte overload.
            super(RecordMessage.getDefaultInstance());
        }

        public Builder(byte b)
        {
            this();
        }
    }

    public final String getName()
    {
        return this.name_;
    }

    public final String getValue()
    {
        return this.value_;
    }

    /**
     * Use this to tell an unset field from one set to false, since getActive returns false in both
     * cases.
     */
    public final boolean hasActive()
    {
        return (this.bitField0_ & 0x4) == 4;
    }

    public final boolean getActive()
    {
        return this.active_;
    }

    public final boolean hasName()
    {
        return (this.bitField0_ & 0x1) == 1;
    }

    public final boolean hasValue()
    {
        return (this.bitField0_ & 0x2) == 2;
    }

    public static Parser parser()
    {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Built and frozen when the class loads; PARSER stays null until the first GET_PARSER request.
     */
    static
    {
        DEFAULT_INSTANCE = new RecordMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static RecordMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
