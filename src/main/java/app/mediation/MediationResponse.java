/*
 * Parses the mediation server's reply as a protobuf lite message that declares no fields of its
 * own. Every tag read is stored as an unknown field, and writeTo and getSerializedSize emit
 * exactly those stored bytes, so a parsed reply can be written out again. The Builder has no
 * setters, so content only arrives through parsing.
 */
package app.mediation;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The mediation server's reply to "conf" and "stat". No field is read yet, so every field goes
 * through the unknown-field path and is kept as it came.
 */
public final class MediationResponse
        extends GeneratedMessageLite<MediationResponse, MediationResponse.Builder>
        implements MessageLiteOrBuilder
{
    /**
     * Frozen empty reply; the prototype for parsing and for builders.
     */
    public static final MediationResponse DEFAULT_INSTANCE;
    public static volatile Parser<MediationResponse> PARSER;

    public MediationResponse() {}

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new MediationResponse();
            case NEW_BUILDER:
                return new Builder();
            // There are no fields, so nothing is required and every instance reports initialized.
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
                        int tag = input.readTag();
                        // Tag 0 marks end of input. Every other tag goes to unknownFields, and a
                        // false result from parseUnknownField also ends the read.
                        if (tag == 0 || !parseUnknownField(tag, input)) {
                            done = true;
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // dynamicMethod declares no checked exception, so errors leave wrapped,
                        // with the partly read reply attached.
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
                // The parser is built once under the class lock; the volatile field makes it
                // visible to other threads.
                Parser<MediationResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (MediationResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<MediationResponse>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
                // There is no declared field to visit, so merging or comparing changes nothing
                // here.
                return this;
            case GET_DEFAULT_INSTANCE:
                break;
            case MAKE_IMMUTABLE:
                // Without fields there is nothing to freeze.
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
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // The whole size is the stored unknown-field bytes, cached in memoizedSerializedSize,
        // where -1 means not yet computed.
        i = this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<MediationResponse, Builder>
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            super(MediationResponse.getDefaultInstance());
        }
    }

    public static MediationResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        // Throws InvalidProtocolBufferException on malformed bytes; an empty array gives an empty
        // reply.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    static
    {
        DEFAULT_INSTANCE = new MediationResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static MediationResponse getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
