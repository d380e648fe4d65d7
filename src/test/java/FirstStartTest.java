/*
 * Follows a first start with no language attribute: the five-language list, English chosen with
 * the left soft key, the sound prompt answered yes, the intro, and then the main menu in English.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class FirstStartTest {

    @Test
    public void firstStartChoosesEnglishThenSplashLeadsToMainMenu() throws Exception {
        GameMidlet game = Phone.start();
        Phone.waitFor("the language list", () -> GameFlowScreen.state == 7 && game.menuScreen.currentMenu != null);
        assertEquals(Arrays.asList("English", "Français", "Italiano", "Deutsch", "Español"), Phone.entries(game.menuScreen.currentMenu));

        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the sound prompt", () -> game.splashScreen.state == 2);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the intro", () -> game.splashScreen.state == 3);
        assertTrue(GameScreen.getInstance().soundOn);
        Phone.waitFor("the menu theme", () -> GameScreen2.getInstance().themePlayer.isPlaying());
        Phone.press(Phone.FIRE);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
        Phone.waitForEntries(Phone.fileLines("strings_en.txt", 2, 3, 5, 6, 4, 7), () -> GameScreen.getInstance().menu);
        assertEquals("Single player", Phone.uiLine(2));
    }
}
