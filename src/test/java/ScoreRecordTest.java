/*
 * Checks that saving the high-score tables and the three settings writes one 75-byte record, and
 * that loading it brings them back. A score of 3000 with initials "XYZ" is inserted at the top of
 * level 2. Language 4, volume 2 and speed 0 are set, and the record is saved. Everything is then
 * reset and loaded again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScoreRecordTest {

    @Test
    public void savedRecordHolds75BytesThatLoadBack() throws Exception {
        Phone.start("SetLanguage: 0");
        GameScreen2 screen = GameScreen2.getInstance();
        screen.insertScore((byte) 2, (short) 3000);
        screen.insertCode("XYZ".toCharArray());
        GameFlowScreen.languageIndex = 4;
        screen.volumeLevel = 2;
        screen.speedLevel = 0;
        screen.saveScores();

        // 48 is 2 × 24. Each entry takes eight bytes (three two-byte characters and a two-byte
        // score), and each level holds three entries. So levels 0 to 2 fill bytes 0 to 71, and
        // 3000 is stored as 0x0BB8.
        byte[] record = RecordStorage.loadRecord();
        assertEquals(75, record.length);
        // level 2, entry 0 starts at 48: three chars of two bytes each, high byte first, then the score
        assertArrayEquals(new byte[] {0, 'X', 0, 'Y', 0, 'Z', 0x0B, (byte) 0xB8}, java.util.Arrays.copyOfRange(record, 48, 56));
        // The last three bytes hold the language index, the volume level and the speed level, in
        // that order.
        assertArrayEquals(new byte[] {4, 2, 0}, java.util.Arrays.copyOfRange(record, 72, 75));

        // Resetting before loading means the asserts below can only pass if the values come from
        // the record.
        screen.setDefaultScores();
        GameFlowScreen.languageIndex = 0;
        screen.volumeLevel = 1;
        screen.speedLevel = 1;
        assertTrue(screen.loadScores());
        short[][] scores = (short[][]) Phone.field(screen, "scores");
        char[][][] codes = (char[][][]) Phone.field(screen, "codes");
        assertEquals(3000, scores[2][0]);
        // 2685 sits second because the inserted 3000 pushed the earlier entries down before the
        // save.
        assertEquals(2685, scores[2][1]);
        assertEquals("XYZ", new String(codes[2][0]));
        assertEquals(895, scores[0][0]);
        assertEquals(4, GameFlowScreen.languageIndex);
        assertEquals(2, screen.volumeLevel);
        assertEquals(0, screen.speedLevel);
    }
}
