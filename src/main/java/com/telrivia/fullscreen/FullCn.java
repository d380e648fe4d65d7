/*
 * Makes an abstract Canvas that turns on full-screen mode when built and reports a fixed 176 by
 * 208 size. Each key press, release and repeat goes through one translation table, then reaches
 * the upper-case hook of the same kind, which subclasses override.
 */
package com.telrivia.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {

  /**
   * Both signs of a listed code give the same result, so 21 and -21 both become -6; any unlisted
   * code is returned unchanged.
   */
  private int translateMotoKeyToNokiaFull(int key) {
    int retKey = -1;
    switch (key) {
      case -22:
      case 22:
        retKey = -7;
        break;
      case -21:
      case 21:
        retKey = -6;
        break;
      case -20:
      case 20:
        retKey = -5;
        break;
      case -6:
      case 6:
        retKey = -2;
        break;
      case -5:
      case 5:
        retKey = -4;
        break;
      case -2:
      case 2:
        retKey = -3;
        break;
      case -1:
      case 1:
        retKey = -1;
        break;
      default:
        retKey = key;

    }
    return retKey;
  }

  // Transformed key events
  public void KEYPRESSED(int keyCode) {

  }

  /**
   * Subclasses see only translated codes in their hooks.
   */
  public void keyPressed(int key) {
    KEYPRESSED(translateMotoKeyToNokiaFull(key));
  }

  public void KEYRELEASED(int keyCode) {
    // Should be overridden by classes which need it
  }

  public void keyReleased(int key) {
    KEYRELEASED(translateMotoKeyToNokiaFull(key));
  }

  public void KEYREPEATED(int keyCode) {
    // Should be overridden by classes which need it
  }

  public void keyRepeated(int key) {
    KEYREPEATED(translateMotoKeyToNokiaFull(key));
  }

  // Maps the key codes in use to game actions
  public int getGameAction(int keyCode) {
    // Translated codes and some number codes share actions, so -5 and 53 both give FIRE; unlisted
    // codes give 0.
    int actionCode = -1;
    switch (keyCode) {
      case -5:
      case 53:
        actionCode = FIRE;
        break;
      case -4:
      case 54:
        actionCode = RIGHT;
        break;
      case -3:
      case 52:
        actionCode = LEFT;
        break;
      case -2:
      case 56:
        actionCode = DOWN;
        break;
      case -1:
      case 50:
        actionCode = UP;
        break;
      default:
        actionCode = 0;
    }
    return actionCode;
  }

  /**
   * Fixed size, whatever the device reports.
   */
  public int getWidth() {
    return 176;
  }

  public int getHeight() {
    return 208;
  }

  protected FullCn() {
    setFullScreenMode(true);
  }
}
