/**
 * Draws a line between two points with optional shadow lines on each side. setEndpoints stores the
 * points as a normalised box plus two direction flags. paint rebuilds the endpoints from that box
 * at the given point, then draws shadow, main and shadow lines.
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
	public ThickLine(Color mainColor, Color shadowColor, byte thickness)
	{
		this.mainColor = mainColor;
		this.shadowColor = shadowColor;
		this.thickness = thickness;
	}
	public final void setEndpoints(short x1, short y1, short x2, short y2)
	{
		// flippedX records that the first point is left of the second, since the box keeps only
		// the smaller coordinate and the distance.
		if (x1 < x2)
		{
			flippedX = true;
			setX(x1);
			setWidth((short)(x2 - x1));
		}
		else
		{
			flippedX = false;
			setX(x2);
			setWidth((short)(x1 - x2));
		}
		if (y1 < y2)
		{
			flippedY = true;
			setY(y1);
			setHeight((short)(y2 - y1));
		}
		else
		{
			flippedY = false;
			setY(y2);
			setHeight((short)(y1 - y2));
		}
	}
	public final void paint(short cursorX, short cursorY)
	{
		short j,k,m,n;
		// (j, m) is the first endpoint and (k, n) the second, both restored from the flags.
		if (flippedX) {j=cursorX;k=(short)(cursorX+getWidth());}
		else{j=(short)(cursorX+getWidth());k=cursorX;}
		if (flippedY) {m=cursorY;n=(short)(cursorY+getHeight());}
		else{m=(short)(cursorY+getHeight());n=cursorY;}		
		// Shadow lines per side: thickness 5 gives 2, and a thickness of 1 or less gives none.
		int offset = (thickness - 1) >> 1;
		// Steeper lines get shadows shifted sideways and shallower ones get shadows shifted up and
		// down, so each shadow lies beside the main line rather than along it.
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
