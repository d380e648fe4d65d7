/*
 * Word-wraps a TextString into the lines Vector to fit the drawable's width, then paints those
 * lines from scrollIndex down. setText cuts the text at the first newline character or
 * two-character backslash-n sequence, shortens any piece that is still too wide, stores it, and
 * carries on after it. paint and scroll only read the stored lines, which are not rewrapped when
 * the width or font changes.
 */
import java.util.Vector;

public final class WrappedText extends Drawable {
    public short scrollIndex = 0;
    public byte alignment;
    public TextRenderer font;

    private TextString text;
    private Vector lines;

    public WrappedText () {
        super ();
        lines = new Vector (10);
    }

    public WrappedText (final TextRenderer font, final Rect rect, final TextString text, final byte alignment) {
        this.lines = new Vector (10);
        this.font = font;
        this.setBounds (rect);
        this.alignment = alignment;
        this.setText (text);
    }

    public final void paint (final short x, final short y) {
        short i, startY = y;
        final short dims = MainMidlet.getScreenHeight ();
        String line = null;

        // Only lines that fit wholly inside the box are drawn, and drawing stops at the screen
        // bottom; lines before scrollIndex take up no space.
        for (i = 0; i < lines.size () && startY < dims && startY <= y + getHeight () - font.getLineHeight (); ++i) {
            if (i >= scrollIndex) {
                if (startY >= -font.getLineHeight ()) {
                    line = (String)lines.elementAt (i);
                    short startX = x;
                    if (alignment == 1)
                        startX = (short)(x + (getWidth () - font.getTextWidth (line) >> 1));
                    else if (alignment == 2)
                        startX = (short)(x + getWidth () - font.getTextWidth (line));

                    font.drawString (startX, startY, line);
                }
                startY = (short)(startY + font.getLineHeight ());
            }
        }
    }

    public final void scroll (final short scrollNum) {
        // The top index can reach the line count minus the number of lines that fit; e.g. 12
        // lines, height 50 and line height 10 allow 0 to 7.
        scrollIndex = (short)MathUtil.clamp ((int)(scrollIndex + scrollNum), 0, MathUtil.max (0, this.lines.size () - getHeight () / font.getLineHeight ()));
    }

    public final short lineCount () {
        return (short)this.lines.size ();
    }

    public final void setText (final TextString str) {
        short lineIndex, i, lineHeightOffset = 0;
        this.text = str;
        scrollIndex = 0;
        this.lines.removeAllElements ();
        String subStr = new String (this.text.value), rem = subStr;
        int lineBreakIndex2, lineBreakIndex1, spaceIndex;
        do {
            subStr = rem;
            lineBreakIndex1 = rem.indexOf ('\n');
            lineBreakIndex2 = rem.indexOf ("\\n");
            // the line is cut at the first break of either kind
            if (lineBreakIndex1 >= 0 && (lineBreakIndex2 < 0 || lineBreakIndex1 < lineBreakIndex2)) {
                subStr = rem.substring (0, lineBreakIndex1);
            }
            else if (lineBreakIndex2 >= 0) subStr = rem.substring (0, lineBreakIndex2);

            // A piece that is too wide is cut at its last space and tested again, so an over-wide
            // "hello world" becomes "hello". Without a space, characters are dropped from the end
            // until the piece is narrower than the width.
            while (font.getTextWidth (subStr) > getWidth ()) {
                spaceIndex = subStr.lastIndexOf (' ');
                if (spaceIndex < 0) {
                    for (i = (short)subStr.length (); i > 0; --i) {
                        spaceIndex = i;
                        subStr = subStr.substring (0, spaceIndex);
                        if (font.getTextWidth (subStr) < getWidth ()) break;
                    }
                }
                else subStr = subStr.substring (0, spaceIndex);
            }

            if (lineHeightOffset >= scrollIndex) {
                this.lines.addElement (subStr);
            }
            ++lineHeightOffset;

            // The whole remainder fit on this line, so nothing is left to wrap.
            if (subStr.length () == rem.length ()) break;

            // Skips the spaces after the cut and then at most one line break, so "a\n\nb" yields
            // "a", an empty line and "b".
            lineIndex = (short)subStr.length ();
            while (true) {
                if (lineIndex >= rem.length ()) break;
                char tempC1 = rem.charAt (lineIndex);
                char tempC2 = (lineIndex + 1) < rem.length () ? rem.charAt (lineIndex + 1) : ' ';
                if (tempC1 == ' ') {
                    ++lineIndex;
                    continue;
                }
                if (tempC1 == '\n')
                    ++lineIndex;
                else if (tempC1 == '\\' && tempC2 == 'n')
                    lineIndex = (short)(lineIndex + 2);
                break;
            }

            // Only spaces or a final break were left, so no empty last line is added.
            if (lineIndex >= rem.length ()) break;
            rem = rem.substring (lineIndex);
        } while (true);
    }
}
