/*
 * Starts the game with native soft keys, where the soft keys become the canvas's left and right
 * commands instead of drawn labels. The test triggers those commands through the emulator's
 * display access in the same way as a user choice.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SoftKeysNativeTest {

    @Test
    public void nativeSoftKeysAreCommandsThatActAsTheSoftKeys() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0", "NativeSoftkeys: 1");
        Phone.toMainMenu(game);
        CanvasScreen canvas = MainMidlet.getCanvas();
        Phone.waitFor("the menu's commands", () -> canvas.leftCommand.getLabel().equals(Phone.uiLine(36))
                && canvas.rightCommand.getLabel().equals(Phone.uiLine(8)));
        // No gold pixels at the bottom show that no soft-key labels are drawn when native commands
        // are used.
        assertEquals(0, SoftKeysTest.goldAtBottom());

        // Calls commandAction directly, as the platform does when the user picks the command.
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(canvas.leftCommand, canvas);
        Phone.waitFor("single player", () -> GameFlowScreen.state == 8);
        Phone.waitFor("back", () -> canvas.rightCommand.getLabel().equals(Phone.uiLine(27)));
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(canvas.rightCommand, canvas);
        Phone.waitFor("the main menu", () -> GameFlowScreen.state == 2);
    }
}
