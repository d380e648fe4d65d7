/**
 * One run on a TextLayout line: either text from start to end in a copied colour with partIndex
 * -1, or an embedded part given by index.
 */
public final class LineSegment
{

  public Color style;
  public short start;
  public short end;
  public byte partIndex;

  public LineSegment(TextLayout info, Color color, short start, short end)
  {
    style = new Color(color.red(), color.green(), color.blue());
    this.start = start;
    this.end = end;
    partIndex = -1;
  }

  public LineSegment(TextLayout info, byte index)
  {
    partIndex = index;
  }
}
