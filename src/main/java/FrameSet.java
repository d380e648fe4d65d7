/**
 * One animation sequence. getDuration ignores its argument: every frame lasts the same duration.
 */
public final class FrameSet {public SpriteView[] frames;public short duration;public boolean looping;public FrameSet(SpriteView[] paramArrayOfSpriteView, short paramShort, boolean paramBoolean){frames = paramArrayOfSpriteView;duration = paramShort;looping = paramBoolean;}public final short getDuration(byte paramByte){return duration;}}
