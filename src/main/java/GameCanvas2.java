/*
 * Splash screen shown while the game loads. It draws a logo centred on black and a loading bar
 * that fills as the game's loadingStep climbs toward loadingSteps. From construction on, a timer
 * runs RepaintTask every 100 ms; that task builds the game and later sets showProgress for the
 * switch to the game screen. Each frame is drawn into an off-screen image and then copied to the
 * screen.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas2
    extends Canvas
{
    private int width;
    private int height;
    boolean ready = false;
    TankAttack app;
    private Timer timer;

    private Image logo;
    private Image backBuffer;
    
    public static boolean splashDone = false;
    boolean splashStarted = false;
    boolean showProgress = false;

    GameCanvas2(TankAttack aApp)
    {
        super();
        setFullScreenMode(true);

        width = getWidth();
        height = getHeight();
        
        app = aApp;
        
        timer = new Timer();
        // The first run is immediate, but paint draws nothing until ready is set at the end of the
        // constructor.
        timer.schedule(new RepaintTask(this),0,100);
        
        
       this.backBuffer = Image.createImage(width,height);
        
       try
       {
               logo = Image.createImage("/logo.png");
           }
        catch(Exception e)
        {
               System.out.println(""+e);
           }
           // ready is set only after the back buffer exists and the logo load has been tried.
           ready = true;
    }

    protected final void paint(Graphics aScreenG)
    {
       Graphics g = aScreenG;
        
       if( backBuffer != null )
       {
          g = backBuffer.getGraphics();
       }
       
       if(ready)
       {
        g.setColor(0,0,0);
        g.fillRect(0,0, width,height);
        g.setClip(0,0,width,height);
        g.drawImage(logo,width/2-logo.getWidth()/2,height/2-logo.getHeight()/2, Graphics.TOP|Graphics.LEFT);
        // loading bar
        g.setColor(255,255,255);
        // The bar sits at fixed pixel coordinates, 60 to 180 across and 270 to 280 down, whatever
        // the screen size.
        g.fillRect(60,270,120,10);
        g.setColor(255,0,0);
        // Integer division happens first. With loadingSteps 40, each step adds 3 pixels and the full
        // bar is 120. loadingSteps must be non-zero, and app.game must already exist.
        g.fillRect(60,270,120 / (app.game.loadingSteps) * (app.game.loadingStep),10);
        g.setColor(252,255,0);
        g.drawRect(60,270,120,10);
       }
       
       // Copies the buffer to the screen only when drawing went into it.
       if( g != aScreenG )
       {
          aScreenG.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);
       }
    }
}
