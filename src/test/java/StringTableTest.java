/*
 * Checks that StringTable splits a text resource into lines at CR LF, keeps empty lines, keeps the
 * last line without a line ending, and returns null past the last line. An empty file name leaves
 * no lines, so getString throws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringTableTest {

    @Test
    public void linesEndAtCrLfAndTheLastLineIsWhole() {
        StringTable table = new StringTable();
        table.setString(new TextString("/lines.txt"));
        assertEquals("alpha", table.getString((short) 0).value);
        // Two line endings in a row give an empty string rather than being skipped.
        assertEquals("", table.getString((short) 1).value);
        assertEquals("beta gamma", table.getString((short) 2).value);
        assertNull(table.getString((short) 3));
    }

    @Test(expected = NullPointerException.class)
    public void aFileWithoutANameLeavesNoLines() {
        StringTable table = new StringTable();
        // The empty name loads nothing, so the lookup below throws a NullPointerException.
        table.setString(new TextString(""));
        table.getString((short) 0);
    }
}
