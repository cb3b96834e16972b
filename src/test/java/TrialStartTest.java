/*
 * Checks the trial screen of trial.jad in name order on one start. a_ reads the form's four items
 * and confirms the form is still shown after about fifteen game ticks. b_ sets the known time left
 * and the run count directly and rebuilds the screen to check singular and plural units and
 * expiry.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialStartTest {

    static TryAndBuyWrapper midlet;

    @BeforeClass
    public static void start() {
        midlet = Phone.start("trial.jad");
    }

    static String text(int item) {
        return ((StringItem) midlet.trialForm.get(item)).getText();
    }

    @Test
    public void a_startShowsTheTrialScreenAndItStays() {
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        assertEquals("You can play the trial for 1 minute or 2 more times", text(0));
        assertEquals("Buy the full game ", text(1));
        assertEquals("Play the trial", text(2));
        assertEquals("Quit", text(3));
        Phone.ticks(15);
        assertSame(midlet.trialForm, Phone.shown(midlet));
    }

    static String trialText(long timeLeft, long runs) {
        // timeLeft is in milliseconds and runs counts the runs already used, as the cases below
        // show.
        midlet.lastKnownTimeLeft = timeLeft;
        midlet.lastKnownTimeLeftSet = true;
        Phone.set(midlet, "execCount", runs);
        midlet.backToTrialScreen();
        return text(0);
    }

    @Test
    public void b_trialTextsAndExpiry() {
        // 1000 ms reads as 1 second, 59999 ms as 59 seconds and 120000 ms as 2 minutes. One run
        // used of two leaves 1 more time.
        assertEquals("You can play the trial for 1 second or 1 more time", trialText(1000, 1));
        assertEquals("You can play the trial for 59 seconds or 2 more times", trialText(59999, 0));
        assertEquals("You can play the trial for 2 minutes or 2 more times", trialText(120000, 0));
        String expired = "Your trial has ended. Buy the full game to keep playing.";
        // Either no time left or both runs used expires the trial. The expired form has four
        // items, with Quit third.
        assertEquals(expired, trialText(0, 1));
        assertEquals(expired, trialText(30000, 2));
        assertEquals(4, midlet.trialForm.size());
        assertEquals("Quit", text(2));
    }
}
