import javax.microedition.lcdui.Image;

public final class Shot
{
    int x;
    int y;
    int state;
    
    int startFrame;
    
    static Image image;
    
    static int frameCounter;
    
    Shot()
    {
      this.activate(0, 0);
      // activate sets the fields, then state is put back to 0 so a new shot starts inactive.
      this.state = 0;
    }
    
    public final void activate(int xx, int yy)
    {
      this.x = xx;
      this.y = yy;
      this.state = 1;
      // Records the shared frameCounter at the moment of activation.
      this.startFrame = frameCounter;
    }
}
