package trybuylocalization;

import java.util.Hashtable;

/*
 * The try-and-buy wrapper's own texts. English is the one language there is, so every locale,
 * the phone's among them, gets it.
 */
public class L10nResources {

    private final Hashtable strings = new Hashtable();

    private L10nResources() {
        strings.put("TEXT_FORM_TITLE", "Trial version");
        strings.put("BUTTON_BUY", "Buy the full game ${price}");
        strings.put("BUTTON_GO_TO_TRIAL", "Play the trial");
        strings.put("BUTTON_QUIT", "Quit");
        strings.put("TEXT_TRIAL_EXPIRED", "Your trial has ended. Buy the full game to keep playing.");
        strings.put("TEXT_TRIAL_BEGINNING", "You can play the trial for");
        strings.put("TEXT_TIME_UNIT_SECOND_SINGLE", "second");
        strings.put("TEXT_TIME_UNIT_SECOND_MULTI", "seconds");
        strings.put("TEXT_TIME_UNIT_MINUTE_SINGLE", "minute");
        strings.put("TEXT_TIME_UNIT_MINUTE_MULTI", "minutes");
        strings.put("TEXT_SINGLE_TRY_LEFT", "more time");
        strings.put("TEXT_MULTIPLE_TRIES_LEFT", "more times");
        strings.put("SEPARATOR_TIME_OR_TRY", "or");
    }

    // locale null means the phone's own
    public static L10nResources getL10nResources(String locale) {
        return new L10nResources();
    }

    public String getString(String key) {
        return (String) strings.get(key);
    }
}
