/**
 * Base for states. Its on* callbacks are empty hooks for subclasses to override, the constructor
 * builds a Scene from num, and dispatch passes a message to the handler's onStateEvent.
 */
public abstract class GameState
{

  private GameMidlet handler;
  public Scene scene;

  public GameState(GameMidlet handler, byte num)
  {
    this.scene = new Scene(num);
    this.handler = handler;
  }

  public void onShow()
  {
  }

  public void onHide()
  {
  }

  public void onTick(short delta)
  {
  }

  public void onPaint(short delta)
  {
  }

  public void onKeyDown(int keyCode)
  {
  }

  public void onKeyUp(int keyCode)
  {
  }

  public void onPause()
  {
  }

  public void onResume()
  {
  }

  public final void dispatch(byte message)
  {
    handler.onStateEvent(this, message);
  }
}
