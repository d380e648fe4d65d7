/*
 * Checks the single-player pause menu: the right soft key opens it and resumes, and shortTimer
 * does not count down while paused. The left soft key asks to quit, where the right soft key
 * cancels and the left confirms, back to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PauseMenuTest {

    @Test
    public void pauseResumesOrQuitsAfterAConfirm() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        Phone.toSinglePlayerGame(game);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the pause menu", () -> game.gameScreen.state == 5);
        assertEquals(Phone.uiLine(56), GameScreen2.getInstance().titleText.text.value);
        int left = GameScreen2.shortTimer.remaining();
        // With 1.5 s spent paused and remaining unchanged, the pause is shown to hold the timer.
        Thread.sleep(1500);
        assertEquals(left, GameScreen2.shortTimer.remaining());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the question again", () -> game.gameScreen.state == 1);
        Phone.waitFor("the clock running", () -> GameScreen2.shortTimer.remaining() < left);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the pause menu", () -> game.gameScreen.state == 5);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("are you sure?", () -> game.gameScreen.state == 6);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the pause menu", () -> game.gameScreen.state == 5);
        Phone.press(Phone.LEFT_SOFT);
        // The first left soft key picks quit and the second confirms it.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2 && Phone.top() == game.menuScreen);
    }
}
