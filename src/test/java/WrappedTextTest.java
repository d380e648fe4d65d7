/*
 * Checks WrappedText line breaking and scroll limits with FixedFont in a 60-pixel-wide box. Lines
 * break at the last space that fits, cut words that are too long, and break at real and escaped
 * newlines. A trailing newline must not hang or add a line, and scrolling stays between 0 and the
 * last full page.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class WrappedTextTest {

    private static List<?> lines(WrappedText text) throws ReflectiveOperationException {
        return (Vector<?>) Phone.field(text, "lines");
    }

    /**
     * height sets the box's pixel height, which limits how many lines show at once.
     */
    private static WrappedText text(String value, int height) {
        return new WrappedText(new FixedFont(), new Rect((short) 0, (short) 0, (short) 60, (short) height), new TextString(value), (byte) 0);
    }

    @Test
    public void wrapsAtTheLastSpaceThatFitsAndCutsLongWords() throws Exception {
        assertEquals(Arrays.asList("aaaa bbbb", "cccc"), lines(text("aaaa bbbb cccc", 100)));
        // Here a long word is cut after nine characters, one fewer than TextLayout cuts the same
        // string.
        assertEquals(Arrays.asList("abcdefghi", "jklmno"), lines(text("abcdefghijklmno", 100)));
    }

    @Test
    public void breaksAtNewlinesAndEscapedNewlines() throws Exception {
        assertEquals(Arrays.asList("ab", "cd"), lines(text("ab\ncd", 100)));
        assertEquals(Arrays.asList("ab", "cd"), lines(text("ab\\ncd", 100)));
    }

    /**
     * The timeout fails the test instead of hanging if a trailing newline keeps the wrapping loop
     * from ending.
     */
    @Test(timeout = 5000)
    public void aNewlineAtTheEndIsConsumed() throws Exception {
        assertEquals(Arrays.asList("ab"), lines(text("ab\n", 100)));
    }

    @Test
    public void scrollStaysBetweenTheTopAndTheLastFullPage() {
        WrappedText text = text("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12", 50);
        assertEquals(12, text.lineCount());
        // With 12 lines and a 50-pixel box, the largest index is 7, which leaves 5 lines on the
        // last page. Scrolling by 100 therefore clamps to 7, and scrolling by −100 clamps to 0.
        text.scroll((short) 100);
        assertEquals(7, text.scrollIndex);
        text.scroll((short) -100);
        assertEquals(0, text.scrollIndex);
    }
}
