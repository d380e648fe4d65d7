/*
 * Full-screen canvas that paints the current screen, shows soft-key labels, and turns key, command
 * and visibility events into calls on MainMidlet's screen and game flags. paint holds the platform
 * Graphics in graphics only while it runs, so the clip methods work only inside a paint. Soft keys
 * are either native Commands or text drawn with softKeyFont, depending on
 * MainMidlet.isNativeSoftkeys(). Key codes pass through mapKey and the -10 rewrite before they
 * reach dispatchKeyDown or dispatchKeyUp.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class CanvasScreen extends FullScreenCanvas implements CommandListener
{

  /**
   * Set only for the length of paint and null at all other times; resetClip, setClip and
   * setClipBounds all call into it.
   */
  public Graphics graphics;
  private TextString leftSoftKey = TextString.empty();
  private TextString rightSoftKey = TextString.empty();
  /**
   * Empty placeholders. updateSoftKey replaces each with a new Command when the label differs,
   * since a Command's label cannot be changed.
   */
  public Command leftCommand = new Command("", Command.OK, 0);
  public Command rightCommand = new Command("", Command.CANCEL, 1);
  public Rect clip;
  private TextRenderer2 softKeyFont;
  private final MainMidlet game;
  /**
   * When set, its size replaces the canvas size in getWidth, getHeight and the clip limits.
   */
  private SpriteImage viewport;
  public short frameDelta;

  public CanvasScreen(MainMidlet game)
  {
    this.game = game;
    if (MainMidlet.isNativeSoftkeys())
    {
      setCommandListener(this);
      addCommand(leftCommand);
      addCommand(rightCommand);
    }
    else
    {
      // softKeyFont exists only when soft keys are drawn rather than native, so drawing labels and
      // setSoftKeyColor depend on that mode.
      softKeyFont = new TextRenderer2((byte) 0x40, (short) 0, (short) 0x8);
    }
    clip = new Rect((short) 0, (short) 0, (short) getWidth(), (short) getHeight());
  }

  public final void paint(Graphics g)
  {
    // A non-null graphics means a paint is already running, so a nested call returns at once.
    if (graphics != null)
    {
      return;
    }
    graphics = g;
    // Starts the frame with the full canvas or viewport as the clip.
    resetClip();
    MainMidlet.getScreen().paintAll(frameDelta);
    // Reset again so that a clip the screen left set does not cut off the soft-key labels.
    resetClip();
    updateSoftKey(leftSoftKey, true);
    updateSoftKey(rightSoftKey, false);
    graphics = null;
  }

  public final void showNotify()
  {
    // Only the paused-to-visible transition raises pendingResume, so repeated showNotify calls do
    // not queue it again.
    if (game.paused)
    {
      game.paused = false;
      game.pendingResume = true;
    }
  }

  /**
   * Only the visible-to-hidden change raises pendingPause; paused then stays true until showNotify
   * clears it.
   */
  public final void hideNotify()
  {
    if (!game.paused)
    {
      game.paused = true;
      game.pendingPause = true;
    }
  }

  public final void resetClip()
  {
    clip.left = 0;
    clip.top = 0;
    if (viewport == null)
    {
      clip.width = (short) getWidth();
      clip.height = (short) getHeight();
    }
    else
    {
      clip.width = viewport.getWidth();
      clip.height = viewport.getHeight();
    }
    graphics.setClip(clip.left, clip.top, clip.width, clip.height);
  }

  /**
   * Left and top are clamped to 0, and the width is cut to the space left. Example: left 230,
   * width 20 on a 240-wide screen gives width 10, and left -10 with width 50 gives width 40.
   */
  public final void setClip(Rect r)
  {
    clip.left = (short) MathUtil.max(0, r.left);
    clip.top = (short) MathUtil.max(0, r.top);
    clip.width = (short) MathUtil.min((viewport == null ? getWidth() : viewport.getWidth()) - clip.left, r.left + r.width - clip.left);
    clip.height = (short) MathUtil.min((viewport == null ? getHeight() : viewport.getHeight()) - clip.top, r.top + r.height - clip.top);
    graphics.setClip(clip.left, clip.top, clip.width, clip.height);
  }

  /**
   * Applies the same clamping as setClip, with the rectangle given as four values.
   */
  public final void setClipBounds(short x, short y, short w, short h)
  {
    clip.left = (short) MathUtil.max(0, x);
    clip.top = (short) MathUtil.max(0, y);
    clip.width = (short) MathUtil.min((viewport == null ? getWidth() : viewport.getWidth()) - clip.left, x + w - clip.left);
    clip.height = (short) MathUtil.min((viewport == null ? getHeight() : viewport.getHeight()) - clip.top, y + h - clip.top);
    graphics.setClip(clip.left, clip.top, clip.width, clip.height);
  }

  /**
   * Reached from keyReleased and forwarded to dispatchKeyUp. Code -10, which mapKey makes from
   * -5, arrives as -6.
   */
  public final void releaseKeyEvent(int iKey)
  {
    if (iKey == -10)
    {
      iKey = -6;
    }
    MainMidlet.getScreen().dispatchKeyUp(iKey);
  }

  /**
   * Reached from keyPressed and forwarded to dispatchKeyDown, with the same -10 to -6 rewrite.
   */
  public final void pressKeyEvent(int iKey)
  {
    if (iKey == -10)
    {
      iKey = -6;
    }
    MainMidlet.getScreen().dispatchKeyDown(iKey);
  }

  public final void setSoftKeys(TextString left, TextString right)
  {
    leftSoftKey = left;
    rightSoftKey = right;
  }

  /**
   * In drawn mode the label goes on the bottom text line, either at the left edge or
   * right-aligned, and the two sides swap when the affirmative key is on the right. In native mode
   * the Command is rebuilt only when its label changes, not on every paint.
   */
  private final void updateSoftKey(TextString key, boolean left)
  {
    if (!MainMidlet.isNativeSoftkeys())
    {
      short ypos = (short) (getHeight() - softKeyFont.getLineHeight());

      if (MainMidlet.isAffirmativeSoftkeyLeft())
      {
        if (left)
        {
          softKeyFont.drawStringRef((short) 0, ypos, key);
        }
        else
        {
          // Right-aligned: on a 240-wide screen, a 40-wide label starts at 200.
          softKeyFont.drawStringRef((short) (MainMidlet.getScreenWidth() - softKeyFont.getStringRefWidth(key)), ypos, key);
        }
      }
      else
      {
        if (!left)
        {
          softKeyFont.drawStringRef((short) 0, ypos, key);
        }
        else
        {
          softKeyFont.drawStringRef((short) (MainMidlet.getScreenWidth() - softKeyFont.getStringRefWidth(key)), ypos, key);
        }
      }
    }
    else
    {
      if (left)
      {
        if (key.value.compareTo(leftCommand.getLabel()) != 0)
        {
          removeCommand(leftCommand);
          leftCommand = new Command(key.value, Command.OK, 0);
          addCommand(leftCommand);
        }
      }
      else if (key.value.compareTo(rightCommand.getLabel()) != 0)
      {
        removeCommand(rightCommand);
        rightCommand = new Command(key.value, Command.CANCEL, 1);
        addCommand(rightCommand);
      }
    }
  }

  /**
   * Turns a native command into a press and release of -6 or -7, so it follows the same key path
   * as a drawn soft key. Any command other than leftCommand counts as the right one.
   */
  public final void commandAction(Command c, Displayable d)
  {
    if (c == leftCommand)
    {
      if (MainMidlet.isAffirmativeSoftkeyLeft())
      {
        keyPressed(-6);
        keyReleased(-6);
      }
      else
      {
        keyPressed(-7);
        keyReleased(-7);
      }
    }
    else
    {
      if (MainMidlet.isAffirmativeSoftkeyLeft())
      {
        keyPressed(-7);
        keyReleased(-7);
      }
      else
      {
        keyPressed(-6);
        keyReleased(-6);
      }
    }
  }

  public final void setSoftKeyColor(Color c)
  {
    softKeyFont.color = c;
  }

  /**
   * Replaces the canvas size with the viewport size, which also moves the soft-key line that
   * updateSoftKey computes from getHeight.
   */
  public final int getWidth()
  {
    return (viewport == null ? super.getWidth() : viewport.getWidth());
  }

  public final int getHeight()
  {
    return (viewport == null ? super.getHeight() : viewport.getHeight());
  }

  public final void keyPressed(int keyCode)
  {
    pressKeyEvent(mapKey(keyCode));
  }

  public final void keyReleased(int keyCode)
  {
    releaseKeyEvent(mapKey(keyCode));
  }

  /**
   * Only -5 is changed, to -10; every other code passes through as it is.
   */
  public final int mapKey(int keyCode)
  {
    switch (keyCode)
    {
      case -5:
        keyCode = -10;
        break;
      default:
        break;
    }
    return keyCode;
  }
}
