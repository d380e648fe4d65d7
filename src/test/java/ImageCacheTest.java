/*
 * Checks ImageCache.acquire with id 0: each call gives a new SpriteImage rather than one of the
 * slots the menus already hold, a missing file gives an image of width -1, and the async flag
 * loads the image on a thread of its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ImageCacheTest {

    @Test
    public void eachRequestWithIdZeroLoadsItsOwnFileAndAMissingFileLoadsNothing() throws Exception {
        GameMidlet game = Phone.start("SetLanguage: 0");
        Phone.toMainMenu(game);
        ImageCache cache = MainMidlet.getImageLoader();
        // The slots the screens hold at the main menu, copied before the loop.
        List<Object> live = Arrays.asList(((Object[]) Phone.field(cache, "slots")).clone());
        // more requests than a byte has values, each released as the screens release theirs
        for (int i = 0; i < 300; i++) {
            SpriteImage corner = cache.acquire((byte) 0, new TextString("/flt.png"), null, (short) 0, false, false);
            assertFalse(live.contains(corner));
            cache.release(corner.type);
        }
        assertEquals(-1, cache.acquire((byte) 0, new TextString("/missing.png"), null, (short) 0, false, false).getWidth());
        SpriteImage later = cache.acquire((byte) 0, new TextString("/flt.png"), null, (short) 0, true, false);
        Phone.waitFor("the image loaded on its own thread", () -> later.getWidth() > 0);
    }
}
