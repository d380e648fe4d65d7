/*
 * Measures and draws text with a single LCDUI Font, either the device default or one chosen by
 * face, style and size, and narrows every measurement to short. Before each drawString, the draw
 * methods set that font and the inherited color on the shared canvas's graphics and anchor the
 * text with the inherited baseline value. Because of this, font or color settings left by other
 * drawing do not change their output.
 */
import javax.microedition.lcdui.Font;

public final class TextRenderer2 extends TextRenderer {
    private Font font;

    public TextRenderer2() {
        font = Font.getDefaultFont();
    }

    public TextRenderer2(int face, int style, int size) {
        font = Font.getFont(face, style, size);
    }

    public final short getLineHeight() {
        return (short)font.getHeight();
    }

    public final short getCharWidth(char ch) {
        return (short)font.charWidth(ch);
    }

    public final short getStringRefWidth(TextString text) {
        return (short)font.stringWidth(text.value);
    }

    public final short getTextWidth(String text) {
        return (short)font.stringWidth(text);
    }

    public final void drawStringRef(short x, short y, TextString text) {
        MainMidlet.getCanvas().graphics.setFont(font);
        MainMidlet.getCanvas().graphics.setColor(color.rgb);
        MainMidlet.getCanvas().graphics.drawString(text.value, x, y, baseline);
    }

    public final void drawString(short x, short y, String text) {
        MainMidlet.getCanvas().graphics.setFont(font);
        MainMidlet.getCanvas().graphics.setColor(color.rgb);
        MainMidlet.getCanvas().graphics.drawString(text, x, y, baseline);
    }
}
