/*
 * Starts a two-player game, opens player 0's question and cuts longTimer's limit from 60000 to 1
 * ms, then checks that the turn passes to player 1 with no hit for player 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MultiplayerTimerTest {

    @Test
    public void aQuestionLeftToItsTimerPassesTheTurn() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        Phone.toTwoPlayerGame(game);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("a question", () -> game.gameScreen.state == 1);
        assertEquals(0, GameScreen2.getInstance().currentIndex);
        assertEquals(60000, GameScreen2.longTimer.limit);
        GameScreen2.longTimer.limit = 1;
        Phone.waitFor("the building", () -> game.gameScreen.state == 9);
        assertEquals(1, GameScreen2.getInstance().currentIndex);
        assertEquals(0, GameScreen2.getInstance().slotHits[0]);
    }
}
