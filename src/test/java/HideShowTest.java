/*
 * Checks what the game shows when another displayable hides it and it comes back. From the intro
 * and from the main menu it shows the paused screen, which the right soft key leaves for where the
 * game was. From a running game it shows the game's own pause menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class HideShowTest {

    @Test
    public void hiddenMenusShowThePausedScreenAndAGameItsPauseMenu() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.waitFor("the sound prompt", () -> game.splashScreen.state == 2);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the intro", () -> game.splashScreen.state == 3);
        hideAndShow(game);
        Phone.waitFor("the paused screen", () -> Phone.top() == game.pauseScreen);
        assertEquals(Phone.uiLine(56), game.pauseScreen.titleLabel.text.value);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the intro again", () -> Phone.top() == game.splashScreen);

        Phone.press(Phone.FIRE);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2 && Phone.top() == game.menuScreen);
        hideAndShow(game);
        Phone.waitFor("the paused screen", () -> Phone.top() == game.pauseScreen);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("the main menu again", () -> Phone.top() == game.menuScreen && GameFlowScreen.state == 2);

        // Three left soft keys pass single player, the choice of time and the rules, as in
        // Phone.toSinglePlayerGame.
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("a game", () -> Phone.top() == game.gameScreen);
        hideAndShow(game);
        Phone.waitFor("the pause menu", () -> game.gameScreen.state == 5);
    }

    /** The phone shows something else over the game (a call), then the game again. */
    private static void hideAndShow(GameMidlet game) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Setting a Form current hides the canvas, as an incoming call would.
        display.setCurrent(new Form("call"));
        // Both flags are checked, so the pause has been carried out and not only requested.
        Phone.waitFor("the game hidden", () -> game.paused && !game.pendingPause);
        display.setCurrent(MainMidlet.getCanvas());
        Phone.waitFor("the game shown", () -> !game.paused && !game.pendingResume);
        // The loop clears pendingResume before resumeAll, which sets the clock to an int-cut time; the
        // clock passes the time pendingResume was seen cleared only in updateElapsed after resumeAll.
        long cleared = System.currentTimeMillis();
        Phone.waitFor("the game resumed", () -> (Long) Phone.field(MainMidlet.getScreen(), "lastTimeMillis") > cleared);
    }
}
