/**
 * Abstract font: subclasses supply line height, widths and drawing for TextString and String text.
 * The colour starts white and the baseline at 0.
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
	public abstract short getCharWidth(char c);
	public abstract short getStringRefWidth(TextString text);
	public abstract short getTextWidth(String text);
	public abstract void drawStringRef(short x, short y, TextString text);
	public abstract void drawString(short x, short y, String text);
}
