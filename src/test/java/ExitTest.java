/*
 * Plays a first start, picks the third language, and changes volume, speed, a high score and its
 * code. It then exits through the confirm and checks that a restart restores each of them from the
 * record store. After the restart the game's classes come from a new class loader, so the test
 * reads them by name through Phone.get, call and field.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitSaysGoodbyeEndsAndTheNextStartRestoresScoresLanguageVolumeSpeed() throws Exception {
        GameMidlet game = Phone.start();
        Phone.waitFor("the language list", () -> GameFlowScreen.state == 7);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.toMainMenu(game);
        GameScreen2.getInstance().setVolumeLevel((byte) 2);
        GameScreen2.getInstance().setSpeedLevel((byte) 0);
        // Score 2000 goes to scores[1][0] and the code "EXT" to codes[1][0], as checked after the
        // restart.
        GameScreen2.getInstance().insertScore((byte) 1, (short) 2000);
        GameScreen2.getInstance().insertCode("EXT".toCharArray());

        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("are you sure?", () -> GameFlowScreen.state == 1);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("goodbye", () -> GameFlowScreen.state == 0);
        Phone.waitFor("the end of the game", () -> Phone.ended(game));

        Phone.restart();
        assertEquals((byte) 2, Phone.get("GameFlowScreen", "languageIndex"));
        Object screen = Phone.call("GameScreen2", "getInstance");
        assertEquals((byte) 2, Phone.field(screen, "volumeLevel"));
        assertEquals((byte) 0, Phone.field(screen, "speedLevel"));
        assertEquals((short) 2000, ((short[][]) Phone.field(screen, "scores"))[1][0]);
        assertEquals('E', ((char[][][]) Phone.field(screen, "codes"))[1][0][0]);
        Object settings = Phone.call("GameScreen", "getInstance");
        Phone.waitFor("the volume applied", () -> (Short) Phone.field(settings, "volume") == 70);
    }
}
