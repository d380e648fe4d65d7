/*
 * Opens Generic Connection Framework connections through Connector.open, taking a current Canvas
 * out of full-screen mode while the open runs. initDisplay must run first, because openConnection
 * reads display without a check.
 */
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class ConnectionUtil
{

  public static Display display;

  public static final void initDisplay(MIDlet midlet)
  {
    display = Display.getDisplay(midlet);
  }

  public static final Connection openConnection(String url, int mode, boolean timeouts) throws IOException
  {
    Connection result = null;
    Displayable canvas = display.getCurrent();

    if (canvas instanceof Canvas)
    {
      ((Canvas) canvas).setFullScreenMode(false);

      // Full-screen mode is restored both after a successful open and before a failure is
      // rethrown.
      try
      {
        result = Connector.open(url, mode, timeouts);
      }
      catch (IOException | RuntimeException e)
      {
        ((Canvas) canvas).setFullScreenMode(true);
        throw e;
      }

      ((Canvas) canvas).setFullScreenMode(true);
    }
    else
    {
      // Displayables that are not a Canvas are left as they are.
      result = Connector.open(url, mode, timeouts);
    }
    return result;
  }
}
