/*
 * Moves one enemy aircraft across the top of the screen, drops bullets on the player's cannon
 * above level 1, and plays an explosion when a player shot hits it. update moves it while it is
 * flying and wraps it back off screen with a new random speed. draw paints it and runs its bullet,
 * and checkHits tests player sprites against the enemy and against its bullet. State 1 means
 * flying and 2 means exploding; the end of the explosion calls reset, which puts the enemy back at
 * its start edge. It reads and writes shared GameCanvas fields such as score, health, level and
 * baseSpeed.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy
{
    private GameCanvas game;
    
    private int x;
    private int y;
    /**
     * A negative value starts the enemy left of the screen and moves it right. Zero or positive
     * starts it right of the screen and moves it left.
     */
    private int direction;
    
    /**
     * True when no bullet is in the air and a new one may be dropped; false while a bullet is
     * falling.
     */
    private boolean readyToFire = true;
    private int frameIndex = 0;
    /**
     * 1 while flying, 2 while the explosion frames play.
     */
    private int state = 1;
    private int speed = 10;
    
    /**
     * -999 parks the bullet off screen while none is in the air.
     */
    private int bulletX;
    private int bulletY;
    
    private Image image;
    private int type;    //0 heli 1 plane
    
    private Random random;
    
    private int imageWidth;
    private int screenWidth;
    private int screenHeight;
    private int imageHeight;
    private int bulletHeight = 5;
    private int bulletWidth = 5;
    
    /**
     * game.bulletImage must already be loaded. reset reads game.level and game.baseSpeed.
     */
    public Enemy(GameCanvas game, Image img, int direction, int type)
    {
        this.game = game;
        random = new Random();
        screenWidth = this.game.screenWidth;
        screenHeight = this.game.screenHeight;
        this.direction = direction;
        this.type = type;
        image = img;
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        reset();
        bulletHeight = this.game.bulletImage.getHeight();
        bulletWidth = this.game.bulletImage.getWidth();
        // Starts with no bullet in the air.
        bulletX = -999;
        bulletY = -999;
    }

    /**
     * Puts the enemy back 130 pixels outside its start edge, at a height set by type and
     * direction. For example, screenHeight 320 gives y 32 for a plane coming from the right.
     * Bullets are armed only above level 1, and a new speed is picked.
     */
    private void reset()
    {
        if(type == 1)
        {
            if(direction < 0)
            {
                int z = random.nextInt();
                x = -130;
                y = screenHeight/8;
            }
            else
            {
                int z = random.nextInt();
                x = screenWidth+130;
                y = screenHeight/10;
            }
        }
        else
        {
            if(direction < 0)
            {
                int z = random.nextInt();
                x = -130;
                y = screenHeight/5;
            }
            else
            {
                int z = random.nextInt();
                x = screenWidth+130;
                y = screenHeight/7;
            }
        }
        if(game.level > 1)
            readyToFire = true;
        else
            readyToFire = false;
        
        state = 1;
        
        // The local speed hides the field. |(z >> 1) % 5| is 0 to 4, so the stored speed is
        // baseSpeed to baseSpeed + 4. The sign flip is needed because z >> 1 can be negative.
        int z = random.nextInt();
        int r = (z >> 1);
        int speed = r % 5;
        if(speed < 0)
            speed = -speed;
        
        this.speed = speed + game.baseSpeed;
    }

    public final void draw(Graphics g)
    {
        if(state == 1)
        {
          if(direction < 0)
              g.drawImage(image,x,y, Graphics.TOP|Graphics.LEFT);
          else if(direction < 0 && type == 1)
              g.drawImage(image,x,y, Graphics.TOP|Graphics.LEFT);
          else if(direction >= 0 && type == 0)
              g.drawImage(image,x,y, Graphics.TOP|Graphics.LEFT);
          // Bullets exist only above level 1.
          if(game.level > 1)
          {
            // rand is 0 to 9, so an armed enemy drops a bullet on about four frames in ten (rand 6
            // to 9).
            int z = random.nextInt();
            int r = (z >> 1);
            int rand = r % 10;
            if(rand < 0)
                rand = -rand;
            if(readyToFire)
            {
                if(direction < 0)
                {
                    // No bullet is dropped within 40 pixels of the left edge; the right-moving
                    // case below uses the same margin at the right edge.
                    if(x < 40)
                    {
                        return;
                    }
                    if(rand > 5)
                    {
                        // The bullet starts just below the enemy, offset by half an image width.
                        bulletX = x - imageWidth/2;
                        bulletY = y+imageHeight;
                        readyToFire = false;
                        return;
                    }
                }
                else
                {
                    if(x >= game.screenWidth - 40)
                    {
                        return;
                    }
                    if(rand > 5)
                    {
                        bulletX = x + imageWidth/2;
                        bulletY = y+imageHeight;
                        readyToFire = false;
                        return;
                    }
                }
            }
            else
            {
                // The bullet falls baseSpeed pixels per frame and is moved before it is drawn.
                bulletY+=game.baseSpeed;
                g.setColor(255,0,0);
                g.drawImage(game.bulletImage, bulletX, bulletY,Graphics.TOP|Graphics.LEFT);
                
                // Once the bullet falls past the bottom it is parked and the enemy may fire again.
                if(bulletY > game.screenHeight)
                {
                    bulletY = -9999;
                    bulletX = -999;
                    readyToFire = true;
                }
                
                // The cannon hit box runs from 23 pixels left to 23 pixels right of cannonX and 20
                // pixels down from cannonY, with strict bounds. It counts only when phase is
                // neither 0 nor 1.
                if((bulletX > game.cannonX - 23) &&
                   (bulletX < game.cannonX + 23) &&
                   (bulletY > game.cannonY) &&
                   (bulletY < game.cannonY + 20 ) &&
                   (game.phase != 1) &&
                   (game.phase != 0))
                {
                    // Calls activate at the cannon position on each of the first explosionCount
                    // entries.
                    for(int i=0; i<game.explosionCount; i++)
                        game.explosions[i].activate(game.cannonX, game.cannonY);
                        // Each hit costs 5 health unless cheatNoDamage is set.
                        if(game.cheatNoDamage == false)
                        {
                            GameCanvas.health-=5;
                            
                        }
                        GameCanvas.flashing = true;
                        GameCanvas.flashTicks = 6;
                        bulletY = -9999;
                        bulletX = -999;
                        readyToFire = true;
                        // Health is clamped at 0, and phase becomes 1 when it runs out.
                        if(GameCanvas.health <= 0)
                        {
                            GameCanvas.health = 0;
                            game.phase = 1;
                        }
                }
            }
            
          }
        }
        else if(state == 2)
        {
            // Draws one explosion frame per call, 3 pixels above the enemy. After frame
            // explosionFrames - 1 the enemy resets to its start edge.
            g.drawImage(game.topExplosionImages[frameIndex],x,y-3,Graphics.TOP|Graphics.LEFT);
            frameIndex++;
            if(frameIndex > game.explosionFrames-1)
            {
                frameIndex = 0;
                reset();
            }
        }
    }
    
    /**
     * Moves a flying enemy by speed pixels per call; an exploding enemy stays where it is.
     */
    public final void update()
    {
        if(state != 1)
        {
            return;
        }
        
        // z >>> 1 is never negative, so p is 0 to screenWidth - 1. It sets how far off screen the
        // wrap places the enemy.
        int z = random.nextInt();
        int r = (z >>> 1);
        int p = r % game.screenWidth;
        if(p < 0)
            p = -p;
        
        if(direction < 0)
        {
            x+=speed;
            // After passing 30 pixels beyond the right edge the enemy wraps to -(110 + p); with p
            // 50 that is -160. It also gets a new speed from baseSpeed to baseSpeed + 4.
            if(x >= screenWidth + 30)
            {
                x = -(110 + p);
                int zz = random.nextInt();
                int rr = (zz >> 1);
                int pp = rr % 5;
                if(pp < 0)
                    pp = -pp;
                speed = pp + game.baseSpeed;
            }
        }
        else
        {
            x-=speed;
            // Once only 10 pixels of the image remain at the left, the enemy wraps to screenWidth
            // + 100 + 2p. With screenWidth 240 and p 50 that is 440.
            if(x <= -imageWidth +10)
            {
                x = screenWidth + 100+ 2*p;
                int zz = random.nextInt();
                int rr = (zz >> 1);
                int pp = rr % 5;
                if(pp < 0)
                    pp = -pp;
                speed = pp + game.baseSpeed;
            }
        }
    }
    
    /**
     * Parks the enemy 180 pixels outside the screen and clears its bullet and its permission to
     * fire. State and speed are left as they are.
     */
    public final void resetPosition()
    {
        if(direction > 0)
        {
            x = -180;
            y = screenHeight/10;
        }
        else
        {
            x = screenWidth +180;
            y = screenHeight/12;
        }
        
        readyToFire = false;
        bulletX = -999;
        bulletY = -999;
    }
    
    /**
     * Tests each active sprite among the first noofsprites against the enemy body and, above level
     * 1, against the enemy bullet. All bounds are strict, so a shot exactly on an edge misses.
     */
    public final void checkHits(Sprite[] sprites, int noofsprites)
    {
        for(int i=0; i<noofsprites; i++)
        {
            int hit = 0;
            if(sprites[i].active == 1)
            {
                int sx = sprites[i].x;
                int sy = sprites[i].y;
                if(state == 1)
                {
                    if((sy < (y + imageHeight)) && 
                    (sy > y) && 
                    (sx > x) && 
                    (sx < (x + imageWidth)))
                    {
                        hit = 1;
                        // State 2 starts the explosion in draw and stops update and further body
                        // hits. A helicopter (type 0) scores 2 and a plane (type 1) scores 3.
                        state = 2;
                        if(game.musicOn)
                        {
                        }
                        if(type == 0)
                        {
                            GameCanvas.score+=2;  // helicopter
                            game.heliKills++;
                        }
                        else if(type == 1)
                        {
                            GameCanvas.score+=3;
                            game.planeKills++;
                        }
                    }
                }
                if(game.level > 1)
                {
                    if(state == 1)
                    {
                        // the shot destroys the enemy bullet but stays active
                        if((sy < (bulletY + bulletHeight)) && 
                        (sy > bulletY) && 
                        (sx > bulletX) && 
                        (sx < (bulletX + bulletWidth)))
                        {
                            // Places two explosions 5 pixels apart, offset from the bullet by half
                            // the enemy image size.
                            game.spawnExplosion(bulletX + imageWidth/2, bulletY+imageHeight/2);
                            game.spawnExplosion(bulletX + imageWidth/2, bulletY+imageHeight/2-5);
                            bulletX = -999;
                            bulletY = -999;
                            readyToFire = true;
                        }
                    }
                }
                
                // Only a body hit removes the player's shot.
                if(hit == 1)
                {
                    sprites[i].x = -999;
                    sprites[i].y = -999;
                    sprites[i].deactivate();
                }
            }
        }
    }
}
