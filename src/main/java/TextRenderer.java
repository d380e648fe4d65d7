/**
 * Text metrics and drawing. color is public and mutable, and callers set it before drawing. It
 * defaults to white.
 */
public abstract class TextRenderer
{
	public int														baseline;
	public Color													color;
	public TextRenderer()
	{
		color = new Color((short) 255, (short) 255, (short) 255);
		baseline = 0;
	}
	public abstract short getLineHeight();
	public abstract short getCharWidth(char paramChar);
	public abstract short getStringRefWidth(TextString paramLineString);
	public abstract short getTextWidth(String paramString);
	public abstract void drawStringRef(short paramShort1, short paramShort2, TextString paramLineString);
	public abstract void drawString(short paramShort1, short paramShort2, String paramString);
}
