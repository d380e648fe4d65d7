/*
 * Checks PauseTimer against a SceneStack clock whose elapsedMillis the test sets by hand,
 * installed through reflection as MainMidlet's static screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PauseTimerTest {

    private final SceneStack clock = new SceneStack((short) 66, (short) 66);

    public PauseTimerTest() throws ReflectiveOperationException {
        java.lang.reflect.Field screen = MainMidlet.class.getDeclaredField("screen");
        screen.setAccessible(true);
        screen.set(null, clock);
    }

    @Test
    public void pausesDoNotCountAndExpiryIsReportedOnce() {
        PauseTimer timer = new PauseTimer(5000);
        // Started at 1000 with a limit of 5000: the 7000 ms paused from 3000 to 10000 do not
        // count, so time runs out at 13000. At 12999 remaining is 1, and from 13000 checkExpired
        // gives false on the first call only.
        clock.elapsedMillis = 1000;
        timer.start();
        clock.elapsedMillis = 3000;
        assertTrue(timer.checkExpired());
        timer.beginPause();
        clock.elapsedMillis = 10000;
        assertTrue(timer.checkExpired());
        timer.endPause();
        clock.elapsedMillis = 12999;
        assertTrue(timer.checkExpired());
        assertEquals(1, timer.remaining());
        clock.elapsedMillis = 13000;
        assertFalse(timer.checkExpired());
        assertTrue(timer.checkExpired());
    }

    @Test
    public void aLimitOfZeroNeverExpires() {
        // With a limit of 0, checkExpired stays true however much time passes, and remaining
        // reports -1.
        PauseTimer timer = new PauseTimer(0);
        timer.start();
        clock.elapsedMillis = 1000000;
        assertTrue(timer.checkExpired());
        assertEquals(-1, timer.remaining());
    }
}
