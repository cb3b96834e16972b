import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitOnTheMainMenuEndsTheProgram() {
        GameCanvas game = Phone.startGame();
        Phone.mainMenu(game);
        Phone.key(game, -1);
        assertEquals(7, GameCanvas.menuIndex);
        Phone.key(game, -5);
        assertNull(MIDletBridge.getMIDletContext(game.midlet));
    }
}
