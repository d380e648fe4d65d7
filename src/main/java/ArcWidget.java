/**
 * Keeps width and height equal: each setter writes one value to both, and setBounds copies the
 * width into the height. Radius 10 ends at 20 by 20, because the constructor's later setHeight
 * call wins.
 */
public final class ArcWidget extends ArcShape
{

  public ArcWidget(short radius, Color style, boolean filled)
  {
    super(radius, (short) (radius << 1), style, filled);
  }

  public final void setHeight(short height)
  {
    super.setHeight(height);
    super.setWidth(height);
  }

  public final void setWidth(short width)
  {
    super.setWidth(width);
    super.setHeight(width);
  }

  public final void setBounds(Rect bounds)
  {
    super.setBounds(bounds);
    super.setHeight(bounds.width);
  }
}
