/**
 * Scrolls one line of text inside its own bounds, moved by update(delta) and drawn by paint. Modes
 * 0–3 loop the text left, right, up or down using two copies of the label: next trails current by
 * one period, and once current has fully left the box the two are swapped and applyMode places the
 * new next behind it. Modes 4–7 use current alone, with next hidden, and bounce it between the box
 * edges, switching between 4 and 5 horizontally or between 6 and 7 vertically. setPosition and
 * setText both end in applyMode, so next stays in step.
 */
public final class MotionSprite extends Drawable {
    private byte mode;
    /**
     * extent is the text's pixel width; textWidth is the gap between looped copies, equal to the
     * width of two spaces.
     */
    private short extent, textWidth;
    public short speed;
    private TextLabel current, next;
    private short elapsed = 0;

    public MotionSprite () {
        super ();
    }

    public MotionSprite (final TextRenderer _celCur, final Rect bnd, final short x, final short y, final byte mode, final TextString _txt, final short speed) {
        this.bounds = bnd;
        this.mode = mode;
        this.speed = speed;
        this.extent = _celCur.getStringRefWidth (_txt);
        this.current = new TextLabel (_celCur, _txt);
        this.next = new TextLabel (_celCur, _txt);
        this.textWidth = this.current.font.getStringRefWidth (new TextString ("  "));
        if (mode == 4 || mode == 5 || mode == 6 || mode == 7)
            this.next.visible = false;

        setPosition (x, y);
    }

    public final void setPosition (final short x, final short y) {
        this.current.setX (x); this.current.setY (y);
        applyMode ();
    }

    private final void applyMode () {
        switch (this.mode) {
            case 0:
                // The spacing is the text width plus the gap, but at least the box width, so next
                // only enters the box after current has begun to leave it; e.g. extent 80, gap 6
                // and a 60-wide box put next 86 pixels to the right.
                this.next.setX ((short)(this.current.getX () + MathUtil.max ((int)(this.extent + this.textWidth), getWidth ())));
                this.next.setY (this.current.getY ());
                return;
            case 1:
                this.next.setX ((short)(this.current.getX () - MathUtil.max ((int)(this.extent + this.textWidth), getWidth ())));
                this.next.setY (this.current.getY ());
                return;
            case 2:
                this.next.setX (this.current.getX ());
                // Vertical modes space the copies by the label height or the box height, whichever
                // is larger.
                this.next.setY ((short)(this.current.getY () + MathUtil.max (this.current.getHeight (), getHeight ())));
                return;
            case 3:
                this.next.setX (this.current.getX ());
                this.next.setY ((short)(this.current.getY () - MathUtil.max (this.current.getHeight (), getHeight ())));
                return;
            default:
                return;
        }
    }

    public final void update (final short delta) {
        // The step in pixels is delta × speed / 1000, e.g. 50 × 30 / 1000 = 1. A step that
        // truncates to 0 moves nothing this call; its delta × speed stays in elapsed and adds to
        // the next call's.
        short delta1 = (short)((elapsed + delta * speed) / 1000);

        if (delta1 == 0) {
            elapsed = (short)(elapsed + delta * speed);
            return;
        }
        else elapsed = 0;

        switch (this.mode) {
            case 0:
                current.setX ((short)(current.getX () - delta1)); next.setX ((short)(next.getX () - delta1));

                // Current is entirely past the left edge once its x is below minus its width;
                // swapping makes the trailing copy the lead, and applyMode places the old one
                // behind it.
                if (current.getX () < -extent) {
                    final TextLabel tmp = current;
                    current = next;
                    next = tmp;
                    applyMode ();
                }
                break;
            case 1:
                current.setX ((short)(current.getX () + delta1)); next.setX ((short)(next.getX () + delta1));

                if (current.getX () > getWidth ()) {
                    final TextLabel tmp = current;
                    current = next;
                    next = tmp;
                    applyMode ();
                }
                break;
            case 2:
                current.setY ((short)(current.getY () - delta1)); next.setY ((short)(next.getY () - delta1));

                if (current.getY () < -getHeight ()) {
                    final TextLabel tmp = current;
                    current = next;
                    next = tmp;
                    applyMode ();
                }
                break;
            case 3:
                current.setY ((short)(current.getY () + delta1)); next.setY ((short)(next.getY () + delta1));

                if (current.getY () > getHeight ()) {
                    final TextLabel tmp = current;
                    current = next;
                    next = tmp;
                    applyMode ();
                }
                break;
            case 4:
                current.setX ((short)(current.getX () - delta1));
                // Text wider than the box is pinned at x = 0 and does not bounce.
                if (extent > getWidth ()) {
                    current.setX ((short)0);
                    return;
                }
                // Reflects the overshoot off the left edge, e.g. x = -3 becomes 3, and turns the
                // motion to the right.
                if (current.getX () < 0) {
                    current.setX ((short)-current.getX ());
                    this.mode = 5;
                }
                break;
            case 5:
                current.setX ((short)(current.getX () + delta1));
                final short r = (short)(current.getX () + extent);
                if (extent > getWidth ()) {
                    current.setX ((short)0);
                    return;
                }
                // Pulls the text back by its overshoot past the right edge and turns it left; e.g.
                // width 100, extent 40 and x 62 give r = 102 and a new x of 60.
                if (r > getWidth ()) {
                    current.setX ((short)(current.getX () - (r - getWidth ())));
                    this.mode = 4;
                }
                break;
            case 6:
                current.setY ((short)(current.getY () - delta1));
                if (current.getHeight () > getHeight ()) {
                    current.setY ((short)0);
                    return;
                }
                if (current.getY () < 0) {
                    current.setY ((short)-current.getY ());
                    this.mode = 7;
                }
                break;
            case 7:
                current.setY ((short)(current.getY () + delta1));
                final short rb = (short)(current.getY () + current.font.getLineHeight ());
                if (current.getHeight () > getHeight ()) {
                    current.setY ((short)0);
                    return;
                }
                if (rb > getHeight ()) {
                    current.setY ((short)(current.getY () - (rb - getHeight ())));
                    this.mode = 6;
                }
                break;
            default:
                break;
        }
    }

    public final void paint (final short x, final short y) {
        final CanvasScreen canvas = MainMidlet.getCanvas ();
        final Rect prev = canvas.clip;
        // The clip's four values are copied before setClip so that the old clip can be restored
        // afterwards.
        final short px = prev.left, py = prev.top, pw = prev.width, ph = prev.height;

        // Narrows the clip to the overlap of this box with the current clip; label positions are
        // relative to the box origin.
        canvas.setClip (Scene.clipRect (x, y, getWidth (), getHeight ()));
        this.current.paint ((short)(x + current.getX ()), (short)(y + current.getY ()));
        this.next.paint ((short)(x + next.getX ()), (short)(y + next.getY ()));
        canvas.setClipBounds (px, py, pw, ph);
    }

    public final void setText (final TextString textRef) {
        this.current.setText (textRef);
        this.next.setText (textRef);
        // Only extent is recomputed; the gap keeps the width of two spaces in the same font.
        this.extent = this.current.font.getStringRefWidth (textRef);
        applyMode ();
    }
}
