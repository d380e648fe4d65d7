/*
 * Opens the high scores from the fourth main-menu entry and checks the lines the stats panel
 * builds: a title, the table's heading, and name-score rows. RIGHT, LEFT and the left soft key
 * step through the three tables, wrapping at both ends.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class HighScoresTest {

    @Test
    public void threeTablesSwitchedByLeftRightAndNext() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the score panel", () -> GameFlowScreen.state == 4);
        assertEquals(Phone.uiLine(6), line(0));
        assertEquals(Phone.uiLine(23), line(1));
        assertEquals("FMR   895", line(3));
        assertEquals("AMA   115", line(5));

        Phone.press(Phone.RIGHT);
        assertEquals(Phone.uiLine(24), line(1));
        assertEquals("MDP   1790", line(3));
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(Phone.uiLine(25), line(1));
        Phone.press(Phone.RIGHT);
        assertEquals(Phone.uiLine(23), line(1));
        Phone.press(Phone.LEFT);
        assertEquals(Phone.uiLine(25), line(1));
    }

    private static String line(int n) throws ReflectiveOperationException {
        // lines is private to the panel and read by reflection; each element is one text line.
        return (String) ((Vector<?>) Phone.field(GameScreen2.getInstance().statsPanel, "lines")).elementAt(n);
    }
}
