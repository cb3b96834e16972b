final class RepaintThread extends Thread
{
    private final GameCanvas game;
    private GameCanvas cachedGame;

    public RepaintThread(GameCanvas game)
    {
        super();
        this.game = game;
        cachedGame = this.game;
    }

    public final void run()
    {
        do
        {
            try
            {
                // The loop ticks every 150 ms. An interruption or other exception ends the thread.
                Thread.sleep(150);
            }
            catch(Exception e)
            {
                break;
            }
            
            if(game.midlet.gameCanvas != null)
            {
                // Switches to the game only when all four flags are set and the splash is the screen
                // showing (a trial screen may stand in front of it). Clearing gameCanvas makes this
                // happen once; later ticks take the else branch.
                if(game.midlet.gameCanvas.showProgress && game.midlet.gameCanvas.splashStarted && game.ready && game.midlet.gameCanvas.splashDone && game.midlet.gameCanvas.isShown())
                {
                    GameCanvas.gameState = 0;
                    game.midlet.display.setCurrent(cachedGame);
                    game.midlet.gameCanvas = null;
                    GameCanvas.gameState = 0;
                    if(cachedGame.musicOn && GameCanvas.gameState == 0)
                    {
                    }
                }
            }
            else
            if(GameCanvas.gameState == 4)
                GameCanvas.tickFiring(game);
            game.repaint();    
            
        }while(true);
    }
}
