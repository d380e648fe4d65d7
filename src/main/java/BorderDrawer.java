/**
 * Draws one curved border piece, chosen by style, as stacked drawArc strokes in shadow and
 * highlight colours, with the number of strokes set by thickness. paint turns the bounds into an
 * arc box and angles, and the two helpers repeat the arc along x or along y.
 */
public final class BorderDrawer extends Drawable
{

  private byte style;
  private Color highlight;
  private Color shadow;
  private byte thickness;

  public BorderDrawer(byte style, Color highlight, Color shadow, byte thickness)
  {
    this.style = style;
    this.highlight = highlight;
    this.shadow = shadow;
    this.thickness = thickness;
  }

  public final void paint(short x, short y)
  {
    // Nothing is drawn below thickness 1, or for a style outside 1 to 8.
    if (!visible || thickness < 1) return;
    // x and y become the far corner. Bounds of 30 by 20 at (10, 5) give (40, 25), so min yields
    // (10, 5) and abs yields the size.
    short x0 = x, y0 = y;
    x = (short) (x0 + bounds.width);
    y = (short) (y0 + bounds.height);
    switch (style)
    {
      // Styles 1 to 4 draw one 90-degree quarter of an ellipse twice the bounds size, moved so
      // that this quarter fills the bounds. Style 1 takes 90 to 180, which in the example is an
      // arc box of 60 by 40 at (10, 5).
      case 1:
        drawHorizontalArcs(MathUtil.min(x0, x), MathUtil.min(y0, y),
                MathUtil.absInt(x0 - x) << 1, MathUtil.absInt(y0 - y) << 1,
                0x5a, 0x5a);
        break;
      // The box is moved left by the width, so the 0-to-90 quarter is drawn.
      case 2:
      {
        int width = MathUtil.absInt(x0 - x) << 1;
        drawHorizontalArcs(MathUtil.min(x0, x) - (width >> 1), MathUtil.min(y0, y),
                width, MathUtil.absInt(y0 - y) << 1,
                0, 0x5a);
      }
      break;
      // The box is moved up by the height, so the 180-to-270 quarter is drawn.
      case 3:
      {
        int height = MathUtil.absInt(y0 - y) << 1;
        drawHorizontalArcs(MathUtil.min(x0, x), MathUtil.min(y0, y) - (height >> 1),
                MathUtil.absInt(x0 - x) << 1, height,
                0xb4, 0x5a);
      }
      break;
      // The box is moved left and up, so the quarter from -90 to 0 is drawn.
      case 4:
      {
        int width = MathUtil.absInt(x0 - x) << 1;
        int height = MathUtil.absInt(y0 - y) << 1;
        drawHorizontalArcs(MathUtil.min(x0, x) - (width >> 1), MathUtil.min(y0, y) - (height >> 1),
                width, height, -0x5a, 0x5a);
      }
      break;
      // Styles 5 and 6 draw a half ellipse getHeight() tall, moved up by half of that height,
      // using the vertical helper. Style 5 takes the lower half and style 6 the upper half.
      case 5:
        drawVerticalArcs(MathUtil.min(x0, x), MathUtil.min(y0, y) - (getHeight() >> 1),
                MathUtil.absInt(x0 - x), getHeight(),
                -0xb4, 0xb4);
        break;
      case 6:
        drawVerticalArcs(MathUtil.min(x0, x), MathUtil.min(y0, y) - (getHeight() >> 1),
                MathUtil.absInt(x0 - x), getHeight(),
                0, 0xb4);
        break;
      // Styles 7 and 8 draw a half ellipse getWidth() wide using the horizontal helper. Style 7
      // takes the left half and style 8 the right half.
      case 7:
        drawHorizontalArcs(MathUtil.min(x0, x), MathUtil.min(y0, y),
                getWidth(), MathUtil.absInt(y0 - y),
                0x5a, 0xb4);
        break;
      case 8:
        drawHorizontalArcs(MathUtil.min(x0, x), MathUtil.min(y0, y),
                getWidth(), MathUtil.absInt(y0 - y),
                -0x5a, 0xb4);
        break;
    }
  }

  /**
   * Draws the arc repeatedly, shifted horizontally according to the border thickness.
   */
  private final void drawHorizontalArcs(int x, int y, int w, int h, int angle, int n)
  {
    // Example: thickness 5 gives offset 2, with draws at x-2 in shadow, then x-1, x and x in
    // highlight, then x+1 in shadow and x+2 in highlight. Thickness 1 or 2 draws only at x.
    final int offset = (thickness - 1) >> 1;
    int i;
    MainMidlet.getCanvas().graphics.setColor(shadow.rgb);
    for (i = offset; i >= 0; i--)
    {
      MainMidlet.getCanvas().graphics.drawArc(x - i, y, w, h, angle, n);
      MainMidlet.getCanvas().graphics.setColor(highlight.rgb);
    }
    MainMidlet.getCanvas().graphics.drawArc(x, y, w, h, angle, n);
    MainMidlet.getCanvas().graphics.setColor(shadow.rgb);
    for (i = 1; i <= offset; i++)
    {
      MainMidlet.getCanvas().graphics.drawArc(x + i, y, w, h, angle, n);
      MainMidlet.getCanvas().graphics.setColor(highlight.rgb);
    }
  }

  /**
   * Draws the arc repeatedly, shifted vertically according to the border thickness.
   */
  private final void drawVerticalArcs(int x, int y, int w, int h, int angle, int n)
  {
    // Uses the same colour order as drawHorizontalArcs, but shifts the copies along y instead of
    // x.
    final int offset = (thickness - 1) >> 1;
    int i;
    MainMidlet.getCanvas().graphics.setColor(shadow.rgb);
    for (i = offset; i >= 0; i--)
    {
      MainMidlet.getCanvas().graphics.drawArc(x, y - i, w, h, angle, n);
      MainMidlet.getCanvas().graphics.setColor(highlight.rgb);
    }
    MainMidlet.getCanvas().graphics.drawArc(x, y, w, h, angle, n);
    MainMidlet.getCanvas().graphics.setColor(shadow.rgb);
    for (i = 1; i <= offset; i++)
    {
      MainMidlet.getCanvas().graphics.drawArc(x, y + i, w, h, angle, n);
      MainMidlet.getCanvas().graphics.setColor(highlight.rgb);
    }
  }
}
