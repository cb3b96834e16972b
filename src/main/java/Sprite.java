/*
 * A projectile that moves by its velocity times 5 each time it is drawn and switches itself off
 * when it leaves the screen. All sprites share the static frames images.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Sprite
{
   int frame;

   private int velocityX;
   private int velocityY;
   private int speedScale;

   int x;
   int y;
   int active;

   static Image[] frames;

   // constructor
   Sprite()
   {
      frame = 3;
      speedScale = 5;
      deactivate();
   }

   public final void deactivate()
   {
      x = -999;
      y = -999;
      active = 0;
   }

   final void draw(Graphics g)
   {
      if (active == 0)
      {
         return;
      }

      // update position
      x += speedScale * velocityX;
      // A velocity of -2 moves it 10 pixels up per draw.
      y += speedScale * velocityY;

      // bounds check: kill if out of screen
      if (x < 0 || x > 240 || y < 0)
      {
         deactivate();
      }

      // frame is 1-based, so frame 3 draws frames[2]. A sprite switched off in this call is still
      // drawn, at -999,-999.
      g.drawImage(frames[frame - 1], x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void spawn(int px, int py, int vx, int vy, int frm)
   {
      frame = frm;

      x = px;
      y = py;
      velocityX = vx;
      velocityY = vy;
      active = 1;
   }
}
