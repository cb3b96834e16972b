/*
 * Checks that Use stores a run count of 1 and up to 90 seconds of time left, shows a GameCanvas2
 * before the game in state 0, and then lowers the time by the clock's ticks.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class TrialUseTest {

    @Test
    public void useCountsARunStartsTheClockAndShowsSplashThenIntro() throws Exception {
        TryAndBuyWrapper midlet = Phone.start("trial.jad");
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        Phone.press(midlet, "useCommand");
        // read before the clock's first tick, a second after Use, writes to the same store
        assertEquals(1, Phone.record(TryAndBuyWrapper.TRY_AND_BUY_EXEC_COUNT).readLong());
        long timeLeft = Phone.record(TryAndBuyWrapper.TRY_AND_BUY_TIME_LEFT).readLong();
        assertTrue(timeLeft > 80000 && timeLeft <= 90000);
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof GameCanvas2);
        Phone.waitUntil(() -> Phone.shown(midlet) == midlet.game && GameCanvas.gameState == 0);
        // The clock's first tick takes exactly 1000 ms off the time read above.
        Phone.waitUntil(() -> midlet.lastKnownTimeLeft == timeLeft - 1000);
    }
}
