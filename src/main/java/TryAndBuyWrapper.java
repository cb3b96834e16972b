/*
 * Gates the TankAttack game behind a trial that ends after a configured time, a configured number
 * of runs, or both, and offers a purchase through NPayManager. The constructor reads the limits
 * from application properties and loads saved state from a record store, where each record ID is
 * one of the TRY_AND_BUY_* constants. startApp either starts the game at once or asks for the
 * product price, and the productDataReceived callback then shows the trial screen. From there
 * launchApp counts the run, starts a one-second countdown and starts the game, and trialOver
 * returns to the trial screen when time runs out. purchaseApp saves an in-purchase status before
 * handing off, and purchaseCompleted waits on startupMonitor until startApp has finished, then
 * saves the full or trial status. Each method that touches storage opens the shared recordStore
 * field and closes it again, and storage errors are caught and ignored.
 */
import com.nokia.payment.NPayException;
import com.nokia.payment.NPayListener;
import com.nokia.payment.NPayManager;
import com.nokia.payment.ProductData;
import com.nokia.payment.PurchaseData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

import trybuylocalization.L10nResources;
import trybuylocalization.StringTools;

/**
 * Extends the game MIDlet, so the game's own lifecycle runs only when a method here calls
 * super.startApp. Implementing NPayListener delivers purchaseCompleted and productDataReceived
 * here.
 */
public class TryAndBuyWrapper extends TankAttack implements NPayListener {

    /**
     * Shown in small type at the bottom of every trial screen.
     */
    private static final String VERSION = "1.0.0";
    /**
     * Set from the MIDlet-Name property, or "Trial" when that property is absent, and used as the
     * label of the trial text.
     */
    private String midlet_name = null;
    /**
     * Stays null when the product property is absent; purchaseApp then does nothing even when
     * payment is available.
     */
    private String PRODUCT_ID = null;

    private Display display = null;
    private TryAndBuyButtonHandler commandHandler = null;

    /**
     * Record store IDs. RMS gives IDs 1, 2, 3 and so on in the order records are added, so each
     * write uses addRecord only when getNextRecordID equals the constant, and setRecord otherwise.
     */
    public static int TRY_AND_BUY_STATUS = 1;
    public static int TRY_AND_BUY_PRICE_BEFORE_PURCHASE = 2;
    public static int TRY_AND_BUY_FIRST_RUN = 3;
    public static int TRY_AND_BUY_EXEC_COUNT = 4;
    public static int TRY_AND_BUY_TIME_LEFT = 5;

    /**
     * Values of the int kept in record TRY_AND_BUY_STATUS; anything other than FULL is handled as
     * trial mode.
     */
    public static int TRY_AND_BUY_STATUS_VALUE_TRIAL = 0;
    public static int TRY_AND_BUY_STATUS_VALUE_IN_PURCHASE = 1;
    public static int TRY_AND_BUY_STATUS_VALUE_FULL = 2;

    

    /**
     * Holds the open store only during a single operation; each user opens it, then closes it and
     * sets it back to null. The timer task writes this field too, from the Timer's thread.
     */
    RecordStore recordStore = null;
    private static final String TRYANDBUY_RECORDSTORE_NAME = "TryAndBuy";

    /**
     * -1 until launchApp records the first run. This value is what isTrialExpired measures elapsed
     * wall-clock time from.
     */
    private long firstRunTime = -1;
    private int tryAndBuyStatus = TRY_AND_BUY_STATUS_VALUE_TRIAL;
    private long execCount = 0;
    /**
     * Remaining trial time in milliseconds, updated by each timer tick. The flag tells a stored or
     * assigned value apart from the -1 default.
     */
    long lastKnownTimeLeft = -1;
    boolean lastKnownTimeLeftSet = false;

    /**
     * limit_time is in milliseconds and limit_exec is a number of runs; -1 in either means that
     * limit is off.
     */
    private long limit_time = -1; //in milliseconds
    private long limit_exec = -1;

    /**
     * Created by launchApp only when time is left, and cancelled in trialOver.
     */
    private Timer trialTimer = null;

