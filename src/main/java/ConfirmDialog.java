/*
 * Yes/No dialog: a Form holding the message and two commands. It reports result 0 for Yes and 1
 * for No through AlertScreen.dismiss, which also puts the earlier screen back.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ConfirmDialog extends AlertScreen
    implements CommandListener
{


    private Form form;
    private Command yesCommand;
    private Command  noCommand;

    
    public ConfirmDialog( Display display, String msg )
    {
        this( display, msg, null, null, null );
    }
    
    
    /**
     * Null labels become Yes and No, and a null message becomes an empty string. The public
     * constructor passes null for all three labels, so it always shows Yes and No.
     */
    private ConfirmDialog( Display display, String msg,
                           String img,
                           String yesCmd,
                           String noCmd )
    {
        super(display);
        
        if( yesCmd == null )
            yesCmd = "Yes";
        
        if( noCmd == null )
            noCmd = "No";
        
        if( msg == null )
            msg = "";

        yesCommand = new Command(yesCmd, Command.OK, 1);
        
        noCommand = new Command(noCmd, Command.CANCEL, 1);
        
        form = new Form( null );

        // The dialog listens to its own form, so commandAction receives both commands.
        form.setCommandListener(this);
        form.addCommand( yesCommand );
        form.addCommand( noCommand );

        form.append( msg );
    }

    /**
     * Commands are matched by identity; any other command is ignored and leaves the dialog
     * showing.
     */
    public final void commandAction( Command c, Displayable d )
    {
        if (c == yesCommand)
        {
            dismiss(0);

        } else if (c == noCommand)
        {
            dismiss(1);
        }
    }
    

    protected final Displayable getScreen()
    {
        return form;
    }
}
