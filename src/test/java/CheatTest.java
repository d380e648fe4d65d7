/*
 * Checks that with the EnableCheat attribute set to 1, pressing '#' after choosing a wrong
 * single-player answer still counts the question as correct and not as wrong.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheatTest {

    @Test
    public void withEnableCheatTheHashKeyCountsAsRight() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0", "EnableCheat: 1");
        Phone.toMainMenu(game);
        Phone.toSinglePlayerGame(game);
        Phone.chooseAnswer(game, false);
        Phone.press('#');
        Phone.waitFor("'correct'", () -> game.gameScreen.state == 3);
        assertEquals(1, GameScreen2.getInstance().correctCount);
        assertEquals(0, GameScreen2.getInstance().wrongCount);
    }
}
