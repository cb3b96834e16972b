/*
 * Checks that the trial screen's cancel command, Quit, ends the program: the MIDlet's emulator
 * context goes from present to null.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

    @Test
    public void quitOnTheTrialScreenEndsTheProgram() {
        TryAndBuyWrapper midlet = Phone.start("trial.jad");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        Phone.press(midlet, "cancelCommand");
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
