/*
 * Checks small drawing rules: how MotionSprite moves its label, that ArcWidget keeps width and
 * height equal, that a ThickLine made without arguments paints in mainColor, and how CanvasScreen
 * cuts clips that start off screen. The painting tests run on the display's event thread, with the
 * canvas's graphics pointed at an offscreen image.
 */
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class DrawingTest {

    private static GameMidlet game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start("SetLanguage: 0");
    }

    /** Runs work on the phone's event thread between two paints, with the canvas drawing into image. */
    private static <T> T painted(Image image, Callable<T> work) throws Exception {
        // The graphics field is set inside the task and put back to null in finally, so the canvas
        // draws into image only while work runs, even if work throws.
        FutureTask<T> task = new FutureTask<>(() -> {
            MainMidlet.getCanvas().graphics = image.getGraphics();
            try {
                return work.call();
            } finally {
                MainMidlet.getCanvas().graphics = null;
            }
        });
        // callSerially queues the task on the event thread; get waits at most five seconds and
        // fails with any exception from work wrapped in an ExecutionException.
        Display.getDisplay(game).callSerially(task);
        return task.get(5, TimeUnit.SECONDS);
    }

    private static TextLabel moved(byte mode, int speed, int... deltas) {
        MotionSprite sprite = new MotionSprite(new FixedFont(), new Rect((short) 0, (short) 0, (short) 60, (short) 5), (short) 0, (short) 0, mode, new TextString("ab"), (short) speed);
        for (int delta : deltas) {
            sprite.update((short) delta);
        }
        return (TextLabel) Phone.field(sprite, "current");
    }

    @Test
    public void aSlowSpriteMovesOnceItsFramesAddUpToAPixel() {
        // Two updates of 50 at speed 10 add up to a single pixel, so in mode 0 the label moves
        // left to x -1.
        assertEquals(-1, moved((byte) 0, 10, 50, 50).getX());
    }

    @Test
    public void textTallerThanTheBoxIsPinnedAtTheTop() {
        // FixedFont lines are 10 pixels high, taller than the 5-pixel box, so in mode 6 the label
        // stays at y 0.
        assertEquals(0, moved((byte) 6, 100, 100).getY());
    }

    @Test
    public void anArcStaysSquareWhenItsWidthChanges() {
        ArcWidget arc = new ArcWidget((short) 10, Color.WHITE, true);
        arc.setWidth((short) 30);
        assertEquals(30, arc.getHeight());
    }

    @Test
    public void aLineMadeWithoutArgumentsPaintsInItsMainColour() throws Exception {
        Image image = Image.createImage(20, 20);
        ThickLine line = new ThickLine();
        line.mainColor = Color.RED;
        line.setEndpoints((short) 0, (short) 5, (short) 10, (short) 5);
        painted(image, () -> { line.paint((short) 0, (short) 5); return null; });
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 5, 5, 1, 1);
        // Opaque red in ARGB; pixel (5, 5) lies on the line from (0, 5) to (10, 5).
        assertEquals(0xFFFF0000, pixel[0]);
    }

    @Test
    public void aClipLeftOfAndAboveTheScreenKeepsItsFarEdges() throws Exception {
        CanvasScreen canvas = MainMidlet.getCanvas();
        Rect clip = painted(Image.createImage(1, 1), () -> {
            canvas.setClip(new Rect((short) -10, (short) -5, (short) 50, (short) 20));
            return new Rect(canvas.clip);
        });
        // The clip starts at (-10, -5) and spans 50 by 20; cut at the left and top edges it keeps
        // its far edges at x 40 and y 15.
        assertEquals(40, clip.width);
        assertEquals(15, clip.height);
        clip = painted(Image.createImage(1, 1), () -> {
            canvas.setClipBounds((short) -10, (short) -5, (short) 50, (short) 20);
            return new Rect(canvas.clip);
        });
        assertEquals(40, clip.width);
        assertEquals(15, clip.height);
    }
}
