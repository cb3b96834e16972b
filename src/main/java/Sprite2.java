/*
 * Simulates one falling figure that is drawn as a body with a parachute above it while it
 * descends. A bullet that hits the body kills it, and the list drops it. A bullet that hits the
 * parachute starts an accelerating free fall that ends in a short landed pose. A figure that
 * reaches the floor away from the cannon costs health and can end the game. The static fields are
 * shared by every instance and are filled by init, which must run before any constructor because
 * the constructors read bodyHeight and parachuteHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

 final class Sprite2 {

	private static GameCanvas world;
	/**
	 * anchorX is the parachute's left edge and parachuteY its top; x and y are the body's top-left
	 * corner.
	 */
	private int anchorX, parachuteY, x, y;
	/**
	 * speed is the vertical step per update; dx is the horizontal step in the MOVING_TO_CANNON and
	 * RECOILING states and flips sign when the cannon is reached.
	 */
	private int speed = 2, dx;  
	/**
	 * floorSnap is the distance in pixels within which x jumps straight to targetX.
	 */
	private static int floorSnap, stepSize = 2;

	/**
	 * Holds one of the state constants at the bottom of the class; SpriteList reads it to drop
	 * DEAD sprites.
	 */
	int state;
	private int stateTicks;

	static Image bodyImage;
	private static Image landedImage, parachuteImage;
	static int parachuteWidth;
	private static int parachuteHeight, bodyWidth, bodyHeight;
	private static int screenRight, floorY, targetX;
	private static SpriteList manager;

	static boolean paused;

	 
	/**
	 * Images at indexes 0, 2 and 3 are read. The floor line sits 70 px above the bottom of the
	 * canvas.
	 */
	static void init(Image[] images, GameCanvas canvas, SpriteList list) {
		world = canvas;
		bodyImage = images[0];   
		landedImage = images[2];  
		parachuteImage = images[3];

		manager = list;
		parachuteHeight = images[3].getHeight();
		parachuteWidth = images[3].getWidth();
		bodyHeight = bodyImage.getHeight();
		bodyWidth = bodyImage.getWidth();
		screenRight = canvas.screenWidth;
		floorY = canvas.screenHeight - 70;
		floorSnap = 5;
		targetX = world.cannonX;
	}

	/**
	 * The y argument marks the body's bottom edge. For example, with y 0, a body 20 high and a
	 * parachute 30 high, the body top is -20 and the parachute top is -50, so the whole figure
	 * starts above the screen.
	 */
	private void launch(int anchorX, int y, int speed) {
		this.anchorX = anchorX; 
		x = anchorX;
		this.y = y - bodyHeight;
		this.parachuteY = this.y - parachuteHeight;
		this.speed = speed;
		this.state = ACTIVE;
	}

	/**
	 * The parachute is drawn only while ACTIVE, 2 px left of the anchor. A LANDED figure swaps the
	 * body image for the landed image.
	 */
	final void paint(Graphics graphics) {
	    if (this.state == ACTIVE)  {
	        graphics.drawImage(parachuteImage, anchorX - 2, parachuteY, Graphics.TOP | Graphics.LEFT);  
	    }
		if (state != LANDED)  {
		    graphics.drawImage(bodyImage, x, y, Graphics.TOP | Graphics.LEFT);	     
		  }
		else if (state == LANDED)    {
            graphics.drawImage(landedImage, x, y, Graphics.TOP | Graphics.LEFT);           
          }
	}

	/**
	 * The bounds are exclusive. The body can be hit in any state except DEAD, but the parachute
	 * only while ACTIVE. Every hit adds 1 to both score and trooperKills and spawns an explosion.
	 * A true result tells the caller to retire the bullet.
	 */
	final boolean checkHit(int x1, int y1, int direction) {

		// Directions up to 3 need the point strictly inside the sprite
		if (direction <= 3) {
		if (
	        state != DEAD &&
	        y1 > this.y &&
	        y1 < this.y + bodyHeight &&
	        x1 > x &&
	        x1 < x + bodyWidth
	    	) {
	        state = DEAD;
	        world.score++;
	        world.trooperKills++;
	        world.spawnExplosion(x, this.y);
	        return true;
	    }
		if (state == ACTIVE &&
		    y1 > parachuteY &&
		    y1 < parachuteY + parachuteHeight &&
		    x1 > anchorX &&
		    x1 < anchorX + parachuteWidth) {
		    	 state = LOCKED; 
		    	  world.score++;
		          world.trooperKills++;
		          world.spawnExplosion(anchorX, parachuteY);
		          return true;
		        }}
		// Higher directions get 5 pixels of slack on the left edge
				else if (direction > 3 ) { 
					// For example, with x at 100, a bullet at x1 97 passes because 97 + 5 > 100.
					if (
				        state != DEAD &&
				        y1 > this.y &&
				        y1 < this.y + bodyHeight &&
				        x1+5>x &&
				        x1 < x + bodyWidth
				    	) {
			        state = DEAD;
			        world.score++;
			        world.trooperKills++;
			        world.spawnExplosion(x, this.y);
			        return true;
			    }
				if (state == ACTIVE &&
				    y1 > parachuteY &&
				    y1 < parachuteY + parachuteHeight &&
				    x1+5 > anchorX &&
				    x1 < anchorX + parachuteWidth) {
				    	 state = LOCKED;
				    	  world.score++;
				    	  world.trooperKills++;
				          world.spawnExplosion(anchorX, parachuteY);
				          return true;
				        }

		}
		return false;
	}

	/**
	 * Builds an inert DEAD sprite at the origin with zero speed.
	 */
	Sprite2() {
		launch(0, 0, 0);
		this.state = DEAD;
	}

	/**
	 * Both branches leave the same result: the body bottom at y 0, the parachute above it, and the
	 * state ACTIVE.
	 */
	Sprite2(int anchorX, int anchorY, int speed) {
	    if (paused) {
	        this.anchorX = anchorX;
	        this.x = anchorX;
	        this.y = -bodyHeight;
	        this.parachuteY = this.y - parachuteHeight;
	        this.speed = speed;
	        this.state = ACTIVE;

	        return;
	    }

	    launch(anchorX, 0, speed);
	}

	/**
	 * Does nothing; SpriteList calls it once per sprite while paused.
	 */
	public static void idle() {  }

	/**
	 * Advances one frame. The branch taken depends on state, and several branches remove the
	 * sprite from the shared list.
	 */
	final void update() {
	    if (state == ACTIVE) {
	        // falling from the sky
	        parachuteY += speed;
	        this.y += speed;

	      
	        // Reaching the floor within 23 px of the cannon removes the figure without damage.
	        // With cannonX at 120, that covers x from 98 to 142.
	        if (this.y + bodyHeight >= floorY && x > world.cannonX - 23 && x < world.cannonX + 23) {
	        	System.out.println("hereeeeeeeee in 11111111"); 
	        	   manager.removeSprite(this);
	                return;
	        }
	        // Landing anywhere else clamps a negative score to 0 and costs 5 health unless
	        // cheatNoDamage is set.
	        if (this.y + bodyHeight >= floorY) {
	        	System.out.println("hereeeeeeeee in 22222222222");
	            if (world.score < 0) { 
	            	world.score = 0;
	            }
	            if (!world.cheatNoDamage) {
	            world.health -= 5;
	            }

	            // When health runs out, phase switches to 1 with a fresh frame count and cleared
	            // input, and health is pinned at 0.
	            if (world.health <= 0) {
	            	world.frameCounter = 0;
	            	world.phase = 1; 
	            	world.clearInputFlags();
                    world.health = 0; 
                    
	            }
	            manager.removeSprite(this);
	            return; 
	        }
	    }

	    else if (state == LOCKED) {
	        // falling after impact
	        this.y += speed++;

	        if (this.y + bodyHeight >= floorY) {
	            // The body is snapped so it rests exactly on the floor line.
	            this.y = floorY - bodyHeight;
	            state = LANDED;
	            stateTicks = 0;
	           return;
	        }
	      
	    }

	    else {
	    	
	        // targetX is refreshed every frame, so the figure follows a moving cannon.
	        targetX = world.cannonX; 
	        
	            
	        if (state == MOVING_TO_CANNON) {
	            if (Math.abs(x - targetX) < floorSnap) { 
	                x = targetX;
	                // Only outside phases 0 and 1, every one of the explosionCount explosions is
	                // placed at the cannon and phase becomes 1.
	                if(world.phase != 1 
	                	&& world.phase != 0) { 
	                	for (int i = 0; i < world.explosionCount; i++) {
	                	    world.explosions[i].activate(
	                	        world.cannonX,
	                	        world.cannonY
	                	    );
	                	}
	                world.frameCounter = 0;
	                world.phase = 1; 
	                world.clearInputFlags();
	                }
	                // After the snap the figure reverses and walks back until it leaves the
	                // screen.
	                state = RECOILING;
	                dx = -dx;
	            } else {
	                x += dx;
	            }
	        }

	        else if (state == RECOILING) {
	            x += dx;
	            // Removal happens once the right edge passes screenRight or drops below 0.
	            if (x + bodyWidth > screenRight || x + bodyWidth < 0) {
	            	manager.removeSprite(this);
	                return;
	            }
	        }

	        else if (state == LANDED) {
	            stateTicks++;
	            // A landed figure stays for 5 updates before it is removed.
	            if (stateTicks >= 5) {
	            	manager.removeSprite(this);
	            }
	        }
	    }
	}

	// States
	static final int DEAD = 0;
	static final int ACTIVE = 1;
	static final int LOCKED = 2;
	static final int MOVING_TO_CANNON = 3;
	static final int RECOILING = 4;
	static final int LANDED = 5;
}
