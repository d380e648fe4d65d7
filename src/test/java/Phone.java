import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the packaged suite (target/quiz.jad) in MicroEmulator's Headless host inside the test
 * JVM and presses keys on the current Canvas as a player would. Each test class runs in a JVM of
 * its own (surefire reuseForks=false) whose record store starts empty: MicroEmulator keeps it in
 * files under a fresh user.home, so a restart in the same JVM finds what the game saved.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    private static Path jad;

    static {
        try {
            System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Phone() {
    }

    /**
     * Starts GameMidlet from the test's own classes, with the JAD's attributes, each "Name: value"
     * given here replacing its line.
     */
    static GameMidlet start(String... attributes) throws IOException {
        writeJad(attributes);
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--propertiesjad", Phone.jad.toString(), "GameMidlet"});
        waitFor("the game's canvas", () -> MIDletBridge.getMIDletAccess() != null
                && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() == MainMidlet.getCanvas());
        return (GameMidlet) MIDletBridge.getCurrentMIDlet();
    }

    private static void writeJad(String... attributes) throws IOException {
        List<String> jad = new ArrayList<>(Files.readAllLines(Paths.get("target/quiz.jad"), StandardCharsets.UTF_8));
        for (String attribute : attributes) {
            String name = attribute.substring(0, attribute.indexOf(':') + 1);
            jad.removeIf(line -> line.startsWith(name));
            jad.add(attribute);
        }
        Phone.jad = Files.createTempFile("quiz", ".jad");
        Files.write(Phone.jad, jad, StandardCharsets.UTF_8);
    }

    /**
     * The next start, with the JAD's attributes as in start: the suite's classes are loaded anew
     * by MicroEmulator, so nothing but the record store carries over. Read them with get and call.
     */
    static void restart(String... attributes) throws IOException {
        writeJad(attributes);
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--rms", "file", "--propertiesjad", jad.toString(), "GameMidlet"});
        waitFor("the next start", () -> MIDletBridge.getCurrentMIDlet() != before
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("GameMidlet"));
    }

    static boolean ended(MIDlet game) {
        return MIDletBridge.getCurrentMIDlet() != game;
    }

    /** A static field of a class of the restarted game. */
    static Object get(String className, String field) throws ReflectiveOperationException {
        return gameClass(className).getField(field).get(null);
    }

    /** Calls a method, static when target is a class name, on the restarted game's objects. */
    static Object call(Object target, String method, Object... args) throws ReflectiveOperationException {
        Class<?> type = target instanceof String ? gameClass((String) target) : target.getClass();
        for (java.lang.reflect.Method m : type.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(target instanceof String ? null : target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    private static Class<?> gameClass(String name) throws ClassNotFoundException {
        return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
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

    /** From the first start, through the splash with sound off, to the main menu. */
    static void toMainMenu(GameMidlet game) throws InterruptedException {
        toMainMenu(game, false);
    }

    static void toMainMenu(GameMidlet game, boolean sound) throws InterruptedException {
        waitFor("the sound prompt", () -> game.splashScreen.state == 2);
        press(sound == MainMidlet.isAffirmativeSoftkeyLeft() ? LEFT_SOFT : RIGHT_SOFT);
        waitFor("the intro", () -> game.splashScreen.state == 3);
        press(FIRE);
        waitFor("the main menu", () -> GameFlowScreen.state == 2 && top() == game.menuScreen);
    }

    /** From the main menu into a single-player game of one minute, at its first question. */
    static void toSinglePlayerGame(GameMidlet game) throws InterruptedException {
        press(LEFT_SOFT);
        waitFor("the choice of time", () -> GameFlowScreen.state == 8);
        press(LEFT_SOFT);
        waitFor("the rules", () -> GameFlowScreen.state == 9);
        press(LEFT_SOFT);
        waitFor("the first question", () -> top() == game.gameScreen && game.gameScreen.state == 1);
    }

    /** From the main menu into a game of two players to six floors, at its building view. */
    static void toTwoPlayerGame(GameMidlet game) throws InterruptedException {
        press(DOWN);
        press(LEFT_SOFT);
        waitFor("the choice of players", () -> GameFlowScreen.state == 12);
        press(LEFT_SOFT);
        waitFor("the choice of floors", () -> GameFlowScreen.state == 13);
        press(LEFT_SOFT);
        waitFor("the rules", () -> GameFlowScreen.state == 14);
        press(LEFT_SOFT);
        waitFor("the building", () -> top() == game.gameScreen && game.gameScreen.state == 9);
    }

    /** On a question, shows the answers and moves to the right one, or to another when right is false. */
    static void chooseAnswer(GameMidlet game, boolean right) throws Exception {
        press(RIGHT);
        waitFor("the answers", () -> game.gameScreen.state == 2);
        GameScreen2 screen = GameScreen2.getInstance();
        while ((screen.answerLabels[(Byte) field(game.gameScreen, "selectedIndex")].compareTo(screen.correctAnswer) == 0) != right) {
            press(DOWN);
        }
    }

    /** The scene on top of the game's scene stack. */
    static GameState top() {
        return MainMidlet.getScreen().peekScene();
    }

    /** A field of one of the game's objects that the game keeps to itself. */
    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the phone's display shows now. */
    static java.awt.image.BufferedImage screen() {
        return (java.awt.image.BufferedImage) ((org.microemu.device.j2se.J2SEMutableImage) org.microemu.device.DeviceFactory
                .getDevice().getDeviceDisplay().getDisplayImage()).getImage();
    }

    /** Waits until the menu that menu() gives holds these entries. */
    static void waitForEntries(List<String> expected, Supplier<MenuList> menu) {
        waitFor("the entries " + expected, () -> menu.get() != null && entries(menu.get()).equals(expected));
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

    /** Line n of a shipped text file. */
    static String fileLine(String file, int n) throws IOException {
        return Files.readAllLines(Paths.get("src/main/resources", file), StandardCharsets.UTF_8).get(n);
    }

    static List<String> fileLines(String file, int... n) throws IOException {
        List<String> lines = new ArrayList<>();
        for (int i : n) {
            lines.add(fileLine(file, i));
        }
        return lines;
    }
}
