/**
 * Keeps a colour as one packed 0xRRGGBB int: pack shifts red into bits 16–23 and green into bits
 * 8–15 and ORs in blue, and red, green and blue mask and shift each channel back out; e.g.
 * pack(255, 128, 0) gives 0xFF8000. Inputs are not masked, so a value over 255 carries into the
 * next channel's bits.
 */
public final class Color {
    public int rgb;

    public static final Color WHITE = new Color ((short)255, (short)255, (short)255);
    public static final Color BLACK = new Color ((short)0, (short)0, (short)0);
    public static final Color RED = new Color ((short)255, (short)0, (short)0);

    static {
        new Color ((short)0, (short)255, (short)0);
        new Color ((short)0, (short)0, (short)255);
    }

    public Color (final short r, final short g, final short b) {
        setRgb (r, g, b);
    }

    public final void setRgb (final short r, final short g, final short b) {
        rgb = pack (r, g, b);
    }

    public final short red () {
        return (short)((rgb & 0xff0000) >> 16);
    }

    public final short green () {
        return (short)((rgb & 0xff00) >> 8);
    }

    public final short blue () {
        return (short)(rgb & 0xff);
    }

    public static final int pack (final short r, final short g, final short b) {
        return ((r << 16) | (g << 8) | b);
    }
}
