/*
 * Holds drawables in layers. draw paints the layers in index order, so higher layers land on top,
 * and offsets each layer by the viewport position scaled by that layer's percentage. scrollTo
 * starts a timed viewport move, which update advances linearly and clamps to clipBounds. The
 * static helpers work on the shared canvas clip, and showLabel paints one-off labels through a
 * single reused TextLabel.
 */
import java.util.Vector;

public final class Scene {
    public boolean moving;

    static {
        new BorderDrawer ((byte)5, Color.WHITE, Color.WHITE, (byte)1);
        new ThickLine (Color.WHITE, Color.WHITE, (byte)1);
        new ArcWidget ((short)0, Color.WHITE, true);
        new ArcShape ((short)0, (short)0, Color.WHITE, true);
        new RectShape (new Rect (), Color.WHITE, true);
        new RoundedBox (new Rect (), Color.WHITE, true, (byte)10);
    }

    private static final TextLabel sharedLabel = new TextLabel (new TextRenderer2 (), TextString.empty ());
    private Rect viewport = new Rect (), clipBounds;
    private short offsetX, offsetY, startX, startY, targetX, targetY, duration, elapsed;
    private Vector[] layers;
    private byte[] layerScaleX, layerScaleY;
    private boolean[] layerVisible;

    public Scene (final byte layerCount) {
        super ();
        this.offsetX = 0;
        this.offsetY = 0;
        // In update, left and top are the lowest allowed viewport position and width and height the
        // highest, not sizes. The default spans the full short range.
        this.clipBounds = new Rect ((short)-32768, (short)-32768, (short)32767, (short)32767);
        this.layers = new Vector[0];
        this.layerScaleX = new byte[0];
        this.layerScaleY = new byte[0];
        this.layerVisible = new boolean[0];
        viewport.width = MainMidlet.getScreenWidth ();
        viewport.height = MainMidlet.getScreenHeight ();
        // A negative count gives no layers; every layer starts visible at scale 100, which moves
        // it one-for-one with the viewport.
        this.layers = new Vector[MathUtil.max (0, (int)layerCount)];
        this.layerScaleX = new byte[this.layers.length];
        this.layerScaleY = new byte[this.layers.length];
        this.layerVisible = new boolean[this.layers.length];
        for (int i = 0; i < this.layers.length; ++i) {
            this.layers[i] = new Vector ();
            this.layerScaleX[i] = 100;
            this.layerScaleY[i] = 100;
            this.layerVisible[i] = true;
        }
    }

    public final short getOffsetX () {
        return viewport.left;
    }

    /**
     * An animation in progress keeps running and overwrites this position on its next update.
     */
    public final void moveTo (final short ox, final short oy) {
        viewport.left = ox;
        viewport.top = oy;
    }

    public final void add (final Drawable _d, final byte layerIndex) {
        // layerIndex must be below the layer count given to the constructor.
        this.layers[layerIndex].addElement (_d);
    }

    public final void draw () {
        for (byte i = 0; i < this.layers.length; ++i) {
            if (layerVisible[i] && !this.layers[i].isEmpty ()) {
                // E.g. viewport.left 200 at scale 50 gives ox 100, so a drawable at x 150 is
                // painted at 50.
                final int ox = viewport.left * layerScaleX[i] / 100 + this.offsetX;
                final int oy = viewport.top * layerScaleY[i] / 100 + this.offsetY;
                for (int j = 0; j < this.layers[i].size (); ++j) {
                    final Drawable _d = (Drawable)this.layers[i].elementAt (j);
                    _d.paint ((short)(_d.getX () - ox), (short)(_d.getY () - oy));
                }
                // Each visible, non-empty layer resets the canvas clip, so clips set while
                // painting it do not carry into the next layer.
                MainMidlet.getCanvas ().resetClip ();
            }
        }
    }

    public final void clearScreen (final Color _c) {
        MainMidlet.getCanvas ().graphics.setColor (_c.rgb);
        MainMidlet.getCanvas ().graphics.fillRect (0, 0, MainMidlet.getScreenWidth (), MainMidlet.getScreenHeight ());
    }

    public static final void showLabel (final short x, final short y, final TextRenderer f, final TextString text) {
        sharedLabel.setX (x);
        sharedLabel.setY (y);
        sharedLabel.setFont (f);
        sharedLabel.setText (text);
        sharedLabel.paint (sharedLabel.getX (), sharedLabel.getY ());
    }

    public static final void flushScreen () {
        MainMidlet.getCanvas ().resetClip ();
    }

    public static final void setClip (final Rect r) {
        MainMidlet.getCanvas ().setClip (r);
    }

    public static final Rect getClip () {
        return MainMidlet.getCanvas ().clip;
    }

    public static final Rect clipRect (final short x, final short y, final short w, final short h) {
        Rect r = new Rect ();
        short r2, b2;
        // r2 and b2 are assigned inside the test; reaching the lines below needs every clause to
        // be false, so both are set by then. Rectangles that only touch the clip's edges count as
        // no overlap and get the Rect as constructed.
        if (x >= (short)(getClip ().left + getClip ().width) || (r2 = (short)(x + w)) <= getClip ().left ||
            y >= (short)(getClip ().top + getClip ().height) || (b2 = (short)(y + h)) <= getClip ().top)
            return r;
        // E.g. clip (0, 0, 100, 100) with x 80, y -10, w 40 and h 30 gives left 80, width 20, top
        // 0 and height 20.
        r.left = (short)MathUtil.max ((int)x, (int)getClip ().left);
        r.width = (short)(MathUtil.min ((int)r2, (int)(short)(getClip ().left + getClip ().width)) - r.left);
        r.top = (short)MathUtil.max ((int)y, (int)getClip ().top);
        r.height = (short)(MathUtil.min ((int)b2, (int)(short)(getClip ().top + getClip ().height)) - r.top);
        return r;
    }

    public final void update (final short dt) {
        if (moving) {
            elapsed = (short)(elapsed + dt);
            // With a non-negative dt, a duration of 0 or less goes straight to the else branch, so
            // the division below is never reached.
            if (elapsed < duration) {
                final int dx = targetX - startX, dy = targetY - startY;
                // Linear interpolation, e.g. start 0, target 100, duration 500 and elapsed 250
                // give 50.
                final int tx = (dx * elapsed / duration + startX), ty = (dy * elapsed / duration + startY);
                final int cx = MathUtil.min (MathUtil.max (tx, clipBounds.left), clipBounds.width);
                final int cy = MathUtil.min (MathUtil.max (ty, clipBounds.top), clipBounds.height);
                viewport.left = (short)cx;
                viewport.top = (short)cy;
            }
            else {
                moveTo (targetX, targetY);
                moving = false;
            }
        }
    }

    public final void scrollTo (short tx, short ty, final short dur, final byte mode) {
        // Mode 0 treats tx and ty as offsets from the viewport and any other mode as an absolute
        // target; a request that would not move the viewport leaves any running animation
        // untouched.
        if (mode == 0 ? tx != 0 || ty != 0 : tx != viewport.left || ty != viewport.top) {
            if (mode == 0) {
                // E.g. viewport.left 40 and tx 60 make the target 100.
                tx = (short)(viewport.left + tx);
                ty = (short)(viewport.top + ty);
            }
            startX = viewport.left;
            startY = viewport.top;
            targetX = tx; targetY = ty;
            duration = dur;
            elapsed = 0;
            moving = true;
        }
    }
}
