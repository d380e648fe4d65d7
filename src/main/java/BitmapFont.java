/*
 * Draws text from a single-row glyph atlas. The constructor reads the resource named after the
 * font with ".fnt" appended, taking a flag byte and 153 glyph widths that it turns into start
 * offsets, and loads the same name with ".png" appended as the atlas image. glyphIndex maps a
 * character to a slot, getCharWidth and getTextWidth measure from the offsets, and drawString cuts
 * each glyph's slice out of the atlas through one shared Rect. The line height is the atlas
 * height.
 */
import java.io.IOException;
import java.io.InputStream;

public final class BitmapFont extends TextRenderer {
    /**
     * Left edge of each glyph's slice in the atlas, indexed by glyphIndex; the last slot's slice
     * ends at the atlas's right edge.
     */
    private short[] glyphOffsets = new short[153];
    private SpriteImage atlas;
    private boolean shadowEnabled;
    /**
     * Reused for every glyph drawn: its height is fixed to the atlas height once, while left and
     * width are rewritten for each glyph.
     */
    private Rect glyphRect = new Rect ((short)0, (short)0, (short)0, (short)0);

    public BitmapFont (final TextString name) {
        InputStream in = this.getClass ().getResourceAsStream (new StringBuffer ().append ("/").append (name.value).append (".fnt").toString ());
        byte shadow = 0;

        try {
            // The file is one shadow byte, then 153 glyph widths of one byte each. Offsets are
            // running sums, e.g. widths 3, 5, 4 give offsets 0, 3, 8.
            shadow = (byte)in.read ();
            for (short i = 0, off = 0; i < 153; ++i) {
                this.glyphOffsets[i] = off;
                off = (short)(off + in.read ());
            }
            in.close ();
        }
        catch (IOException e) { }
        // A nonzero first byte makes drawString fill the text's box with the renderer colour
        // before drawing the glyphs; if the read fails, shadow is still 0 and the fill stays off.
        shadowEnabled = (shadow != 0);

        try {
            atlas = new SpriteImage ((byte)0, new TextString ("/").append2 (name).append2 (new TextString (".png")), null, false, false);
        }
        catch (LoadException e) { }

        glyphRect.height = atlas.getHeight ();
    }

    /**
     * Maps printable ASCII to 0–94 and selected Latin-1 letters from 95 up to 152, e.g. 'A' → 33
     * and '¿' → 100. -1 means no glyph: such a character measures 0 and is skipped when drawn.
     */
    private short glyphIndex (final char c) {
        if (c >= ' ' && c <= '~')
            return (short)(c - ' ');
        else if (c == '¡') return (short)95;
        else if (c == '©') return (short)96;
        else if (c == '«') return (short)97;
        else if (c == '®') return (short)98;
        else if (c == '»') return (short)99;
        else if (c >= '¿' && c <= 'Ä') return (short)(c - '[');
        else if (c >= 'Ç' && c <= 'Ï') return (short)(c - ']');
        else if (c >= 'Ñ' && c <= 'Ö') return (short)(c - '^');
        else if (c >= 'Ù' && c <= 'Ý') return (short)(c - '`');
        else if (c >= 'ß' && c <= 'ä') return (short)(c - 'a');
        else if (c >= 'ç' && c <= 'ï') return (short)(c - 'c');
        else if (c >= 'ñ' && c <= 'ö') return (short)(c - 'd');
        else if (c >= 'ù' && c <= 'ý') return (short)(c - 'f');
        else if (c == 'ÿ') return (short)152;
        return (short)-1;
    }

    public final short getLineHeight () {
        return glyphRect.height;
    }

    public final short getCharWidth (final char c) {
        short i = glyphIndex (c);
        // Glyph 152 has no following offset, so its width runs to the atlas's right edge.
        return (i == -1) ? 0 : (i < 152 ? (short)(this.glyphOffsets[i + 1] - this.glyphOffsets[i]): (short)(atlas.getWidth () - this.glyphOffsets[i]));
    }

    public final short getStringRefWidth (final TextString textRef) {
        return getTextWidth (textRef.value);
    }

    public final short getTextWidth (final String string) {
        short w = 0;
        for (short i = 0; i < string.length (); ++i) w = (short)(w + getCharWidth (string.charAt (i)));
        return w;
    }

    public final void drawString (short x, short y, final String string) {
        short sw, dx = x;

        // Bit 8 treats x as the right end of the text and bit 1 as its centre; e.g. a 40-pixel
        // string at x = 100 starts at 60 or 80.
        if ((baseline & 8) != 0)
            dx -= getTextWidth (string);
        else if ((baseline & 1) != 0)
            dx -= getTextWidth (string) >> 1;

        if (shadowEnabled) {
            // This clip is still set when the method returns.
            MainMidlet.getCanvas ().graphics.setClip (dx, y, getTextWidth (string), getLineHeight ());
            MainMidlet.getCanvas ().graphics.setColor (color.rgb);
            MainMidlet.getCanvas ().graphics.fillRect (dx, y, getTextWidth (string), getLineHeight ());
        }

        sw = MainMidlet.getScreenWidth ();
        for (short i = 0, j; i < string.length (); ++i) {
            j = glyphIndex (string.charAt (i));
            if (j == -1) continue;

            glyphRect.left = (short)this.glyphOffsets[j];
            glyphRect.width = (j < 152) ? (short)(this.glyphOffsets[j + 1] - this.glyphOffsets[j]) : (short)(atlas.getWidth () - this.glyphOffsets[j]);
            atlas.draw (dx, y, glyphRect);

            dx = (short)(dx + glyphRect.width);
            // The check follows the draw, so a glyph crossing the screen's right edge is still
            // drawn and only the glyphs after it are skipped.
            if (dx > sw) break;
        }
    }

    public final void drawStringRef (final short x, final short y, final TextString st) {
        drawString (x, y, st.value);
    }
}
