/*
 * Wraps one optional nested BatchMessage (field 1) in a message that can be parsed from bytes,
 * written and sized. parseFrom gives the bytes to the library, and the MERGE_FROM_STREAM case
 * reads field 1 with BatchMessage.parser() and sets bit 0x1. writeTo and getSerializedSize include
 * the batch only when that bit is set, reading it through getBatch, which turns a null batch_ into
 * BatchMessage's default instance.
 */
package app.media;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ResultMessage
        extends GeneratedMessageLite
        implements MessageLiteOrBuilder
{
    public static final ResultMessage DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    // bit 0 is set once batch_ has been assigned
    public int bitField0_;
    /**
     * Null until field 1 is read or merged; reading it through getBatch avoids null.
     */
    public BatchMessage batch_;

    public ResultMessage() {}

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new ResultMessage();
            case NEW_BUILDER:
                return new Builder((byte) 0);
            // Returns a non-null value without checking any field.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Reads tagged fields until tag 0 or until parseUnknownField cannot skip an unknown tag;
            // a repeated field 1 is merged into the value already held.
            case MERGE_FROM_STREAM:
            {
                CodedInputStream input = (CodedInputStream)arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;
                boolean done = false;
                while (!done)
                {
                    try
                    {
                        int tag = input.readTag();
                        if (tag == 0)
                        {
                            // end of input
                            done = true;
                        }
                        else if (tag == 10)
                        {
                            // field 1: batch, merged into any value already present
                            GeneratedMessageLite.Builder subBuilder = null;
                            // If field 1 was already seen, the old batch is turned into a builder
                            // so the new occurrence merges into it instead of replacing it. For
                            // example, 2 entries followed by 3 entries end up as 5.
                            if ((this.bitField0_ & 0x1) == 1) {
                                subBuilder = this.batch_.toBuilder();
                            }
                            // The new occurrence is parsed as a whole BatchMessage first and then
                            // merged on top of the earlier one.
                            this.batch_ = ((BatchMessage)input.readMessage(BatchMessage.parser(), registry));
                            if (subBuilder != null)
                            {
                                subBuilder.mergeFrom(this.batch_);
                                this.batch_ = ((BatchMessage)subBuilder.buildPartial());
                            }
                            // The bit is set only after readMessage returns, so a throw there
                            // leaves the bit as it was.
                            this.bitField0_ |= 0x1;
                        }
                        else if (!parseUnknownField(tag, input))
                        {
                            done = true;
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // Rethrown unchecked, with this partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_PARSER:
            {
                // Read once without a lock, then checked again under the class lock, so racing
                // first calls create only one parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ResultMessage.class) {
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
                ResultMessage other = (ResultMessage)arg1;
                // Either side may be null here, because batch_ is assigned only once field 1 has
                // been seen.
                this.batch_ = (BatchMessage)visitor.visitMessage(this.batch_, other.batch_);
                // Only a merge copies the other side's presence bit.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case GET_DEFAULT_INSTANCE:
                break;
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
        // Written as field 1, with a length prefix taken from the batch's own getSerializedSize.
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeMessage(1, getBatch());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        // memoizedSerializedSize caches the size; -1 means it has not been computed yet.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            // For example, a batch of size 6 costs 1 tag byte + 1 length byte + 6 = 8.
            i = 0 + CodedOutputStream.computeMessageSize(1, getBatch());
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
            // Starts from the frozen DEFAULT_INSTANCE.
            super(ResultMessage.getDefaultInstance());
        }

        public Builder(byte b)
        {
            this();
        }
    }

    public static ResultMessage parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        // Parses raw bytes against the default instance; malformed input raises
        // InvalidProtocolBufferException.
        return (ResultMessage)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * True once field 1 has been read or merged; getBatch returns a non-null value either way.
     */
    public final boolean hasBatch()
    {
        return (this.bitField0_ & 0x1) == 1;
    }

    public final BatchMessage getBatch()
    {
        if (this.batch_ == null) {
            return BatchMessage.getDefaultInstance();
        }
        return this.batch_;
    }

    public static Parser parser()
    {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static
    {
        DEFAULT_INSTANCE = new ResultMessage();
        // Freezes the shared empty instance when the class loads, before any builder or parser
        // uses it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ResultMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
