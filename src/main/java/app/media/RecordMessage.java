package app.media;

import d2.a0_2;
import d2.k_2;
import d2.l_2;
import d2.q_2;
import d2.t_2;
import d2.y_2;

import java.io.IOException;

/**
 * Two optional strings (fields 1 and 2) and an optional boolean on field 4; field 3 is not handled
 * and goes through the unknown-field path.
 */
public final class RecordMessage
        extends q_2
        implements y_2
{
    public static final RecordMessage DEFAULT_INSTANCE;
    public static volatile a0_2 PARSER;
    public String name_;
    public String value_;
    public boolean active_;
    // presence bits: 1 = name_, 2 = value_, 4 = active_
    public int bitField0_;

    public RecordMessage()
    {
        // Both strings start empty, so the getters never return null; presence is tracked only in
        // bitField0_.
        String str = "";
        this.name_ = str;
        this.value_ = str;
    }

    @Override
    public final Object u(q_2.h_2 method, Object arg0, Object arg1)
    {
        switch (method)
        {
            case NEW_MUTABLE_INSTANCE:
                return new RecordMessage();
            case NEW_BUILDER:
                return new Builder((byte) 0);
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MERGE_FROM_STREAM:
            {
                k_2 input = (k_2)arg0;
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
                            // Each string is read before its bit is set, so if the read throws,
                            // the field stays marked absent.
                            String s = input.u();
                            this.bitField0_ |= 0x1;
                            this.name_ = s;
                        }
                        else if (tag == 18)
                        {
                            String s = input.u();
                            this.bitField0_ |= 0x2;
                            this.value_ = s;
                        }
                        else if (tag == 32)
                        {
                            this.bitField0_ |= 0x4;
                            this.active_ = input.t();
                        }
                        else
                        {
                            // Tags such as field 3 are skipped by y or stop parsing when y returns
                            // false.
                            if (!y(tag, input)) {
                                done = true;
                            }
                        }
                    }
                    catch (t_2 e)
                    {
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
                a0_2 parser = PARSER;
                if (parser == null) {
                    synchronized (RecordMessage.class) {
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
                RecordMessage other = (RecordMessage)arg1;
                // Strings and the boolean are combined using presence flags from both sides, so an
                // absent value does not overwrite a present one.
                this.name_ = visitor.n(hasName(), this.name_, other.hasName(), other.name_);
                this.value_ = visitor.n(hasValue(), this.value_, other.hasValue(), other.value_);
                this.active_ = visitor.g(hasActive(), this.active_, other.hasActive(), other.active_);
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
        return DEFAULT_INSTANCE;
    }

    @Override
    public final void e(l_2 output)
            throws IOException
    {
        // Each field is written only if its presence bit is set, so an explicitly set empty string
        // is still written.
        if ((this.bitField0_ & 0x1) == 1) {
            output.m(1, this.name_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            output.m(2, this.value_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            output.n(4, this.active_);
        }
        this.g.e(output);
    }

    @Override
    public final int a()
    {
        // Cached size; -1 forces the fields to be measured again.
        int i = this.h;
        if (i != -1) {
            return i;
        }
        i = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            i = 0 + l_2.u(1, this.name_);
        }
        if ((this.bitField0_ & 0x2) == 2) {
            i += l_2.u(2, this.value_);
        }
        if ((this.bitField0_ & 0x4) == 4) {
            i += l_2.M(4);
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
            super(RecordMessage.getDefaultInstance());
        }

        public Builder(byte b)
        {
            this();
        }
    }

    public final String getName()
    {
        // Returns "" when unset; use hasName() to tell unset from empty.
        return this.name_;
    }

    public final String getValue()
    {
        return this.value_;
    }

    public final boolean hasActive()
    {
        return (this.bitField0_ & 0x4) == 4;
    }

    public final boolean getActive()
    {
        return this.active_;
    }

    public final boolean hasName()
    {
        return (this.bitField0_ & 0x1) == 1;
    }

    public final boolean hasValue()
    {
        return (this.bitField0_ & 0x2) == 2;
    }

    public static a0_2 getParserForType()
    {
        return DEFAULT_INSTANCE.d();
    }

    static
    {
        DEFAULT_INSTANCE = new RecordMessage();
        DEFAULT_INSTANCE.D();
    }

    public static RecordMessage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
}
