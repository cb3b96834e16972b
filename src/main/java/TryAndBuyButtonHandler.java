import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

/*
 * This class handles all the button commands
 */
class TryAndBuyButtonHandler implements ItemCommandListener, CommandListener
{

    /**
     * processCommand matches commands by reference, so the same instances must be the ones
     * attached to items and alert screens.
     */
    Command buyCommand = null;
    Command useCommand = null;
    Command cancelCommand = null;
    Command installConfirmOk = null;
    Command installConfirmCancel = null;
    // wrapper class with the actual methods
    TryAndBuyWrapper wrapper;

    /**
     * Constructor for this class, where the commands for the buttons are
     * created.
     * 
     * @param wrapper
     *            the wrapper whose methods are called for the commands
     */
    public TryAndBuyButtonHandler(TryAndBuyWrapper wrapper)
    {
        this.wrapper = wrapper;
        // Buy, Use and Cancel are item commands
        buyCommand = new Command("BUY", Command.ITEM, 0);
        // In MIDP a lower priority number ranks higher, so BUY comes before USE and USE before
        // CANCEL.
        useCommand = new Command("USE", Command.ITEM, 1);
        cancelCommand = new Command("CANCEL", Command.ITEM, 2);
        // Used as command objects for alert screens
        installConfirmOk = new Command("OK", Command.OK, 1);
        // This is a separate object from cancelCommand. The two are told apart by reference, not
        // by label.
        installConfirmCancel = new Command("cancel", Command.CANCEL, 1);

    } // end of TryAndBuyButtonHandler

    /**
     * commandAction method, called when a user presses a button that is mapped
     * to a command of an item. Passes the command on to processCommand.
     * 
     * @param cmd
     *            Command object that identifies the button's command
     * @param item
     *            Item object that identifies which item in the form the button
     *            is associated with
     */
    public void commandAction(Command cmd, Item item)
    {
        // Both listener methods go through processCommand, so a press on an item and a press on a
        // screen have the same effect.
        processCommand(cmd);
    } // end of commandAction Item

    /**
     * Called when a user presses a button that is mapped to a command of a
     * screen. Passes the command on to processCommand.
     * 
     * @param cmd
     *            Command object that identifies the button's command
     * @param arg1
     *            the current screen where this button was pressed
     */
    public void commandAction(Command cmd, Displayable arg1)
    {
        processCommand(cmd);
    } // end of commandAction Displayable

    /**
     * Called by the above commandActions, calls the method in wrapperclass
     * according to what command was pressed
     * 
     * @param cmd
     *            Command object that identifies the command pressed
     */
    private void processCommand(Command cmd)
    {
        // The command fields are distinct objects, so at most one wrapper method runs. An unknown
        // command does nothing.
        if (cmd == buyCommand)
        {
            wrapper.purchaseApp();

        }
        if (cmd == useCommand)
        {
            wrapper.launchApp();

        }
        if (cmd == cancelCommand)
        {
            wrapper.quitApp();
        }
        if (cmd == installConfirmOk)
        {
            wrapper.launchNpaySetup();
        }
        if (cmd == installConfirmCancel)
        {
            wrapper.backToTrialScreen();
        }
    } // end of processCommand

}
