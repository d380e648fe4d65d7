/*
 * Plays a two-player game with sound on to its end, with player 0 always answering right and
 * player 1 always wrong. It checks the floor count set by LEFT and RIGHT, the question timer,
 * player 0's hits after each turn, and the winner's title and jingle. It also checks that the cup
 * leads back to the choice of players with the hits cleared.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MultiplayerTest {

    @Test
    public void twoPlayersToSixFloorsPlayedToTheWinnersCup() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game, true);
        Phone.toTwoPlayerGame(game);
        GameScreen2 screen = GameScreen2.getInstance();
        assertEquals(2, screen.playerCount);
        assertEquals(6, screen.spare);
        Phone.press(Phone.LEFT);
        assertEquals(3, game.gameScreen.floorCount);
        Phone.press(Phone.RIGHT);
        assertEquals(2, game.gameScreen.floorCount);

        // player 0 answers right, player 1 wrong, until player 0 has built six floors and
        // answered the final question
        int turns = 0;
        while (game.gameScreen.state != 8) {
            int player = screen.currentIndex;
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor("a question", () -> game.gameScreen.state == 1);
            assertEquals(60000, GameScreen2.longTimer.limit);
            Phone.chooseAnswer(game, player == 0);
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor("the answer", () -> game.gameScreen.state == (player == 0 ? 3 : 4));
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor("the building or the cup", () -> game.gameScreen.state == 9 || game.gameScreen.state == 8);
            turns++;
            // Turns alternate from player 0, so after turn t (odd) player 0 has (t + 1) / 2 hits:
            // turn 1 gives 1, turn 11 gives 6.
            if (player == 0 && turns < 12) {
                assertEquals((turns + 1) / 2, screen.slotHits[0]);
            }
        }
        // The loop ends only on state 8, the cup, which here takes 14 turns, more than the 11 that
        // give player 0 six hits.
        assertEquals(14, turns);
        assertEquals(0, screen.result);
        assertArrayEquals(new byte[] {6, 0, 0, 0}, screen.slotHits);
        assertEquals(Phone.uiLine(63), ((TextLabel) Phone.field(game.gameScreen, "titleLabel")).text.value);
        Phone.waitFor("the end jingle", () -> screen.jinglePlayer.isPlaying());

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the choice of players", () -> GameFlowScreen.state == 12 && Phone.top() == game.menuScreen);
        assertArrayEquals(new byte[] {0, 0, 0, 0}, screen.slotHits);
        assertTrue(screen.initialized);
    }
}
