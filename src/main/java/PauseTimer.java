/**
 * Measures time on MainMidlet's screen clock, minus paused spans, against a limit. start records
 * the start time, and beginPause and endPause bracket a pause. checkExpired folds finished pauses
 * in and stops the timer once the limit is reached.
 */
public final class PauseTimer
{
	public int														limit;
	private int														accumulated;
	private int														elapsed;
	private int														pauseStart;
	private int														now;
	private int														pauseEnd;
	private boolean												running;
	private boolean												paused;
	public PauseTimer(int limit)
	{
		this.limit = limit;
	}
	public final void beginPause()
	{
		if (paused)
			return;
		pauseStart = MainMidlet.getScreen().elapsedMillis;
		paused = true;
	}
	public final void endPause()
	{
		if (!paused)
			return;
		pauseEnd = MainMidlet.getScreen().elapsedMillis;
		paused = false;
	}
	public final boolean checkExpired()
	{
		if ((!running) || (paused))
			return true;
		if ((pauseStart != 0) && (pauseEnd != 0))
		{
			// accumulated is the start time plus all pause spans. Example: start 1000, a pause
			// from 3000 to 3500 and now 5000 give elapsed 3500.
			accumulated += (pauseEnd - pauseStart);
			pauseStart = (pauseEnd = 0);
		}
		now = MainMidlet.getScreen().elapsedMillis;
		if (now > accumulated)
			elapsed = (now - accumulated);
		if ((limit != 0) && (elapsed >= limit))
		{
			running = false;
			return false;
		}
		return true;
	}
	public final void start()
	{
		accumulated = MainMidlet.getScreen().elapsedMillis;
		running = true;
	}
	public final int remaining()
	{
		return limit != 0 ? limit - elapsed : -1;
	}
	public final void reset()
	{
		limit = (accumulated = elapsed = now = pauseStart = pauseEnd = 0);
		running = false;
		paused = false;
	}
}
