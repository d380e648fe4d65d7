public final class FrameTable
{

  private FrameSet[] frames;
  public byte filled;

  public FrameTable(byte filled, FrameSet[] frames)
  {
    this.filled = (byte) (filled != 0 ? filled : 0);
    this.frames = frames;
  }

  /**
   * There is no range check, so an idx outside frames throws ArrayIndexOutOfBoundsException.
   */
  public final FrameSet getFrame(byte idx)
  {
    return this.frames[idx];
  }
}
