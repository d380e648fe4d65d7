import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextScreensTest {

    /**
     * RGB of the scroll arrows; the asserts add an opaque alpha because getRGB returns ARGB.
     */
    private static final int ARROW = 0x80E0FF;

    @Test
    public void howToPlayScrollsWithArrowsAndAboutBeginsWithTheVersion() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("how to play", () -> GameFlowScreen.state == 3);
        TextLayout text = GameScreen2.getInstance().titleLabel;
        // The text's total line height is larger than its box, so scrolling is possible and the
        // down arrow appears.
        assertTrue(text.getLineCount() * GameMidlet.font.getLineHeight() > text.getHeight());
        SpriteView down = GameScreen2.getInstance().downloadButton;
        Phone.waitFor("the down arrow", () -> Phone.screen().getRGB(down.getX(), down.getY()) == (0xFF000000 | ARROW));

        Phone.press(Phone.DOWN);
        assertEquals(1, text.scrollOffset);
        // The up arrow is drawn at the menu screen's cursorX and cursorY.
        short upX = (Short) Phone.field(game.menuScreen, "cursorX"), upY = (Short) Phone.field(game.menuScreen, "cursorY");
        Phone.waitFor("the up arrow", () -> Phone.screen().getRGB(upX, upY) == (0xFF000000 | ARROW));
        Phone.press(Phone.UP);
        assertEquals(0, text.scrollOffset);
        // At offset 0 there is nothing above, so the up arrow pixel is gone.
        Phone.waitFor("no up arrow", () -> Phone.screen().getRGB(upX, upY) != (0xFF000000 | ARROW));

        Phone.press(Phone.RIGHT_SOFT);
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("about", () -> GameFlowScreen.state == 6);
        TextString about = (TextString) Phone.field(GameScreen2.getInstance().titleLabel, "text");
        assertEquals("1.0.0\n" + Phone.uiLine(74), about.value);
    }
}
