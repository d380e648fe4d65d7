/*
 * Plays a one-minute single-player game through key presses. It gives two right answers and one
 * wrong answer, then forces the timer to expire. It then enters initials, reads the results panel
 * and the saved table entry, and starts the next game. Each step waits for the game screen's state
 * or GameFlowScreen.state before pressing the next key. That is how the test follows the flow from
 * question (1) to answered (2), correct (3), wrong (4), time up (7), initials (10), results (11)
 * and the choice of time (8).
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class SinglePlayerTest {

    @Test
    public void aShortGameWithRightAndWrongAnswersEndsInInitialsResultsAndTheTable() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game, true);
        Phone.toSinglePlayerGame(game);
        GameScreen2 screen = GameScreen2.getInstance();
        // The short game's timer limit is 60000 ms, which is the one-minute game.
        assertEquals(60000, GameScreen2.shortTimer.limit);

        for (int question = 0; question < 2; question++) {
            Phone.chooseAnswer(game, true);
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor("'correct'", () -> game.gameScreen.state == 3);
            if (screen.hasAlert) {
                assertTrue(text(screen.correctText).startsWith(Phone.uiLine(52) + " "));
            }
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor("the next question", () -> game.gameScreen.state == 1);
        }
        Phone.chooseAnswer(game, false);
        String answer = screen.correctAnswer.value;
        Phone.press('#');
        assertEquals(2, game.gameScreen.state);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("'wrong'", () -> game.gameScreen.state == 4);
        assertEquals(Phone.uiLine(61) + " " + answer, text(screen.wrongText));
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the next question", () -> game.gameScreen.state == 1);

        // A limit of 1 ms makes the next timer check end the game without waiting a minute.
        GameScreen2.shortTimer.limit = 1;
        Phone.waitFor("time's up", () -> game.gameScreen.state == 7);
        assertEquals(Phone.uiLine(47), screen.titleText.text.value);
        Phone.waitFor("the end jingle", () -> screen.jinglePlayer.isPlaying());

        // 2 right and 1 wrong score 2 * 103 - 27 = 179, third in the one-minute table
        Phone.waitFor("the initials", () -> GameFlowScreen.state == 10 && Phone.top() == game.menuScreen);
        // left of 'A' wraps to the space and on to 'Z'; right of the space wraps to 'A'
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        // The three bytes are the letter indices for the three initials, where 26 is the space and
        // 0 is 'A'.
        assertArrayEquals(new byte[] {24, 25, 26}, (byte[]) Phone.field(game.menuScreen, "letterIndices"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT_SOFT);
        // After these presses the code reads "Z--", with the positions still open shown as dashes.
        assertEquals("Z--", new String((char[]) Phone.field(game.menuScreen, "codeChars")));
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertArrayEquals(new byte[] {26, 0, 1}, (byte[]) Phone.field(game.menuScreen, "letterIndices"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals("ZAC", new String((char[]) Phone.field(game.menuScreen, "codeChars")));
        // Confirming the full initials "ZAC" leads to the results screen (state 11).
        Phone.press(Phone.LEFT_SOFT);

        Phone.waitFor("the results", () -> GameFlowScreen.state == 11);
        Vector<?> results = (Vector<?>) Phone.field(screen.statsPanel, "lines");
        assertEquals(Phone.uiLine(40) + " 179", results.elementAt(0));
        assertEquals(Phone.uiLine(41) + " 2", results.elementAt(2));
        assertEquals(Phone.uiLine(42) + " 1", results.elementAt(3));
        assertEquals(Phone.uiLine(43), results.elementAt(4));
        // 179 is stored as the third entry of table 0 with the initials just entered.
        assertEquals(179, ((short[][]) Phone.field(screen, "scores"))[0][2]);
        assertEquals("ZAC", new String(((char[][][]) Phone.field(screen, "codes"))[0][2]));

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("play again: the choice of time", () -> GameFlowScreen.state == 8);
    }

    /**
     * Reads the private text field of a TextLayout and returns its string.
     */
    static String text(TextLayout layout) throws ReflectiveOperationException {
        return ((TextString) Phone.field(layout, "text")).value;
    }
}
