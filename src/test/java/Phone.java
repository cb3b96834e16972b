import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone for the tests: MicroEmulator with no display, starting TryAndBuyWrapper from a
 * descriptor among the test resources, as a phone starts it. Record stores are files under
 * user.home (see the pom); the first start of a test class begins with none.
 */
final class Phone {

    private static boolean wiped = false;

    static TryAndBuyWrapper start(String descriptor) {
        if (!wiped) {
            delete(new File(System.getProperty("user.home"), ".microemulator"));
            wiped = true;
        }
        Headless.main(new String[] { "--resizableDevice", "240", "400", "--appclassloader", "system", "--rms", "file",
                "--propertiesjad", "src/test/resources/" + descriptor, "TryAndBuyWrapper" });
        return (TryAndBuyWrapper) MIDletBridge.getCurrentMIDlet();
    }

    // Starts with no trial limits and waits for the intro
    static GameCanvas startGame() {
        TankAttack midlet = start("full.jad");
        waitUntil(() -> shown(midlet) instanceof GameCanvas);
        return midlet.game;
    }

    // Back on the main menu, on its first row, as after the intro
    static void mainMenu(GameCanvas game) {
        GameCanvas.gameState = 1;
        GameCanvas.menuIndex = 0;
        game.paused = false;
    }

    // New game from the main menu, waiting for play to begin after the "GET READY" banner
    static void newGame(GameCanvas game) {
        mainMenu(game);
        key(game, -5);
        waitUntil(() -> game.phase == 2);
    }

    static Displayable shown(MIDlet midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(2);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Lets the game loop (150 ms a tick) and the painting run a few times
    static void ticks(int count) {
        try {
            Thread.sleep(160L * count);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // Record id of the trial's record store "TryAndBuy"
    static DataInputStream record(int id) {
        try {
            RecordStore store = RecordStore.openRecordStore("TryAndBuy", false);
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Presses a command of the trial screen or the install alert, e.g. "useCommand"
    static void press(TryAndBuyWrapper midlet, String command) {
        TryAndBuyButtonHandler handler = (TryAndBuyButtonHandler) get(midlet, "commandHandler");
        handler.commandAction((Command) get(handler, command), shown(midlet));
    }

    static void key(GameCanvas game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    static void tap(GameCanvas game, int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    // A private field of the program (static when target is a class), as the program holds it
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class type = target instanceof Class ? (Class) target : target.getClass();; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static Object call(Object target, String name) {
        try {
            Method method = target.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
