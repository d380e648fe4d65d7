/*
 * Checks that TextLayout wraps words to a 60-pixel width, splits a word that is too long, breaks
 * at an escaped \n and applies \C:rrggbb\ colour escapes to segments. It reads the private lines
 * vector and joins each line's segments from the source text to get that line's text.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class TextLayoutTest {

    /**
     * Every layout here is 60 pixels wide and 100 high and uses FixedFont.
     */
    private static TextLayout layout(String text) {
        return new TextLayout(new FixedFont(), new Rect((short) 0, (short) 0, (short) 60, (short) 100), new TextString(text));
    }

    private static LineInfo line(TextLayout layout, int n) throws ReflectiveOperationException {
        return (LineInfo) ((Vector<?>) Phone.field(layout, "lines")).elementAt(n);
    }

    /**
     * A line's text is the concatenation of its segments' start-to-end ranges in the layout's
     * source string.
     */
    private static String text(TextLayout layout, int n) throws ReflectiveOperationException {
        StringBuilder out = new StringBuilder();
        for (Object s : line(layout, n).segments) {
            LineSegment segment = (LineSegment) s;
            out.append(((TextString) Phone.field(layout, "text")).value, segment.start, segment.end);
        }
        return out.toString();
    }

    @Test
    public void wrapsWordsToTheWidthAndSplitsAWordWiderThanALine() throws Exception {
        TextLayout words = layout("one two three four");
        assertEquals(2, words.getLineCount());
        assertEquals("one two", text(words, 0));
        assertEquals("three four", text(words, 1));
        // "three four" has ten characters and a width of 60, so the test font takes six pixels per
        // character. "one two three" would need 78.
        assertEquals(60, line(words, 1).width);

        // Fifteen letters with no space are cut at ten characters, the most that fit in 60 pixels.
        TextLayout long_ = layout("abcdefghijklmno");
        assertEquals(2, long_.getLineCount());
        assertEquals("abcdefghij", text(long_, 0));
        assertEquals("klmno", text(long_, 1));
    }

    @Test
    public void escapesBreakTheLineAndSetTheColour() throws Exception {
        // The Java string holds a backslash followed by n, which the layout treats as a line
        // break.
        TextLayout broken = layout("one\\ntwo");
        assertEquals(2, broken.getLineCount());
        assertEquals("one", text(broken, 0));
        assertEquals("two", text(broken, 1));

        TextLayout coloured = layout("\\C:00ff00\\green");
        assertEquals(1, coloured.getLineCount());
        assertEquals("green", text(coloured, 0));
        // The escape colours only its segment; the font's own colour stays white.
        assertEquals(0x00ff00, ((LineSegment) line(coloured, 0).segments.elementAt(0)).style.rgb);
        assertEquals(0xffffff, ((TextRenderer) Phone.field(coloured, "font")).color.rgb);
    }

    @Test
    public void aColourEscapeAtTheEndKeepsTheLastLine() throws Exception {
        // An escape after the last word must not drop the line that holds "three".
        TextLayout ending = layout("one two three\\C:00ff00\\");
        assertEquals(2, ending.getLineCount());
        assertEquals("three", text(ending, 1));
    }
}
