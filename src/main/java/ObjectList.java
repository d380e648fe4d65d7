/**
 * Keeps FrameTables in a slot array keyed by byte id, filling the first empty slot and growing the
 * array by one when no slot is free. getOrCreate returns the table already holding an id and
 * otherwise builds one, so a repeated id keeps its first frames. createItem cuts an image into
 * anims equal strips stacked top to bottom and wraps them in one FrameSet; e.g. height 96 and 4
 * anims give 24-pixel strips at tops 0, 24, 48 and 72.
 */
public final class ObjectList {
    private FrameTable[] items;
    private static byte nextId = -1;

    public ObjectList (final byte capacity) {
        items = new FrameTable[capacity];
    }

    public final FrameTable findById (final byte id) {
        FrameTable res = null;

        for (int i = 0; i < items.length; ++i) {
            if (items[i] != null && items[i].id == id) {
                res = items[i];
                break;
            }
        }
        return res;
    }

    private final void addItem (final FrameTable f) {
        for (int i = 0; i < items.length; ++i)
            if (items[i] == null) {
                items[i] = f;
                return;
            }
        FrameTable[] temp = new FrameTable[items.length + 1];
        MathUtil.copyArray (items, 0, temp, 0, items.length);
        items = temp;
        items[items.length - 1] = f;
    }

    public final FrameTable getOrCreate (final byte id, final FrameSet[] f) {
        FrameTable ft = findById (id);

        if (ft == null) {
            ft = new FrameTable (id, f);
            addItem (ft);
        }
        return ft;
    }

    public final FrameTable createItem (final byte id, SpriteImage img, final byte anims, final short fdelay, final boolean repc) {
        FrameTable ft;
        final short ah = (short)(img.getHeight () / anims);
        Rect r = new Rect ();
        SpriteView[] srv = new SpriteView[anims];
        FrameSet[] f = new FrameSet[1];

        r.left = 0;
        r.width = img.getWidth ();
        r.height = ah;
        for (byte i = 0; i < anims; ++i) {
            r.top = (short)(i * ah);
            srv[i] = new SpriteView (img, r);
        }
        f[0] = new FrameSet (srv, fdelay, repc);
        ft = getOrCreate (id, f);
        return ft;
    }

    public final FrameTable createNew (final SpriteImage simg, final byte anims, final short fdelay, final boolean repc) {
        // Ids come from one static counter shared by every list, counting down from -1.
        return createItem (nextId--, simg, anims, fdelay, repc);
    }
}
