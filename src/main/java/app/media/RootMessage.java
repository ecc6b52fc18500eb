/*
 * Wraps one optional nested MediaRecord (field 1) in a message that does its own parsing, writing
 * and sizing, with a Builder that can set it. Parsing reads field 1 with MediaRecord.parser() and
 * merges a repeated occurrence into the earlier one. setPayload stores a non-null value directly.
 * Both paths set bit 0x1 of bitField0_, and writeTo and getSerializedSize include the payload only
 * when that bit is set, reading it through getPayload.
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
import java.util.Objects;

public final class RootMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final RootMessage DEFAULT_INSTANCE;
    public static volatile Parser PARSER;
    /**
     * Null until parsed, merged or set; read it through getPayload.
     */
    public MediaRecord payload_;
    // bit 0 is set once payload_ has been assigned
    public int bitField0_;

    public RootMessage() {
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                RootMessage other = (RootMessage) arg1;
                this.payload_ = (MediaRecord) visitor.visitMessage(this.payload_, other.payload_);
                // Only a merge copies the other side's presence bit; other visitors leave
                // bitField0_ as it is.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new RootMessage();
            }
            case NEW_BUILDER: {
                return new Builder((byte)0);
            }
            case IS_INITIALIZED: {
                // Returns a non-null value without checking any field.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Returns without freezing anything; payload_ is not touched.
                return null;
            }
            case MERGE_FROM_STREAM: {
                boolean done = false;
                while (!done) {
                    try {
                        CodedInputStream input = (CodedInputStream)arg0;
                        ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: {
                                // end of input
                                done = true;
                                break;
                            }
                            case 10: {
                                // field 1: payload, merged into any value already present
                                GeneratedMessageLite.Builder subBuilder;
                                // If field 1 was already read, the old payload becomes a builder,
                                // so the new occurrence is merged into it instead of replacing it.
                                if ((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.payload_.toBuilder();
                                } else {
                                    subBuilder = null;
                                }
                                // The new occurrence is parsed whole first, then merged on top of
                                // the earlier value.
                                this.payload_ = ((MediaRecord)input.readMessage(MediaRecord.parser(), registry));
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.payload_);
                                    this.payload_ = ((MediaRecord)subBuilder.buildPartial());
                                }
                                // The bit is set only after the read and merge finish, so a throw
                                // inside readMessage leaves it unchanged.
                                this.bitField0_ |= 1;
                                break;
                            }
                            default: {
                                // Unknown tags are kept or skipped by parseUnknownField; a false
                                // result ends parsing as if input had ended.
                                if (parseUnknownField(tag, input)) {
                                    break;
                                }
                                done = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked, with this partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // The IOException is first converted to InvalidProtocolBufferException
                        // with the same text.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Falls to the shared return of DEFAULT_INSTANCE; the parsed data stays on this
                // instance.
                break;
            }
            case GET_DEFAULT_INSTANCE: {
                break;
            }
            case GET_PARSER: {
                // The volatile field is read once, then checked again under the class lock, so
                // concurrent first calls create a single parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RootMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        if ((this.bitField0_ & 1) == 1) {
            // Written only when bit 0x1 is set; with no payload, only unknown fields are written.
            output.writeMessage(1, getPayload());
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // The size is cached in memoizedSerializedSize; -1 means not yet computed, so the cache
        // must be reset whenever a field changes.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int j = 0;
        if ((this.bitField0_ & 1) == 1) {
            // For example, a payload of size 10 adds 1 tag byte + 1 length byte + 10 = 12.
            j = j + CodedOutputStream.computeMessageSize(1, getPayload());
        }
        j = j + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = j;
        return j;
    }

    static {
        DEFAULT_INSTANCE = new RootMessage();
        // Frozen when the class loads; the Builder and the parser both start from this instance.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            super(getDefaultInstance());
        }

        public Builder(byte b) {
            this();
        }

        /**
         * Returns this builder so calls can be chained; a null payload makes setPayload throw
         * NullPointerException.
         */
        public final Builder setPayload(MediaRecord payload) {
            copyOnWrite();
            // copyOnWrite() runs first so the write goes to this builder's own copy, not to a
            // shared instance.
            RootMessage.setPayload((RootMessage) instance, payload);
            return this;
        }
    }

    public final MediaRecord getPayload() {
        // Substitutes the default instance for a null field, so callers never get null.
        return this.payload_ == null ? MediaRecord.getDefaultInstance() : this.payload_;
    }

    /**
     * Static so the Builder can write into its own instance. A null payload is refused with
     * NullPointerException before anything changes; on success, bit 0x1 marks field 1 present.
     */
    public static void setPayload(RootMessage message, MediaRecord payload) {
        Objects.requireNonNull(payload);
        message.payload_ = payload;
        message.bitField0_ = (message.bitField0_ | 0x1);
    }

    public static RootMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
