/*
 * Holds one shot's position, an active flag in state (1 active, 0 idle) and a countdown that
 * starts from the shared lifetime.
 */
import javax.microedition.lcdui.Image;

public final class Shot
{
    int x;
    int y;
    int state;
    
    int timeLeft;
    
    static Image image;
    
    static int lifetime;
    
    Shot()
    {
      // Fills every field, then marks the shot idle.
      this.activate(0, 0);
      this.state = 0;
    }
    
    public final void activate(int xx, int yy)
    {
      this.x = xx;
      this.y = yy;
      this.state = 1;
      // Starts the countdown at the shared lifetime.
      this.timeLeft = lifetime;
    }
}