    // This is a configuration param, do not change it
    public static final String TRY_AND_BUY_LIMIT_TIME = "TryAndBuy-Limit-Time-Seconds";
    // This is a configuration param, do not change it
    public static final String TRY_AND_BUY_LIMIT_EXEC = "TryAndBuy-Limit-Exec-Count";
    // This is a configuration param, do not change it
    public static final String TRY_AND_BUY_PRODUCT_ID = "TryAndBuy-Product-id";
     // This is a configuration param, do not change it
    public static final String TRY_AND_BUY_PRICE_POINT = "TryAndBuy-Price-Point";
    // This is a configuration param, do not change it
    public static final String MIDLET_NAME = "MIDlet-Name";



    /**
     * Text put into the buy button. It is empty when no price is known, and it is saved to record
     * TRY_AND_BUY_PRICE_BEFORE_PURCHASE so it can be shown again after a restart.
     */
    private String priceToShow = null;
    private NPayManager npayManager = null;

    L10nResources l10n = L10nResources.getL10nResources(null);
    Form trialForm = null;
    /**
     * Shown by purchaseApp when NPayManager reports payment unavailable; its commands go to
     * commandHandler.
     */
    Alert installConfirm;


    /**
     * startApp sets this under startupMonitor once commandHandler and installConfirm exist.
     * purchaseCompleted waits for it before it can show the trial screen, which needs both.
     */
    boolean startupComplete = false;
    Object startupMonitor = new Object();


    /**
     * Reads configuration and the saved trial state into fields, so that startApp can decide
     * before any screen is shown.
     */
    public TryAndBuyWrapper() {
        super();
        display = Display.getDisplay(this);
        String midletNameProperty = getAppProperty(MIDLET_NAME);
        String timeLimitProperty = getAppProperty(TRY_AND_BUY_LIMIT_TIME);
        String execLimitProperty = getAppProperty(TRY_AND_BUY_LIMIT_EXEC);
        String productIdProperty = getAppProperty(TRY_AND_BUY_PRODUCT_ID);


        if (midletNameProperty != null) {
            midlet_name = midletNameProperty;
        } else {
            midlet_name = "Trial";
        }
        // The property is given in seconds and converted to milliseconds; for example "300"
        // becomes 300000. A value that fails to parse turns the time limit off.
        if (timeLimitProperty != null) {
            try {
                limit_time = Long.parseLong(timeLimitProperty);
                limit_time = limit_time * 1000;
            } catch (NumberFormatException nfe) {
                limit_time = -1;
            }
        }
        // A run count is used as given; a value that fails to parse turns the run limit off.
        if (execLimitProperty != null) {
            try {
                limit_exec = Long.parseLong(execLimitProperty);


            } catch (NumberFormatException nfe) {
                limit_exec = -1;
            }
        }

        if (productIdProperty != null) {
            PRODUCT_ID = productIdProperty;
        }

        System.out.println("midlet name: " + midlet_name);
        System.out.println("limit_time: " + limit_time);
        System.out.println("limit_exec: " + limit_exec);
        System.out.println("Product ID: " + PRODUCT_ID);

        // Creates the store if it is missing. If opening fails, recordStore stays null and every
        // field keeps its default, so a first-time user is in trial with no runs counted.
        try {
            recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);
        } catch (Exception e) {
        }

        if (recordStore != null) {
            byte[] tryAndBuyStatusRecord = null;
            try {
                // A missing record raises InvalidRecordIDException, which leaves the array null
                // and takes the write branch below.
                tryAndBuyStatusRecord = recordStore.getRecord(TRY_AND_BUY_STATUS);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }
            if (tryAndBuyStatusRecord != null) {
                try {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(tryAndBuyStatusRecord));
                    tryAndBuyStatus = dis.readInt();
                    dis.close();
                } catch (IOException ioe) {
                }
            } else {
                //write trial status if needed
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeInt(tryAndBuyStatus);
                    dos.close();
                    tryAndBuyStatusRecord = baos.toByteArray();
                    // On a new store the next ID is 1, so addRecord creates record
                    // TRY_AND_BUY_STATUS; this write makes the status the first record before any
                    // other record is added.
                    if (recordStore.getNextRecordID() == TRY_AND_BUY_STATUS) {
                        recordStore.addRecord(tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                    } else {
                        recordStore.setRecord(TRY_AND_BUY_STATUS, tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                    }
                } catch (RecordStoreNotOpenException e) {
                } catch (InvalidRecordIDException e) {
                } catch (RecordStoreException e) {
                } catch (IOException ioe) {
                }
            }

            byte[] firstRunRecord = null;
            try {
                // Absent until launchApp has run once, in which case firstRunTime stays -1.
                firstRunRecord = recordStore.getRecord(TRY_AND_BUY_FIRST_RUN);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }

            try {
                if (firstRunRecord != null) {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(firstRunRecord));
                    firstRunTime = dis.readLong();
                    dis.close();
                }
            } catch (IOException ioe) {
            }

