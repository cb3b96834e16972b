/*
 * Plays the phone's payment application to test a completed purchase and then a later start.
 * answer builds the Invocation the application would send back and creates the library's object a
 * for the MIDlet. It calls that object's method a with the MIDlet, then passes
 * invocationResponseNotify a Registry holding that Invocation.
 */
import static org.junit.Assert.*;

import com.nokia.payment.NPayListener;
import com.nokia.payment.priv.a;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PurchaseTest {

    // Plays the phone's payment application, which is not on this phone: its answer to a purchase
    static void answer(TryAndBuyWrapper midlet, String... args) {
        Invocation response = new Invocation(null, null, "com.nokia.iapmidlet.IAPMidlet", true, null);
        response.setArgs(args);
        a library = new a(midlet);
        try {
            library.a((NPayListener) midlet);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        library.invocationResponseNotify(new Registry() {
            Invocation waiting = response;

            // Returns the prepared response on the first call and null on every later call.
            public Invocation getResponse(boolean wait) {
                Invocation next = waiting;
                waiting = null;
                return next;
            }
        });
    }

    @Test
    public void aCompletedPurchaseStartsTheGameAndLaterStartsSkipTheTrial() throws Exception {
        TryAndBuyWrapper midlet = Phone.start("trial.jad");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        // Status "0" in the third argument completes the purchase and stores the full status.
        answer(midlet, "000000", "tankattack-full", "0", "", "imei", "signature");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.game);
        assertEquals(TryAndBuyWrapper.TRY_AND_BUY_STATUS_VALUE_FULL,
                Phone.record(TryAndBuyWrapper.TRY_AND_BUY_STATUS).readInt());

        // The next start reads the stored full status and goes straight to the game, never
        // building the trial form.
        TryAndBuyWrapper later = Phone.start("trial.jad");
        Phone.waitUntil(() -> Phone.shown(later) == later.game);
        assertNull(later.trialForm);
    }
}
