/*
 * Checks the main menu's six entries: UP from the first selects the last, and DOWN from the last
 * wraps to the first. Each entry opens the flow state listed in opens, and the right soft key
 * returns. At the menu the right soft key asks to exit, and a second right soft key cancels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void sixEntriesWrapEachOpensItsScreenAndBackAsksToExit() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        MenuItem menu = GameScreen.getInstance().menu.rootItem;
        assertEquals(6, menu.children.length);
        Phone.press(Phone.UP);
        assertEquals(5, menu.selectedIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, menu.selectedIndex);

        // single player, multiplayer, how to play, high scores, settings, about
        int[] opens = {8, 12, 3, 4, 5, 6};
        for (int entry = 0; entry < opens.length; entry++) {
            int state = opens[entry];
            Phone.press(Phone.LEFT_SOFT);
            Phone.waitFor("state " + state, () -> GameFlowScreen.state == state);
            Phone.press(Phone.RIGHT_SOFT);
            Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
            // DOWN selects the next entry, in the order of opens.
            Phone.press(Phone.DOWN);
        }

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("are you sure?", () -> GameFlowScreen.state == 1);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
        assertTrue(!Phone.ended(game));
    }
}
