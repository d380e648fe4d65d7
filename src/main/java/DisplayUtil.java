import com.telrivia.fullscreen.FullCn;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Utility methods related to the display.
 */
public final class DisplayUtil {
  public static Display display;

  /**
   * Initializes the display reference.
   *
   * @param midlet The MIDlet for which the display should be initialized.
   */
  public static final void initDisplay(MIDlet midlet) {
    display = Display.getDisplay(midlet);
  }

  /**
   * Opens a connection.
   *
   * @param uri      The uri to connect to.
   * @param mode     The mode to use, e.g. Connector.READ.
   * @param timeouts Whether to get timeout exceptions.
   *
   * @return An open Connection.
   *
   * @throws java.io.IOException if the connection cannot be opened.
   */
  public static final Connection openConnection(String uri, int mode,
                                       boolean timeouts)
      throws IOException {
    Connection connection;
    // If in full-screen mode we need to toggle it before and after
    // opening the connection.
    Displayable currentScreen = display.getCurrent();
    Displayable canvas = null;
    // Full-screen mode is off only while Connector.open runs. It is turned back on after success,
    // or after an IOException, which is then rethrown.
    if (currentScreen instanceof FullCn) {
      ((FullCn) currentScreen).setFullScreenMode(false);
      try {
        connection = Connector.open(uri, mode, timeouts);
      } catch (IOException e) {
        ((FullCn) currentScreen).setFullScreenMode(true);
        throw e;
      }
      ((FullCn) currentScreen).setFullScreenMode(true);
    } else {
      connection = Connector.open(uri, mode, timeouts);
    }
    return connection;
  }
}
