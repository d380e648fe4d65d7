/*
 * Tests single-player rules directly on the shared GameScreen2 instance after one start to the
 * main menu. The rules covered are where new high scores go, the clamping of the score at zero,
 * which card category counts as most common, and that shuffling keeps the deck a permutation. The
 * tests share one instance, so each test sets the state it checks: default scores, counts or the
 * current card.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class SinglePlayerRulesTest {

    private static GameMidlet game;
    private static GameScreen2 screen;

    /**
     * Runs once for the class, so every test works on the same running game and screen.
     */
    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        screen = GameScreen2.getInstance();
    }

    @Test
    public void scoresInsertBelowTiesAndShiftTheRestDown() throws Exception {
        screen.setDefaultScores();
        // 600 fits between 895 and 505. insertScore opens the slot and insertCode fills that
        // slot's initials, pushing the old second entry ("JLJ") to third.
        assertTrue(screen.insertScore((byte) 0, (short) 600));
        assertTrue(screen.insertCode("NEW".toCharArray()));
        short[][] scores = (short[][]) Phone.field(screen, "scores");
        char[][][] codes = (char[][][]) Phone.field(screen, "codes");
        assertArrayEquals(new short[] {895, 600, 505}, scores[0]);
        assertEquals("JLJ", new String(codes[0][2]));
        // An equal score goes below the existing one, so the earlier 600 keeps the higher rank.
        assertTrue(screen.insertScore((byte) 0, (short) 600));
        assertTrue(screen.insertCode("TIE".toCharArray()));
        assertArrayEquals(new short[] {895, 600, 600}, scores[0]);
        assertEquals("NEW", new String(codes[0][1]));
        assertEquals("TIE", new String(codes[0][2]));
        // A third 600 does not beat the last 600, so it is rejected, and insertCode then has no
        // slot to fill.
        assertFalse(screen.insertScore((byte) 0, (short) 600));
        assertFalse(screen.insertCode("NOT".toCharArray()));
        assertEquals("TIE", new String(codes[0][2]));
    }

    @Test
    public void theScoreNeverGoesBelowZero() throws Exception {
        // computeScore is private, so it is called through reflection on the menu screen.
        java.lang.reflect.Method computeScore = GameFlowScreen.class.getDeclaredMethod("computeScore");
        computeScore.setAccessible(true);
        screen.correctCount = 10;
        screen.wrongCount = 20;
        // Each right answer is worth 103 and each wrong one costs 27: 10 × 103 − 20 × 27 = 490.
        // For 1 right and 10 wrong, 103 − 270 = −167, which is clamped to 0.
        assertEquals((short) 490, computeScore.invoke(game.menuScreen));
        screen.correctCount = 1;
        screen.wrongCount = 10;
        assertEquals((short) 0, computeScore.invoke(game.menuScreen));
    }

    @Test
    public void theBestCategoryIsTheLowestOnATieAndNoneBeforeAnyCount() {
        screen.clearCounts();
        // With nothing counted, the result is a single space rather than any category.
        assertEquals(" ", screen.mostCommonCard().value);
        screen.currentCard = 4;
        screen.countCard();
        screen.currentCard = 2;
        screen.countCard();
        assertEquals(Phone.uiLine(30), screen.mostCommonCard().value);
    }

    @Test
    public void shufflingKeepsEveryEntryOnce() throws Exception {
        // The sorted copy must be exactly 0, 1, …, n−1, so no entry is lost or repeated.
        screen.shuffleDeck();
        short[] deck = ((short[]) Phone.field(screen, "deck")).clone();
        Arrays.sort(deck);
        for (short i = 0; i < deck.length; i++) {
            assertEquals(i, deck[i]);
        }
    }
}
