import java.util.TimerTask;

final class RepaintTask
    extends TimerTask
{
    private final GameCanvas2 canvas;
    private int tickCount;

    public final void run()
    {
        // On the first tick after ready with the splash showing (so after startApp, once the phone
        // has made this MIDlet current and serves its images), this creates the game canvas and the
        // high score form and marks the splash as started and done.
        if( !canvas.splashStarted && canvas.ready && canvas.isShown())
        {
            canvas.splashStarted = true;
            canvas.showProgress = false;
            canvas.app.createHighScoreForm();
            canvas.repaint();
            GameCanvas2.splashDone = true;
        }
            
        if(canvas.app.game != null)
        {
            // Once loading reaches loadingSteps, the first tick only repaints. showProgress is set on
            // a later tick, so the full bar is drawn before RepaintThread switches screens.
            if((canvas.app.game.loadingSteps == (canvas.app.game.loadingStep)))
            {
                if(tickCount > 0)
                {
                     canvas.showProgress = true;
                }
                else
                {
                   canvas.repaint();
                   tickCount++;
                }
            }
        }
        canvas.repaint();
    }
 
    public RepaintTask(GameCanvas2 canvas)
    {
        this.canvas = canvas;
        this.tickCount = 0;
    }
}
