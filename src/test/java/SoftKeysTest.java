/*
 * Checks the drawn soft-key labels and the option that puts the affirmative soft key on the right.
 * With it off, the right soft key confirms and the left soft key goes back, including at the quit
 * prompt, where going back keeps the game running.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoftKeysTest {

    @Test
    public void drawnLabelsAndAffirmativeOnTheRightSwapsConfirmAndBack() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0", "AffirmativeSoftkeyLeft: 0");
        Phone.toMainMenu(game);
        Phone.waitFor("the labels drawn", () -> goldAtBottom() > 0);

        // With the affirmative key on the right, the right soft key opens the highlighted
        // single-player entry.
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("single player", () -> GameFlowScreen.state == 8);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
        // Left as "back" on the main menu asks whether to quit (state 1); left again at that
        // prompt returns without quitting.
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("are you sure?", () -> GameFlowScreen.state == 1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
        assertTrue(!Phone.ended(game));
    }

    /** Pixels in the soft-key labels' gold along the bottom of the display. */
    static int goldAtBottom() {
        java.awt.image.BufferedImage screen = Phone.screen();
        int gold = 0;
        for (int y = screen.getHeight() - 16; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                if ((screen.getRGB(x, y) & 0xFFFFFF) == 0xFFD700) {
                    gold++;
                }
            }
        }
        return gold;
    }
}
