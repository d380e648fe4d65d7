/**
 * Line drawn thicker by adding shadowColor copies on either side of the main line.
 */
public final class ThickLine extends Drawable
{
	public Color mainColor;
	private Color shadowColor;
	private byte thickness;
	private boolean flippedX;
	private boolean flippedY;
	// Thickness stays 0, so no shadow line is drawn, but paint still sets the shadow colour.
	public ThickLine(){shadowColor = Color.BLACK;}
	public ThickLine(Color paramColor1, Color paramColor2, byte paramByte)
	{
		mainColor = paramColor1;
		shadowColor = paramColor2;
		thickness = paramByte;
	}
	/**
	 * Stores the endpoints as a bounds rectangle with non-negative size. The flipped flags record
	 * which corner was the first point.
	 */
	public final void setEndpoints(short paramShort1, short paramShort2, short paramShort3, short paramShort4)
	{
		if (paramShort1 < paramShort3)
		{
			flippedX = true;
			setX(paramShort1);
			setWidth((short)(paramShort3 - paramShort1));
		}
		else
		{
			flippedX = false;
			setX(paramShort3);
			setWidth((short)(paramShort1 - paramShort3));
		}
		if (paramShort2 < paramShort4)
		{
			flippedY = true;
			setY(paramShort2);
			setHeight((short)(paramShort4 - paramShort2));
		}
		else
		{
			flippedY = false;
			setY(paramShort4);
			setHeight((short)(paramShort2 - paramShort4));
		}
	}
	public final void paint(short cursorX, short cursorY)
	{
		short j,k,m,n;
		// Restores the endpoint order: j,m is the first point and k,n the second.
		if (flippedX) {j=cursorX;k=(short)(cursorX+getWidth());}
		else{j=(short)(cursorX+getWidth());k=cursorX;}
		if (flippedY) {m=cursorY;n=(short)(cursorY+getHeight());}
		else{m=(short)(cursorY+getHeight());n=cursorY;}		
		// Lines per side. Example: thickness 5 gives 2 (5 px total), thickness 4 gives 1 (3 px),
		// and 1 gives none.
		int offset = (thickness - 1) >> 1;
		// Steep lines are widened horizontally and shallow ones vertically.
		if (MathUtil.absInt(j - k) < MathUtil.absInt(m - n)){
			MainMidlet.getCanvas().graphics.setColor(shadowColor.rgb);
			for (int i = 0; i < offset; i++)
				MainMidlet.getCanvas().graphics.drawLine(j - i - 1, m, k - i - 1, n);	
			MainMidlet.getCanvas().graphics.setColor(mainColor.rgb);
			MainMidlet.getCanvas().graphics.drawLine(j, m, k, n);
			MainMidlet.getCanvas().graphics.setColor(shadowColor.rgb);
			for (int i = 0; i < offset; i++)MainMidlet.getCanvas().graphics.drawLine(j + i + 1, m, k + i + 1, n);	
		}else{
			MainMidlet.getCanvas().graphics.setColor(shadowColor.rgb);
			for (int i = 0; i < offset; i++)MainMidlet.getCanvas().graphics.drawLine(j, m - i - 1, k, n - i - 1);	
			MainMidlet.getCanvas().graphics.setColor(mainColor.rgb);
			MainMidlet.getCanvas().graphics.drawLine(j, m, k, n);
			MainMidlet.getCanvas().graphics.setColor(shadowColor.rgb);
			for (int i = 0; i < offset; i++)MainMidlet.getCanvas().graphics.drawLine(j, m + i + 1, k, n + i + 1);	

		}
	}
}