            byte[] execCountRecord = null;
            try {
                execCountRecord = recordStore.getRecord(TRY_AND_BUY_EXEC_COUNT);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }

            try {
                if (execCountRecord != null) {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(execCountRecord));
                    execCount = dis.readLong();
                    dis.close();
                }
            } catch (IOException ioe) {
            }

            byte[] lastKnownTimeLeftRecord = null;
            try {
                lastKnownTimeLeftRecord = recordStore.getRecord(TRY_AND_BUY_TIME_LEFT);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }

            try {
                if (lastKnownTimeLeftRecord != null) {
                    // The flag is set before the read, so a record that fails to parse still
                    // counts as set while the value stays -1, and isTrialExpired then treats it as
                    // expired.
                    lastKnownTimeLeftSet = true;
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(lastKnownTimeLeftRecord));
                    lastKnownTimeLeft = dis.readLong();
                    dis.close();
                }
            } catch (IOException ioe) {
            }

            // Closed right away; later methods reopen the store when they need it.
            try {
                recordStore.closeRecordStore();
                recordStore = null;
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }
        }


    }

    /**
     * Starts the game directly unless a limit is configured and the status is not FULL. Otherwise
     * it prepares payment and the handlers, and shows the trial screen once the price request is
     * answered.
     */
    public void startApp() {

        if (isTryAndBuyEnabled() && isTrialMode()) {
            try {
                npayManager = new NPayManager(this);
                npayManager.setNPayListener(this);
            } catch (NPayException npe) {
            }

            commandHandler = new TryAndBuyButtonHandler(this);

            // The confirmation lists the handler's OK and Cancel commands, and Alert.FOREVER keeps
            // it up until one of them is chosen.
            installConfirm = new Alert("Missing MIDlet", "You have to install IAPMidlet", null, AlertType.CONFIRMATION);
            installConfirm.addCommand(commandHandler.installConfirmOk);
            installConfirm.addCommand(commandHandler.installConfirmCancel);
            installConfirm.setCommandListener(commandHandler);
            installConfirm.setTimeout(Alert.FOREVER);


            // After a restart with a purchase still pending, no screen is shown and no price is
            // requested here. The pending purchaseCompleted callback decides whether the game or
            // the trial screen follows.
            if (tryAndBuyStatus == TRY_AND_BUY_STATUS_VALUE_IN_PURCHASE) {
                synchronized (startupMonitor) {
                    startupComplete = true;
                    startupMonitor.notifyAll();
                }
                // purchase is in progress; wait for its result
                return;
            }
            // getProductData takes an array of IDs. Its answer arrives in productDataReceived,
            // which shows the trial screen; if the request throws instead, the screen is shown now
            // with an empty price.
            String[] prId = new String[1];
            prId[0] = PRODUCT_ID;
            //price is only needed for display
            try {
                npayManager.getProductData(prId);
            } catch (NPayException npe) {
                priceToShow = "";
                displayTrialScreen();
            }
            // Releases any purchaseCompleted call waiting for startup to finish.
            synchronized (startupMonitor) {
                startupComplete = true;
                startupMonitor.notifyAll();
            }
            return;
        }

        super.startApp();

    }

    public void pauseApp() {
        super.pauseApp();
    }

    public void destroyApp(boolean arg0) {
        super.destroyApp(arg0);
    }

    /**
     * On when either limit is configured. A limit of 0 also counts, while both properties missing
     * or unparseable means the game always starts without a trial.
     */
    private boolean isTryAndBuyEnabled() {
        boolean result = true;

        result = (limit_time > -1 || limit_exec > -1);

        return result;
    }

    /**
     * True for TRIAL and for IN_PURCHASE, because only FULL unlocks the game.
     */
    private boolean isTrialMode() {
        boolean trialMode = true;

        trialMode = tryAndBuyStatus != TRY_AND_BUY_STATUS_VALUE_FULL;

        return trialMode;

    }

    /**
     * The time check prefers the stored time left, and counts as expired when it is 0 or less.
     * Without it, the check compares wall-clock time since the first run with the limit; for
     * example, a limit of 300000 and a first run 400000 ms ago is expired. Before any first run,
     * firstRunTime is -1 and time never counts as expired. The run check is expired once execCount
     * reaches limit_exec; for example, 3 runs with a limit of 3.
     */
    private boolean isTrialExpired() {
        boolean isExpired = false;
        boolean timer_expired = false;

        if (limit_time > -1) {
            System.out.println("We have time limit as " + limit_time);
            System.out.println("Last known time left as " + lastKnownTimeLeft);
            if (lastKnownTimeLeftSet) {
                System.out.println("time left was set");
                timer_expired = lastKnownTimeLeft <= 0;
            } else {
                System.out.println("We have no information abouit last known time left");
                timer_expired = limit_time > -1 && firstRunTime > -1 && (System.currentTimeMillis() - firstRunTime) >= limit_time;
            }


            System.out.println("timer expired: " + timer_expired);
        }

        boolean exec_exceeded = (limit_exec > -1 && execCount >= limit_exec);
        isExpired = timer_expired || exec_exceeded;

        return isExpired;
    }

    /**
     * Rebuilds the form on every call from the current fields. An expired trial gets a message,
     * Buy and Quit; otherwise the form shows the time and runs left, Buy, Go to trial and Quit.
     */
    private void displayTrialScreen() {

        trialForm = new Form(l10n.getString("TEXT_FORM_TITLE"));
        // The price replaces the "${price}" placeholder in the localized BUTTON_BUY text.
        String buyButtonText = StringTools.replace("${price}", priceToShow, l10n.getString("BUTTON_BUY"));
        // Each button is a BUTTON-style StringItem whose default command goes to commandHandler,
        // so selecting it acts like the matching command.
        StringItem buyButton = new StringItem(null, buyButtonText, javax.microedition.lcdui.Item.BUTTON);
        buyButton.setDefaultCommand(commandHandler.buyCommand);
        buyButton.setItemCommandListener(commandHandler);

        StringItem useButton = new StringItem(null, l10n.getString("BUTTON_GO_TO_TRIAL"), javax.microedition.lcdui.Item.BUTTON);
        useButton.setDefaultCommand(commandHandler.useCommand);
        useButton.setItemCommandListener(commandHandler);

        StringItem cancelButton = new StringItem(null, l10n.getString("BUTTON_QUIT"), javax.microedition.lcdui.Item.BUTTON);
        cancelButton.setDefaultCommand(commandHandler.cancelCommand);
        cancelButton.setItemCommandListener(commandHandler);
        if (isTrialExpired()) {
            String trialText = l10n.getString("TEXT_TRIAL_EXPIRED");

            trialForm.append(new StringItem(null, trialText));
            trialForm.append(buyButton);
            trialForm.append(cancelButton);


        } else {
            String timeLimit = null;
            String tryLimit = null;
            if (limit_time > -1) {
                long timeValue = -1;
                String timeUnit = "";
                // With no stored time left the full limit is shown. It is also kept in
                // lastKnownTimeLeft, and that positive value is what lets launchApp start the
                // countdown on the first run.
                if(!lastKnownTimeLeftSet) {
                    lastKnownTimeLeft = limit_time;
                }
                // Under a minute the time is shown in seconds, otherwise in whole minutes rounded
                // down. For example, 45000 gives "45" seconds, 150000 gives "2" minutes, and 90000
                // or 1500 take the singular unit because the value is 1.
                if (lastKnownTimeLeft < 60 * 1000) {
                    timeValue = lastKnownTimeLeft / 1000;
                    timeUnit = l10n.getString("TEXT_TIME_UNIT_SECOND_SINGLE");
                    if (timeValue > 1) {
                        timeUnit = l10n.getString("TEXT_TIME_UNIT_SECOND_MULTI");
                    }
                }
                else {
                    timeValue = lastKnownTimeLeft / (60 * 1000);
                    timeUnit = l10n.getString("TEXT_TIME_UNIT_MINUTE_SINGLE");
                    if (timeValue > 1) {
                        timeUnit = l10n.getString("TEXT_TIME_UNIT_MINUTE_MULTI");
                    }


                }
                timeLimit = timeValue + " " + timeUnit;
            }
            if (limit_exec > -1) {
                // Since the trial is not expired here, execCount is below limit_exec and triesLeft
                // is at least 1. For example, a limit of 5 with 2 runs gives "3 " plus the plural
                // text.
                long triesLeft = limit_exec - execCount;
                tryLimit = triesLeft + " ";
                if (triesLeft > 1) {
                    tryLimit += l10n.getString("TEXT_MULTIPLE_TRIES_LEFT");
                } else {
                    tryLimit += l10n.getString("TEXT_SINGLE_TRY_LEFT");
                }

            }

            // The separator goes in only when both a time text and a runs text exist.
            String trialText = l10n.getString("TEXT_TRIAL_BEGINNING") + " ";
            if (timeLimit != null) {
                trialText += timeLimit;
                if (tryLimit != null) {
                    trialText += " " + l10n.getString("SEPARATOR_TIME_OR_TRY") + " ";
                }
            }
            if (tryLimit != null) {
                trialText += tryLimit;
            }
            trialForm.append(new StringItem(midlet_name, trialText));
            trialForm.append(buyButton);
            trialForm.append(useButton);
            trialForm.append(cancelButton);
            // The continue command is added only in this branch, so an expired trial offers no way
            // into the game.
            trialForm.addCommand(commandHandler.useCommand);
        }
        StringItem versionStringItem = new StringItem(null, VERSION);
        versionStringItem.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        trialForm.append(versionStringItem);
        // The buttons' commands on the screen too, for phones that can't press a button item
        trialForm.addCommand(commandHandler.buyCommand);
        trialForm.addCommand(commandHandler.cancelCommand);
        trialForm.setCommandListener(commandHandler);
        display.setCurrent(trialForm);
    }

    /**
     * Without payment support, the install alert is shown, with trialForm as the next screen once
     * the alert is dismissed. With payment support, the in-purchase status is saved before
     * purchaseProduct is called. That way a restart before the result makes startApp wait for
     * purchaseCompleted instead of showing a fresh trial screen.
     */
    public void purchaseApp() {

        if (!npayManager.isNPayAvailable()) {
            display.setCurrent(installConfirm, trialForm);
        } else {
            try {
                if (PRODUCT_ID != null) {
                    //save state to in purchase
                    //mark we are in purchase and pick up results onStart up
                    tryAndBuyStatus = TRY_AND_BUY_STATUS_VALUE_IN_PURCHASE;

                    try {
                        recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);
                    } catch (Exception e) {
                    }

                    byte[] tryAndBuyStatusRecord = null;
                    //write in-purchase status
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        dos.writeInt(tryAndBuyStatus);
                        dos.close();
                        tryAndBuyStatusRecord = baos.toByteArray();
                        if (recordStore.getNextRecordID() == TRY_AND_BUY_STATUS) {
                            recordStore.addRecord(tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                        } else {
                            recordStore.setRecord(TRY_AND_BUY_STATUS, tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                        }
                    } catch (RecordStoreNotOpenException e) {
                    } catch (InvalidRecordIDException e) {
                    } catch (RecordStoreException e) {
                    } catch (IOException ioe) {
                    }

                    try {
                        recordStore.closeRecordStore();
                        recordStore = null;
                    } catch (RecordStoreNotOpenException e) {
                    } catch (RecordStoreException e) {
                    }
                    npayManager.purchaseProduct(PRODUCT_ID);
                }
            } catch (SecurityException e) {
            } catch (IllegalStateException e) {
            } catch (NPayException e) {
            }



        }
    }

    /**
     * Records this run, sets the first-run time and the starting time left when they are missing,
     * starts the countdown, and then starts the game.
     */
    public void launchApp() {
        long timeLeft = 0;

        long lastRecordedTimeLeft = 0;

        try {
            recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);
        } catch (Exception e) {
        }
        if (recordStore != null) {

            byte[] firstRunRecord = null;
            try {
                firstRunRecord = recordStore.getRecord(TRY_AND_BUY_FIRST_RUN);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }

            try {
                // The first-run time is written only once and is never overwritten on later
                // launches.
                if (firstRunRecord == null) {
                    // write first run record
                    firstRunTime = System.currentTimeMillis();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeLong(firstRunTime);
                    dos.close();
                    firstRunRecord = baos.toByteArray();
                    // addRecord gives ID TRY_AND_BUY_FIRST_RUN only when records 1 and 2 already
                    // exist; otherwise the code tries setRecord on that ID.
                    if(recordStore.getNextRecordID() == TRY_AND_BUY_FIRST_RUN) {
                        recordStore.addRecord(firstRunRecord, 0, firstRunRecord.length);
                    } else {
                        recordStore.setRecord(TRY_AND_BUY_FIRST_RUN,firstRunRecord,0, firstRunRecord.length);
                    }
                }

            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            } catch (IOException e) {
            }

            // The count is taken from storage rather than the field, then increased and written
            // back; for example, a stored 2 becomes 3.
            execCount = 0;
            byte[] execCountRecord = null;
            try {
                execCountRecord = recordStore.getRecord(TRY_AND_BUY_EXEC_COUNT);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }

            try {
                if (execCountRecord != null) {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(execCountRecord));
                    execCount = dis.readLong();
                    dis.close();
                }
                System.out.println("Have been executed times: " + execCount);
                execCount++;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeLong(execCount);
                dos.close();
                execCountRecord = baos.toByteArray();
            } catch (IOException ioe) {
            }
            try {
                    if(recordStore.getNextRecordID() == TRY_AND_BUY_EXEC_COUNT) {
                        recordStore.addRecord(execCountRecord, 0, execCountRecord.length);
                    } else {
                        recordStore.setRecord(TRY_AND_BUY_EXEC_COUNT, execCountRecord, 0, execCountRecord.length);
                    }
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }

            byte[] lastRecordedTimeLeftRecord = null;
            // The time-left record is kept only when a time limit is configured.
            if (limit_time > -1) {
                try {
                    lastRecordedTimeLeftRecord = recordStore.getRecord(TRY_AND_BUY_TIME_LEFT);
                } catch (RecordStoreNotOpenException e) {
                } catch (InvalidRecordIDException e) {
                } catch (RecordStoreException e) {
                }

                if (lastRecordedTimeLeftRecord != null) { //if it is the first run write time left that has full value

                    try {
                        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(lastRecordedTimeLeftRecord));
                        lastRecordedTimeLeft = dis.readLong();
                        dis.close();
                    } catch (IOException ioe) {
                    }
                } else {
                    // The first stored time left is the limit minus the time since the first run;
                    // just after the first run is recorded, this is about limit_time.
                    lastRecordedTimeLeft = limit_time - (System.currentTimeMillis() - firstRunTime);

                    // write last known time left
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        dos.writeLong(lastRecordedTimeLeft);
                        dos.close();
                        lastRecordedTimeLeftRecord = baos.toByteArray();
                        // addRecord takes the next free ID, which matches TRY_AND_BUY_TIME_LEFT
                        // only when records 1 to 4 already exist.
                        recordStore.addRecord(lastRecordedTimeLeftRecord, 0, lastRecordedTimeLeftRecord.length);
                    } catch (RecordStoreNotOpenException e) {
                    } catch (RecordStoreFullException e) {
                    } catch (RecordStoreException e) {
                    } catch (IOException ioe) {
                    }
                }
                System.out.println("Time left: " + timeLeft);
            }

            try {
                recordStore.closeRecordStore();
                recordStore = null;
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }

        }

        // Each tick reads the stored time left, subtracts one second, writes it back and copies it
        // into the fields. Time therefore only runs down while the timer is active; for example,
        // 3000 ms reaches 0 after three ticks and calls trialOver. A missing record reads as 0,
        // becomes -1000, and ends the trial at once.
        TimerTask task = new TimerTask() {

            public void run() {
                long tmpTimeLeft = 0;
                try {
                    recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);
                } catch (Exception e) {
                }

                byte[] tmpLastRecordedTimeLeftRecord = null;

                try {
                    tmpLastRecordedTimeLeftRecord = recordStore.getRecord(TRY_AND_BUY_TIME_LEFT);
                } catch (RecordStoreNotOpenException e) {
                } catch (InvalidRecordIDException e) {
                } catch (RecordStoreException e) {
                }
                if (tmpLastRecordedTimeLeftRecord != null) {
                    try {
                        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(tmpLastRecordedTimeLeftRecord));
                        tmpTimeLeft = dis.readLong();
                        dis.close();

                    } catch (IOException ioe) {
                    }
                }

                tmpTimeLeft = tmpTimeLeft - 1000;
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    dos.writeLong(tmpTimeLeft);
                    dos.close();
                    tmpLastRecordedTimeLeftRecord = baos.toByteArray();
                    recordStore.setRecord(TRY_AND_BUY_TIME_LEFT, tmpLastRecordedTimeLeftRecord, 0, tmpLastRecordedTimeLeftRecord.length);
                } catch (RecordStoreNotOpenException e) {
                } catch (RecordStoreFullException e) {
                } catch (RecordStoreException e) {
                } catch (IOException ioe) {
                }
                lastKnownTimeLeftSet = true;
                lastKnownTimeLeft = tmpTimeLeft;

                try {
                    recordStore.closeRecordStore();
                    recordStore = null;
                } catch (RecordStoreNotOpenException e) {
                } catch (RecordStoreException e) {
                }

                System.out.println("Time left: " + lastKnownTimeLeft);

                if (lastKnownTimeLeft <= 0) {
                    trialOver();
                }

            }
        };

        // Without a time limit lastKnownTimeLeft stays -1, so no timer is started. The first tick
        // comes one second after start, and later ticks follow every second.
        if (lastKnownTimeLeft > 0) {
            trialTimer = new Timer();
            trialTimer.scheduleAtFixedRate(task, 1 * 1000, 1 * 1000);
        }


        // The game starts after the bookkeeping above, whether or not the store could be opened.
        super.startApp();
    }

    /**
     * Pauses the game and stops the countdown. Because lastKnownTimeLeft is now 0 or less, the
     * rebuilt screen shows the expired form.
     */
    public void trialOver() {
        super.pauseApp();
        if (trialTimer != null) {
            try {
                trialTimer.cancel();
            } catch (Exception ex) {
            }
        }
        displayTrialScreen();
    }

    /**
     * Ends the MIDlet directly, without calling destroyApp first.
     */
    public void quitApp() {
        notifyDestroyed();
    }



    /**
     * Can arrive right after a restart while startApp is still running. The loop waits in 2-second
     * slices and checks the flag again after each timeout or wakeup. Statuses 0 and 2 take the
     * success branch, which saves FULL and starts the game; any other status saves TRIAL and
     * returns to the trial screen.
     */
    public void purchaseCompleted(PurchaseData response) {
        synchronized (startupMonitor) {
                //wait for everything to initialise properly
            while (!startupComplete) {
                try {
                    startupMonitor.wait(2*1000);
                } catch (InterruptedException ex) {
                }
            }
        }
        int status = response.getStatus();

        if (status == 0 || status == 2) {
            // PURCHASE was successful and worked

            tryAndBuyStatus = TRY_AND_BUY_STATUS_VALUE_FULL;
            try {
                recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);

            } catch (Exception e) {
            }


            byte[] tryAndBuyStatusRecord = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(tryAndBuyStatus);
                dos.close();
                tryAndBuyStatusRecord = baos.toByteArray();
                if (recordStore.getNextRecordID() == TRY_AND_BUY_STATUS) {
                    recordStore.addRecord(tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                } else {
                    recordStore.setRecord(TRY_AND_BUY_STATUS, tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                }
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            } catch (IOException ioe) {
            }

            try {
                recordStore.closeRecordStore();
                recordStore = null;
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }

            super.startApp();

        } else {
            //SOMETHING WENT WRONG - PURCHASE didn't happen
            tryAndBuyStatus = TRY_AND_BUY_STATUS_VALUE_TRIAL;


            try {
                recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);

            } catch (Exception e) {
            }

            byte[] tryAndBuyStatusRecord = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(tryAndBuyStatus);
                dos.close();
                tryAndBuyStatusRecord = baos.toByteArray();

                if (recordStore.getNextRecordID() == TRY_AND_BUY_STATUS) {
                    recordStore.addRecord(tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                } else {
                    recordStore.setRecord(TRY_AND_BUY_STATUS, tryAndBuyStatusRecord, 0, tryAndBuyStatusRecord.length);
                }
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            } catch (IOException ioe) {
            }

            // startApp skips the price request while a purchase is pending, so the price saved
            // earlier by productDataReceived is reloaded here before the screen is rebuilt.
            byte[] tryAndBuyPriceRecord = null;
            try {
                tryAndBuyPriceRecord = recordStore.getRecord(TRY_AND_BUY_PRICE_BEFORE_PURCHASE);
            } catch (RecordStoreNotOpenException e) {
            } catch (InvalidRecordIDException e) {
            } catch (RecordStoreException e) {
            }
            try {
                if (tryAndBuyPriceRecord != null) {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(tryAndBuyPriceRecord));
                    priceToShow = dis.readUTF();
                    dis.close();
                }
            } catch (IOException ioe) {
            }

            try {
                recordStore.closeRecordStore();
                recordStore = null;
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e) {
            }

            displayTrialScreen();

        }
    }

    /**
     * Uses only the first product, showing its localized price and currency joined by a space, or
     * an empty string when either is missing or no data came back. The price is saved first so
     * purchaseCompleted can show it again after a restart, and then the trial screen is shown.
     */
    public void productDataReceived(ProductData[] productData) {
        priceToShow = "";
        if (productData != null && productData.length >= 1) {
            String lPrice = productData[0].getLocalizedPrice();
            String lCurrency = productData[0].getCurrency();
            if (lPrice != null && lCurrency != null) {
                priceToShow = lPrice + " " + lCurrency;
            }
        }

        try {
            recordStore = RecordStore.openRecordStore(TRYANDBUY_RECORDSTORE_NAME, true);
        } catch (Exception e) {
        }

        byte[] tryAndBuyPriceRecord = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(priceToShow);
            dos.close();
            tryAndBuyPriceRecord = baos.toByteArray();
            // On a store with only record 1, the next ID is 2, so the price becomes the second
            // record.
            if (recordStore.getNextRecordID() == TRY_AND_BUY_PRICE_BEFORE_PURCHASE) {
                recordStore.addRecord(tryAndBuyPriceRecord, 0, tryAndBuyPriceRecord.length);
            } else {
                recordStore.setRecord(TRY_AND_BUY_PRICE_BEFORE_PURCHASE, tryAndBuyPriceRecord, 0, tryAndBuyPriceRecord.length);
            }
        } catch (RecordStoreNotOpenException e) {
        } catch (InvalidRecordIDException e) {
        } catch (RecordStoreException e) {
        } catch (IOException ioe) {
        }

        try {
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }

        displayTrialScreen();
    }

    /**
     * Shows the trial screen and then asks npayManager to start its setup. Either exception is
     * ignored, which leaves the trial screen showing.
     */
    public void launchNpaySetup() {
        displayTrialScreen();
        try {
            npayManager.launchNPaySetup();
        } catch (IllegalStateException ies) {
        } catch (ConnectionNotFoundException cnfe) {
        }
    }

    /**
     * Rebuilds the form instead of reusing trialForm, so the time and runs left come from the
     * current fields.
     */
    public void backToTrialScreen() {
        displayTrialScreen();
    }
}
