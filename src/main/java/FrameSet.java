/**
 * Holds an animation's frames, one duration that getDuration returns for any frame, and whether
 * playback wraps.
 */
public final class FrameSet {public SpriteView[] frames;public short duration;public boolean looping;public FrameSet(SpriteView[] frames, short duration, boolean looping){this.frames = frames;this.duration = duration;this.looping = looping;}public final short getDuration(byte frame){return duration;}}
