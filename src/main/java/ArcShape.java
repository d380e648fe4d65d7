/**
 * Paints a whole ellipse, 0 to 360 degrees, in the style colour at the given point, sized by the
 * bounds width and height. The filled flag chooses fillArc or drawArc, and a shape that is not
 * visible draws nothing.
 */
public class ArcShape extends Drawable
{

  public Color style;
  private boolean filled;

  public ArcShape(short width, short height, Color color, boolean isFilled)
  {
    setWidth(width);
    setHeight(height);
    style = color;
    filled = isFilled;
  }

  public final void paint(short x, short y)
  {
    if (!visible)
    {
      return;
    }

    MainMidlet.getCanvas().graphics.setColor(style.rgb);
    if (filled)
    {
      MainMidlet.getCanvas().graphics.fillArc(x, y, bounds.width, bounds.height, 0, 360);
    }
    else
    {
      MainMidlet.getCanvas().graphics.drawArc(x, y, bounds.width, bounds.height, 0, 360);
    }
  }
}
