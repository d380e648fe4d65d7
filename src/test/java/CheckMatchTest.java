/*
 * Drives GameScreen2.checkMatch directly on a three-player round whose fields are set by hand
 * rather than played. Each test sets currentIndex and which players answered a final question
 * right. It then checks whether checkMatch reports a winner, the player that result names, whether
 * a tie-break starts, and how slotState marks the players still in it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class CheckMatchTest {

    private static GameScreen2 screen;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start("SetLanguage: 0");
        screen = GameScreen2.getInstance();
    }

    /** A new round of three players; selected[i] is whether player i answered a final question right. */
    private static void round(int current, boolean... selected) {
        screen.resetTurn();
        screen.playerCount = 3;
        screen.currentIndex = (byte) current;
        for (int i = 0; i < selected.length; i++) {
            screen.slotSelected[i] = selected[i];
        }
    }

    @Test
    public void oneRightAnswerWinsAtTheEndOfTheRoundOnly() {
        // Player 1 was right but is not the last in the round, so the first call only moves on to
        // index 2; the second call, at the round's end, names player 1 with no tie-break.
        round(1, false, true, false);
        assertFalse(screen.checkMatch());
        assertEquals(2, screen.currentIndex);
        assertTrue(screen.checkMatch());
        assertEquals(1, screen.result);
        assertFalse(screen.tieBreak);
    }

    @Test
    public void withNoRightAnswerTheRoundGoesOn() {
        round(2, false, false, false);
        assertFalse(screen.checkMatch());
        assertEquals(0, screen.currentIndex);
        assertFalse(screen.tieBreak);
    }

    @Test
    public void severalRightInOneRoundStartATieBreakAmongThem() {
        // Players 0 and 2 were both right, so slotState becomes {0, 1, 0, 1}: 0 for each player
        // kept in the tie-break, and 1 for player 1 and the fourth slot.
        round(2, true, false, true);
        assertFalse(screen.checkMatch());
        assertTrue(screen.tieBreak);
        assertArrayEquals(new byte[] {0, 1, 0, 1}, screen.slotState);
        assertEquals(0, screen.currentIndex);
    }

    @Test
    public void aTieBreakWithOneRightAnswerHasItsWinner() {
        // Only player 2 has slotState 0 and answered right, so the tie-break ends with result 2.
        round(2, false, false, true);
        screen.tieBreak = true;
        screen.slotState[0] = 1;
        screen.slotState[1] = 1;
        screen.slotState[2] = 0;
        screen.slotState[3] = 1;
        assertTrue(screen.checkMatch());
        assertEquals(2, screen.result);
        assertFalse(screen.tieBreak);
    }

    @Test
    public void aTieBreakWithSeveralRightAnswersGoesOnAmongThem() {
        round(2, true, false, true);
        screen.tieBreak = true;
        screen.slotState[0] = 0;
        screen.slotState[1] = 1;
        screen.slotState[2] = 0;
        screen.slotState[3] = 1;
        assertFalse(screen.checkMatch());
        assertTrue(screen.tieBreak);
        assertArrayEquals(new byte[] {0, 1, 0, 1}, screen.slotState);
        assertEquals(0, screen.currentIndex);
    }
}
