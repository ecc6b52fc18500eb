/*
 * Holds an encrypted-payload record as a protobuf-lite message with eighteen optional fields
 * (booleans, ints, longs, strings and byte strings) and two repeated lists, one int list and one
 * bytes list. Each optional field is paired with one bit of presenceBits. Data comes in three
 * ways: through the static setters, usually reached through Builder, which copies on write;
 * through the MERGE_FROM_STREAM parse in dynamicMethod; or through a VISIT merge with another
 * message. Data goes out through writeTo, whose byte count getSerializedSize computes and caches.
 * The presence bits are the shared state: the setters and most parsed fields set a bit, the clear
 * methods remove it, and both size and write emit a field only when its bit is set, so the two
 * must test the same bits in the same order. DEFAULT_INSTANCE, built and frozen at class load,
 * seeds Builder, parseFrom and the parser.
 */
package app.security;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Objects;

/**
 * The fields are public and hold their values directly, while the has-methods read presenceBits; a
 * value assigned to a field without also setting its bit is not serialized by writeTo or counted
 * by getSerializedSize.
 */
public final class EncryptedPayload extends GeneratedMessageLite implements MessageLiteOrBuilder {

    /**
     * The shared empty message, frozen in the static block; newBuilder, parseFrom and the parser
     * all start from it, and dynamicMethod returns it for every case that breaks out of the
     * switch.
     */
    public static final EncryptedPayload DEFAULT_INSTANCE;

    /**
     * Built lazily by GET_PARSER under double-checked locking; volatile ensures a thread that
     * reads a non-null value also sees the fully constructed parser.
     */
    public static volatile Parser PARSER;
    /**
     * One bit per optional field: revision 1, algorithm 2, nonce 4, tag 8, timestamp 16,
     * integrityLevel 32, expiresAt 64, compressed 128, label 256, verified 512, revoked 1024, kid
     * 2048, salt 4096, aad 8192, ciphertext 16384, context 32768, keyVersion 65536, signature
     * 131072. The two lists have no bit; only their size matters.
     */
    public int presenceBits;

    public boolean compressed_, verified_, revoked_;
    public int integrityLevel_, keyVersion_, revision_;
    public long expiresAt_, timestamp_;

    public String kid_, salt_, aad_, ciphertext_, signature_, algorithm_, label_, context_;
    public ByteString nonce_, tag_;

    /**
     * Starts as the shared immutable empty list; parsing swaps in a mutable copy before the first
     * add.
     */
    public Internal.IntList blockSizes_;
    /**
     * Holds ByteString elements, which getChunks, getSerializedSize and writeTo cast on read; it
     * follows the same copy-before-add rule as blockSizes_.
     */
    public Internal.ProtobufList chunks_;

    /**
     * Sets every string and byte field to empty and integrityLevel_ to INTEGRITY_ONLY's number so
     * the getters never return null. presenceBits stays 0, so every has-method returns false on a
     * new message.
     */
    public EncryptedPayload() {
        algorithm_ = "";
        nonce_ = tag_ = ByteString.EMPTY;
        integrityLevel_ = IntegrityMode.INTEGRITY_ONLY.getNumber();
        kid_ = salt_ = aad_ = ciphertext_ = context_ = signature_ = label_ = "";
        blockSizes_ = GeneratedMessageLite.emptyIntList();
        chunks_ = GeneratedMessageLite.emptyProtobufList();
    }

