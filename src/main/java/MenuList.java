/**
 * Draws a menu: an optional wrapped text block, then one row per child of rootItem, with the
 * selected row marked by the menu button image and red text. setRoot sizes the list, measureHeight
 * turns the text block on or off and reports where the rows start, and paint draws both. It
 * changes the colour of the shared GameMidlet.font.
 */
public final class MenuList extends Drawable {
	public MenuItem		rootItem;
	private boolean								selecting;
	private TextRenderer					font;
	private WrappedText				textBox;
	public MenuList(MenuItem root) {
		font = GameMidlet.font;
		font.color = Color.BLACK;
		setRoot(root);
		// The text box spans from the left margin and logo bottom to the layout's right and bottom
		// edges.
		textBox = new WrappedText(font,
			new Rect(GameScreen.leftX, GameScreen.logoBottomY, (short)(GameScreen.getInstance().layout.getWidth() - GameScreen.leftX), (short)(GameScreen.getInstance().layout.getHeight() - GameScreen.logoBottomY)),
			root.name, (byte) 1);
		new TextString(root.name);
	}
	public final short measureHeight(boolean showText) {
		selecting = showText;
		if (selecting) {
			if (textBox.lineCount() > 1) {
				textBox.setHeight((short) (textBox.lineCount() * font
					.getLineHeight()));
				textBox.setX(GameScreen.leftX);
			} else {
				textBox.setX(GameScreen.leftX);
				textBox.setHeight((short) (textBox.lineCount() * font
						.getLineHeight()));
			}
			// Example: 3 lines of height 12, a box at y 40 and unitSize 8 give 40 + 36 + 8 = 84.
			return (short) (textBox.getY() + textBox.getHeight() + GameScreen2.unitSize);
		}
		return 0;
	}
	public final void setText(TextString text) {
		textBox.setText(text);
	}
	public final void paint(short cursorX, short cursorY) {
		MenuItem[] kids = rootItem.children;
		short y = cursorY;
		if (selecting) {
			font.color = Color.BLACK;
			textBox.paint(textBox.getX(), y);
			// Rows start half a unit below the text block.
			y = (short) (y + (textBox.getHeight() + (GameScreen2.unitSize >> 1)));
		}
		for (int k = 0; k < kids.length; k++) {
			if (k == rootItem.selectedIndex) {
				GameScreen
						.getInstance()
						.menuButtonImage
						.paint(
								(short) (cursorX - (GameScreen.getInstance().menuButtonImage
										.getWidth() >> 1)),
										(short) (y+(GameScreen.getInstance().menuButtonImage
												.getHeight() >> 2)));
			}
			 if (rootItem.selectedIndex == k)
			    font.color = Color.RED;
			  else 
			    font.color = Color.WHITE;
			Scene.showLabel(
					(short) (cursorX+GameScreen.getInstance().menuButtonImage
							.getWidth()), y, 
							font, kids[k].name);
			// The row step is the line height plus a sixteenth of it plus 2, so a height of 16
			// gives 19.
			y = (short) (y + 2 + (font.getLineHeight() + (font.getLineHeight() >> 4)));
		}
	}
	public final void setRoot(MenuItem menu) {
		rootItem = menu;
		// The height counts one line per child, and the width is that of the widest child label.
		setHeight((short) (font.getLineHeight() * rootItem.children.length));
		short ret = 0;
		for (int i = 0; i < rootItem.children.length; i++){
			ret = (short) MathUtil.max(ret, font.getStringRefWidth(rootItem.children[i].name));
		}
		setWidth(ret);
	}
}
