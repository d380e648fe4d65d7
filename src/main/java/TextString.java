/**
 * Wraps a mutable String so that one object can be shared and changed in place: the constructors
 * and set copy the source string, and append2 replaces value with the joined text and returns this
 * for chaining.
 */
public final class TextString {
    public String value;

    public TextString (final TextString s) {
        this.value = new String (s.value);
    }

    public TextString (final char[] val) {
        this.value = new String (val);
    }

    public TextString () {
        this.value = "";
    }

    public TextString (final String val) {
        this.value = new String (val);
    }

    public final TextString append2 (final TextString s) {
        value = (new StringBuffer (String.valueOf (value))).append (s.value).toString ();
        return this;
    }

    public final int toInt () {
        try {
            // Anything Integer.parseInt rejects, such as "12a", yields 0.
            return Integer.parseInt (value);
        }
        catch (NumberFormatException e) {}
        return 0;
    }

    public final void set (final TextString ts) {
        this.value = new String (ts.value);
    }

    public final int compareTo (final TextString s) {
        return value.compareTo (s.value);
    }

    public final short length () {
        // The length is cast to short, so lengths above 32767 wrap.
        return (short)value.length ();
    }

    public static final TextString fromInt (final int val) {
        return new TextString (Integer.toString (val));
    }

    public static final TextString newline () {
        return new TextString ("\n");
    }

    public static final TextString space () {
        return new TextString (" ");
    }

    public static final TextString empty () {
        return new TextString ("");
    }
}
