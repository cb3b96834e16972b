/*
 * MIDlet that shows the splash canvas at start and then runs the game, the exit confirmation and
 * the high score name form. createHighScoreForm, called from the splash timer, builds the
 * GameCanvas and the form. Dialog and form results lead back to the game screen, or out of the app
 * when exit is confirmed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class TankAttack 
    extends MIDlet
    implements DialogListener, CommandListener
{
    public Display display;
    
    public GameCanvas game;
    public GameCanvas2 gameCanvas = null;
    private ConfirmDialog exitDialog;
    
    private Form highScoreForm;
    
    private TextField nameField;
    
    private Command saveCommand;
    
    public TankAttack()
    {
        super();
        
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas2(this);
    }
    
    protected void startApp()
    {
        display.setCurrent(gameCanvas);
    }
    
    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        System.gc();
        display.setCurrent(null);
    }
    
    public final void onDialogResult( AlertScreen sender, int resultCode )
    {
        if( sender == exitDialog )
        {
            // Result 0 is Yes in ConfirmDialog; any other result returns to the game.
            if( resultCode == 0 )
            {
                destroyApp(true);
                notifyDestroyed();
            }
            else
                display.setCurrent(game);
        }
    }
    
    public final void createHighScoreForm()
    {
        game = new GameCanvas(this);
        highScoreForm = new Form("    High Score    ");
        highScoreForm.append("Please Enter Name");
        nameField = new TextField("","",10,TextField.ANY);
        highScoreForm.append(nameField);
        saveCommand = new Command("Save",Command.BACK,1);
        highScoreForm.addCommand(saveCommand);
        
        highScoreForm.setCommandListener(this);
    }
    
    public final void showHighScoreForm()
    {
        display.setCurrent(highScoreForm);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Save is the only BACK command here. In gameState 5 it sets the state back to 1.
        // Otherwise it stores the typed name with the current high score, reloads, and moves to
        // state 5 with the menu at its first entry. The game screen is shown in every case.
        if (command.getCommandType() == Command.BACK)
        {
            if(GameCanvas.gameState == 5)
            {
                GameCanvas.gameState = 1;
                game.gameOverShown = false;
            }
            else
            {
                GameCanvas.highScoreTable.playerName = nameField.getString();
                GameCanvas.highScoreTable.saveData();
                GameCanvas.highScoreTable.loadData();
                GameCanvas.gameState = 5;
                game.paused = false;
                game.gameOverShown = false;
                GameCanvas.menuIndex = 0;
            }
        }
        display.setCurrent(game);
        System.gc();
    }
    
    public final void confirmExit()
    {
        // A new dialog is made each time, so its previous screen is whatever is showing at this
        // call.
        exitDialog = new ConfirmDialog( display,"Do you want to exit?" );
        exitDialog.setListener(this);
        exitDialog.show();
    }
}
