public class RectShape extends Drawable
{
	public boolean	filled;
	public Color		fillColor;
	public RectShape()
	{
	}
	/**
	 * Keeps pairRect itself as bounds, not a copy.
	 */
	public RectShape(Rect pairRect, Color pairColor, boolean fill)
	{
		bounds = pairRect;
		fillColor = pairColor;
		filled = fill;
	}
	/**
	 * Paints at the given point with the size from bounds, filled or outlined.
	 */
	public void paint(short paramShort1, short paramShort2)
	{	
		if (!visible)
			return;
		MainMidlet.getCanvas().graphics.setColor(fillColor.rgb);
		if (filled){
			MainMidlet.getCanvas().graphics.fillRect(paramShort1, paramShort2, bounds.width, bounds.height);
			return;
		}
		MainMidlet.getCanvas().graphics.drawRect(paramShort1, paramShort2, bounds.width, bounds.height);
	}
}
