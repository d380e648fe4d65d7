/**
 * Base for audio players, holding a looping flag that starts false.
 */
public abstract class AudioBase
{

  public boolean looping;

  public AudioBase()
  {
    looping = false;
  }
}
