/**
 * Plays the FrameSet at index 0 of a FrameTable, advancing by elapsed time and painting the
 * current frame. Its size comes from the first frame's region.
 */
public final class Animator extends Drawable
{
	public FrameTable sequence;
	private int elapsedTime;
	private byte sequenceIndex;
	public byte frame;
	public Animator(){}
	public Animator(FrameTable table)
	{
		sequence = table;
		sequenceIndex = 0;
		frame = 0;
		elapsedTime = 0;
		setWidth(currentFrame().bounds2.width);
		setHeight(currentFrame().bounds2.height);
	}
	public final SpriteView currentFrame(){return sequence.getFrame(sequenceIndex).frames[frame];}
	/**
	 * Moves at most one frame per call. Example: duration 100, elapsedTime 90 and dt 30 give 120,
	 * so frame goes up by one and 20 carries over. A non-looping set stays on its last frame and
	 * returns false.
	 */
	public final boolean advance(short dt)
	{
		FrameSet currentSequence = sequence.getFrame(sequenceIndex);
		elapsedTime += dt;
		if (elapsedTime >= currentSequence.getDuration(frame)){
			frame++;
			if (frame >= currentSequence.frames.length){
				if (currentSequence.looping)
					frame = 0;
				else{
					frame--;
					return false;
				}
			}
			elapsedTime -= currentSequence.getDuration(frame);
		}
		return true;
	}
	public final void paint(short x, short y)
	{
		if (!visible)
			return;
		SpriteView frame = currentFrame();
		if (frame != null)
			frame.paint(x, y);
	}
}
