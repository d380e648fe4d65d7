/*
 * Keeps a stack of game scenes and drives them from a millisecond clock. A caller feeds wall-clock
 * times to updateElapsed, then advanceIfDue and repaintIfDue compare the accumulated elapsedMillis
 * with their own last firing times to tick the top scene or request a canvas repaint. Only the top
 * scene ticks and, unless activeScene is set, gets keys, while painting, pausing and resuming
 * reach every stacked scene.
 */
import java.util.Stack;

public final class SceneStack {

    private Stack scenes = new Stack();

    public int elapsedMillis = 0;

    /**
     * -1 marks that no clock sample has been taken yet, so updateElapsed's first call only sets a
     * baseline.
     */
    private long lastTimeMillis = -1L;

    private int lastTickTime = 0;

    private int lastRepaintTime = 0;

    private short tickIntervalMillis;
    private short repaintIntervalMillis;

    private GameState activeScene = null;

    public SceneStack(short tickIntervalMillis, short repaintIntervalMillis) {
        this.tickIntervalMillis = tickIntervalMillis;
        this.repaintIntervalMillis = repaintIntervalMillis;
    }

    public final void pushScene(GameState scene) {
        // Null scenes and scenes already on the stack are ignored, so onShow runs once per push.
        if (scene != null && scenes.search(scene) == -1) {
            scenes.push(scene);
            scene.onShow();
        }
    }

    public final void popScene() {
        if (!scenes.empty()) {
            ((GameState) scenes.pop()).onHide();
            if (!scenes.empty()) {
                scenes.peek();
            }
        }
    }

    public final void clearScenes() {
        // Scenes are hidden top-down, in reverse order of pushing.
        while (!scenes.empty()) {
            GameState scene;
            scene = ((GameState) scenes.pop());
            scene.onHide();
        }

        System.gc();
    }

    public final GameState peekScene() {
        if (scenes.empty()) {
            return null;
        } else {
            return (GameState) scenes.peek();
        }
    }

    public final void tickTop(short delta) {
        GameState scene;
        if ((scene = peekScene()) != null) {
            scene.onTick(delta);
        }
    }

    public final void paintAll(short delta) {
        // Goes from bottom to top, so the top scene paints last, over the ones beneath it.
        for (int i = 0; i < scenes.size(); ++i) {
            ((GameState) scenes.elementAt(i)).onPaint(delta);
        }
    }

    public final void dispatchKeyDown(int key) {
        // A non-null activeScene takes key events in place of the top scene.
        if (activeScene == null) {
            if (!scenes.empty()) {
                ((GameState) scenes.peek()).onKeyDown(key);
            }
        } else {
            activeScene.onKeyDown(key);
        }
    }

    public final void dispatchKeyUp(int key) {
        if (activeScene == null) {
            if (!scenes.empty()) {
                ((GameState) scenes.peek()).onKeyUp(key);
            }
        } else {
            activeScene.onKeyUp(key);
        }
    }

    public final void pauseAll() {
        for (int i = 0; i < scenes.size(); ++i) {
            ((GameState) scenes.elementAt(i)).onPause();
        }
    }

    public final void resumeAll() {
        // Restarting the baseline keeps time spent paused out of elapsedMillis.
        lastTimeMillis = (int) System.currentTimeMillis();
        for (int i = 0; i < scenes.size(); ++i) {
            ((GameState) scenes.elementAt(i)).onResume();
        }
    }

    public final void advanceIfDue() {
        short delta;
        // E.g. interval 50, elapsedMillis 130, lastTickTime 70: delta 60 meets 50, so the top
        // scene ticks with 60 and lastTickTime becomes 130.
        if ((delta = (short) (elapsedMillis - lastTickTime)) >= tickIntervalMillis) {
            tickTop(delta);
            lastTickTime = elapsedMillis;
        }
    }

    public final void repaintIfDue() {
        short delta;
        if ((delta = (short) (elapsedMillis - lastRepaintTime)) >= repaintIntervalMillis) {
            // The canvas gets the delta before the repaint request.
            MainMidlet.getCanvas().frameDelta = delta;
            MainMidlet.getCanvas().repaint();
            lastRepaintTime = elapsedMillis;
        }
    }

    public final void updateElapsed(long nowMillis) {
        if (lastTimeMillis == -1L) {
            lastTimeMillis = nowMillis;
        } else {
            elapsedMillis += (int) (nowMillis - lastTimeMillis);
            lastTimeMillis = nowMillis;
        }
    }

}
