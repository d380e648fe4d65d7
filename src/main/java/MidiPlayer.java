/*
 * Plays a MIDI resource through the Mobile Media API. play closes any current player and builds a
 * new one from resourcePath. Any failure while building leaves player and volume null, after which
 * stop and setVolume do nothing and isPlaying reports false.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer extends AudioBase
{

  private Player player;
  private VolumeControl volume;
  private TextString resourcePath;

  public MidiPlayer(TextString resourcePath)
  {
    this.resourcePath = resourcePath;
  }

  public final void setVolume(short level)
  {
    // volume is null before the first play, after stop or a failed start, and when the player
    // offers no VolumeControl.
    if (volume != null)
    {
      volume.setLevel((int) level);
    }
  }

  private void startPlayer()
  {
    try
    {
      player = Manager.createPlayer(getClass().getResourceAsStream(resourcePath.value), "audio/midi");
      player.realize();
      player.prefetch();
      volume = (VolumeControl) player.getControl("VolumeControl");
      // looping is read here, so a change to it takes effect only at the next play.
      player.setLoopCount(looping ? -1 : 1);
      player.start();
    }
    catch (Exception e)
    {
      if (player != null)
      {
        player.close();
      }
      player = null;
      volume = null;
    }
  }

  /**
   * Each call closes the last player and builds a new one from the resource.
   */
  public final void play()
  {
    stop();
    startPlayer();
  }

  public final void stop()
  {
    if (player != null)
    {
      player.close();
      player = null;
      volume = null;
    }
  }

  public final boolean isPlaying()
  {
    if (player == null)
    {
      return false;
    }
    if (player.getState() == Player.STARTED)
    {
      return true;
    }
    return false;
  }
}
