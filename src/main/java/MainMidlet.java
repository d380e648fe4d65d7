/*
 * Sets up and drives a MIDlet-based program. The constructor reads JAD properties into static
 * flags and builds one shared canvas, scene stack, image cache, object list and file-name table,
 * which other code reaches through static getters. startApp runs its setup once: it prepares the
 * display, shows the canvas and starts a thread on run. run loops forever, applying pending resume
 * and pause requests to the scene stack; when not paused it feeds the current time to the scene
 * stack, lets it advance and repaint, and sleeps. Callers pause or resume the loop by setting the
 * public fields paused, pendingPause and pendingResume.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class MainMidlet extends MIDlet implements Runnable {
    private static CanvasScreen canvas;
    private static SceneStack screen;
    private static ImageCache imageLoader;
    private static ObjectList spriteFactory;
    private static boolean nativeSoftkeys;
    private static boolean affirmativeSoftkeyLeft = true;
    private static TextString version;
    private static StringTable fileTable;
    public boolean paused;
    private static long startTime;
    public boolean pendingResume;
    public boolean pendingPause;
    private static long sleepDelay = 1;
    private static boolean hasSound;
    private static boolean hasVolumeControl;
    public boolean started = false;

    /**
     * Each feature flag becomes true only when its property is exactly "1". A missing property
     * leaves the field's default, so affirmativeSoftkeyLeft stays true and the others stay false.
     * SleepDelay must be a decimal integer, or Integer.parseInt throws NumberFormatException out
     * of the constructor.
     */
    private void init(short width, short height, byte imageCapacity, byte listCapacity) {
        String devices;
        if((devices = this.getAppProperty("NativeSoftkeys")) != null) {
            nativeSoftkeys = devices.compareTo("1") == 0;
        }
        if((devices = this.getAppProperty("AffirmativeSoftkeyLeft")) != null) {
            affirmativeSoftkeyLeft = devices.compareTo("1") == 0;
        }
        if((devices = this.getAppProperty("HasVolumeControl")) != null) {
            hasVolumeControl = devices.compareTo("1") == 0;
        }
        if((devices = this.getAppProperty("HasSoundSupport")) != null) {
            hasSound = devices.compareTo("1") == 0;
        }
        if((devices = this.getAppProperty("HasBacklightControl")) != null) {
            devices.compareTo("1");
        }
        if((devices = this.getAppProperty("HasFlashLightsControl")) != null) {
            devices.compareTo("1");
        }
        if((devices = this.getAppProperty("HasVibrationControl")) != null) {
            devices.compareTo("1");
        }
        if((devices = this.getAppProperty("SleepDelay")) != null) {
            sleepDelay = Integer.parseInt(devices);
        }
        version = new TextString(this.getAppProperty("MIDlet-Version"));
        if(version == null) {
            version = new TextString("1.0.0");
        }
        // The shared objects are built only after the properties are read. Width and height go to
        // the scene stack, and the two capacities go to the image cache and the object list.
        canvas = new CanvasScreen(this);
        screen = new SceneStack(width, height);
        imageLoader = new ImageCache(imageCapacity);
        spriteFactory = new ObjectList(listCapacity);
        fileTable = new StringTable();
        fileTable.setString(new TextString("/filenames.txt"));
    }

    /**
     * Stores the caller's start time and builds the shared state with fixed sizes of 66 by 66 and
     * capacities of 1. All of these fields are static, so constructing a second instance replaces
     * the shared objects.
     */
    public MainMidlet(long start) {
        startTime = start;
        init((short)66, (short)66, (byte)1, (byte)1);
    }

    public static final CanvasScreen getCanvas() {
        return canvas;
    }

    public static final SceneStack getScreen() {
        return screen;
    }

    public static final ImageCache getImageLoader() {
        return imageLoader;
    }

    public static final ObjectList getSpriteFactory() {
        return spriteFactory;
    }

    public static final TextString getVersion() {
        return version;
    }

    /**
     * The size comes from the canvas itself, not from the 66 by 66 given to the scene stack, and
     * is narrowed from int to short.
     */
    public static final short getScreenWidth() {
        return (short)canvas.getWidth();
    }

    public static final short getScreenHeight() {
        return (short)canvas.getHeight();
    }

    public final void run() {
        while(true) {
            // Resume is handled before pause, so if both flags are set in one pass, the scene
            // stack ends up paused.
            if(pendingResume) {
                pendingResume = false;
                getScreen().resumeAll();
            }
            if(pendingPause) {
                pendingPause = false;
                getScreen().pauseAll();
            }
            // While running, each frame sleeps sleepDelay milliseconds, 1 by default; while
            // paused, the loop polls every 200 milliseconds. Interrupts are swallowed, and the
            // loop has no exit condition.
            if(!paused) {
                screen.updateElapsed(System.currentTimeMillis());
                screen.advanceIfDue();
                screen.repaintIfDue();
                try {
                    Thread.sleep(sleepDelay);
                } catch(InterruptedException _ie) {
                }
            } else {
                try {
                    Thread.sleep(200);
                } catch(InterruptedException _ie) {
                }
            }
        }
    }

    /**
     * Each call starts another thread running run, so startApp's started flag limits this to one
     * call.
     */
    public final void showCanvas() {
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(this).start();
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    public final void exit() {
        notifyDestroyed();
    }

    public static final boolean isAffirmativeSoftkeyLeft() {
        return affirmativeSoftkeyLeft;
    }

    public static final boolean isNativeSoftkeys() {
        return nativeSoftkeys;
    }

    /**
     * After resetFileTable, the next call builds a fresh table and gives it /filenames.txt again.
     */
    public static final StringTable getFileTable() {
        if(fileTable == null) {
            fileTable = new StringTable();
            fileTable.setString(new TextString("/filenames.txt"));
        }
        return fileTable;
    }

    public static final void resetFileTable() {
        fileTable = null;
    }

    public static final void setSoftKeys(TextString leftText, TextString rightText) {
        canvas.setSoftKeys(leftText, rightText);
    }

    public static final long getStartTime() {
        return startTime;
    }

    public static final void setSoftKeyColor(Color color) {
        canvas.setSoftKeyColor(color);
    }

    public static final boolean hasVolumeControl() {
        return hasVolumeControl;
    }

    public static final boolean hasSound() {
        return hasSound;
    }

    public final void startApp() {
        // The MIDP platform calls startApp again when it resumes the MIDlet. This flag stops a
        // second display setup and a second game thread.
        if(started) {
            return;
        }
        started = true;
        ConnectionUtil.initDisplay(this);
        showCanvas();
    }
}
