/*
 * Runs in name order on one trial start and tests what the wrapper gets from the payment library.
 * First, the library reports no payment application, both when none is registered and when only
 * the wrapper's own registration uses that class name. Then a purchase answer completes only when
 * its status is 0 or 2, as read back from the TryAndBuy record store.
 */
import static org.junit.Assert.*;

import com.nokia.payment.NPayManager;

import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PaymentLibraryTest {

    static TryAndBuyWrapper midlet = Phone.start("trial.jad");

    @Test
    public void a_aMissingOrUnsignedPaymentApplicationIsNotAvailable() throws Exception {
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        // no price table for the phone's network: the price is left out, and so is the record of it
        assertEquals("", Phone.record(TryAndBuyWrapper.TRY_AND_BUY_PRICE_BEFORE_PURCHASE).readUTF());
        NPayManager manager = new NPayManager(midlet);
        assertFalse(manager.isNPayAvailable());
        javax.microedition.content.Registry registry = javax.microedition.content.Registry.getRegistry("TryAndBuyWrapper");
        // Registering the payment application's class name under the wrapper's own id still leaves
        // the library reporting it unavailable. Unregistering afterwards clears the way for the
        // later tests.
        registry.register("TryAndBuyWrapper", null, null, null, null, "com.nokia.iapmidlet.IAPMidlet", null);
        assertFalse(manager.isNPayAvailable());
        registry.unregister("TryAndBuyWrapper");
    }

    @Test
    public void b_onlyStatusZeroOrTwoCompletesThePurchase() throws Exception {
        // an answer the library can't read counts as a failed purchase
        PurchaseTest.answer(midlet, "000000", "tankattack-full");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.trialForm);
        assertEquals(TryAndBuyWrapper.TRY_AND_BUY_STATUS_VALUE_TRIAL,
                Phone.record(TryAndBuyWrapper.TRY_AND_BUY_STATUS).readInt());
        // The status "2", given as the third argument, completes the purchase: the record becomes
        // full and the game starts.
        PurchaseTest.answer(midlet, "000000", "tankattack-full", "2", "", "imei", "signature");
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.game);
        assertEquals(TryAndBuyWrapper.TRY_AND_BUY_STATUS_VALUE_FULL,
                Phone.record(TryAndBuyWrapper.TRY_AND_BUY_STATUS).readInt());
    }
}
