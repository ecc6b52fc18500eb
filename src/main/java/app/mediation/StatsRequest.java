/*
 * Carries a single optional RequestHeader as a protobuf lite message for the statistics request.
 * The builder builds the header from a RequestHeader.Builder, stores it and raises bit 0.
 * Serialization writes field 1 only while that bit is set, followed by unknown fields. Parsing
 * reads the header through RequestHeader's parser, merging repeated occurrences, and getHeader
 * substitutes the default header when none is set.
 */
package app.mediation;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The mediation "stat" request, with one optional nested field, header (field 1).
 */
public final class StatsRequest
        extends GeneratedMessageLite<StatsRequest, StatsRequest.Builder>
        implements MessageLiteOrBuilder
{
    /**
     * Immutable empty request used as the prototype for builders and parsing.
     */
    public static final StatsRequest DEFAULT_INSTANCE;
    /**
     * Volatile; the lazy creation under GET_PARSER is the only writer.
     */
    public static volatile Parser<StatsRequest> PARSER;
    // bit 0 is set once header_ has been assigned
    public int bitField0_;
    public RequestHeader header_;

    public StatsRequest() {}

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new StatsRequest();
            case NEW_BUILDER:
                return new Builder();
            // Nothing here is required, so every request reports initialized.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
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
                            // field 1: header, merged into any value already present
                            RequestHeader.Builder subBuilder = null;
                            // Tag 10 is field 1 as a length-delimited message. Any header already
                            // read is kept in a builder before header_ is replaced, so a second
                            // occurrence is merged into the first rather than discarding it.
                            if ((this.bitField0_ & 0x1) == 1) {
                                subBuilder = this.header_.toBuilder();
                            }
                            this.header_ = input.readMessage(RequestHeader.parser(), registry);
                            if (subBuilder != null)
                            {
                                subBuilder.mergeFrom(this.header_);
                                this.header_ = subBuilder.buildPartial();
                            }
                            // Raised after the read succeeds; if readMessage throws, bit and
                            // header_ both stay as they were.
                            this.bitField0_ |= 0x1;
                        }
                        else if (!parseUnknownField(tag, input))
                        {
                            // Unknown tags are stored in unknownFields; a false result stops the
                            // read.
                            done = true;
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // dynamicMethod declares no checked exception, so the error is wrapped
                        // with the partly filled request attached.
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
                // Double-checked locking creates the parser once, even under concurrent first
                // calls.
                Parser<StatsRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (StatsRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<StatsRequest>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
            {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                StatsRequest other = (StatsRequest)arg1;
                // The visitor combines both header references; only a merge also adopts the other
                // request's presence bit.
                this.header_ = visitor.visitMessage(this.header_, other.header_);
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
        // The header is written only when present; getHeader then returns the stored value.
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeMessage(1, getHeader());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        // -1 means not yet computed; the cached size assumes no later changes to the request.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            // i is still 0, so assignment suffices. Example: deviceInfo with expiresAt = 300 takes
            // 1 tag byte and 2 varint bytes, 3 in all; the header is then 1 + 1 + 3 = 5, and this
            // request 1 + 1 + 5 = 7.
            i = CodedOutputStream.computeMessageSize(1, getHeader());
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<StatsRequest, Builder>
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            super(StatsRequest.getDefaultInstance());
        }

        public final Builder setHeader(RequestHeader.Builder value)
        {
            // Clones a shared instance before editing; build() runs on the given builder, so
            // passing null throws NullPointerException.
            copyOnWrite();
            StatsRequest m = this.instance;
            m.header_ = value.build();
            m.bitField0_ |= 0x1;
            return this;
        }
    }

    public final RequestHeader getHeader()
    {
        // An unset header reads as the immutable default, never as null.
        return this.header_ == null ? RequestHeader.getDefaultInstance() : this.header_;
    }

    public static Builder newBuilder()
    {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static StatsRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        // Throws InvalidProtocolBufferException on malformed bytes; without field 1 the header
        // stays unset.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    static
    {
        DEFAULT_INSTANCE = new StatsRequest();
        // Frozen immediately so the shared default never picks up merged content.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static StatsRequest getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
