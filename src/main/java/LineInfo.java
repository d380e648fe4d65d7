import java.util.Vector;

/**
 * One laid-out line of a TextLayout: its LineSegments and the size flushLine measures.
 */
public final class LineInfo
{

  public Vector segments = new Vector();
  public short width;
  public short height;
}
