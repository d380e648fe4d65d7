/**
 * Draws a TextString with a TextRenderer, keeping its width at the text's measured width and its
 * height at the font's line height. The constructor skips this sizing when font is null, but
 * setFont and setText always remeasure and need a font. paint draws at the given point only when
 * visible.
 */
public final class TextLabel extends Drawable {
    public TextRenderer font;
    public TextString text;

    public TextLabel () {
        super ();
    }

    public TextLabel (final TextRenderer font, final TextString text) {
        this.font = font;
        this.text = text;
        if (this.font != null) {
            this.setWidth (this.font.getStringRefWidth (this.text));
            this.setHeight (this.font.getLineHeight ());
        }
    }

    public final void paint (final short x, final short y) {
        if (this.visible)
            this.font.drawStringRef (x, y, this.text);
    }

    public final void setFont (final TextRenderer font) {
        this.font = font;
        this.setWidth (this.font.getStringRefWidth (this.text));
        this.setHeight (this.font.getLineHeight ());
    }

    public final void setText (final TextString text) {
        this.text = text;
        this.setWidth (this.font.getStringRefWidth (this.text));
        this.setHeight (this.font.getLineHeight ());
    }
}
