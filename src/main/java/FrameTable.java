/**
 * Holds a byte id and a FrameSet array read by index; an index outside the array throws.
 */
public final class FrameTable
{

  private FrameSet[] frames;
  public byte id;

  public FrameTable(byte id, FrameSet[] frames)
  {
    this.id = id;
    this.frames = frames;
  }

  public final FrameSet getFrame(byte idx)
  {
    return this.frames[idx];
  }
}