    // Generated message operations: instance creation, merging, parsing and parser access.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Called by the protobuf-lite base class with an operation code. Cases that break instead
        // of returning reach the final return of DEFAULT_INSTANCE.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new EncryptedPayload();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes only the two lists; the other fields hold primitives or immutable String
                // and ByteString values.
                this.blockSizes_.makeImmutable();
                this.chunks_.makeImmutable();
                return null;
            case NEW_BUILDER:
                // The byte argument only selects the Builder(byte) constructor, which delegates to
                // the no-argument one.
                return new Builder((byte) 0);
            case VISIT:
                // arg1 is the other message. Each visit call receives both sides' presence flags
                // and values and returns the value this message keeps, so the visitor decides per
                // field which side wins.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                EncryptedPayload encryptedPayload = (EncryptedPayload) arg1;
                this.revision_ = visitor.visitInt(hasRevision(), this.revision_, encryptedPayload.hasRevision(), encryptedPayload.revision_);
                this.algorithm_ = visitor.visitString(hasAlgorithm(), this.algorithm_, encryptedPayload.hasAlgorithm(), encryptedPayload.algorithm_);
                this.nonce_ = visitor.visitByteString(hasNonce(), this.nonce_, encryptedPayload.hasNonce(), encryptedPayload.nonce_);
                this.tag_ = visitor.visitByteString(hasTag(), this.tag_, encryptedPayload.hasTag(), encryptedPayload.tag_);
                this.timestamp_ = visitor.visitLong(hasTimestamp(), this.timestamp_, encryptedPayload.hasTimestamp(), encryptedPayload.timestamp_);
                this.integrityLevel_ = visitor.visitInt(hasIntegrityLevel(), this.integrityLevel_, encryptedPayload.hasIntegrityLevel(), encryptedPayload.integrityLevel_);
                this.expiresAt_ = visitor.visitLong(hasExpiresAt(), this.expiresAt_, encryptedPayload.hasExpiresAt(), encryptedPayload.expiresAt_);
                this.compressed_ = visitor.visitBoolean(hasCompressed(), this.compressed_, encryptedPayload.hasCompressed(), encryptedPayload.compressed_);
                this.label_ = visitor.visitString(hasLabel(), this.label_, encryptedPayload.hasLabel(), encryptedPayload.label_);
                this.verified_ = visitor.visitBoolean(hasVerified(), this.verified_, encryptedPayload.hasVerified(), encryptedPayload.verified_);
                this.revoked_ = visitor.visitBoolean(hasRevoked(), this.revoked_, encryptedPayload.hasRevoked(), encryptedPayload.revoked_);
                this.kid_ = visitor.visitString(hasKid(), this.kid_, encryptedPayload.hasKid(), encryptedPayload.kid_);
                this.salt_ = visitor.visitString(hasSalt(), this.salt_, encryptedPayload.hasSalt(), encryptedPayload.salt_);
                this.aad_ = visitor.visitString(hasAad(), this.aad_, encryptedPayload.hasAad(), encryptedPayload.aad_);
                this.ciphertext_ = visitor.visitString(hasCiphertext(), this.ciphertext_, encryptedPayload.hasCiphertext(), encryptedPayload.ciphertext_);
                this.context_ = visitor.visitString(hasContext(), this.context_, encryptedPayload.hasContext(), encryptedPayload.context_);
                this.keyVersion_ = visitor.visitInt(hasKeyVersion(), this.keyVersion_, encryptedPayload.hasKeyVersion(), encryptedPayload.keyVersion_);
                this.signature_ = visitor.visitString(hasSignature(), this.signature_, encryptedPayload.hasSignature(), encryptedPayload.signature_);
                this.blockSizes_ = visitor.visitIntList(this.blockSizes_, encryptedPayload.blockSizes_);
                this.chunks_ = visitor.visitList(this.chunks_, encryptedPayload.chunks_);
                // Presence bits are merged only during a merge visit, so afterwards a field set in
                // either message reports present; other visitors leave this message's bits
                // untouched.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.presenceBits |= encryptedPayload.presenceBits;
                }
                return this;
            case MERGE_FROM_STREAM:
                // Reads tag/value pairs until tag 0 (end of input) or until an unknown-field parse
                // returns false. Each case label is the wire tag, field number times 8 plus wire
                // type: 10 is field 1 length-delimited (1*8+2) and 48 is field 6 varint (6*8+0).
                CodedInputStream input = (CodedInputStream) arg0;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = input.readTag();
                        switch (readTag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                // The value is read before the bit is set, so if readString
                                // throws, kid_ and bit 2048 keep their earlier state.
                                String kid = input.readString();
                                this.presenceBits |= 2048;
                                this.kid_ = kid;
                                break;
                            case 18:
                                String salt = input.readString();
                                this.presenceBits |= 4096;
                                this.salt_ = salt;
                                break;
                            case 26:
                                String aad = input.readString();
                                this.presenceBits |= 8192;
                                this.aad_ = aad;
                                break;
                            case 34:
                                String ciphertext = input.readString();
                                this.presenceBits |= 16384;
                                this.ciphertext_ = ciphertext;
                                break;
                            case 42:
                                String context = input.readString();
                                this.presenceBits |= 32768;
                                this.context_ = context;
                                break;
                            case 48:
                                // Here the bit is set before readInt32, so a failed read leaves
                                // bit 65536 set alongside the previous keyVersion_ value.
                                this.presenceBits |= 65536;
                                this.keyVersion_ = input.readInt32();
                                break;
                            case 58:
                                String signature = input.readString();
                                this.presenceBits |= 131072;
                                this.signature_ = signature;
                                break;
                            case 74:
                                String algorithm = input.readString();
                                this.presenceBits |= 2;
                                this.algorithm_ = algorithm;
                                break;
                            case 82:
                                this.presenceBits |= 4;
                                this.nonce_ = input.readBytes();
                                break;
                            case 88:
                                this.presenceBits |= 16;
                                this.timestamp_ = input.readInt64();
                                break;
                            case 96:
                                int readEnum = input.readEnum();
                                // Only number 1 maps to a mode. Any other number is stored as an
                                // unknown varint for field 12, which writeTo later writes back,
                                // while integrityLevel_ and bit 32 stay unchanged. Example:
                                // reading 7 leaves hasIntegrityLevel false.
                                if (IntegrityMode.forNumber(readEnum) == null) {
                                    super.mergeVarintField(12, readEnum);
                                    break;
                                } else {
                                    this.presenceBits |= 32;
                                    this.integrityLevel_ = readEnum;
                                    break;
                                }
                            case 104:
                                this.presenceBits |= 128;
                                this.compressed_ = input.readBool();
                                break;
                            case 114:
                                String label = input.readString();
                                this.presenceBits |= 256;
                                this.label_ = label;
                                break;
                            case 120:
                                this.presenceBits |= 512;
                                this.verified_ = input.readBool();
                                break;
                            // Field 16 length-delimited gives 16*8+2 = 130, a tag that needs two
                            // varint bytes.
                            case 130:
                                this.presenceBits |= 8;
                                this.tag_ = input.readBytes();
                                break;
                            case 136:
                                this.presenceBits |= 1024;
                                this.revoked_ = input.readBool();
                                break;
                            case 152:
                                // Tag 152 is field 19 in unpacked form, one varint per tag
                                // (19*8+0). The list may still be the shared immutable empty list,
                                // so it is copied before the add.
                                if (!this.blockSizes_.isModifiable()) {
                                    this.blockSizes_ = GeneratedMessageLite.mutableCopy(this.blockSizes_);
                                }
                                this.blockSizes_.addInt(input.readInt32());
                                break;
                            case 154:
                                // Tag 154 is field 19 in packed form (19*8+2): a length prefix
                                // bounds a run of varints. pushLimit returns the outer limit,
                                // which popLimit restores after the run. For a zero-length run the
                                // copy is skipped and the list is left as it was.
                                int limit = input.pushLimit(input.readRawVarint32());
                                if (!this.blockSizes_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    this.blockSizes_ = GeneratedMessageLite.mutableCopy(this.blockSizes_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.blockSizes_.addInt(input.readInt32());
                                }
                                input.popLimit(limit);
                                break;
                            case 162:
                                // Tag 162 is field 20 (20*8+2); each occurrence appends one
                                // ByteString chunk.
                                if (!this.chunks_.isModifiable()) {
                                    this.chunks_ = GeneratedMessageLite.mutableCopy(this.chunks_);
                                }
                                this.chunks_.add(input.readBytes());
                                break;
                            case 168:
                                // Tag 168 is field 21 varint (21*8+0), carrying the revision.
                                this.presenceBits |= 1;
                                this.revision_ = input.readInt32();
                                break;
                            case 177:
                                // Tag 177 is field 22 fixed64 (22*8+1): the value always occupies
                                // eight bytes, unlike the varint timestamp.
                                this.presenceBits |= 64;
                                this.expiresAt_ = input.readFixed64();
                                break;
                            default:
                                // Unknown tags are kept by parseUnknownField; a false return, such as
                                // an end-group tag, stops the parse.
                                if (!parseUnknownField(readTag, input)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception, which is
                        // rethrown unchecked because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O error becomes an InvalidProtocolBufferException with the
                        // same message before it is wrapped the same way.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // The parsed data lives in this object, not in the return value, which falls
                // through to DEFAULT_INSTANCE.
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The outer check skips locking once the parser exists; the inner check, made
                // under the class lock, keeps two threads from each building one.
                if (PARSER == null) {
                    synchronized (EncryptedPayload.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any operation code not handled above is rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public final String getLabel() {
        // Returns label_ even when bit 256 is clear, which for a fresh message is the empty string
        // set by the constructor.
        return this.label_;
    }

    static {
        // Runs once at class load: builds the empty instance and freezes it through makeImmutable
        // before any builder or parser can use it.
        EncryptedPayload encryptedPayload = new EncryptedPayload();
        DEFAULT_INSTANCE = encryptedPayload;
        encryptedPayload.makeImmutable();
    }

    public static EncryptedPayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static EncryptedPayload parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        // Parses the whole array with DEFAULT_INSTANCE as the prototype; malformed input surfaces
        // as InvalidProtocolBufferException.
        return (EncryptedPayload) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    /**
     * Each setter and clear method delegates to the matching static method on EncryptedPayload,
     * applied to the builder's working instance.
     */
    public static final class Builder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
        public Builder() {
            // Starts from the frozen default instance; copyOnWrite replaces it with a mutable copy
            // before any change is made.
            super(EncryptedPayload.getDefaultInstance());
        }

        public final Builder clearIntegrityLevel() {
            // copyOnWrite is called before every change so the builder works on its own copy and
            // not on a message it has already handed out.
            copyOnWrite();
            EncryptedPayload.clearIntegrityLevel((EncryptedPayload) this.instance);
            return this;
        }

        public final Builder setTimestamp(long timestamp) {
            copyOnWrite();
            EncryptedPayload.setTimestamp((EncryptedPayload) this.instance, timestamp);
            return this;
        }

        public final Builder setNonce(ByteString byteString) {
            copyOnWrite();
            EncryptedPayload.setNonce((EncryptedPayload) this.instance, byteString);
            return this;
        }

        public final Builder setIntegrityLevel(IntegrityMode integrityMode) {
            copyOnWrite();
            EncryptedPayload.setIntegrityLevel((EncryptedPayload) this.instance, integrityMode);
            return this;
        }

        public final Builder setAlgorithm(String algorithm) {
            copyOnWrite();
            EncryptedPayload.setAlgorithm((EncryptedPayload) this.instance, algorithm);
            return this;
        }

        public final boolean hasTimestamp() {
            // Reads presence straight from the working instance without copying, since nothing is
            // changed.
            return ((EncryptedPayload) this.instance).hasTimestamp();
        }

        public final Builder clearTimestamp() {
            copyOnWrite();
            EncryptedPayload.clearTimestamp((EncryptedPayload) this.instance);
            return this;
        }

        public final boolean hasIntegrityLevel() {
            return ((EncryptedPayload) this.instance).hasIntegrityLevel();
        }

        public Builder(byte unused) {
            // Reached from NEW_BUILDER; the byte value is ignored.
            this();
        }
    }

    public final boolean hasAlgorithm() {
        // Each has-method masks one presence bit. Bit 2 is set by setAlgorithm, by parsing tag 74,
        // or by a merge.
        return (this.presenceBits & 2) == 2;
    }

    public final boolean hasNonce() {
        return (this.presenceBits & 4) == 4;
    }

    public final boolean hasTag() {
        return (this.presenceBits & 8) == 8;
    }

    public final boolean hasExpiresAt() {
        return (this.presenceBits & 64) == 64;
    }

    /**
     * This reports only whether the compressed field is present; isCompressed returns its
     * value.
     */
    public final boolean hasCompressed() {
        return (this.presenceBits & 128) == 128;
    }

    public final boolean hasLabel() {
        return (this.presenceBits & 256) == 256;
    }

    public final boolean hasVerified() {
        return (this.presenceBits & 512) == 512;
    }

    public final boolean hasRevoked() {
        return (this.presenceBits & 1024) == 1024;
    }

    @Deprecated
    public final boolean hasKid() {
        // Bit 2048 comes from parsing tag 10 or from a merge.
        return (this.presenceBits & 2048) == 2048;
    }

    @Deprecated
    public final boolean hasSalt() {
        return (this.presenceBits & 4096) == 4096;
    }

    @Deprecated
    public final boolean hasAad() {
        return (this.presenceBits & 8192) == 8192;
    }

    @Deprecated
    public final boolean hasCiphertext() {
        return (this.presenceBits & 16384) == 16384;
    }

    @Deprecated
    public final boolean hasContext() {
        return (this.presenceBits & 32768) == 32768;
    }

    public final boolean hasKeyVersion() {
        // Bit 65536 comes from parsing tag 48 or from a merge.
        return (this.presenceBits & 65536) == 65536;
    }

    @Deprecated
    public final boolean hasSignature() {
        return (this.presenceBits & 131072) == 131072;
    }

    public final int getBlockSizes(int i) {
        // The index must lie between 0 and getBlockSizesCount() minus 1; the list rejects any
        // index outside that range.
        return this.blockSizes_.getInt(i);
    }

    public final int getBlockSizesCount() {
        return this.blockSizes_.size();
    }

    public final ByteString getNonce() {
        // Returns the empty ByteString until a nonce is set or parsed; use hasNonce to tell an
        // empty value from an absent one.
        return this.nonce_;
    }

    // Serialized size; the result is cached in memoizedSerializedSize.
    @Override
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed; once stored, the value is returned without
        // recounting the fields.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        // Sums the fields in the same order and under the same bit tests as writeTo, starting the
        // total with kid_ when bit 2048 is set.
        int size = (this.presenceBits & 2048) == 2048 ? CodedOutputStream.computeStringSize(1, this.kid_) + 0 : 0;
        if ((this.presenceBits & 4096) == 4096) {
            size += CodedOutputStream.computeStringSize(2, this.salt_);
        }
        if ((this.presenceBits & 8192) == 8192) {
            size += CodedOutputStream.computeStringSize(3, this.aad_);
        }
        if ((this.presenceBits & 16384) == 16384) {
            size += CodedOutputStream.computeStringSize(4, this.ciphertext_);
        }
        if ((this.presenceBits & 32768) == 32768) {
            size += CodedOutputStream.computeStringSize(5, this.context_);
        }
        if ((this.presenceBits & 65536) == 65536) {
            size += CodedOutputStream.computeInt32Size(6, this.keyVersion_);
        }
        if ((this.presenceBits & 131072) == 131072) {
            size += CodedOutputStream.computeStringSize(7, this.signature_);
        }
        if ((this.presenceBits & 2) == 2) {
            size += CodedOutputStream.computeStringSize(9, this.algorithm_);
        }
        if ((this.presenceBits & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(10, this.nonce_);
        }
        if ((this.presenceBits & 16) == 16) {
            size += CodedOutputStream.computeInt64Size(11, this.timestamp_);
        }
        if ((this.presenceBits & 32) == 32) {
            size += CodedOutputStream.computeEnumSize(12, this.integrityLevel_);
        }
        if ((this.presenceBits & 128) == 128) {
            size += CodedOutputStream.computeBoolSize(13, this.compressed_);
        }
        if ((this.presenceBits & 256) == 256) {
            size += CodedOutputStream.computeStringSize(14, this.label_);
        }
        if ((this.presenceBits & 512) == 512) {
            size += CodedOutputStream.computeBoolSize(15, this.verified_);
        }
        if ((this.presenceBits & 8) == 8) {
            size += CodedOutputStream.computeBytesSize(16, this.tag_);
        }
        if ((this.presenceBits & 1024) == 1024) {
            size += CodedOutputStream.computeBoolSize(17, this.revoked_);
        }
        // Field 19 is sized in unpacked form to match writeTo: each element costs its varint
        // length plus a two-byte tag, since 152 does not fit in one varint byte. Example: values 5
        // and 300 take 1 + 2 payload bytes plus 2 * 2 tag bytes, 7 in all. A negative value costs
        // ten payload bytes.
        int blockSizesSize = 0;
        for (int j = 0; j < this.blockSizes_.size(); j++) {
            blockSizesSize += CodedOutputStream.computeInt32SizeNoTag(this.blockSizes_.getInt(j));
        }
        size += blockSizesSize + (this.blockSizes_.size() * 2);
        // Each chunk costs its length prefix, its bytes and a two-byte tag (162). Example: one
        // 3-byte chunk adds 1 + 3 + 2 = 6.
        int chunksSize = 0;
        for (int j = 0; j < this.chunks_.size(); j++) {
            chunksSize += CodedOutputStream.computeBytesSizeNoTag((ByteString) this.chunks_.get(j));
        }
        size += chunksSize + (this.chunks_.size() * 2);
        if ((this.presenceBits & 1) == 1) {
            // Field 21's tag, 168, needs two bytes, and computeInt32Size includes it.
            size += CodedOutputStream.computeInt32Size(21, this.revision_);
        }
        if ((this.presenceBits & 64) == 64) {
            // A fixed64 always costs its two-byte tag (177) plus eight data bytes, 10 in all,
            // whatever the value.
            size += CodedOutputStream.computeFixed64Size(22, this.expiresAt_);
        }
        // Unknown fields kept during parsing are counted too, matching what writeTo writes.
        int serializedSize = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Writes the fields in the same order and under the same bit tests as getSerializedSize,
        // so the bytes written match the cached size.
        if ((this.presenceBits & 2048) == 2048) {
            codedOutputStream.writeString(1, this.kid_);
        }
        if ((this.presenceBits & 4096) == 4096) {
            codedOutputStream.writeString(2, this.salt_);
        }
        if ((this.presenceBits & 8192) == 8192) {
            codedOutputStream.writeString(3, this.aad_);
        }
        if ((this.presenceBits & 16384) == 16384) {
            codedOutputStream.writeString(4, this.ciphertext_);
        }
        if ((this.presenceBits & 32768) == 32768) {
            codedOutputStream.writeString(5, this.context_);
        }
        if ((this.presenceBits & 65536) == 65536) {
            codedOutputStream.writeInt32(6, this.keyVersion_);
        }
        if ((this.presenceBits & 131072) == 131072) {
            codedOutputStream.writeString(7, this.signature_);
        }
        if ((this.presenceBits & 2) == 2) {
            codedOutputStream.writeString(9, this.algorithm_);
        }
        if ((this.presenceBits & 4) == 4) {
            codedOutputStream.writeBytes(10, this.nonce_);
        }
        if ((this.presenceBits & 16) == 16) {
            codedOutputStream.writeInt64(11, this.timestamp_);
        }
        if ((this.presenceBits & 32) == 32) {
            // The enum number goes out as an int32 varint; for mode 1 that is one byte after the
            // one-byte tag 96, the same count computeEnumSize produced.
            codedOutputStream.writeInt32(12, this.integrityLevel_);
        }
        if ((this.presenceBits & 128) == 128) {
            codedOutputStream.writeBool(13, this.compressed_);
        }
        if ((this.presenceBits & 256) == 256) {
            codedOutputStream.writeString(14, this.label_);
        }
        if ((this.presenceBits & 512) == 512) {
            codedOutputStream.writeBool(15, this.verified_);
        }
        if ((this.presenceBits & 8) == 8) {
            codedOutputStream.writeBytes(16, this.tag_);
        }
        if ((this.presenceBits & 1024) == 1024) {
            codedOutputStream.writeBool(17, this.revoked_);
        }
        // Each element gets its own tag 152 (unpacked form); the parser also accepts the packed
        // form, tag 154.
        for (int i = 0; i < this.blockSizes_.size(); i++) {
            codedOutputStream.writeInt32(19, this.blockSizes_.getInt(i));
        }
        for (int i = 0; i < this.chunks_.size(); i++) {
            codedOutputStream.writeBytes(20, (ByteString) this.chunks_.get(i));
        }
        if ((this.presenceBits & 1) == 1) {
            codedOutputStream.writeInt32(21, this.revision_);
        }
        if ((this.presenceBits & 64) == 64) {
            codedOutputStream.writeFixed64(22, this.expiresAt_);
        }
        // Unknown fields kept during parsing, including unrecognised integrity numbers, are
        // written after every known field.
        this.unknownFields.writeTo(codedOutputStream);
    }

    public final ByteString getChunks(int i) {
        // The list holds only the ByteStrings that parsing or a merge added, which the cast relies
        // on.
        return (ByteString) this.chunks_.get(i);
    }

    public final int getChunksCount() {
        return this.chunks_.size();
    }

    public final boolean hasRevision() {
        return (this.presenceBits & 1) == 1;
    }

    public final boolean hasTimestamp() {
        return (this.presenceBits & 16) == 16;
    }

    public final long getTimestamp() {
        return this.timestamp_;
    }

    public final boolean hasIntegrityLevel() {
        return (this.presenceBits & 32) == 32;
    }

    public final IntegrityMode getIntegrityLevel() {
        // Maps the stored number back to a mode; an unmatched number reads as INTEGRITY_ONLY, the
        // same value a fresh or cleared message holds.
        IntegrityMode forNumber = IntegrityMode.forNumber(this.integrityLevel_);
        return forNumber == null ? IntegrityMode.INTEGRITY_ONLY : forNumber;
    }

    public final boolean isCompressed() {
        // Returns false both when the field was set false and when it is absent.
        return this.compressed_;
    }

    public final boolean isVerified() {
        return this.verified_;
    }

    public static void setTimestamp(EncryptedPayload encryptedPayload, long timestamp) {
        // Static so Builder can apply it to its working copy; it sets bit 16 together with the
        // value and accepts any long.
        encryptedPayload.presenceBits |= 16;
        encryptedPayload.timestamp_ = timestamp;
    }

    public static Builder newBuilder() {
        // toBuilder on the empty default yields a Builder with no field present.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static void setAlgorithm(EncryptedPayload encryptedPayload, String algorithm) {
        // A null algorithm throws NullPointerException before the bit is set, leaving the message
        // unchanged.
        Objects.requireNonNull(algorithm);
        encryptedPayload.presenceBits |= 2;
        encryptedPayload.algorithm_ = algorithm;
    }

    public static void setNonce(EncryptedPayload encryptedPayload, ByteString byteString) {
        // Null is rejected before any change; an empty ByteString is accepted and still marks the
        // nonce present.
        Objects.requireNonNull(byteString);
        encryptedPayload.presenceBits |= 4;
        encryptedPayload.nonce_ = byteString;
    }

    public static void setIntegrityLevel(EncryptedPayload encryptedPayload, IntegrityMode integrityMode) {
        // Stores the enum's wire number rather than the enum, so integrityLevel_ stays a plain int
        // shared with parsing and writing.
        Objects.requireNonNull(integrityMode);
        encryptedPayload.presenceBits |= 32;
        encryptedPayload.integrityLevel_ = integrityMode.getNumber();
    }

    public static void clearTimestamp(EncryptedPayload encryptedPayload) {
        // -17 is ~16, so only the timestamp bit is cleared and every other bit is kept; the value
        // returns to 0, as on a fresh message.
        encryptedPayload.presenceBits &= -17;
        encryptedPayload.timestamp_ = 0;
    }

    public static void clearIntegrityLevel(EncryptedPayload encryptedPayload) {
        // -33 is ~32, clearing bit 32 only; the value reverts to INTEGRITY_ONLY's number, as in
        // the constructor.
        encryptedPayload.presenceBits &= -33;
        encryptedPayload.integrityLevel_ = IntegrityMode.INTEGRITY_ONLY.getNumber();
    }
}
