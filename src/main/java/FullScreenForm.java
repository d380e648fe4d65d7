import com.telrivia.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas base that keeps FullCn's fixed 176 by 208 size.
 */
public class FullScreenForm extends FullCn {

  public FullScreenForm() {
    setFullScreenMode(true);
  }

  /**
   * MainCanvas supplies the actual drawing.
   */
  public void paint(Graphics g) {
    // Do nothing.  This will be overridden by MainCanvas.
  }
}
