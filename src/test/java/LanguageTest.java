/*
 * Follows the language choice from a first start and from the settings. It checks that the UI
 * strings (getStringsB) and the deck strings (getStringsA) switch with it and that the choice is
 * saved across an exit. It also checks that a SetLanguage attribute takes precedence over the
 * saved choice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LanguageTest {

    @Test
    public void languageFromFirstStartAndSettingsIsUsedSavedAndRestored() throws Exception {
        GameMidlet game = Phone.start();
        Phone.waitFor("the language list", () -> GameFlowScreen.state == 7 && game.menuScreen.currentMenu != null);
        // One step down from English picks French, the second entry.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the sound prompt", () -> game.splashScreen.state == 2);
        // The sound prompt already reads French lines, so the chosen language is loaded before the
        // splash goes on.
        assertEquals(Phone.fileLine("strings_fr.txt", 1), Phone.uiLine(1));
        assertEquals(Phone.fileLine("deck_fr.txt", 0), GameMidlet.getStringsA().getString((short) 0).value);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the intro", () -> game.splashScreen.state == 3);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
        Phone.waitForEntries(Phone.fileLines("strings_fr.txt", 2, 3, 5, 6, 4, 7), () -> GameScreen.getInstance().menu);

        // Settings > Language > Deutsch: 'loading', then the settings list in German
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the settings list", () -> GameFlowScreen.state == 5);
        // Language is the fourth entry of the settings list.
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the language list", () -> GameFlowScreen.state == 7);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("'loading'", () -> game.menuScreen.loadingShown);
        assertEquals(Phone.fileLine("strings_fr.txt", 76), GameScreen2.getInstance().titleText.text.value);
        Phone.waitFor("the settings list", () -> GameFlowScreen.state == 5);
        Phone.waitForEntries(Phone.fileLines("strings_de.txt", 12, 13, 9, 11, 10), () -> GameFlowScreen.activeMenu);
        assertEquals(Phone.fileLine("deck_de.txt", 7), GameMidlet.getStringsA().getString((short) 7).value);

        // Exit, then the next start comes back in German
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
        // The right soft key at the main menu asks to exit, and the left soft key confirms.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the end of the game", () -> Phone.ended(game));

        Phone.restart();
        assertEquals((byte) 3, Phone.get("GameFlowScreen", "languageIndex"));
        // After the restart the classes come from a new loader, so the strings are reached through
        // reflection rather than the test's own GameMidlet type.
        Object strings = Phone.call("GameMidlet", "getStringsB");
        Object line = Phone.call(strings, "getString", (short) 2);
        assertEquals(Phone.fileLine("strings_de.txt", 2), line.getClass().getField("value").get(line));
        assertTrue((Boolean) Phone.get("GameMidlet", "loaded"));

        // A start with SetLanguage: 4 opens the splash, its sound prompt in Spanish
        Phone.restart("SetLanguage: 4");
        assertEquals((byte) 4, Phone.get("GameFlowScreen", "languageIndex"));
        line = Phone.call(Phone.call("GameMidlet", "getStringsB"), "getString", (short) 1);
        assertEquals(Phone.fileLine("strings_es.txt", 1), line.getClass().getField("value").get(line));
        Object splash = Phone.field(MIDletBridge.getCurrentMIDlet(), "splashScreen");
        Phone.waitFor("the sound prompt", () -> (Byte) Phone.field(splash, "state") == 2);
    }
}
