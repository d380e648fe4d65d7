/** A font for the text rules' tests: every character 6 pixels wide, lines 10 pixels high. */
final class FixedFont extends TextRenderer {
    public short getLineHeight() {
        return 10;
    }

    public short getCharWidth(char c) {
        return 6;
    }

    public short getStringRefWidth(TextString text) {
        return getTextWidth(text.value);
    }

    public short getTextWidth(String text) {
        return (short) (6 * text.length());
    }

    public void drawStringRef(short x, short y, TextString text) {
    }

    public void drawString(short x, short y, String text) {
    }
}
