/*
 * Carries one optional MediaRecord as a protobuf lite message that both ConfigRequest and
 * StatsRequest hold. The builder sets the record and raises bit 0. writeTo and getSerializedSize
 * emit field 1 only while that bit is set, then any unknown fields. Parsing uses MediaRecord's
 * shared parser and merges repeated occurrences, and the static parser() lets the two request
 * types read a header as a nested field.
 */
package app.mediation;

import app.media.MediaRecord;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

/**
 * Request header with one optional nested field, deviceInfo (field 1).
 */
public final class RequestHeader
        extends GeneratedMessageLite<RequestHeader, RequestHeader.Builder>
        implements MessageLiteOrBuilder
{
    /**
     * Frozen empty header; it is also what getHeader in both request types returns when their
     * header is unset.
     */
    public static final RequestHeader DEFAULT_INSTANCE;
    /**
     * Volatile, so the parser built once under the class lock is seen whole by every thread.
     */
    public static volatile Parser<RequestHeader> PARSER;
    // bit 0 is set once deviceInfo_ has been assigned
    public int bitField0_;
    public MediaRecord deviceInfo_;

    public RequestHeader() {}

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new RequestHeader();
            case NEW_BUILDER:
                return new Builder();
            // No field is required, so every header counts as initialized.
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
                            // field 1: deviceInfo, merged into any value already present
                            MediaRecord.Builder subBuilder = null;
                            // Tag 10 means field 1, wire type 2. An earlier record is saved into a
                            // builder before readMessage replaces deviceInfo_. Example: a first
                            // occurrence with modifiedAt 5 and a second with modifiedAt 9 and
                            // expiresAt 20 merge into modifiedAt 9 and expiresAt 20.
                            if ((this.bitField0_ & 0x1) == 1) {
                                subBuilder = this.deviceInfo_.toBuilder();
                            }
                            this.deviceInfo_ = input.readMessage(MediaRecord.parser(), registry);
                            if (subBuilder != null)
                            {
                                subBuilder.mergeFrom(this.deviceInfo_);
                                this.deviceInfo_ = subBuilder.buildPartial();
                            }
                            // Raised only after a successful read, so a failed read leaves
                            // presence unchanged.
                            this.bitField0_ |= 0x1;
                        }
                        else if (!parseUnknownField(tag, input))
                        {
                            // Other tags are kept in unknownFields and written back by writeTo; a
                            // false result ends the loop.
                            done = true;
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // dynamicMethod declares no checked exception, so the error is wrapped and
                        // carries the partly read header.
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
                // Double-checked: a lock-free read, then a reread under the lock, so at most one
                // parser is created.
                Parser<RequestHeader> parser = PARSER;
                if (parser == null) {
                    synchronized (RequestHeader.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<RequestHeader>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
            {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                RequestHeader other = (RequestHeader)arg1;
                // The visitor combines the two records; only a merge also copies the other
                // header's presence bit.
                this.deviceInfo_ = visitor.visitMessage(this.deviceInfo_, other.deviceInfo_);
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
        // Field 1 is written only when present; getDeviceInfo returns the stored record, because
        // the bit is always set together with deviceInfo_.
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeMessage(1, getDeviceInfo());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        // -1 means the size is not computed yet; the cached size assumes the header is not changed
        // afterwards.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            // Example: deviceInfo with modifiedAt = 5 and accessedAt = 7 is 4 bytes, so the header
            // adds 1 tag byte and 1 length byte, 6 in all.
            i = CodedOutputStream.computeMessageSize(1, getDeviceInfo());
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<RequestHeader, Builder>
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            super(RequestHeader.getDefaultInstance());
        }

        public final Builder setDeviceInfo(MediaRecord value)
        {
            copyOnWrite();
            RequestHeader m = this.instance;
            // A null record throws NullPointerException before the bit is raised, so presence
            // never points at a null field.
            m.deviceInfo_ = Objects.requireNonNull(value);
            m.bitField0_ |= 0x1;
            return this;
        }
    }

    public final MediaRecord getDeviceInfo()
    {
        // An unset deviceInfo reads as the immutable default, never as null.
        return this.deviceInfo_ == null ? MediaRecord.getDefaultInstance() : this.deviceInfo_;
    }

    public static Builder newBuilder()
    {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<RequestHeader> parser()
    {
        // Request types call this to read field 1 as a nested header.
        return DEFAULT_INSTANCE.getParserForType();
    }
    static
    {
        DEFAULT_INSTANCE = new RequestHeader();
        // Frozen at once so that the default shared by both request types stays empty.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static RequestHeader getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
