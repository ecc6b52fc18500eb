package app.media;

import d2.a0_2;
import d2.k_2;
import d2.l_2;
import d2.n_2;
import d2.q_2;
import d2.t_2;
import d2.y_2;

import java.io.IOException;

/**
 * Message with one optional nested field, batch (field 1), whose presence is bit 0 of bitField0_.
 */
public final class ResultMessage
        extends q_2
        implements y_2
{
    public static final ResultMessage DEFAULT_INSTANCE;
    public static volatile a0_2 PARSER;
    // bit 0 is set once batch_ has been assigned
    public int bitField0_;
    public BatchMessage batch_;

    public ResultMessage() {}

    @Override
    public final Object u(q_2.h_2 method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new ResultMessage();
            case NEW_BUILDER:
                return new Builder((byte) 0);
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Reads tagged fields until tag 0 or until y cannot skip an unknown tag; a repeated
            // field 1 is merged into the value already held.
            case MERGE_FROM_STREAM:
            {
                k_2 input = (k_2)arg0;
                n_2 registry = (n_2)arg1;
                boolean done = false;
                while (!done)
                {
                    try
                    {
                        int tag = input.a();
                        if (tag == 0)
                        {
                            // end of input
                            done = true;
                        }
                        else if (tag == 10)
                        {
                            // field 1: batch, merged into any value already present
                            q_2.a_2 subBuilder = null;
                            // A prior batch is turned into a builder only when bit 0 is set, so
                            // the first occurrence is stored as parsed.
                            if ((this.bitField0_ & 0x1) == 1) {
                                subBuilder = (BatchMessage.Builder)this.batch_.E();
                            }
                            this.batch_ = ((BatchMessage)input.e(BatchMessage.getParserForType(), registry));
                            if (subBuilder != null)
                            {
                                // The later occurrence is merged onto the earlier one, so its
                                // repeated entries append and its set flags override.
                                subBuilder.o(this.batch_);
                                this.batch_ = ((BatchMessage)subBuilder.r());
                            }
                            this.bitField0_ |= 0x1;
                        }
                        else if (!y(tag, input))
                        {
                            done = true;
                        }
                    }
                    catch (t_2 e)
                    {
                        // Parse errors are rethrown unchecked together with this partly filled
                        // message.
                        throw new RuntimeException(e.b(this));
                    }
                    catch (IOException e)
                    {
                        throw new RuntimeException(new t_2(e.getMessage()).b(this));
                    }
                }
                break;
            }
            case GET_PARSER:
            {
                // Lazy parser creation with a second check under the class lock; PARSER is
                // volatile so publication is visible to other threads.
                a0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (ResultMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new q_2.b_2(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case VISIT:
            {
                q_2.i_2 visitor = (q_2.i_2)arg0;
                ResultMessage other = (ResultMessage)arg1;
                this.batch_ = (BatchMessage)visitor.i(this.batch_, other.batch_);
                // Only this visitor also unions the presence bits.
                if (visitor == q_2.g_2.a) {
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
        // GET_DEFAULT_INSTANCE and a completed merge both return the shared default here.
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void e(l_2 output)
            throws IOException
    {
        // Field 1 is written only if marked present, followed by the retained unknown fields.
        if ((this.bitField0_ & 0x1) == 1) {
            output.l(1, getBatch());
        }
        this.g.e(output);
    }

    @Override
    public final int a()
    {
        // h caches the serialized size; -1 means it has not been computed yet.
        int i = this.h;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            i = 0 + l_2.t(1, getBatch());
        }
        i += this.g.j();
        this.h = i;
        return i;
    }

    public static final class Builder
            extends q_2.a_2
            implements y_2
    {
        public Builder()
        {
            super(ResultMessage.getDefaultInstance());
        }

        public Builder(byte b)
        {
            this();
        }
    }

    public static ResultMessage parseFrom(byte[] data)
            throws t_2
    {
        // Parses raw bytes against the default instance; malformed input raises t_2.
        return (ResultMessage)q_2.o(DEFAULT_INSTANCE, data);
    }

    public final boolean hasBatch()
    {
        return (this.bitField0_ & 0x1) == 1;
    }

    public final BatchMessage getBatch()
    {
        // An absent batch reads as the immutable default, never as null.
        if (this.batch_ == null) {
            return BatchMessage.getDefaultInstance();
        }
        return this.batch_;
    }

    public static a0_2 getParserForType()
    {
        return DEFAULT_INSTANCE.d();
    }

    static
    {
        DEFAULT_INSTANCE = new ResultMessage();
        DEFAULT_INSTANCE.D();
    }

    public static ResultMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
