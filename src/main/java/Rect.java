/**
 * Mutable rectangle of short left, top, width and height. The copy constructor copies the four
 * values, so the copy changes independently of the source.
 */
public final class Rect
{

  public short left;
  public short top;
  public short width;
  public short height;

  public Rect()
  {
    width = height = top = left = 0;
  }

  public Rect(short l, short t, short w, short h)
  {
    left = l;
    top = t;
    width = w;
    height = h;
  }

  public Rect(Rect copy)
  {
    left = copy.left;
    top = copy.top;
    width = copy.width;
    height = copy.height;
  }
}
