import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the packaged suite (target/quiz.jad) in MicroEmulator's Headless host inside the test
 * JVM, with an empty in-memory record store, and presses keys on the current Canvas as a player
 * would. Each test class runs in a JVM of its own (surefire reuseForks=false).
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private Phone() {
    }

    /** Starts GameMidlet with the JAD's attributes, each "Name: value" given here replacing its line. */
    static GameMidlet start(String... attributes) throws IOException {
        List<String> jad = new ArrayList<>(Files.readAllLines(Paths.get("target/quiz.jad"), StandardCharsets.UTF_8));
        for (String attribute : attributes) {
            String name = attribute.substring(0, attribute.indexOf(':') + 1);
            jad.removeIf(line -> line.startsWith(name));
            jad.add(attribute);
        }
        Path file = Files.createTempFile("quiz", ".jad");
        Files.write(file, jad, StandardCharsets.UTF_8);
        Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", file.toString(), "GameMidlet"});
        waitFor("the game's canvas", () -> MIDletBridge.getMIDletAccess() != null
                && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == MainMidlet.getCanvas());
        return (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** A press and release of one key, then a pause for the game to take it in. */
    static void press(int key) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        display.keyReleased(key);
        Thread.sleep(150);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The names of a menu's entries. */
    static List<String> entries(MenuList menu) {
        List<String> names = new ArrayList<>();
        for (MenuItem item : menu.rootItem.children) {
            names.add(item.name.value);
        }
        return names;
    }

    static String uiLine(int line) {
        return GameMidlet.getStringsB().getString((short) line).value;
    }
}
