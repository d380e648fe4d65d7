/*
 * Follows the start-up screens in order, using splashScreen.state: logo (0), loading bar with a
 * walking duck (1), sound prompt (2) and intro (3), then any key to the main menu. Declining sound
 * at the prompt is checked to leave sound off and the theme silent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SplashTest {

    @Test
    public void logoThenWalkingDuckThenSoundPromptThenIntroThenAnyKey() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        assertEquals(0, game.splashScreen.state);
        Phone.waitFor("the loading bar", () -> game.splashScreen.state == 1 && GameScreen2.getInstance().titleText != null
                && GameScreen2.getInstance().titleText.text.value.equals(Phone.uiLine(76)));
        Drawable duck = (Drawable) Phone.field(game.splashScreen, "duckSprite");
        short x = duck.getX();
        // The duck's x is saved first, so a larger x later proves it moves.
        Phone.waitFor("the duck to walk", () -> duck.getX() > x);

        Phone.waitFor("the sound prompt", () -> game.splashScreen.state == 2);
        // The right soft key answers "no" at the sound prompt.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the intro", () -> game.splashScreen.state == 3);
        assertFalse(GameScreen.getInstance().soundOn);
        assertFalse(GameScreen2.getInstance().themePlayer.isPlaying());

        // '5' stands for any key: the intro leaves for the main menu on it.
        Phone.press('5');
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2 && Phone.top() == game.menuScreen);
    }
}
