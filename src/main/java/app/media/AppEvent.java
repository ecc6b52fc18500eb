package app.media;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

/**
 * One app event: name (1), type (2), elapsedRealtime (3), timestamp (4), packageName (5), data (6)
 * and the earlyResources flag (7), all optional.
 */
public final class AppEvent
        extends GeneratedMessageLite<AppEvent, AppEvent.Builder>
        implements MessageLiteOrBuilder
{
    /**
     * The immutable shared default that builders, parsing and getDefaultInstance all start from.
     */
    public static final AppEvent DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER; volatile for the double-checked locking there.
     */
    public static volatile Parser<AppEvent> PARSER;
    public String name_;
    // The type is kept as its wire number, like EncryptedPayload's integrity level.
    public int type_;
    public long elapsedRealtime_;
    public long timestamp_;
    public String packageName_;
    public String data_;
    public boolean earlyResources_;
    // presence bits: 1 = name_, 2 = type_, 4 = elapsedRealtime_, 8 = timestamp_,
    // 16 = packageName_, 32 = data_, 64 = earlyResources_
    public int bitField0_;

    public AppEvent()
    {
        // Unset strings read as empty, never null.
        this.name_ = this.packageName_ = this.data_ = "";
        // The default type is FINAL_CHECK's number, but its presence bit stays clear, so it is not
        // written.
        this.type_ = EventType.FINAL_CHECK.getNumber();
    }

    /**
     * The protobuf-lite runtime calls this for construction, parsing, merging and parser lookup.
     */
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new AppEvent();
            case NEW_BUILDER:
                return new Builder();
            // No field is required, so this non-null reply always reports the message as
            // initialized.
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
                        // A tag is the field number shifted left 3, OR the wire type. For example,
                        // 10 is field 1 length-delimited, 16 is field 2 varint and 56 is field 7
                        // varint.
                        int tag = input.readTag();
                        switch (tag)
                        {
                            // Tag 0 means the input has ended.
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // The string is read before its bit is set, so a failed read
                                // leaves the field unmarked.
                                String name = input.readString();
                                this.bitField0_ |= 0x1;
                                this.name_ = name;
                                break;
                            case 16:
                                int type = input.readEnum();
                                // A number EventType does not know goes to the unknown fields.
                                if (EventType.forNumber(type) == null) {
                                    super.mergeVarintField(2, type);
                                } else {
                                    this.bitField0_ |= 0x2;
                                    this.type_ = type;
                                }
                                break;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.elapsedRealtime_ = input.readInt64();
                                break;
                            case 32:
                                this.bitField0_ |= 0x8;
                                this.timestamp_ = input.readInt64();
                                break;
                            case 42:
                                String packageName = input.readString();
                                this.bitField0_ |= 0x10;
                                this.packageName_ = packageName;
                                break;
                            case 50:
                                String data = input.readString();
                                this.bitField0_ |= 0x20;
                                this.data_ = data;
                                break;
                            case 56:
                                this.bitField0_ |= 0x40;
                                this.earlyResources_ = input.readBool();
                                break;
                            default:
                                // Unknown fields are kept for writeTo. A false return means an
                                // end-group tag, which ends this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                        }
                    }
                    catch (InvalidProtocolBufferException e)
                    {
                        // dynamicMethod cannot throw checked exceptions, so the error is wrapped
                        // with the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    }
                    catch (IOException e)
                    {
                        // Other I/O errors are converted, so callers see a single exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            }
            case GET_PARSER:
            {
                // The volatile read skips the lock once the parser exists.
                Parser<AppEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (AppEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<AppEvent>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
            {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                AppEvent other = (AppEvent)arg1;
                // has() tells the visitor which side set each field, for merging or comparing.
                this.name_ = visitor.visitString(has(0x1), this.name_, other.has(0x1), other.name_);
                this.type_ = visitor.visitInt(has(0x2), this.type_, other.has(0x2), other.type_);
                this.elapsedRealtime_ = visitor.visitLong(has(0x4), this.elapsedRealtime_, other.has(0x4), other.elapsedRealtime_);
                this.timestamp_ = visitor.visitLong(has(0x8), this.timestamp_, other.has(0x8), other.timestamp_);
                this.packageName_ = visitor.visitString(has(0x10), this.packageName_, other.has(0x10), other.packageName_);
                this.data_ = visitor.visitString(has(0x20), this.data_, other.has(0x20), other.data_);
                this.earlyResources_ = visitor.visitBoolean(has(0x40), this.earlyResources_, other.has(0x40), other.earlyResources_);
                // Only a merge unions the presence bits; other visitors leave them unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            // Falls through to return DEFAULT_INSTANCE below.
            case GET_DEFAULT_INSTANCE:
                break;
            case MAKE_IMMUTABLE:
                // There are no repeated fields, so nothing needs to be made immutable.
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
        // Only fields whose presence bit is set are written, in field-number order, so an unset
        // field costs no bytes.
        if (has(0x1)) {
            output.writeString(1, this.name_);
        }
        if (has(0x2)) {
            output.writeEnum(2, this.type_);
        }
        if (has(0x4)) {
            output.writeInt64(3, this.elapsedRealtime_);
        }
        if (has(0x8)) {
            output.writeInt64(4, this.timestamp_);
        }
        if (has(0x10)) {
            output.writeString(5, this.packageName_);
        }
        if (has(0x20)) {
            output.writeString(6, this.data_);
        }
        if (has(0x40)) {
            output.writeBool(7, this.earlyResources_);
        }
        // Unknown fields kept from parsing are written back, so a round trip preserves them.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize()
    {
        // -1 means the size is not yet computed. The cache stays valid because builders edit a
        // copy, never a built message.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        i = 0;
        // This must mirror writeTo field by field, or the size will not match the written bytes.
        if (has(0x1)) {
            i += CodedOutputStream.computeStringSize(1, this.name_);
        }
        if (has(0x2)) {
            i += CodedOutputStream.computeEnumSize(2, this.type_);
        }
        if (has(0x4)) {
            i += CodedOutputStream.computeInt64Size(3, this.elapsedRealtime_);
        }
        if (has(0x8)) {
            i += CodedOutputStream.computeInt64Size(4, this.timestamp_);
        }
        if (has(0x10)) {
            i += CodedOutputStream.computeStringSize(5, this.packageName_);
        }
        if (has(0x20)) {
            i += CodedOutputStream.computeStringSize(6, this.data_);
        }
        if (has(0x40)) {
            i += CodedOutputStream.computeBoolSize(7, this.earlyResources_);
        }
        i += this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = i;
        return i;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<AppEvent, Builder>
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            super(AppEvent.getDefaultInstance());
        }

        /**
         * Copies on write and marks the field of the given presence bit set.
         */
        private AppEvent edit(int bit)
        {
            // Copying first means a message already built from this builder is not changed.
            copyOnWrite();
            AppEvent m = this.instance;
            m.bitField0_ |= bit;
            return m;
        }

        public final Builder setName(String value)
        {
            // A null value throws NullPointerException.
            Objects.requireNonNull(value);
            edit(0x1).name_ = value;
            return this;
        }

        public final Builder setType(EventType value)
        {
            // A null value throws NullPointerException at getNumber.
            edit(0x2).type_ = value.getNumber();
            return this;
        }

        public final Builder setElapsedRealtime(long value)
        {
            edit(0x4).elapsedRealtime_ = value;
            return this;
        }

        public final Builder setTimestamp(long value)
        {
            edit(0x8).timestamp_ = value;
            return this;
        }

        public final Builder setPackageName(String value)
        {
            Objects.requireNonNull(value);
            edit(0x10).packageName_ = value;
            return this;
        }

        public final Builder setData(String value)
        {
            Objects.requireNonNull(value);
            edit(0x20).data_ = value;
            return this;
        }

        /**
         * Sets the earlyResources flag to true.
         */
        public final Builder markEarlyResources()
        {
            edit(0x40).earlyResources_ = true;
            return this;
        }
    }

    private boolean has(int bit)
    {
        // True only when every bit of the mask is set; callers pass single bits.
        return (this.bitField0_ & bit) == bit;
    }

    public final String getName()
    {
        return this.name_;
    }

    /**
     * An unset type reads as FINAL_CHECK.
     */
    public final EventType getType()
    {
        // forNumber returns null for an unknown number, and parsing keeps such numbers out of
        // type_.
        return EventType.forNumber(this.type_);
    }

    public final long getElapsedRealtime()
    {
        return this.elapsedRealtime_;
    }

    public final long getTimestamp()
    {
        return this.timestamp_;
    }

    public final String getPackageName()
    {
        return this.packageName_;
    }

    public final String getData()
    {
        return this.data_;
    }

    public final boolean getEarlyResources()
    {
        return this.earlyResources_;
    }

    public static Builder newBuilder()
    {
        // Each call returns a fresh builder based on the shared default.
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Malformed or truncated bytes throw InvalidProtocolBufferException.
     */
    public static AppEvent parseFrom(byte[] data)
            throws InvalidProtocolBufferException
    {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<AppEvent> parser()
    {
        return DEFAULT_INSTANCE.getParserForType();
    }

    static
    {
        // Created in the static block, so the default exists before any parse or builder uses it.
        DEFAULT_INSTANCE = new AppEvent();
        // Frozen because every builder and parse shares it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static AppEvent getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
