package app.media;

import d2.a0_2;
import d2.k_2;
import d2.l_2;
import d2.n_2;
import d2.q_2;
import d2.s_2;
import d2.t_2;
import d2.x_2;
import d2.y_2;

import java.io.IOException;
import java.util.List;

/**
 * Two repeated RecordMessage fields (1 entries, 2 extras) and three optional booleans (3 to 5),
 * each boolean with its own presence bit.
 */
public final class BatchMessage extends q_2 implements y_2 {
    public static final BatchMessage DEFAULT_INSTANCE;
    public static volatile a0_2 PARSER;
    public s_2.e_2 entries_;
    public s_2.e_2 extras_;
    public boolean enabled_;
    public boolean verbose_;
    public boolean persistent_;
    // presence bits: 1 = enabled_, 2 = verbose_, 4 = persistent_
    public int bitField0_;

    /**
     * Both lists start as the shared empty list from q_2.H(); they are replaced before the first
     * add.
     */
    public BatchMessage() {
        this.entries_ = q_2.H();
        this.extras_ = q_2.H();
    }

    @Override
    public final Object u(q_2.h_2 method, Object arg0, Object arg1) {
        switch (method) {
            case VISIT: {
                q_2.i_2 visitor = (q_2.i_2)arg0;
                BatchMessage other = (BatchMessage)arg1;
                // Lists are combined by the visitor, while booleans are combined using their
                // presence flags, so an unset field on one side does not override a set one.
                this.entries_ = visitor.b(this.entries_, other.entries_);
                this.extras_ = visitor.b(this.extras_, other.extras_);
                this.enabled_ = visitor.g(hasEnabled(), this.enabled_, other.hasEnabled(), other.enabled_);
                this.verbose_ = visitor.g(hasVerbose(), this.verbose_, other.hasVerbose(), other.verbose_);
                this.persistent_ = visitor.g(hasPersistent(), this.persistent_, other.hasPersistent(), other.persistent_);
                if (visitor == q_2.g_2.a) {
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
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezes both lists; after this a parse or add must copy the list first.
                this.entries_.f();
                this.extras_.f();
                return null;
            }
            case MERGE_FROM_STREAM: {
                boolean done = false;
                while (!done) {
                    try {
                        k_2 input = (k_2)arg0;
                        n_2 registry = (n_2)arg1;
                        int tag = input.a();
                        switch (tag) {
                            case 0: {
                                // end of input
                                done = true;
                                break;
                            }
                            case 10: {
                                // If the list is frozen (for example the shared empty one), it is
                                // copied via q_2.s before adding; adding to it directly would
                                // change shared state.
                                if (!this.entries_.e()) {
                                    this.entries_ = q_2.s(this.entries_);
                                }
                                // Each occurrence of tag 10 appends one entry, so order on the
                                // wire is kept.
                                this.entries_.add((RecordMessage)input.e(RecordMessage.getParserForType(), registry));
                                break;
                            }
                            case 18: {
                                if (!this.extras_.e()) {
                                    this.extras_ = q_2.s(this.extras_);
                                }
                                this.extras_.add((RecordMessage)input.e(RecordMessage.getParserForType(), registry));
                                break;
                            }
                            case 24: {
                                // The presence bit is set even when the decoded value is false, so
                                // hasEnabled() separates an explicit false from an absent field.
                                this.bitField0_ = (0x1 | this.bitField0_);
                                this.enabled_ = input.t();
                                break;
                            }
                            case 32: {
                                this.bitField0_ = (0x2 | this.bitField0_);
                                this.verbose_ = input.t();
                                break;
                            }
                            case 40: {
                                this.bitField0_ = (0x4 | this.bitField0_);
                                this.persistent_ = input.t();
                                break;
                            }
                            default: {
                                // Unknown tags are skipped by y; false ends the loop.
                                if (y(tag, input)) {
                                    break;
                                }
                                done = true;
                            }
                        }
                    } catch (t_2 e) {
                        throw new RuntimeException(e.b(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new t_2(e.getMessage()).b(this));
                    } finally {
                    }
                }
                break;
            }
            case GET_DEFAULT_INSTANCE: {
                break;
            }
            case GET_PARSER: {
                a0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (BatchMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new q_2.b_2(DEFAULT_INSTANCE);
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
    public final void e(l_2 output) throws IOException {
        // Writes in field-number order: entries, extras, then the flags that are marked present,
        // then unknown fields.
        for (int i = 0; i < this.entries_.size(); i++) {
            output.l(1, (x_2)this.entries_.get(i));
        }
        for (int j = 0; j < this.extras_.size(); j++) {
            output.l(2, (x_2)this.extras_.get(j));
        }
        if ((this.bitField0_ & 1) == 1) {
            output.n(3, this.enabled_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.n(4, this.verbose_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.n(5, this.persistent_);
        }
        this.g.e(output);
    }

    @Override
    public final int a() {
        int i = this.h;
        if (i != -1) {
            return i;
        }
        int j = 0;
        for (int k = 0; k < this.entries_.size(); k++) {
            j += l_2.t(1, (x_2)this.entries_.get(k));
        }
        for (int k = 0; k < this.extras_.size(); k++) {
            j += l_2.t(2, (x_2)this.extras_.get(k));
        }
        // A boolean adds only its tag size from M, since its value takes a fixed size.
        if ((this.bitField0_ & 1) == 1) {
            j += l_2.M(3);
        }
        if ((this.bitField0_ & 2) == 2) {
            j += l_2.M(4);
        }
        if ((this.bitField0_ & 4) == 4) {
            j += l_2.M(5);
        }
        j += this.g.j();
        this.h = j;
        return j;
    }

    static {
        DEFAULT_INSTANCE = new BatchMessage();
        DEFAULT_INSTANCE.D();
    }

    /**
     * Returns the internal list; once frozen it cannot be changed through this reference.
     */
    public final List<RecordMessage> getEntriesList() {
        return this.entries_;
    }

    public static final class Builder
            extends q_2.a_2
            implements y_2
    {
        public Builder()
        {
            // Builders start from the shared immutable default and copy it before the first write.
            super(BatchMessage.defaultInstanceForBuilder());
        }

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
        return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns false when unset; check hasEnabled() to tell unset from false.
     */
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

    public static a0_2 getParserForType()
    {
        return DEFAULT_INSTANCE.d();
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
