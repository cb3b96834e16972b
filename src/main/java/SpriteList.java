/*
 * Keeps the live falling figures in a raw Vector and drives them each frame through update, bullet
 * collision and paint. setPaused flips a static flag here and mirrors it into Sprite2.paused,
 * which freezes updates.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class SpriteList extends Vector {

	private static GameCanvas world;

	/**
	 * Each active bullet is tested against each figure, and the bullet's frame is passed as the
	 * hit direction. A hit deactivates the bullet and counts in hitCount. DEAD figures are removed
	 * only in a second pass, so indexes stay stable while testing.
	 */
	public final void checkHits(Sprite[] bullets, int bulletCount) {
		for (int i = 0; i < this.size(); i++) {
			for (int i1 = 0; i1 < bulletCount; i1++) {
				Sprite2 trooper = (Sprite2) this.elementAt(i);
				if (bullets[i1].active == 1) {
					if (trooper
							.checkHit(bullets[i1].x, bullets[i1].y, bullets[i1].frame)) {
						bullets[i1].deactivate();
						hitCount++;
						if (world.musicOn) {

						}
					}
				}
			}
		}

		for (int i = 0; i < this.size(); i++) {
			Sprite2 trooper = (Sprite2) this.elementAt(i);
			if (trooper.state == Sprite2.DEAD) {
				// The post-decrement re-checks index i, which now holds the element shifted down
				// by the removal.
				this.removeElementAt(i--);
			}

		}
	}

	public final void paintAll(Graphics g) {
		for (int i = 0; i < this.size(); i++) {
			Sprite2 s = (Sprite2) this.elementAt(i);
			s.paint(g);
		}
	}

	public final void addSprite(Sprite2 s) {
		this.addElement(s);
	}
	private static boolean paused;

	public static void setPaused(boolean pause) {
		paused = pause;
		Sprite2.paused = pause;
	}

	public final void clearAll() {
		this.removeAllElements();
		hitCount = 0;
	}

	public final void removeSprite(Sprite2 s) {
		this.removeElement(s);
	}
	static int hitCount;
	/**
	 * The canvas goes into a static field, so the most recently built list's canvas is the one
	 * every instance uses.
	 */
	SpriteList(int capacity, GameCanvas canvas) {
		world = canvas;
	}

	public final void updateAll() {
		if (!paused) {
			for (int i = 0; i < this.size(); i++) {
				Sprite2 trooper = (Sprite2) this.elementAt(i);
				trooper.update();
			}
		} else {
			for (int i = 0; i < this.size(); i++) {
				Sprite2.idle();
			}
		}
	}
}
