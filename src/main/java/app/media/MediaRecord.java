/*
 * Holds three optional 64-bit timestamps as a protobuf lite message and converts them to and from
 * the wire format. Builder setters copy the instance on write, store the value and raise its
 * presence bit. writeTo and getSerializedSize emit only fields whose bit is set, in field-number
 * order, followed by any unknown fields kept from parsing. Parsing runs through dynamicMethod's
 * stream case on a fresh mutable instance. The lazily built PARSER serves both top-level parseFrom
 * and nested reads from RequestHeader, and the frozen DEFAULT_INSTANCE is the prototype for
 * builders, parsers and unset nested fields.
 */
package app.media;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Device record sent in request headers: three optional int64 session times, modifiedAt (field
 * 1), accessedAt (2) and expiresAt (3).
 */
public final class MediaRecord
        extends GeneratedMessageLite<MediaRecord, MediaRecord.Builder>
        implements MessageLiteOrBuilder
{
    /**
     * Immutable empty message created in the static block; the Builder constructor and newBuilder
     * start from it, so it must exist before any builder is made.
     */
    public static final MediaRecord DEFAULT_INSTANCE;
    /**
     * Volatile so the double-checked lazy creation under GET_PARSER hands other threads a fully
     * built parser.
     */
    public static volatile Parser<MediaRecord> PARSER;
    /**
     * An unset field reads as 0, the same as a field set to 0; only bitField0_ tells the two
     * apart.
     */
    public long modifiedAt_;
    public long accessedAt_;
    public long expiresAt_;
    // presence bits: 1 = modifiedAt_, 2 = accessedAt_, 4 = expiresAt_
    public int bitField0_;

    public MediaRecord() {}

    /**
     * Single entry point the protobuf lite runtime calls to create instances, parse, merge and
     * find the parser; cases that break out of the switch return DEFAULT_INSTANCE.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new MediaRecord();
            case NEW_BUILDER:
                return new Builder();
            // No field is required, so a non-null result is returned and every message counts as
            // initialized.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Reads tags until end of input. A tag is the field number times 8 plus the wire type,
            // so 8, 16 and 24 are fields 1, 2 and 3 as varints; a field seen twice keeps the later
            // value.
            case MERGE_FROM_STREAM:
            {
                CodedInputStream input = (CodedInputStream)arg0;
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
                        else if (tag == 8)
                        {
                            this.bitField0_ |= 0x1;
                            this.modifiedAt_ = input.readInt64();
                        }
                        else if (tag == 16)
                        {
                            this.bitField0_ |= 0x2;
                            this.accessedAt_ = input.readInt64();
                        }
                        else if (tag == 24)
                        {
                            this.bitField0_ |= 0x4;
                            this.expiresAt_ = input.readInt64();
                        }
                        else if (!parseUnknownField(tag, input))
                        {
                            // Any other tag is kept in unknownFields so that writeTo can emit it
                            // again; a false result from parseUnknownField ends the read here.
                            done = true;
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in a RuntimeException that carries the partly filled message.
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
                // Double-checked locking: a first read without the lock, then a second read inside
                // it, so only one parser is created even when threads race.
                Parser<MediaRecord> parser = PARSER;
                if (parser == null) {
                    synchronized (MediaRecord.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<MediaRecord>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
            {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                MediaRecord other = (MediaRecord)arg1;
                // The visitor decides each field from both presence flags; a merge takes the other
                // message's value wherever the other has one.
                this.modifiedAt_ = visitor.visitLong(has(0x1), this.modifiedAt_, other.has(0x1), other.modifiedAt_);
                this.accessedAt_ = visitor.visitLong(has(0x2), this.accessedAt_, other.has(0x2), other.accessedAt_);
                this.expiresAt_ = visitor.visitLong(has(0x4), this.expiresAt_, other.has(0x4), other.expiresAt_);
                // Only a merge combines presence bits; other visitors leave bitField0_ as it is.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case GET_DEFAULT_INSTANCE:
                break;
            // There are no repeated or nested fields here, so freezing needs no work.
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
        // A present field is written even when it is 0: setModifiedAt(0) produces the tag byte 8
        // followed by a single 0 byte.
        if (has(0x1)) {
            output.writeInt64(1, this.modifiedAt_);
        }
        if (has(0x2)) {
            output.writeInt64(2, this.accessedAt_);
        }
        if (has(0x4)) {
            output.writeInt64(3, this.expiresAt_);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        // -1 means the size has not been computed yet. The cached value is reused afterwards, so
        // fields must not change after the first call.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        if (has(0x1)) {
            // Example: modifiedAt_ = 5 costs 1 tag byte plus 1 varint byte, 2 in all; any negative
            // value takes 10 varint bytes, 11 in all.
            i += CodedOutputStream.computeInt64Size(1, this.modifiedAt_);
        }
        if (has(0x2)) {
            i += CodedOutputStream.computeInt64Size(2, this.accessedAt_);
        }
        if (has(0x4)) {
            i += CodedOutputStream.computeInt64Size(3, this.expiresAt_);
        }
        // The total must match exactly what writeTo emits, unknown fields included.
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<MediaRecord, Builder>
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            super(MediaRecord.getDefaultInstance());
        }

        /**
         * Copies on write and marks the field of the given presence bit set.
         */
        private MediaRecord edit(int bit)
        {
            // Clones the instance first when it is shared with a built message or with the
            // default, so neither of those is changed.
            copyOnWrite();
            MediaRecord m = this.instance;
            m.bitField0_ |= bit;
            return m;
        }

        public final Builder setModifiedAt(long value)
        {
            edit(0x1).modifiedAt_ = value;
            return this;
        }

        public final Builder setAccessedAt(long value)
        {
            edit(0x2).accessedAt_ = value;
            return this;
        }

        public final Builder setExpiresAt(long value)
        {
            edit(0x4).expiresAt_ = value;
            return this;
        }
    }

    /**
     * The getters cannot show presence, so writeTo, getSerializedSize and merges rely on this
     * check.
     */
    private boolean has(int bit)
    {
        return (this.bitField0_ & bit) == bit;
    }

    public final long getModifiedAt()
    {
        return this.modifiedAt_;
    }

    public final long getAccessedAt()
    {
        return this.accessedAt_;
    }

    public final long getExpiresAt()
    {
        return this.expiresAt_;
    }

    public static Builder newBuilder()
    {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static MediaRecord parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        // Throws InvalidProtocolBufferException on malformed bytes; fields absent from the data
        // stay 0 with their bits clear.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The parser, used for nested reads (RootMessage field 1).
     */
    public static Parser<MediaRecord> parser()
    {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static
    {
        DEFAULT_INSTANCE = new MediaRecord();
        // Frozen right away so that parsing or merging can never change the shared default.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static MediaRecord getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
