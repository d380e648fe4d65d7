/*
 * Drives the settings menu through simulated key presses. It sets sound on and off and each volume
 * and speed level, opens the language list and leaves it, and declines and then confirms a score
 * reset. The helpers setting and select move the active menu's selection by pressing UP or DOWN
 * until it matches the wanted index. setting then waits for the menu's root item to change and
 * change back, so it knows the choice list opened and closed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void soundVolumeSpeedLanguageAndResetScores() throws Exception {
        // without SetLanguage, so that the settings offer the language
        GameMidlet game = Phone.start();
        // Because no language is preset, the game first shows the language list (state 7); the
        // left soft key accepts the highlighted language.
        Phone.waitFor("the language list", () -> GameFlowScreen.state == 7);
        Phone.press(Phone.LEFT_SOFT);
        Phone.toMainMenu(game);
        GameScreen2 screen = GameScreen2.getInstance();
        // Four DOWN presses move from the first main-menu entry to the fifth, which opens the
        // settings list (state 5).
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the settings list", () -> GameFlowScreen.state == 5);

        // In the sound entry, choice 0 turns sound on, so the menu theme starts; choice 1 turns it
        // off.
        setting(0, 0);
        Phone.waitFor("the menu theme", () -> screen.themePlayer.isPlaying());
        assertTrue(GameScreen.getInstance().soundOn);
        setting(0, 1);
        Phone.waitFor("silence", () -> !screen.themePlayer.isPlaying());

        for (byte level = 0; level < 3; level++) {
            setting(1, level);
            assertEquals(level, screen.volumeLevel);
            // Volume follows 30 + 20 × level: 30, 50 and 70 for levels 0, 1 and 2.
            assertEquals(30 + 20 * level, GameScreen.getInstance().volume);
        }
        // Speed levels map to half, once and twice unitHalf. For example, unitHalf 40 gives 20, 40
        // and 80.
        int[] speeds = {screen.unitHalf >> 1, screen.unitHalf, screen.unitHalf << 1};
        for (byte level = 0; level < 3; level++) {
            setting(2, level);
            assertEquals(level, screen.speedLevel);
            assertEquals(speeds[level], (Short) Phone.field(screen, "speedBase"), 0);
        }
        // as on a 320-pixel-high screen: fast and held doubles to 160, more than a byte holds
        screen.unitHalf = 40;
        setting(2, 2);
        screen.setFastSpeed(true);
        // Level 2 gives 40 << 1 = 80, and fast mode doubles that to 160, so speedBase has to be a
        // short rather than a byte.
        assertEquals(160, (Short) Phone.field(screen, "speedBase"), 0);

        select(3);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the language list", () -> GameFlowScreen.state == 7);
        // The right soft key leaves the language list without choosing and returns to settings.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the settings list", () -> GameFlowScreen.state == 5);

        // A score of 2000 on top of level 0 makes the reset visible: it stays after declining and
        // falls back to the default 895 after confirming.
        screen.insertScore((byte) 0, (short) 2000);
        screen.insertCode("NEW".toCharArray());
        select(4);
        Phone.press(Phone.LEFT_SOFT);
        // Choosing reset only raises a yes/no prompt, and the scores are unchanged until it is
        // answered.
        assertTrue((Boolean) Phone.field(game.menuScreen, "awaitingInput"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(2000, topScore(screen));
        // The first left soft key reopens the reset entry and the second confirms it.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(895, topScore(screen));
    }

    /** Opens the setting at entry, chooses value and confirms. */
    private static void setting(int entry, int value) throws InterruptedException {
        select(entry);
        MenuItem list = GameFlowScreen.activeMenu.rootItem;
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the choices", () -> GameFlowScreen.activeMenu.rootItem != list);
        select(value);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the settings list", () -> GameFlowScreen.activeMenu.rootItem == list);
    }

    /**
     * entry must be an index the list has, because the loop only stops when the selection reaches
     * it.
     */
    private static void select(int entry) throws InterruptedException {
        while (GameFlowScreen.activeMenu.rootItem.selectedIndex != entry) {
            Phone.press(GameFlowScreen.activeMenu.rootItem.selectedIndex < entry ? Phone.DOWN : Phone.UP);
        }
    }

    private static short topScore(GameScreen2 screen) throws ReflectiveOperationException {
        return ((short[][]) Phone.field(screen, "scores"))[0][0];
    }
}
