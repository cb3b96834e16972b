/*
 * Runs the wrapper from a descriptor with a two-second trial, starts play with Use, and checks
 * that the trial form comes back with the ended message and four items once play has used the time
 * up.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class TrialTimeTest {

    @Test
    public void timeLeftDownToZeroWhilePlayingShowsTheExpiredScreen() {
        TryAndBuyWrapper midlet = Phone.start("trial-time.jad");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        assertEquals("You can play the trial for 2 seconds", ((StringItem) midlet.trialForm.get(0)).getText());
        Phone.press(midlet, "useCommand");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.game);
        // Waiting for the game first means the form matched here is the one shown after play, not
        // the one still shown before Use.
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.trialForm);
        assertEquals("Your trial has ended. Buy the full game to keep playing.",
                ((StringItem) midlet.trialForm.get(0)).getText());
        assertEquals(4, midlet.trialForm.size());
    }
}
