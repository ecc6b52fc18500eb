/*
 * Holds a message with two repeated lists of RecordMessage values (fields 1 and 2) and three
 * optional booleans (fields 3 to 5), and does its own wire parsing, writing and sizing. Parsing
 * goes through the MERGE_FROM_STREAM case of dynamicMethod, which appends to the lists and sets a
 * bit in bitField0_ for each boolean it reads. writeTo and getSerializedSize write out every list
 * element, but a boolean only when its bit is set. DEFAULT_INSTANCE is frozen in the static block,
 * and the parser is created once on first request and then shared.
 */
package app.media;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

public final class BatchMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * Empty, frozen instance. The shared return at the end of dynamicMethod hands it back, and the
     * Builder starts from it.
     */
    public static final BatchMessage DEFAULT_INSTANCE;
    /**
     * Stays null until the first GET_PARSER request. It is volatile, so a thread that sees it
     * non-null also sees a fully built parser.
     */
    public static volatile Parser PARSER;
    /**
     * Field 1 on the wire; every occurrence appends one RecordMessage. MAKE_IMMUTABLE freezes this
     * list.
     */
    public Internal.ProtobufList entries_;
    public Internal.ProtobufList extras_;
    /**
     * Field 3. Its value counts only when bit 0x1 of bitField0_ is set; when the bit is clear,
     * getEnabled returns the Java default false.
     */
    public boolean enabled_;
    public boolean verbose_;
    public boolean persistent_;
    // presence bits: 1 = enabled_, 2 = verbose_, 4 = persistent_
    public int bitField0_;

    /**
     * Both lists start as the shared empty list from emptyProtobufList(); they are replaced before
     * the first add.
     */
    public BatchMessage() {
        this.entries_ = GeneratedMessageLite.emptyProtobufList();
        this.extras_ = GeneratedMessageLite.emptyProtobufList();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                BatchMessage other = (BatchMessage)arg1;
                this.entries_ = visitor.visitList(this.entries_, other.entries_);
                this.extras_ = visitor.visitList(this.extras_, other.extras_);
                this.enabled_ = visitor.visitBoolean(hasEnabled(), this.enabled_, other.hasEnabled(), other.enabled_);
                this.verbose_ = visitor.visitBoolean(hasVerbose(), this.verbose_, other.hasVerbose(), other.verbose_);
                this.persistent_ = visitor.visitBoolean(hasPersistent(), this.persistent_, other.hasPersistent(), other.persistent_);
                // Only a merge joins the presence bits, so a field set on other stays set here.
                // For example, 0x1 here and 0x4 there give 0x5.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new BatchMessage();
            }
            case NEW_BUILDER: {
                return new Builder((byte)0);
            }
            // Returns a non-null value without checking any field.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Freezes both lists. For DEFAULT_INSTANCE this means the lists handed out by
            // getEntriesList and getExtrasList reject changes.
            case MAKE_IMMUTABLE: {
                this.entries_.makeImmutable();
                this.extras_.makeImmutable();
                return null;
            }
            // Reads tags until tag 0, or until parseUnknownField returns false. Each tag is the
            // field number shifted left by three, ORed with the wire type.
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
                            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-prefixed
                            // RecordMessage. Repeated occurrences pile up in input order.
                            case 10: {
                                // If the list is frozen (for example the shared empty one), it is
                                // copied via mutableCopy before adding; adding to it directly would
                                // change shared state.
                                if (!this.entries_.isModifiable()) {
                                    this.entries_ = GeneratedMessageLite.mutableCopy(this.entries_);
                                }
                                this.entries_.add((RecordMessage)input.readMessage(RecordMessage.parser(), registry));
                                break;
                            }
                            // Tag 18 (2 << 3 | 2) appends to extras_, with the same
                            // copy-before-add step as entries_.
                            case 18: {
                                if (!this.extras_.isModifiable()) {
                                    this.extras_ = GeneratedMessageLite.mutableCopy(this.extras_);
                                }
                                this.extras_.add((RecordMessage)input.readMessage(RecordMessage.parser(), registry));
                                break;
                            }
                            // Tag 24 is field 3 read as a varint (3 << 3 | 0). The bit is set even
                            // when the value read is false, so a false that was on the wire is
                            // written back out.
                            case 24: {
                                this.bitField0_ = (0x1 | this.bitField0_);
                                this.enabled_ = input.readBool();
                                break;
                            }
                            case 32: {
                                this.bitField0_ = (0x2 | this.bitField0_);
                                this.verbose_ = input.readBool();
                                break;
                            }
                            case 40: {
                                this.bitField0_ = (0x4 | this.bitField0_);
                                this.persistent_ = input.readBool();
                                break;
                            }
                            default: {
                                // Unknown tags are skipped by parseUnknownField; false ends the
                                // loop.
                                if (parseUnknownField(tag, input)) {
                                    break;
                                }
                                done = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked, with this partly filled message attached by
                        // setUnfinishedMessage.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain IOException is first wrapped in InvalidProtocolBufferException
                        // with the same message, so callers see one exception type.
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
            // The volatile field is read once without a lock, then read again under the class
            // lock, so two threads racing here still publish only one parser.
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (BatchMessage.class) {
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
        // Fields go out in number order: every entry as field 1, every extra as field 2, then each
        // flagged boolean. An empty list writes nothing.
        for (int i = 0; i < this.entries_.size(); i++) {
            output.writeMessage(1, (MessageLite)this.entries_.get(i));
        }
        for (int j = 0; j < this.extras_.size(); j++) {
            output.writeMessage(2, (MessageLite)this.extras_.get(j));
        }
        if ((this.bitField0_ & 1) == 1) {
            output.writeBool(3, this.enabled_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBool(4, this.verbose_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBool(5, this.persistent_);
        }
        // Unknown fields kept during parsing are written last, so they survive a read-then-write
        // round trip.
        this.unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // Holds -1 until the first computation; after that, the cached total is returned.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int j = 0;
        for (int k = 0; k < this.entries_.size(); k++) {
            // Each element costs one tag byte, a length varint and its own size. For example, an
            // entry of size 4 adds 1 + 1 + 4 = 6.
            j += CodedOutputStream.computeMessageSize(1, (MessageLite)this.entries_.get(k));
        }
        for (int k = 0; k < this.extras_.size(); k++) {
            j += CodedOutputStream.computeMessageSize(2, (MessageLite)this.extras_.get(k));
        }
        // A boolean adds only its tag size from computeBoolSize, since its value takes a fixed
        // size.
        if ((this.bitField0_ & 1) == 1) {
            // Field numbers 3 to 5 fit in a one-byte tag and a boolean value takes one byte, so
            // each flagged boolean adds 2 bytes and all three add 6.
            j += CodedOutputStream.computeBoolSize(3, this.enabled_);
        }
        if ((this.bitField0_ & 2) == 2) {
            j += CodedOutputStream.computeBoolSize(4, this.verbose_);
        }
        if ((this.bitField0_ & 4) == 4) {
            j += CodedOutputStream.computeBoolSize(5, this.persistent_);
        }
        j += this.unknownFields.getSerializedSize();
        // The cached total has to match what writeTo emits, because length prefixes are taken from
        // getSerializedSize.
        this.memoizedSerializedSize = j;
        return j;
    }

    static {
        DEFAULT_INSTANCE = new BatchMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public final List<RecordMessage> getEntriesList() {
        return this.entries_;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder
            implements MessageLiteOrBuilder
    {
        public Builder()
        {
            // Starts from DEFAULT_INSTANCE, since defaultInstanceForBuilder returns that same
            // object.
            super(BatchMessage.defaultInstanceForBuilder());
        }

        /**
         * Delegating constructor used by the NEW_BUILDER case; the byte value is ignored.
         */
        public Builder(byte b)
        {
            this();
        }
    }

    public final int getEntriesCount()
    {
        return this.entries_.size();
    }

    public final List<RecordMessage> getExtrasList()
    {
        return this.extras_;
    }

    public final int getExtrasCount()
    {
        return this.extras_.size();
    }

    public final boolean hasEnabled()
    {
        // For example, a bitField0_ of 5 (0x1 | 0x4) means enabled and persistent are set and
        // verbose is not.
        return (this.bitField0_ & 0x1) == 1;
    }

    public final boolean getEnabled()
    {
        return this.enabled_;
    }

    public final boolean hasVerbose()
    {
        return (this.bitField0_ & 0x2) == 2;
    }

    public final boolean getVerbose()
    {
        return this.verbose_;
    }

    public final boolean getPersistent()
    {
        return this.persistent_;
    }

    public final boolean hasPersistent()
    {
        return (this.bitField0_ & 0x4) == 4;
    }

    /**
     * Returns the parser that the GET_PARSER case creates on first use; MERGE_FROM_STREAM in
     * ResultMessage reads nested batches with it.
     */
    public static Parser parser()
    {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static BatchMessage defaultInstanceForBuilder()
    {
        return DEFAULT_INSTANCE;
    }

    public static BatchMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
