/*
 * Uses up the trial's run count over three starts in one session. Each start waits for the trial
 * form, and use presses Play and waits for the game. The second start shows one run left. After
 * that run, the third start shows the expired screen: the expired text, Buy, Quit and a fourth
 * item.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class TrialExpiryTest {

    static void use(TryAndBuyWrapper midlet) {
        Phone.press(midlet, "useCommand");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.game);
    }

    static TryAndBuyWrapper startAndWait() {
        TryAndBuyWrapper midlet = Phone.start("trial.jad");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        return midlet;
    }

    @Test
    public void theRunCountAtItsLimitShowsTheExpiredScreenOnTheNextStart() {
        use(startAndWait());
        TryAndBuyWrapper second = startAndWait();
        assertEquals("You can play the trial for 1 minute or 1 more time",
                ((StringItem) second.trialForm.get(0)).getText());
        use(second);
        Form expired = startAndWait().trialForm;
        assertEquals("Your trial has ended. Buy the full game to keep playing.", ((StringItem) expired.get(0)).getText());
        // The price is left out of the Buy label, leaving a trailing space.
        assertEquals("Buy the full game ", ((StringItem) expired.get(1)).getText());
        assertEquals("Quit", ((StringItem) expired.get(2)).getText());
        assertEquals(4, expired.size());
    }
}
