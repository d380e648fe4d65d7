import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends FullScreenForm implements CommandListener {

  /**
   * A reference to the GameController object that owns this MainCanvas object.
   */
  private final GameController owner;

  /**
   * The Graphics context while a paint() is in progress, otherwise null.  Used
   * to prevent recursive paints.
   */
  public Graphics graphics;

  /**
   * If non-null, the current Viewport object, which overrides the screen
   * dimensions reported by the device.
   */
  private Viewport viewport;

  /**
   * Value handed to the game controller each time the canvas is painted.
   */
  public short pendingKey;

  /**
   * The rectangle that encloses the clipping region.  This object is reused
   * for every clip change.
   */
  public Rect clip;

  /**
   * The soft key menu item that should appear on the left soft key.
   */
  private MenuItem leftItem;

  /**
   * The soft key menu item that should appear on the right soft key.
   */
  private MenuItem rightItem;

  /**
   * The soft key bar.
   */
  private SoftKeyBar menuBar;

  /**
   * The actual command that corresponds to the current left key menu item.
   */
  public Command leftCommand;

  /**
   * The actual command that corresponds to the current right key menu item.
   */
  public Command rightCommand;

  /**
   * Constructor.  This creates the MainCanvas object.
   *
   * @param owner The GameController that owns this object.
   */
  public MainCanvas(GameController owner) {
    this.owner = owner;
    leftItem = MenuItem.create();
    rightItem = MenuItem.create();
    // Placeholder commands; drawMenuItem replaces them with ones carrying the item labels.
    leftCommand = new Command("", Command.OK, 0);
    rightCommand = new Command("", Command.CANCEL, 1);

    // With system commands the soft keys are LCDUI commands and menuBar stays null. Otherwise
    // menuBar draws the labels on the canvas.
    if (GameController.useSystemCommands()) {
      // Set up the two commands to handle the soft key menu items.
      this.setCommandListener(this);
      addCommand(leftCommand);
      addCommand(rightCommand);
    } else {
      menuBar = new SoftKeyBar(64, 0, 8);
    }

    // Create the clip rectangle at the size of the screen.
    clip = new Rect((short) 0, (short) 0, (short) getWidth(),
        (short) getHeight());
  }

  /**
   * Paints the canvas: the game controller renders the frame, then the soft
   * key menu items are drawn.
   *
   * @param g The graphics context.
   */
  public final void paint(Graphics g) {
    // Do not allow recursive paints, as these mess up the Graphics access.
    if (graphics != null) {
      return;
    }

    // Reset the clip region and draw the interface.
    graphics = g;
    // The graphics field must be set first, because resetClip calls setClip on it.
    resetClip();
    GameController.getInstance().render(pendingKey);
    // Restores the full-screen clip after render, which may have narrowed it, so the soft key
    // items are still drawn.
    resetClip();

    // Draw the menu items.
    drawMenuItem(leftItem, true);
    drawMenuItem(rightItem, false);

    // Release the Graphics access.
    graphics = null;
  }

  /**
   * Tells us that this Canvas is visible.
   */
  public final void showNotify() {
    // Leave the background state and flag the resume.
    if (owner.inBackground) {
      // Flags change only on a real transition, so repeated notifications raise resumed once.
      owner.inBackground = false;
      owner.resumed = true;
    }
  }

  /**
   * Tells us that this Canvas has disappeared from view.
   */
  public final void hideNotify() {
    // Enter the background state and flag the pause.
    if (!owner.inBackground) {
      // Likewise, repeated hide notifications raise paused only once.
      owner.inBackground = true;
      owner.paused = true;
    }
  }

  /**
   * Reset the Graphics clip region to the full screen.
   */
  public final void resetClip() {
    clip.x = 0;
    clip.y = 0;
    if (viewport == null) {
      clip.width = (short) getWidth();
      clip.height = (short) getHeight();
    } else {
      clip.width = viewport.getWidth();
      clip.height = viewport.getHeight();
    }
    // Only callable while paint runs, since graphics is null otherwise.
    graphics.setClip(clip.x, clip.y, clip.width, clip.height);
  }

  /**
   * Sets a rectangular clip in the Graphics context.
   *
   * @param rect The rectangle - this object will be untouched.
   */
  public final void setClipRect(Rect rect) {
    // Negative edges are clamped to 0, and the width is cut to what remains of the screen. On a
    // 176-wide screen, x 150 with width 50 gives width 26. A negative x moves to 0 and the width
    // shrinks by as much, so x -10 with width 50 gives width 40.
    clip.x = (short) MathUtil.max(0, rect.x);
    clip.y = (short) MathUtil.max(0, rect.y);
    clip.width = (short) MathUtil.min(
        (viewport == null ? getWidth() : (int) viewport.getWidth()) - clip.x,
        rect.x + rect.width - clip.x);
    clip.height = (short) MathUtil.min(
        (viewport == null ? getHeight() : (int) viewport.getHeight()) - clip.y,
        rect.y + rect.height - clip.y);
    graphics.setClip(clip.x, clip.y, clip.width, clip.height);
  }

  /**
   * Sets a rectangular clip in the Graphics context.
   *
   * @param x      The left edge.
   * @param y      The top edge.
   * @param width  The width.
   * @param height The height.
   */
  public final void setClipBounds(short x, short y, short width, short height) {
    // Same clamping as setClipRect, taken from separate values.
    clip.x = (short) MathUtil.max(0, x);
    clip.y = (short) MathUtil.max(0, y);
    clip.width = (short) MathUtil.min(
        (viewport == null ? getWidth() : (int) viewport.getWidth()) - clip.x,
        x + width - clip.x);
    clip.height = (short) MathUtil.min(
        (viewport == null ? getHeight() : (int) viewport.getHeight()) - clip.y,
        y + height - clip.y);
    graphics.setClip(clip.x, clip.y, clip.width, clip.height);
  }

  /**
   * Passes a key release on to the game controller.
   *
   * @param midpKey The MIDP key code.
   */
  public final void releaseKey(int midpKey) {
    // Mirrors pressKey so a press and its release report the same code.
    if (midpKey == -10) {
      // The fire key is handled as the left soft key.
      midpKey = -6;
    }

    GameController.getInstance().onKeyReleased(midpKey);
  }

  /**
   * Passes a key press on to the game controller.
   *
   * @param midpKey The MIDP key code.
   */
  public final void pressKey(int midpKey) {
    // With the FullCn translation and mapKey, a raw key 20 becomes -5, then -10, and reaches the
    // controller here as -6, the same code as the left soft key.
    if (midpKey == -10) {
      // The fire key is handled as the left soft key.
      midpKey = -6;
    }

    GameController.getInstance().onKeyPressed(midpKey);
  }

  /**
   * Sets the menu items in the Displayable.
   *
   * @param leftItem   The item to assign to the left key.
   * @param rightItem  The item to assign to the right key.
   */
  public final void setMenuItems(MenuItem leftItem, MenuItem rightItem) {
    this.leftItem = leftItem;
    this.rightItem = rightItem;
  }

  /**
   * Shows a menu item, either as a command or as text on the bottom of the
   * screen.
   *
   * @param item The MenuItem object that represents the menu item.
   * @param left Render the left soft key, as opposed to the right key.
   */
  private void drawMenuItem(MenuItem item, boolean left) {
    if (GameController.useSystemCommands()) {
        if (left) {
          // The command is replaced only when the label differs, so repeated paints do not rebuild
          // it.
          if (item.label.compareTo(leftCommand.getLabel()) != 0) {
            removeCommand(leftCommand);
            leftCommand = new Command(item.label,
                Command.OK, 0);
            this.addCommand(leftCommand);
          }
        } else {
          if (item.label.compareTo(rightCommand.getLabel()) != 0) {
            removeCommand(rightCommand);
            rightCommand = new Command(item.label,
                Command.CANCEL, 1);
            addCommand(rightCommand);
          }
        }
    }  else {  
      // The bar sits at the bottom edge of the current height, which follows the viewport when one
      // is set.
      short y = (short) (getHeight() - menuBar.getHeight());
      // Reversed soft key order swaps the drawing sides, matching the swapped codes in
      // commandAction.
      if (GameController.isSoftKeyOrderNormal()) {
        if (left) {
          menuBar.drawItem((short) 0, y, item);
        } else {
          // Right-aligned: with a screen width of 176 and an item 40 wide, x is 136.
          menuBar.drawItem(
              (short) (GameController.getScreenWidth() - menuBar.getItemWidth(item)),
              y, item);
        }
      } else {
        if (left) {  
          menuBar.drawItem(
              (short) (GameController.getScreenWidth() - menuBar.getItemWidth(item)),
              y, item);
        } else {
          menuBar.drawItem((short) 0, y, item);
        }
      }
    }
  }

  /**
   * Called when one of the commands is pressed.  The command is turned into a
   * press and release of the matching soft key.
   *
   * @param command The command that was pressed.
   * @param displayable    The Displayable that was current when the command
   *                       was pressed.
   * @see javax.microedition.lcdui.CommandListener
   */
  public final void commandAction(Command command, Displayable displayable) {
    // Any command other than leftCommand is treated as the right one. Each command gives an
    // immediate press then release; the code skips the FullCn translation but still passes through
    // mapKey.
    if (command == leftCommand) {
      if (GameController.isSoftKeyOrderNormal()) {
        // The left command sends the left soft key code.
        KEYPRESSED(-6);
        KEYRELEASED(-6);
      } else {
        // The left command sends the right soft key code.
        KEYPRESSED(-7);
        KEYRELEASED(-7);
      }
    } else {
      if (GameController.isSoftKeyOrderNormal()) {
        // The right command sends the right soft key code.
        KEYPRESSED(-7);
        KEYRELEASED(-7);
      } else {
        // The right command sends the left soft key code.
        KEYPRESSED(-6);
        KEYRELEASED(-6);
      }
    }
  }

 /**
   * Sets the listener of the soft key bar.
   *
   * @param menuListener The soft key menu listener to use.
   */
  public final void setMenuListener(MenuCallback menuListener) {
    // menuBar exists only when system commands are off, so this must only be called in that mode.
    menuBar.listener = menuListener;
  }

  /**
   * Overrides:
   * Canvas.getWidth in class FullScreenForm
   *
   * @return the width of the form in pixels
   */
  public final int getWidth() {
    // Without a viewport this returns FullCn's fixed 176, not the device width.
    if(viewport == null)
      return super.getWidth();
    else
      return viewport.getWidth();
  }

  /**
   * Overrides:
   * Canvas.getHeight in class FullScreenForm
   *
   * @return the height of the form in pixels
   */
  public final int getHeight() {
    if(viewport == null)
      return super.getHeight();
    else
      return viewport.getHeight();
  }

  /**
   * Called whenever a key is pressed, with the translated key code.
   *
   * @param keyCode The translated key code.
   */
  public final void KEYPRESSED(int keyCode) {
    // A keyCode arriving from keyPressed has already been through FullCn's translation.
    int motoKeyToNokiaFull = mapKey(keyCode);
    pressKey(motoKeyToNokiaFull);
  }

  /**
   * Called whenever a key is released, with the translated key code.
   *
   * @param keyCode The translated key code.
   */
  public final void KEYRELEASED(int keyCode) {
    int motoKeyToNokiaFull = mapKey(keyCode);
    releaseKey(motoKeyToNokiaFull);
  }

 	/**
 	 * Only -5 changes, to -10; pressKey and releaseKey then turn -10 into -6.
 	 */
 	public final int mapKey(int keyCode) {
    int result = keyCode;
    switch (keyCode) {
      case -5:
        // The fire key gets its own code.
        result = -10;
        break;
    }
    return result;
  }
}
