import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DrawingTest {

    private static TextLabel moved(byte mode, int speed, int... deltas) {
        MotionSprite sprite = new MotionSprite(new FixedFont(), new Rect((short) 0, (short) 0, (short) 60, (short) 5), (short) 0, (short) 0, mode, new TextString("ab"), (short) speed);
        for (int delta : deltas) {
            sprite.update((short) delta);
        }
        return (TextLabel) Phone.field(sprite, "current");
    }

    @Test
    public void aSlowSpriteMovesOnceItsFramesAddUpToAPixel() {
        assertEquals(-1, moved((byte) 0, 10, 50, 50).getX());
    }

    @Test
    public void textTallerThanTheBoxIsPinnedAtTheTop() {
        assertEquals(0, moved((byte) 6, 100, 100).getY());
    }

    @Test
    public void anArcStaysSquareWhenItsWidthChanges() {
        ArcWidget arc = new ArcWidget((short) 10, Color.WHITE, true);
        arc.setWidth((short) 30);
        assertEquals(30, arc.getHeight());
    }
}
