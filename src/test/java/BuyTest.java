/*
 * Checks the Buy command on a trial start when the phone has no payment application. Buy raises an
 * alert titled "Missing MIDlet", and both its OK and Cancel commands lead back to the trial form.
 * The second round waits until the OK path's registration exists.
 */
import static org.junit.Assert.*;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class BuyTest {

    @Test
    public void withoutThePaymentApplicationBuyAsksToInstallItAndBothAnswersReturnToTheTrial() {
        TryAndBuyWrapper midlet = Phone.start("trial.jad");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        Phone.press(midlet, "buyCommand");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Alert);
        assertEquals("Missing MIDlet", ((Alert) Phone.shown(midlet)).getTitle());

        Phone.press(midlet, "installConfirmOk");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.trialForm);
        // the setup registers the callback through which the installed application answers
        Phone.waitUntil(() -> {
            try {
                // Until registration, getServer throws ContentHandlerException, which the catch
                // reports as not yet so that waitUntil keeps polling.
                return Registry.getServer("TryAndBuyWrapper") != null;
            } catch (ContentHandlerException notYet) {
                return false;
            }
        });

        Phone.press(midlet, "buyCommand");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Alert);
        Phone.press(midlet, "installConfirmCancel");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.trialForm);
    }
}
