/**
 * A rectangle drawn at the given point in fillColor, either filled or as an outline, using bounds
 * only for its size.
 */
public class RectShape extends Drawable
{
	public boolean	filled;
	public Color		fillColor;
	public RectShape()
	{
	}
	/**
	 * Keeps rect itself as bounds, not a copy.
	 */
	public RectShape(Rect rect, Color color, boolean fill)
	{
		bounds = rect;
		fillColor = color;
		filled = fill;
	}
	public void paint(short x, short y)
	{	
		if (!visible)
			return;
		// fillColor must be set; the no-argument constructor leaves it null.
		MainMidlet.getCanvas().graphics.setColor(fillColor.rgb);
		if (filled){
			MainMidlet.getCanvas().graphics.fillRect(x, y, bounds.width, bounds.height);
			return;
		}
		MainMidlet.getCanvas().graphics.drawRect(x, y, bounds.width, bounds.height);
	}
}
