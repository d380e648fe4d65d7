/**
 * Draws a rectangle with rounded corners onto the shared canvas's graphics at the given position,
 * only while visible, filled or outlined according to the inherited filled flag. The radius passed
 * to the constructor holds until the first resize. After that, setWidth, setHeight and setBounds
 * each recompute it as a quarter of the smaller side, so a 40 by 20 box gets radius 5.
 */
public final class RoundedBox extends RectShape {
    private byte cornerRadius;
    public RoundedBox(Rect bounds, Color color, boolean filled, byte radius) {
        super(bounds, color, filled);
        cornerRadius = radius;
    }
    public final void paint(short x, short y) {
        if(visible) {
            MainMidlet.getCanvas().graphics.setColor(fillColor.rgb);
            if(filled) {
                MainMidlet.getCanvas().graphics.fillRoundRect(x, y, bounds.width, bounds.height, cornerRadius, cornerRadius);
            } else {
                MainMidlet.getCanvas().graphics.drawRoundRect(x, y, bounds.width, bounds.height, cornerRadius, cornerRadius);
            }
        }
    }
    public final void setHeight(short height) {
        super.setHeight(height);
        cornerRadius = (byte)(MathUtil.min(getWidth(), getHeight()) >> 2);
    }
    public final void setWidth(short width) {
        super.setWidth(width);
        cornerRadius = (byte)(MathUtil.min(getWidth(), getHeight()) >> 2);
    }
    public final void setBounds(Rect rect) {
        super.setBounds(rect);
        cornerRadius = (byte)(MathUtil.min(getWidth(), getHeight()) >> 2);
    }
}
