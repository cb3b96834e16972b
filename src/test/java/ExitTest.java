/*
 * Checks that Exit on the main menu asks before ending the program. Moving back from the first row
 * wraps to row 7. No leaves the game on the menu with its emulator context alive, and Yes removes
 * the context.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    static void answer(GameCanvas game, String command) {
        // The select key opens the confirm dialog. The command is then sent straight to the
        // dialog's handler once its screen is shown.
        Phone.key(game, -5);
        ConfirmDialog dialog = (ConfirmDialog) Phone.get(game.midlet, "exitDialog");
        Phone.waitUntil(() -> Phone.shown(game.midlet) == Phone.call(dialog, "getScreen"));
        dialog.commandAction((Command) Phone.get(dialog, command), Phone.shown(game.midlet));
    }

    @Test
    public void exitOnTheMainMenuAsksAndEndsTheProgramOnlyOnYes() {
        GameCanvas game = Phone.startGame();
        Phone.mainMenu(game);
        Phone.key(game, -1);
        assertEquals(7, GameCanvas.menuIndex);
        answer(game, "noCommand");
        Phone.waitUntil(() -> Phone.shown(game.midlet) == game);
        assertEquals(1, GameCanvas.gameState);
        assertNotNull(MIDletBridge.getMIDletContext(game.midlet));
        answer(game, "yesCommand");
        assertNull(MIDletBridge.getMIDletContext(game.midlet));
    }
}
