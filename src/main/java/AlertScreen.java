/*
 * Base for modal screens that swap themselves onto a Display and back. show remembers the screen
 * it replaces. dismiss restores that screen, or a blank Form if there was none, and then passes
 * the result code to the listener. Subclasses supply the screen through getScreen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public abstract class AlertScreen
{
    private DialogListener listener;
    private Display        display;

    private Displayable    previousScreen;

    
    protected AlertScreen( Display display )
    {
        super();
        this.display = display;
    }

    
    public final void dismiss( int resultCode )
    {
        Displayable current = display.getCurrent();
        
        // Does nothing unless this screen is the one showing, so a second dismiss is ignored and
        // the listener is not called twice.
        if( current != getScreen() )
            return;
        
        if( previousScreen != null )
            display.setCurrent(previousScreen);
        else
            display.setCurrent(new Form(""));

        if( listener != null )
            listener.onDialogResult( this, resultCode );
    }
    
    
    public final void show()
    {
        Displayable current = display.getCurrent();
        Displayable next = getScreen();

        // If it is already showing, previousScreen keeps its value instead of being overwritten
        // with the dialog itself.
        if( current != next )
        {
            previousScreen = current;
            display.setCurrent( next );
        }
    }

    
    protected abstract Displayable getScreen();
    
    
    public final void setListener( DialogListener listener )
    {
        this.listener = listener;
    }
}
