/*
 * Runs a tank shooter on an MIDP Canvas in which paint both draws the current screen and advances
 * the game by one step per call. The constructor loads the images and text resources, bumping the
 * static loadingStep counter and requesting repaints as it goes, then initLevelObjects builds the
 * shell, bomb and explosion pools and the enemy list. gameState selects the screen (0 intro, 1
 * main menu, 2 help, 3 controls, 4 play, 5 high score, 25 pause menu, 88 about, 1001 settings);
 * during play, phase selects the sub-step (4 level banner, 2 active play, 5 level completed, 1
 * tank destroyed, 6 game over). pointerPressed turns taps into key codes and routes them through
 * keyPressed, which sets the held-input flags that updateFiring consumes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends Canvas {
	/**
	 * Static, so every GameCanvas shares one screen selector; paint's switch, keyPressed,
	 * pointerPressed and hideNotify all read and rewrite it.
	 */
	public static int gameState = 0;
	/**
	 * Set to the fixed code -5 rather than from getKeyCode; pointerPressed sends this same value
	 * for every tap meant as a select.
	 */
	private int keySelect;
	private int keyLeft;
	private int keyRight;
	private int keyUp;
	private int keyDown;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Created only when the device does not double buffer; paint then draws into it and copies it
	 * to the screen in one drawImage.
	 */
	private Image backBuffer;

	/**
	 * Set after every shot in updateFiring, so whenever phase 1 starts because ammo ran out it is
	 * already true and paint shows "Bullets Finished"; paint clears it when the tank explosion
	 * begins.
	 */
	private boolean bulletsOut = false;

	/**
	 * Started before any image is loaded, so it can run while the constructor is still filling
	 * fields.
	 */
	private RepaintThread gameLoop;
	public TankAttack midlet;
	private Image planeImage;
	private Image tankImage;
	private Image[] troopImages;
	private Image fireImage;
	private Image[] tankExplosionImages;
	/**
	 * Copied from the tank image in initLevelObjects; updateFiring uses half of it to keep cannonX
	 * inside the screen.
	 */
	private int tankWidth;

	/**
	 * Both arrays are created only by initEnemies, which runs when New game is chosen from either
	 * menu; paint and clearLevel index two entries of each.
	 */
	private Enemy[] planes;
	private Enemy[] helicopters;
	
	/**
	 * True once any pause-menu item is selected (New game resets it); back navigation from help,
	 * about, high score and settings uses it to choose menu 25 over menu 1.
	 */
	boolean paused = false;

	/**
	 * Set by the second cheat code; cleared when a game over does not beat the stored high score.
	 */
	boolean cheatNoDamage = false;
	private boolean cheatUnlimitedAmmo = false;

	// Cheat codes are compared against the concatenated key codes typed on the main menu
	private String ammoCheatCode = new String("54565552515348495057");
	private String healthCheatCode = new String("57525451504953565548");

	/**
	 * Collects the decimal text of each digit key code; MIDP digit codes are 48 to 57, so each
	 * press adds two characters and ten presses reach the 20 characters that trigger the
	 * comparison.
	 */
	private String typedCheat = "";

	/**
	 * Selects the gun image in drawTank and the row of aimDx/aimDy in updateFiring. The
	 * constructor starts it at 1, the aim keys keep it between 1 and 5, and KEY_NUM2, clearLevel
	 * and nextLevel set it to 3.
	 */
	private static int aimIndex;

	/**
	 * cannonX is the horizontal centre of the tank and cannonY the top of its body; both are
	 * static and rewritten by the constructor, initLevelObjects, nextLevel and the intro
	 * animation.
	 */
	static int cannonX;
	static int cannonY;

	static int score;
	private static int ammo;
	static int health;

	/**
	 * The aim flags act once: updateFiring turns the gun one notch and clears the flag. The move
	 * flags stay set until the next key press during play calls clearInputFlags, so a single press
	 * keeps the tank moving.
	 */
	private boolean aimLeftHeld;
	private boolean aimRightHeld;
	private boolean fireHeld;

	/**
	 * Starts at 300 in resetStats and grows by 25 per level up to 700.
	 */
	private int enemySpeed;

	/**
	 * Shells come from a fixed pool of 20 reused round-robin; nextShell wraps to 0 when it reaches
	 * the pool size.
	 */
	private int shellPoolSize;
	private int nextShell;

	/**
	 * Size of the explosion pool; nextExplosion is the round-robin cursor that spawnExplosion
	 * wraps.
	 */
	int explosionCount;
	private int nextExplosion;

	private int bombPoolSize;

	int level;
	/**
	 * Counts levels since the last difficulty reset; killTarget and the maxEnemies growth are
	 * derived from it rather than from level.
	 */
	private int levelCounter;

	private static Image backgroundImage;
	private static Image titleImage;

	public static boolean musicOn = true;

	/**
	 * maxEnemies caps how many enemies may be alive at once, killTarget is the hit count that
	 * completes a level, and spawnBatch is how many may be added per spawn.
	 */
	private int maxEnemies;
	private int killTarget;
	private int spawnBatch;
	
	/**
	 * Counts paint calls for timed screens: the level banner leaves after 11 frames, the
	 * completion and game-over boxes after 26.
	 */
	int frameCounter;

	/**
	 * Fall speed handed to each new Sprite2; static, and changed by resetStats and nextLevel.
	 */
	static int baseSpeed = 3;
	/**
	 * spawnTimer counts paint calls since the last spawn; a spawn can happen once it exceeds
	 * spawnInterval.
	 */
	private int spawnTimer;
	private int spawnInterval;

	/**
	 * Starts at 3 in initLevelObjects; the values paint acts on are 1, 2, 4, 5 and 6.
	 */
	int phase;

	Shot[] explosions;

	private Sprite[] shells;
	private Sprite[] bombs;

	private SpriteList enemyList;

	/**
	 * Static, created in initLevelObjects and loaded there; the menus reload it before showing the
	 * high score screen.
	 */
	static SaveManager highScoreTable;

	/**
	 * Starts as an empty string, so the high score screen prints "No Records" only once something
	 * sets it to null.
	 */
	static String playerName = new String();
	int highScore;

	/**
	 * Seven entries, one per aim direction; the last width is derived from the tank image, so
	 * tankWidth must be read before these are filled.
	 */
	private int[] gunWidths;
	private int[] gunOffsets;

	private Image menuTitleImage;

	/**
	 * Number of top explosion frames loaded as top-exp1.png upward.
	 */
	public static int explosionFrames = 4;

	public Image[] topExplosionImages;
	private Image helicopterImage;
	public Image bulletImage;
	private Image[] gunImages;

	private Random random;

	/**
	 * loadingSteps is the final progress value; loadingStep is the current one, raised by the
	 * constructor and set to loadingSteps at the end, with ready set last.
	 */
	public static int loadingSteps = 40;

	public static int loadingStep = 0;
	public static boolean ready = false;

	/**
	 * Per-level kill counts, zeroed by newGame and nextLevel; the summary boxes score them 1, 3
	 * and 2 points each.
	 */
	int trooperKills;
	int planeKills;
	int heliKills;

	/**
	 * Sizes the aim and gun-width arrays to seven directions, though only five gun images are
	 * loaded.
	 */
	private int gunCount = 7;

	/**
	 * While flashing is set, drawTank skips the tank on every other frame and counts flashTicks
	 * down to end the blink.
	 */
	static boolean flashing = false;
	static int flashTicks = 0;

	/**
	 * Once set, paint stops running enemies and summaries and calls showHighScoreForm on each
	 * frame.
	 */
	boolean gameOverShown = false;

	/**
	 * One cursor shared by the main, pause and settings menus; pointerPressed sets it from the
	 * tapped row before sending select.
	 */
	static int menuIndex = 0;
	/**
	 * Lets keyPressed act once per press; keyReleased (also reached from pointerReleased) unlocks
	 * it.
	 */
	private static int keyLock = 0;

	private boolean moveLeftHeld = false;
	private boolean moveRightHeld = false;

	private int helpPage = 0;

	private String storeUrl;

	/**
	 * Index into the six tank explosion images; reaching 6 ends an explosion sequence.
	 */
	private int tankExplFrame = 0;
	/**
	 * Intro script position: 0 to 3 turn the gun, 4 to 9 fire, 10 to 12 play explosions at fixed
	 * spots.
	 */
	private int introPhase = 0;

	/**
	 * Fixed capacity, so about.txt may hold at most 15 and help.txt at most 20 '~'-terminated
	 * lines.
	 */
	private String[] aboutLines = new String[15];
	private String[] helpLines = new String[20];

	/**
	 * Count frames of the "Bullets Finished" or "Life Lost" banner; past 25 the tank explosion
	 * starts.
	 */
	private int bulletsEmptyTicks = 0;
	private int lifeLostTicks = 0;

	private int aboutScroll = 0;

	/**
	 * Set with gameOverShown on a new high score so the HUD code clears the save manager's name
	 * once before the form opens.
	 */
	private boolean saveScore = false;

	private Image scoreImage;
	private Image[] bombImages;
	private Image tapImage;
	private Image leftArrowImage;
	private Image rotateLeftIcon;
	private Image rightArrowImage;
	private Image rotateRightIcon;

	/**
	 * Per-direction shell step for updateFiring: index 3 is (0, -3) straight up, index 0 is (-3,
	 * 0) level to the left and index 6 is (3, 0) level to the right.
	 */
	private int[] aimDx;
	private int[] aimDy;

	public GameCanvas(TankAttack midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		// The thread starts before any resources are loaded, so repaints may arrive while fields
		// are still null.
		this.gameLoop = new RepaintThread(this);
		this.gameLoop.start();
		this.bombImages = new Image[5];
		this.random = new Random();
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		// Select is fixed at -5 while the four directions follow the device mapping from
		// getKeyCode.
		this.keySelect = -5;
		this.keyLeft = getKeyCode(Canvas.LEFT);
		this.keyRight = getKeyCode(Canvas.RIGHT);
		this.keyUp = getKeyCode(Canvas.UP);
		this.keyDown = getKeyCode(Canvas.DOWN);

		// The progress repaints go through midlet.gameCanvas, so they reach whichever canvas the
		// midlet holds at that moment. Any exception here stops the remaining loads and is only
		// printed; construction continues.
		try {
			loadingStep = 1;
			this.midlet.gameCanvas.repaint();
			this.bombImages[0] = Image.createImage("/bom0.png");
			this.bombImages[1] = Image.createImage("/bom1.png");
			this.bombImages[2] = Image.createImage("/bom2.png");
			loadingStep = 2;
			this.midlet.gameCanvas.repaint();
			this.bombImages[3] = Image.createImage("/bom3.png");
			this.bombImages[4] = Image.createImage("/bom4.png");

			// The bomb frames are handed to Sprite through a static field, so all Sprite instances
			// share this one array.
			Sprite.frames = this.bombImages;

			this.scoreImage = Image.createImage("/score.png");
			this.tapImage = Image.createImage("/tap.png");
			this.leftArrowImage = Image.createImage("/left-arrow.png");
			this.rotateLeftIcon = Image.createImage("/left-arrow_1.png");
			this.rightArrowImage = Image.createImage("/right-arrow.png");
			this.rotateRightIcon = Image.createImage("/Right-arrow_1.png");

			loadingStep = 3;
			this.midlet.gameCanvas.repaint();
			loadingStep = 4;
			this.midlet.gameCanvas.repaint();
			backgroundImage = Image.createImage("/Background.png");
			titleImage = Image.createImage("/title-name.png");
			this.menuTitleImage = Image.createImage("/menu-title.png");
			loadingStep = 5;
			this.midlet.gameCanvas.repaint();
			this.planeImage = Image.createImage("/Plane.png");
			loadingStep = 6;
			this.midlet.gameCanvas.repaint();
			loadingStep = 7;
			this.midlet.gameCanvas.repaint();
			this.tankImage = Image.createImage("/tank.png");
			loadingStep = 8;
			this.midlet.gameCanvas.repaint();
			loadAboutText();
			loadHelpText();
			this.bulletImage = Image.createImage("/missile.png");
			loadingStep = 9;
			this.midlet.gameCanvas.repaint();
			this.helicopterImage = Image.createImage("/h1.png");
			loadingStep = 10;
			this.midlet.gameCanvas.repaint();
			loadingStep = 11;
			this.midlet.gameCanvas.repaint();
			loadingStep = 12;
			this.midlet.gameCanvas.repaint();
			this.troopImages = new Image[4];
			this.troopImages[0] = Image.createImage("/troop.png");
			loadingStep = 13;
			this.midlet.gameCanvas.repaint();
			this.troopImages[1] = Image.createImage("/troop2.png");
			loadingStep = 14;
			this.midlet.gameCanvas.repaint();
			this.troopImages[2] = Image.createImage("/troopd.png");
			loadingStep = 15;
			this.midlet.gameCanvas.repaint();
			this.troopImages[3] = Image.createImage("/parasuit.png");
			loadingStep = 16;
			this.midlet.gameCanvas.repaint();
			this.fireImage = Image.createImage("/fire.png");
			loadingStep = 17;
			this.midlet.gameCanvas.repaint();
			// Without platform double buffering, paint draws into this off-screen image and then
			// copies it, which avoids visible partial frames.
			if (!isDoubleBuffered()) {
				this.backBuffer = Image.createImage(this.screenWidth, this.screenHeight);
				loadingStep = 18;
				this.midlet.gameCanvas.repaint();
			}
			this.gunImages = new Image[5];
			this.gunWidths = new int[this.gunCount];
			this.gunOffsets = new int[this.gunCount];

			// Only advances the progress value through 19 to 23; nothing is loaded in this loop.
			for (int i = 0; i < 5; i++) {
				loadingStep = i + 19;
				this.midlet.gameCanvas.repaint();
			}
			
			loadingStep++;
			this.midlet.gameCanvas.repaint();
			
			// Loads gun0.png to gun4.png while progress moves from 24 to 28.
			for (int i = 0; i < 5; i++) {
				this.gunImages[i] = Image.createImage("/gun" + i + ".png");
				loadingStep = i + 24;
				this.midlet.gameCanvas.repaint();
			}
			
			loadingStep++;
			this.midlet.gameCanvas.repaint();
			
			this.topExplosionImages = new Image[explosionFrames];
			for (int i = 0; i < explosionFrames; i++) {
				this.topExplosionImages[i] = Image.createImage("/top-exp" + (i + 1) + ".png");
				loadingStep = i + 30;
				this.midlet.gameCanvas.repaint();
			}
			
			// Six tank explosion frames, loaded without progress updates.
			this.tankExplosionImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				this.tankExplosionImages[i] = Image.createImage("/tank-exp" + (i + 1) + ".png");
			}
			
			loadingStep++;
			this.midlet.gameCanvas.repaint();
		} catch (Exception e) {
			System.out.println("ERROR LOADING IMAGES");
		}
		
		loadingStep++;
		this.midlet.gameCanvas.repaint();
		initLevelObjects();
		loadingStep++;
		this.midlet.gameCanvas.repaint();
		// Progress jumps to the final value whatever step the loads reached.
		loadingStep = loadingSteps;
		this.midlet.gameCanvas.repaint();
		ready = true;
		// Overrides the screen-based position set by initLevelObjects with the intro's fixed
		// start; the intro then slides the tank left 10 px per frame from 100.
		cannonX = 100;
		cannonY = 170;
		aimIndex = 1;
	}

	/**
	 * Builds the objects that persist across games: it resets kill counts, places the tank, fills
	 * the gun and aim tables, loads saved data, and creates the shell, bomb and explosion pools
	 * plus the enemy list.
	 */
	private void initLevelObjects() {
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		this.trooperKills = 0;
		this.planeKills = 0;
		this.heliKills = 0;
		this.tankWidth = this.tankImage.getWidth();
		cannonY = this.screenHeight - 50;
		this.phase = 3;
		cannonX = this.screenWidth / 2;
		ammo = 50;
		health = 100;
		this.gunWidths[0] = 11;
		this.gunWidths[1] = 11;
		this.gunWidths[2] = 15;
		this.gunWidths[3] = 24;
		this.gunWidths[4] = 23;
		this.gunWidths[5] = 11;
		this.gunWidths[6] = this.tankWidth / 2;
		this.gunOffsets[0] = 0;
		this.gunOffsets[1] = 1;
		this.gunOffsets[2] = 10;
		this.gunOffsets[3] = 10;
		this.gunOffsets[4] = 5;
		this.gunOffsets[5] = 4;
		this.gunOffsets[6] = 0;
		// A new SaveManager is built here and loads both its stored data and its settings before
		// the first menu appears.
		highScoreTable = new SaveManager(this);
		highScoreTable.loadData();
		highScoreTable.loadSettings();
		this.aimDx = new int[this.gunCount];
		this.aimDy = new int[this.gunCount];
		this.aimDx[0] = -3;
		this.aimDy[0] = 0;
		this.aimDx[1] = -2;
		this.aimDy[1] = -1;
		this.aimDx[2] = -1;
		this.aimDy[2] = -2;
		this.aimDx[3] = 0;
		this.aimDy[3] = -3;
		this.aimDx[4] = 1;
		this.aimDy[4] = -2;
		this.aimDx[5] = 2;
		this.aimDy[5] = -1;
		this.aimDx[6] = 3;
		this.aimDy[6] = 0;
		// Pools are allocated once; later code deactivates and respawns entries instead of
		// creating new sprites.
		this.shellPoolSize = 20;
		this.shells = new Sprite[this.shellPoolSize];

		for (int i = 0; i < this.shellPoolSize; i++) {
			this.shells[i] = new Sprite();
		}
		
		this.nextShell = 0;
		this.bombPoolSize = 10;
		this.bombs = new Sprite[this.bombPoolSize];

		for (int i = 0; i < this.bombPoolSize; i++) {
			this.bombs[i] = new Sprite();
		}
		
		this.enemyList = new SpriteList(this.screenHeight, this);
		// Gives Sprite2 the troop images, this canvas and the shared enemy list before any Sprite2
		// is created by spawnEnemies.
		Sprite2.init(this.troopImages, this, this.enemyList);
		Shot.image = this.fireImage;
		int width = this.fireImage.getWidth();
		int height = this.fireImage.getHeight();
		
		// The explosion lifetime is the larger side of the fire image; for a 20×12 image it is 20,
		// and since paint subtracts 5 per frame and clears at 1 or below, each explosion shows for
		// 4 frames.
		if (width > height) {
			Shot.lifetime = width;
		} else {
			Shot.lifetime = height;
		}
		
		this.explosionCount = 18;
		this.explosions = new Shot[this.explosionCount];

		for (int i = 0; i < this.explosionCount; i++) {
			this.explosions[i] = new Shot();
		}
	}

	/**
	 * Makes two planes and two helicopters; in each pair one gets -1 and the other 1 as the third
	 * argument, and the planes pass 1 where the helicopters pass 0 as the last.
	 */
	private void initEnemies() {
		this.planes = new Enemy[2];
		this.planes[0] = new Enemy(this, this.planeImage, -1, 1);
		this.planes[1] = new Enemy(this, this.planeImage, 1, 1);
		this.helicopters = new Enemy[2];
		this.helicopters[0] = new Enemy(this, this.helicopterImage, 1, 0);
		this.helicopters[1] = new Enemy(this, this.helicopterImage, -1, 0);
	}

	/**
	 * Reads about.txt one byte at a time, closing a line at each '~'; text after the last '~' is
	 * dropped, and each byte becomes its own one-character string.
	 */
	private void loadAboutText() {
		int index = 0;
		try {
			InputStream is = getClass().getResourceAsStream("/about.txt");
			String line = "";
			byte[] ch = new byte[1];

			while (is.read(ch) != -1) {
				if (new String(ch).equals("~")) {
					this.aboutLines[index] = line;
					line = "";
					index++;
				} else {
					line = line + new String(ch);
				}
			}
			
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same reader as loadAboutText, filling helpLines from help.txt; lines are split only by '~'.
	 */
	private void loadHelpText() {
		int index = 0;
		try {
			InputStream is = getClass().getResourceAsStream("/help.txt");
			String line = "";
			byte[] ch = new byte[1];

			while (is.read(ch) != -1) {
				if (new String(ch).equals("~")) {
					this.helpLines[index] = line;
					line = "";
					index++;
				} else {
					line = line + new String(ch);
				}
			}
			
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call draws one frame and also advances the current screen's state, so the game's pace
	 * is set by how often repaint is requested.
	 */
	public final void paint(Graphics graphics) {
		System.out.println("Game state =" + gameState);
		Graphics screen = graphics;
		// Everything below draws into the back buffer when one exists, and the final block copies
		// it to the real screen.
		if (this.backBuffer != null) {
			graphics = this.backBuffer.getGraphics();
		}
		
		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
		if (musicOn) {
		}
		
		switch (gameState) {
		case 0:
			graphics.setColor(129, 183, 244);
			graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
			graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(titleImage, this.screenWidth / 2, 27, Graphics.TOP | Graphics.HCENTER);
			// Intro script: the tank slides from x 100 to 20 in eight frames, the gun turns from
			// index 1 to 5 over four frames, six frames fire with phase 2, then three explosion
			// sequences play at fixed points.
			if (cannonX > 20) {
				cannonX -= 10;
			} else if (this.introPhase <= 3) {
				aimIndex++;
				this.introPhase++;
			} else if (this.introPhase > 2 && this.introPhase < 10) {
				this.fireHeld = true;
				this.phase = 2;
				this.introPhase++;
			} else {
				this.fireHeld = false;

				if (this.introPhase == 10) {
					graphics.drawImage(this.tankExplosionImages[this.tankExplFrame], 80, 80, Graphics.TOP | Graphics.LEFT);
				} else if (this.introPhase == 11) {
					graphics.drawImage(this.tankExplosionImages[this.tankExplFrame], 10, 20, Graphics.TOP | Graphics.LEFT);
				} else if (this.introPhase == 12) {
					graphics.drawImage(this.tankExplosionImages[this.tankExplFrame], 100, 40, Graphics.TOP | Graphics.LEFT);
				}
				
				this.tankExplFrame++;
				
				// Each sequence lasts six frames; clearing shells here removes the intro's shots
				// before the next sequence.
				if (this.tankExplFrame == 6) {
					clearShells();
					this.tankExplFrame = 0;
					this.introPhase++;
				}
			}
			
			// The tank is drawn 160 px lower than cannonY, while shells spawn from the
			// untranslated cannon position.
			graphics.translate(0, 160);
			drawTank(graphics);
			graphics.translate(0, -160);
			// Calling updateFiring here is what makes the intro shots fly; fireHeld is set again
			// each frame in the firing window, and each call fires once.
			updateFiring();
			
			for (int idx = 0; idx < this.shellPoolSize; idx++) {
				this.shells[idx].draw(graphics);
			}
			
			graphics.setColor(0, 0, 0);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("Tap Here", (this.screenWidth / 2), this.screenHeight - 50, Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			drawMenuBackground(graphics);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.setColor(0, 102, 204);
			graphics.setColor(175, 39, 202);
			// Rows are 40 px apart starting at y 40; pointerPressed's row mapping for state 1
			// assumes this spacing.
			graphics.drawString("    New game", this.screenWidth / 2, 40, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Help", this.screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Game controls", this.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    High score", this.screenWidth / 2, 160, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Settings", this.screenWidth / 2, 200, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    About", this.screenWidth / 2, 240, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Get More Games", this.screenWidth / 2, 280, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Exit", this.screenWidth / 2, 320, Graphics.TOP | Graphics.HCENTER);
			break;
		case 2:
			drawHelp(graphics);
			break;
		case 3:
			drawMenuBackground(graphics);
			graphics.translate(30, 80);
			graphics.setColor(175, 39, 202);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.translate(0, 30);
			graphics.drawString("Tap the icons:", 35, -80, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.rotateLeftIcon, 70 - this.rotateLeftIcon.getWidth() - 10, -30 - this.rotateLeftIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(": Rotate gun left", 70, -40, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.rotateRightIcon, 70 - this.rotateRightIcon.getWidth() - 10, 20 - this.rotateRightIcon.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(": Rotate gun right", 70, 10, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.leftArrowImage, 70 - this.leftArrowImage.getWidth() - 10, 70 - this.leftArrowImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(": Move tank left", 70, 60, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.rightArrowImage, 70 - this.rightArrowImage.getWidth() - 10, 120 - this.rightArrowImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(": Move tank right", 70, 110, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.tapImage, 70 - this.tapImage.getWidth() - 10, 170 - this.tapImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(": Shoot", 70, 160, Graphics.TOP | Graphics.LEFT);
			graphics.translate(0, -30);
			graphics.setColor(0, 0, 0);
			graphics.drawString("Tap Here", 50, 260, Graphics.TOP | Graphics.LEFT);
			graphics.translate(-30, -80);
			break;
		case 4:
			graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			int boxX;
			int boxY;
			int startY;
			int startX;
			// Phase 1 shows a banner, then plays the tank explosion. The ticks counter passes 25
			// on the 26th frame; the explosion then runs six frames, after which the level is
			// cleared and phase 6 starts.
			if (this.phase == 1) {
				graphics.translate(0, -30);
				drawTank(graphics);
				
				// Checked first, so when ammo runs out with health still above zero the banner
				// reads "Bullets Finished"; only health at or below zero gives "Life Lost".
				if (this.bulletsOut && health > 0) {
					this.bulletsEmptyTicks++;
					graphics.setColor(255, 255, 204);
					graphics.fillRect(60, 75, this.screenWidth - 120, this.screenHeight - 150);
					graphics.setColor(0);
					graphics.drawString("Bullets Finished", (this.screenWidth / 2), (this.screenHeight / 2), Graphics.TOP | Graphics.HCENTER);
				} else if (health <= 0) {
					this.lifeLostTicks++;
					graphics.setColor(255, 255, 204);
					graphics.fillRect(60, 75, this.screenWidth - 120, this.screenHeight - 150);
					graphics.setColor(0);
					graphics.drawString("Life Lost", (this.screenWidth / 2), (this.screenHeight / 2), Graphics.TOP | Graphics.HCENTER);
				}
				
				if (this.bulletsEmptyTicks <= 25 && this.lifeLostTicks <= 25) {
					;
				} else {
					// Clearing bulletsOut stops the banner, but the ticks counter stays above 25,
					// so the explosion keeps advancing on later frames until frame 6.
					this.bulletsOut = false;
					graphics.drawImage(this.tankExplosionImages[this.tankExplFrame],
							cannonX - this.tankExplosionImages[this.tankExplFrame].getWidth() / 2,
							cannonY - this.tankExplosionImages[this.tankExplFrame].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
					this.tankExplFrame++;
					if (this.tankExplFrame == 6) {
						clearShells();
						clearBombs();
						clearLevel();
						this.phase = 6;
						this.tankExplFrame = 0;
						this.bulletsEmptyTicks = 0;
						this.lifeLostTicks = 0;
					}
				}
				graphics.translate(0, 30);
			} else if (this.phase == 6 && !this.gameOverShown) {
				boxX = getWidth() - 36;
				boxY = getHeight() - 140;
				startX = getWidth() / 2 - boxX / 2;
				startY = getHeight() / 2 - boxY / 2;
				graphics.fillRoundRect(startX, startY, boxX, boxY, 10, 10);
				graphics.setColor(255, 255, 204);
				graphics.fillRoundRect(startX - 1, startY - 1, boxX - 2, boxY - 2, 10, 10);
				graphics.setColor(175, 39, 202);
				graphics.setColor(0, 0, 0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.drawString("GAME OVER", startX + 40 + 30, startY + 5, Graphics.TOP | Graphics.LEFT);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
				graphics.translate(20, 25);
				String kills = Integer.toString(this.trooperKills);
				graphics.drawString(kills, startX + 5, startY + 20, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(this.troopImages[3], startX + 25, startY + 20, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(this.troopImages[0], startX + 25, startY + 20 + 20, Graphics.TOP | Graphics.LEFT);
				kills = "X  1   = " + this.trooperKills;
				graphics.drawString(kills, startX + 60, startY + 20, Graphics.TOP | Graphics.LEFT);
				kills = Integer.toString(this.planeKills);
				graphics.drawString(kills, startX + 5, startY + 60, Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(this.planeImage, startX + 25, startY + 60, Graphics.TOP | Graphics.LEFT);
				kills = "X  3   = " + this.planeKills * 3;
				graphics.drawString(kills, startX + 60, startY + 60, Graphics.TOP | Graphics.LEFT);
				
				if (level > 1) {
					kills = Integer.toString(this.heliKills);
					graphics.drawString(kills, startX + 5, startY + 75, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(this.helicopterImage, startX + 25, startY + 75, Graphics.TOP | Graphics.LEFT);
					kills = "X  2   = " + 2 * this.heliKills;
					graphics.drawString(kills, startX + 60, startY + 75, Graphics.TOP | Graphics.LEFT);
				}
				
				graphics.translate(-20, -25);
				this.frameCounter++;
				if (this.frameCounter > 25) {
					this.frameCounter = 0;

					// After 26 frames a score that does not beat a nonzero high score returns to
					// the main menu and drops both cheats. Otherwise the score becomes the high
					// score, including any score when the stored one is 0.
					if (this.highScore != 0 && score <= this.highScore) {
						gameState = 1;
						this.cheatNoDamage = false;
						this.cheatUnlimitedAmmo = false;
					} else {
						this.highScore = score;
						if (highScoreTable != null) {
							this.gameOverShown = true;
							this.saveScore = true;
						}

						if (musicOn) {
						}
					}
				}
			} else if (this.phase == 4) {
				graphics.setColor(0, 0, 0);
				boxX = getWidth() / 2 - 55;
				boxY = getHeight() / 2 - 25;
				graphics.fillRoundRect(boxX, boxY, 110, 50, 10, 10);
				graphics.setColor(255, 255, 204);
				graphics.fillRoundRect(boxX - 1, boxY - 1, 108, 48, 10, 10);
				graphics.setColor(175, 39, 202);
				graphics.setColor(0, 0, 0);
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
				graphics.drawString("Level " + level, boxX + 32, boxY + 5, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("GET READY", boxX + 22, boxY + 25, Graphics.TOP | Graphics.LEFT);
				this.frameCounter++;
				if (this.frameCounter > 10) {
					this.phase = 2;
					this.frameCounter = 0;
				}
			} else if (this.phase == 2 || this.phase == 4) {
				graphics.translate(0, -30);
				drawTank(graphics);
				graphics.translate(0, 30);
			}
			
			// Enemies, shells, bombs and explosions run only outside phases 1, 4 and 6 and before
			// game over, so they stay frozen behind the banners.
			if (this.phase != 4 && this.phase != 1 && !this.gameOverShown && this.phase != 6) {
				this.enemyList.paintAll(graphics);
				int idx;

				// Each plane is drawn before its update, so the frame shows the position from
				// before this step's move.
				for (idx = 0; idx < 2; idx++) {
					this.planes[idx].draw(graphics);
					this.planes[idx].update();
				}
				
				if (level > 1) {
					for (idx = 0; idx < 2; idx++) {
						this.helicopters[idx].draw(graphics);
						this.helicopters[idx].update();
					}
				}
				
				if (this.phase != 6) {
					// Spawning, movement and shell collision checks for troops, planes and (from
					// level 2) helicopters all happen here, once per frame.
					spawnEnemies();
					this.enemyList.updateAll();
					this.enemyList.checkHits(this.shells, this.shellPoolSize);

					for (idx = 0; idx < 2; idx++) {
						this.planes[idx].checkHits(this.shells, this.shellPoolSize);
					}

					if (level > 1) {
						for (idx = 0; idx < 2; idx++) {
							this.helicopters[idx].checkHits(this.shells, this.shellPoolSize);
						}
					}
					
					for (idx = 0; idx < this.shellPoolSize; idx++) {
						this.shells[idx].draw(graphics);
					}
					
					for (idx = 0; idx < this.bombPoolSize; idx++) {
						this.bombs[idx].draw(graphics);
					}
					
					for (idx = 0; idx < this.explosionCount; idx++) {
						Shot explosion = this.explosions[idx];
						
						// State 0 marks a free slot; each frame removes 5 from timeLeft and frees
						// the slot at 1 or below.
						if (explosion.state != 0) {
							graphics.drawImage(Shot.image, explosion.x, explosion.y, Graphics.TOP | Graphics.LEFT);
							explosion.timeLeft -= 5;
							if (explosion.timeLeft <= 1) {
								explosion.state = 0;
							}
						}
					}
				}
				
				// The level is complete once the shared hit count reaches killTarget. spawnEnemies
				// stops adding enemies at that point, since it counts hits plus live enemies
				// against the same target.
				if (SpriteList.hitCount >= this.killTarget) {
					boxX = getWidth() - 36;
					boxY = getHeight() - 140;
					startX = getWidth() / 2 - boxX / 2;
					startY = getHeight() / 2 - boxY / 2;
					graphics.fillRoundRect(startX, startY, boxX, boxY, 10, 10);
					graphics.setColor(255, 255, 204);
					graphics.fillRoundRect(startX - 1, startY - 1, boxX - 2, boxY - 2, 10, 10);
					graphics.setColor(175, 39, 202);
					graphics.setColor(0, 0, 0);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
					graphics.drawString("Level " + level + " Completed", startX + 40, startY + 5, Graphics.TOP | Graphics.LEFT);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					graphics.translate(20, 25);
					String kills = Integer.toString(this.trooperKills);
					graphics.drawString(kills, startX + 5, startY + 20, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(this.troopImages[3], startX + 25, startY + 20, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(this.troopImages[0], startX + 25, startY + 20 + 20, Graphics.TOP | Graphics.LEFT);
					kills = "X  1   = " + this.trooperKills;
					graphics.drawString(kills, startX + 60, startY + 20, Graphics.TOP | Graphics.LEFT);
					kills = Integer.toString(this.planeKills);
					graphics.drawString(kills, startX + 5, startY + 60, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(this.planeImage, startX + 25, startY + 60, Graphics.TOP | Graphics.LEFT);
					kills = "X  3   = " + this.planeKills * 3;
					graphics.drawString(kills, startX + 60, startY + 60, Graphics.TOP | Graphics.LEFT);
					
					if (level > 1) {
						kills = Integer.toString(this.heliKills);
						graphics.drawString(kills, startX + 5, startY + 75, Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(this.helicopterImage, startX + 25, startY + 75, Graphics.TOP | Graphics.LEFT);
						kills = "X  2   = " + 2 * this.heliKills;
						graphics.drawString(kills, startX + 60, startY + 75, Graphics.TOP | Graphics.LEFT);
					}
					
					// The first completed frame moves phase 2 to 5 and restarts the counter; 26
					// frames later the level is cleared and nextLevel shows the next banner.
					if (this.phase == 2) {
						this.phase = 5;
						this.frameCounter = 0;
					} else {
						this.frameCounter++;
						if (this.frameCounter > 25) {
							clearLevel();
							this.phase = 4;
							nextLevel();
						}
					}
					
					graphics.translate(-20, -25);
				}
			}
			
			// On-screen controls sit at fixed offsets from the centre (fire, ±60 move, ±100
			// rotate), matching the tap zones in pointerPressed.
			graphics.drawImage(this.tapImage, this.screenWidth / 2 - this.tapImage.getWidth() / 2,
					this.screenHeight - 60, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.leftArrowImage, this.screenWidth / 2 - this.leftArrowImage.getWidth() / 2 - 60,
					this.screenHeight - 60, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.rotateLeftIcon, this.screenWidth / 2 - this.rotateLeftIcon.getWidth() / 2 - 100,
					this.screenHeight - 50, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.rightArrowImage, this.screenWidth / 2 + 60 - this.rightArrowImage.getWidth() / 2,
					this.screenHeight - 60, Graphics.TOP | Graphics.LEFT);
			graphics.drawImage(this.rotateRightIcon, this.screenWidth / 2 + 100 - this.rotateRightIcon.getWidth() / 2,
					this.screenHeight - 50, Graphics.TOP | Graphics.LEFT);
			
			graphics.setColor(250, 7, 8);
			
			// Draws a small red downward triangle in the bottom-right corner, five rows 10, 8, 6,
			// 4 and 2 px wide, where a tap sends -7 to pause.
			boxX = this.screenWidth - 12;
			boxY = this.screenHeight - 15;
			graphics.drawLine(boxX, boxY, boxX + 9, boxY);
			graphics.drawLine(boxX + 1, boxY + 1, boxX + 1 + 7, boxY + 1);
			graphics.drawLine(boxX + 2, boxY + 2, boxX + 2 + 5, boxY + 2);
			graphics.drawLine(boxX + 3, boxY + 3, boxX + 3 + 3, boxY + 3);
			graphics.drawLine(boxX + 4, boxY + 4, boxX + 4 + 1, boxY + 4);
			
			graphics.setColor(255, 255, 0);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawImage(this.scoreImage, 0, this.screenHeight - this.scoreImage.getHeight() - 380, Graphics.TOP | Graphics.LEFT);
			// HUD values are drawn at fixed x positions 45, 131 and 208 on the score image.
			graphics.drawString(Integer.toString(ammo), 131, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(Integer.toString(score), 45, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(Integer.toString(health) + "%", 208, 2, Graphics.TOP | Graphics.LEFT);
			if (this.gameOverShown) {
				// The name is cleared only on the first frame after a new high score; the form is
				// requested on every frame while gameOverShown stays set.
				if (this.saveScore) {
					highScoreTable.playerName = "";
					this.saveScore = false;
				}
				
				this.midlet.showHighScoreForm();
			}
			break;
		case 5:
			drawMenuBackground(graphics);
			graphics.translate(0, 90);
			graphics.setColor(175, 39, 202);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.drawString("High score", this.screenWidth / 2, -80, Graphics.TOP | Graphics.HCENTER);
			// playerName is static and shared with the rest of the program; null is the only case
			// shown as "No Records".
			if (playerName == null) {
				graphics.drawString("No Records", this.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
			} else {
				graphics.drawString("Name :" + playerName, this.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
				graphics.drawString("Score:" + this.highScore, this.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
			}
			
			graphics.setColor(0, 0, 0);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			graphics.drawString("Tap Here", this.screenWidth / 2, 150, Graphics.TOP | Graphics.HCENTER);
			graphics.translate(0, -90);
			break;
		case 25:
			drawMenuBackground(graphics);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.setColor(175, 39, 202);
			// The pause menu has nine rows from y 20 in 40 px steps; pointerPressed uses top -5
			// and count 9 to match them.
			graphics.drawString("    Continue", this.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    New game", this.screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Help", this.screenWidth / 2, 100, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Game controls", this.screenWidth / 2, 140, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    High score", this.screenWidth / 2, 180, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Settings", this.screenWidth / 2, 220, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    About", this.screenWidth / 2, 260, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Get More Games", this.screenWidth / 2, 300, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Exit", this.screenWidth / 2, 340, Graphics.TOP | Graphics.HCENTER);
			break;
		case 88:
			drawAbout(graphics);
			break;
		case 1001:
			drawMenuBackground(graphics);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics.setColor(175, 39, 202);
			graphics.drawString("Settings", this.screenWidth / 2, 20, Graphics.TOP | Graphics.HCENTER);
			graphics.translate(0, 100);
			graphics.drawString("    Reset High Score", this.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("    Menu", this.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
			graphics.translate(-72, -135);
			break;
		default:
			break;
		}

		if (graphics != screen) {
			screen.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		} 
	}

	/**
	 * Prints each non-null about line centred, 13 px apart, starting 25 px below the 80 px
	 * translation.
	 */
	private void drawAbout(Graphics graphics) {
		drawMenuBackground(graphics);
		graphics.setColor(175, 39, 202);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.drawString("About", (this.screenWidth / 2), 10, Graphics.TOP | Graphics.HCENTER);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int rowIndex = 25;
		graphics.translate(0, 80);
		
		for (int idx = 0; idx < this.aboutLines.length; idx++) {
			if (this.aboutLines[idx] != null) {
				graphics.drawString("" + this.aboutLines[idx], (this.screenWidth / 2), rowIndex, Graphics.TOP | Graphics.HCENTER);
				rowIndex += 13;
			}
		}

		graphics.setColor(0, 0, 0);
		graphics.drawString("Tap Here", (this.screenWidth / 2), 230, Graphics.TOP | Graphics.HCENTER);
		graphics.translate(-72, -135);
	}

	/**
	 * With flashing set, the tank is hidden when flashTicks is even before its decrement and drawn
	 * when odd. From 4 the frames run hide, draw, hide, draw, then 0 ends the flash, hiding that
	 * frame too.
	 */
	private void drawTank(Graphics graphics) {
		graphics.setColor(102, 102, 102);

		if (flashing && flashTicks-- % 2 == 0) {
			if (flashTicks <= 0) {
				flashing = false;
				return;
			}
		} else {
			// Aim index n draws gunImages[n - 1] above the tank, overlapping the body by 4 px; any
			// index outside 1 to 5 draws the body with no barrel.
			switch (aimIndex) {
			case 1:
				graphics.drawImage(this.gunImages[0], cannonX - this.gunImages[0].getWidth() / 2 - 3,
						cannonY - this.gunImages[0].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				graphics.drawImage(this.gunImages[1], cannonX - this.gunImages[1].getWidth() / 4 - 5,
						cannonY - this.gunImages[1].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				graphics.drawImage(this.gunImages[2], cannonX - this.gunImages[2].getWidth() / 2,
						cannonY - this.gunImages[2].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
				break;
			case 4:
				graphics.drawImage(this.gunImages[3], cannonX + this.gunImages[3].getWidth() / 4 - 7,
						cannonY - this.gunImages[3].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
				break;
			case 5:
				graphics.drawImage(this.gunImages[4], cannonX + this.gunImages[4].getWidth() / 4 - 7,
						cannonY - this.gunImages[4].getHeight() + 4, Graphics.TOP | Graphics.LEFT);
			default:
			}
			
			graphics.drawImage(this.tankImage, cannonX - this.tankWidth / 2, cannonY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * When the canvas is hidden, play or the pause menu goes to the pause menu, and other screens
	 * go to the main or pause menu depending on paused.
	 */
	protected final void hideNotify() {
		if (gameState != 4 && gameState != 25) {
			if (!this.paused) {
				gameState = 1;
			} else {
				gameState = 25;
			}
		} else {
			gameState = 25;
		}

		repaint();
	}

	/**
	 * One press per lock: keyLock blocks further presses until keyReleased, and taps go through
	 * here too, with pointerReleased unlocking. Play keys set flags, menu keys move menuIndex or
	 * collect cheat digits, and select or -7 change screens.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyLock == 0) {
			keyLock = 1;
			if (gameState == 4) {
				// Clearing first makes each press replace the previous action, which is what stops
				// a held move.
				clearInputFlags();
				// Controls work only in phase 2, or in phase 4 before game over.
				if (this.phase != 2 && (this.phase != 4 || this.gameOverShown)) {
					if (this.phase == 0 && keyCode == this.keySelect) {
						newGame();
						resetStats();
						nextLevel();
					}
				} else if (keyCode != this.keyUp && keyCode != Canvas.KEY_NUM1) {
					if (keyCode != this.keyDown && keyCode != Canvas.KEY_NUM3) {
						if (keyCode != this.keyLeft && keyCode != Canvas.KEY_NUM4) {
							if (keyCode != this.keyRight && keyCode != Canvas.KEY_NUM6) {
								if (keyCode == this.keySelect || keyCode == Canvas.KEY_NUM5) {
									this.moveRightHeld = false;
									this.moveLeftHeld = false;
									this.aimRightHeld = false;
									this.aimLeftHeld = false;
									this.fireHeld = true;
									// Returning here skips the final check in this method, which
									// would otherwise clear fireHeld again for select in phases 2
									// and 4.
									return;
								}

								if (keyCode == Canvas.KEY_NUM2) {
									this.moveRightHeld = false;
									this.moveLeftHeld = false;
									this.aimRightHeld = false;
									this.aimLeftHeld = false;
									this.fireHeld = false;
									aimIndex = 3;
								}
							} else {
								this.aimLeftHeld = false;
								this.aimRightHeld = false;
								this.moveLeftHeld = false;
								this.moveRightHeld = true;
							}
						} else {
							this.aimLeftHeld = false;
							this.aimRightHeld = false;
							this.moveRightHeld = false;
							this.moveLeftHeld = true;
						}
					} else {
						this.moveRightHeld = false;
						this.moveLeftHeld = false;
						this.aimLeftHeld = false;
						this.aimRightHeld = true;
					}
				} else {
					this.moveRightHeld = false;
					this.moveLeftHeld = false;
					this.aimRightHeld = false;
					this.aimLeftHeld = true;
				}
			} else if (gameState == 1) {
				if (keyCode == this.keyUp) {
					this.typedCheat = "";
					if (menuIndex > 0) {
						menuIndex--;
					} else {
						menuIndex = 7;
					}
				} else if (keyCode == this.keyDown) {
					this.typedCheat = "";
					if (menuIndex < 7) {
						menuIndex++;
					} else {
						menuIndex = 0;
					}
				} else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
					// Digit codes are appended as numbers, so each press adds two characters; at
					// 20 characters the text is compared with both cheat codes and then discarded
					// either way.
					this.typedCheat = this.typedCheat + keyCode;
					if (this.typedCheat.length() == 20) {
						System.out.println("Cheat" + this.typedCheat);
						if (this.typedCheat.equals(this.ammoCheatCode)) {
							this.cheatUnlimitedAmmo = true;
							System.out.println("Fire Cheat :" + this.typedCheat);
						} else if (this.typedCheat.equals(this.healthCheatCode)) {
							this.cheatNoDamage = true;
						}
						
						this.typedCheat = "";
					}
				}
			} else if (gameState == 1001) {
				if (keyCode == this.keyUp) {
					if (menuIndex > 0) {
						menuIndex--;
					} else {
						menuIndex = 1;
					}
				} else if (keyCode == this.keyDown) {
					if (menuIndex <= 0) {
						menuIndex++;
					} else {
						menuIndex = 0;
					}
				}
			} else if (gameState == 25) {
				if (keyCode == this.keyUp) {
					if (menuIndex > 0) {
						menuIndex--;
					} else {
						menuIndex = 8;
					}
				} else if (keyCode == this.keyDown) {
					if (menuIndex < 8) {
						menuIndex++;
					} else {
						menuIndex = 0;
					}
				}
			}
			
			// -7 (also sent by the bottom-right tap) pauses play; from other screens except the
			// pause menu it returns to the main menu.
			if (keyCode == -7) {
				if (gameState == 4) {
					gameState = 25;
				} else if (gameState != 25) {
					gameState = 1;
				}
			}
			
			if (keyCode == this.keySelect) {
				// On the intro, controls and high score screens, select just returns to the main
				// or pause menu depending on paused.
				if (gameState != 0 && gameState != 3 && gameState != 5) {
					if (gameState != 2) {
						if (gameState == 88) {
							this.aboutScroll = 0;
							if (!this.paused) {
								gameState = 1;
							} else {
								gameState = 25;
							}
							
							return;
						} else if (gameState == 1) {
							switch (menuIndex) {
							case 0:
								// New game needs this order: initEnemies before clearLevel can
								// touch planes, newGame sets level 0, resetStats sets the starting
								// difficulty, and nextLevel raises the level to 1 and shows the
								// banner.
								initEnemies();
								newGame();
								resetStats();
								nextLevel();
								System.gc();
								this.fireHeld = true;
								gameState = 4;
								this.paused = false;

								if (musicOn) {
								}
								break;
							case 1:
								this.helpPage = 0;
								gameState = 2;
								break;
							case 2:
								gameState = 3;
								break;
							case 3:
								highScoreTable.loadData();
								gameState = 5;
								if (musicOn) {
								}
								break;
							case 4:
								// Opens settings with the cursor on row 0 when musicOn is true,
								// otherwise on row 1.
								if (musicOn) {
									menuIndex = 0;
								} else {
									menuIndex = 1;
								}

								gameState = 1001;
								break;
							case 5:
								gameState = 88;
								break;
							case 6:
								openStore();
								System.out.println("In Get More games");
								break;
							case 7:
								this.midlet.confirmExit();
							default:
							}
						} else if (gameState == 25) {
							// Any selection from the pause menu marks the game as paused, except
							// New game, which sets it back to false.
							this.paused = true;
							switch (menuIndex) {
							case 0:
								gameState = 4;
								if (musicOn) {
								}
								break;
							case 1:
								initEnemies();
								newGame();
								resetStats();
								nextLevel();
								System.gc();
								gameState = 4;
								this.paused = false;
								if (musicOn) {
								}
								break;
							case 2:
								this.helpPage = 0;
								gameState = 2;
								break;
							case 3:
								gameState = 3;
								break;
							case 4:
								highScoreTable.loadData();
								gameState = 5;
								if (musicOn) {
								}
								break;
							case 5:
								gameState = 1001;
								break;
							case 6:
								gameState = 88;
								break;
							case 7:
								System.out.println("In Get More games");
								openStore();
								break;
							case 8:
								this.midlet.confirmExit();
							default:
							}
						} else if (gameState == 1001) {
							switch (menuIndex) {
							case 0:
								// Resetting the high score deletes the save store and then shows
								// the high score screen.
								highScoreTable.deleteStore();
								gameState = 5;
								return;
							case 1:
								// Going back puts the cursor on the Settings row of whichever menu
								// is returned to: 4 in the main menu, 5 in the pause menu.
								if (!this.paused) {
									menuIndex = 4;
									gameState = 1;
								} else {
									menuIndex = 5;
									gameState = 25;
								}
							default:
								return;
							}
						}
					} else {
						// Select pages through help: from page 0 to 1, then past 1 back to a menu.
						this.helpPage += 1;
						if (this.helpPage > 1) {
							this.helpPage = 0;
							if (!this.paused) {
								gameState = 1;
							} else {
								gameState = 25;
							}
							
							return;
						}
					}
				} else if (!this.paused) {
					gameState = 1;
				} else {
					gameState = 25;
				}
			}
			
			if (gameState == 4) {
				// A menu New game also reaches this check, because nextLevel leaves phase 4, so
				// the fireHeld set there is cleared before play begins.
				if ((this.phase == 2 || this.phase == 4) && (keyCode == this.keySelect || keyCode == Canvas.KEY_NUM5)) {
					this.fireHeld = false;
				}
				
				if (this.gameOverShown) {
					repaint();
				}
			}
		}
	}

	/**
	 * Only unlocks the key lock; held flags are kept, so movement continues after release.
	 */
	protected final void keyReleased(int keyCode) {
		if (keyLock == 1) {
			keyLock = 0;
		}
	}

	public final void clearInputFlags() {
		this.fireHeld = false;
		this.aimRightHeld = false;
		this.aimLeftHeld = false;
		this.moveRightHeld = false;
		this.moveLeftHeld = false;
	}

	/**
	 * Handles at most one movement or aim action per call, in the order aim left, aim right, move
	 * left, move right, then fires if requested. It does nothing outside phases 2 and 4 and fires
	 * only in phase 2.
	 */
	private void updateFiring() {
		if (this.phase == 2 || this.phase == 4) {
			if (this.aimLeftHeld) {
				// The aim keys keep aimIndex between 1 and 5, matching the five gun images.
				if (aimIndex > 1) {
					aimIndex--;
				}
				
				this.aimLeftHeld = false;
			} else if (this.aimRightHeld) {
				if (aimIndex < 5) {
					aimIndex++;
				}
				
				this.aimRightHeld = false;
			} else if (this.moveLeftHeld) {
				// The tank moves 5 px per call and is clamped to half its width from each edge.
				// With a 40 px tank at x 22, one step gives 17 and the next call snaps it back to
				// 20.
				if (cannonX > this.tankWidth / 2) {
					cannonX -= 5;
				} else {
					cannonX = this.tankWidth / 2;
				}
			} else if (this.moveRightHeld) {
				if (cannonX < getWidth() - this.tankWidth / 2) {
					cannonX += 5;
				} else {
					cannonX = getWidth() - this.tankWidth / 2;
				}
			}
			
			if (this.fireHeld && this.phase == 2) {
				// With no ammo the request is left pending and nothing fires.
				if (ammo == 0) {
					return;
				}
				
				if (this.nextShell >= this.shellPoolSize) {
					this.nextShell = 0;
				}
				
				// Each direction has its own muzzle offset; the extra 30 px upward matches the 30
				// px upward translation used when drawing the tank during play.
				switch (aimIndex) {
				case 0:
					this.shells[this.nextShell].spawn(cannonX - 10 + 2, cannonY - 2 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
					break;
				case 1:
					this.shells[this.nextShell].spawn(cannonX - 10 + 2, cannonY - 13 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
					break;
				case 2:
					this.shells[this.nextShell].spawn(cannonX - 10, cannonY - 15 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
					break;
				case 3:
					this.shells[this.nextShell].spawn(cannonX - 2, cannonY - 10 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
					break;
				case 4:
					this.shells[this.nextShell].spawn(cannonX + 10, cannonY - 15 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
					break;
				case 5:
					this.shells[this.nextShell].spawn(cannonX + 8, cannonY - 14 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
					break;
				case 6:
					this.shells[this.nextShell].spawn(cannonX + 10, cannonY + 2 - 30, this.aimDx[aimIndex],
							this.aimDy[aimIndex], aimIndex);
				default:
				}
				
				// Clearing fireHeld makes each press one shot; the slot then advances, and ammo
				// drops unless the ammo cheat is on.
				this.fireHeld = false;
				this.nextShell++;
				if (!this.cheatUnlimitedAmmo) {
					ammo--;
				}

				// The last shell moves the game into phase 1, the destroyed-tank sequence.
				if (ammo <= 0) {
					this.phase = 1;
				}
				
				this.bulletsOut = true;
			}
		}
	}

	/**
	 * Reuses explosion slots round-robin, so with all 18 active the oldest is overwritten. The
	 * effect lasts Shot.lifetime, counted down by paint.
	 */
	final void spawnExplosion(int x, int y) {
		if (this.nextExplosion >= this.explosionCount) {
			this.nextExplosion = 0;
		}
		
		Shot explosion = this.explosions[this.nextExplosion];
		explosion.x = x;
		explosion.y = y;
		explosion.state = 1;
		explosion.timeLeft = Shot.lifetime;
		this.nextExplosion++;
	}

	/**
	 * Resets everything visible in a level: input, aim, shells, bombs, explosions, plane and (from
	 * level 2) helicopter positions, and the enemy list. planes must already exist, so initEnemies
	 * has to have run.
	 */
	private void clearLevel() {
		clearInputFlags();
		aimIndex = 3;
		clearShells();
		clearBombs();
		
		for (int idx = 0; idx < this.explosionCount; idx++) {
			this.explosions[idx].state = 0;
		}
		
		for (int idx = 0; idx < 2; idx++) {
			this.planes[idx].resetPosition();
		}
		
		if (level > 1) {
			for (int idx = 0; idx < 2; idx++) {
				this.helicopters[idx].resetPosition();
			}
		}
		
		this.frameCounter = 0;
		this.enemyList.removeAllElements();
	}

	/**
	 * Starting difficulty for a new game or a level-10/20 restart: 5 enemies at most, a 40-frame
	 * spawn gap, speed 300, one enemy per spawn and the level counter at 0.
	 */
	private void resetStats() {
		baseSpeed = 3;
		this.maxEnemies = 5;
		this.spawnInterval = 40;
		this.enemySpeed = 300;
		this.spawnBatch = 1;
		this.levelCounter = 0;
		clearShells();
	}

	private void clearShells() {
		for (int idx = 0; idx < this.shellPoolSize; idx++) {
			this.shells[idx].deactivate();
		}
	}

	private void clearBombs() {
		for (int idx = 0; idx < this.bombPoolSize; idx++) {
			this.bombs[idx].deactivate();
		}
	}

	/**
	 * Level 0 here is raised to 1 by nextLevel; score is zeroed only here, not between levels.
	 */
	private void newGame() {
		this.level = 0;
		this.levelCounter = 0;
		score = 0;
		health = 100;
		ammo = 50;
		this.trooperKills = 0;
		this.planeKills = 0;
		this.heliKills = 0;
		Sprite2.bodyImage = this.troopImages[0];
	}

	/**
	 * Prepares a level. For level 1 after resetStats: levelCounter 1, enemySpeed 325, maxEnemies
	 * 5, spawnInterval 39, killTarget 10, baseSpeed 4. Level 2 gives 6 enemies, gap 38, target 20
	 * and speed 5, and the target stops at 50 from level 5.
	 */
	private void nextLevel() {
		this.trooperKills = 0;
		this.planeKills = 0;
		this.heliKills = 0;
		health = 100;
		ammo = 50;
		this.level++;

		if (this.level == 1) {
			SpriteList.setPaused(false);
		}

		// Level 4 sets two enemies per spawn, which holds through 6; levels 7 to 12 use one, and
		// from 13 on each call sets two again.
		if (this.level == 4) {
			this.spawnBatch = 2;
		}

		if (this.level > 6) {
			this.spawnBatch = 1;
		}

		if (this.level >= 13) {
			this.spawnBatch = 2;
		}

		if (this.level == 20) {
			this.spawnBatch = 2;
		}

		// Levels 10 and 20 restart the difficulty curve. resetStats zeroes levelCounter, so the
		// code below turns it into 1, and the level again needs 10 hits with spawnInterval 39,
		// speed 325 and at most 5 enemies. Base speed ends at 7 on level 10 (3 + 3, then +1) and
		// at 6 on level 20. resetStats also sets spawnBatch to 1 after the batch rules above have
		// run.
		if (this.level == 10) {
			resetStats();
			baseSpeed += 3;
			SpriteList.setPaused(true);
			Sprite2.bodyImage = this.troopImages[0];
		}

		if (this.level == 20) {
			resetStats();
			baseSpeed = 5;
			SpriteList.setPaused(true);
		}
		
		++this.levelCounter;
		cannonY = this.screenHeight - 50;
		cannonX = this.screenWidth / 2 - 5;
		this.enemySpeed += 25;
		
		if (this.enemySpeed > 700) {
			this.enemySpeed = 700;
		}
		
		// maxEnemies grows on every even counter value and stops at 15.
		if (this.levelCounter % 2 == 0) {
			++this.maxEnemies;
			if (this.maxEnemies > 15) {
				this.maxEnemies = 15;
			}
		}
		
		--this.spawnInterval;
		if (this.spawnInterval < 3) {
			this.spawnInterval = 3;
		}

		// Starting the timer at the interval makes the first spawnEnemies call of a level spawn at
		// once, because the timer is raised before it is compared.
		this.spawnTimer = this.spawnInterval;
		this.killTarget = this.levelCounter * 10;
		if (this.killTarget > 50) {
			this.killTarget = 50;
		}

		// Base speed advances each level up to 10. resetStats starts it at 3, so level 1 uses 4.
		if (++baseSpeed > 10) {
			baseSpeed = 10;
		}

		this.enemyList.clearAll();
		this.phase = 4;
		this.frameCounter = 0;
		aimIndex = 3;
		clearInputFlags();
		this.nextExplosion = 0;
	}

	/**
	 * Spawns enemies at the top at a random x once the timer passes the interval and fewer than
	 * maxEnemies are alive. Hits plus live enemies are never pushed past killTarget, so a level
	 * spawns exactly enough enemies to finish it.
	 */
	private void spawnEnemies() {
		++this.spawnTimer;
		// With an interval of 39, a spawn resets the timer to 0 and the next one needs 40 more
		// frames.
		if (this.spawnTimer > this.spawnInterval && this.enemyList.size() < this.maxEnemies) {
			this.spawnTimer = 0;
			int nextIndex = SpriteList.hitCount + this.enemyList.size();

			for (int spawned = 0; spawned < this.spawnBatch && nextIndex < this.killTarget; ++spawned) {
				int maxX = this.screenWidth - 25;
				int minX = 15;
				int spawnX;
				// Math.abs of the remainder gives 0 to range - 1, so on a 240 px screen x falls
				// between 15 and 215.
				if ((spawnX = Math.abs(this.random.nextInt() % (maxX + 1 - minX)) + minX) <= 0) {
					spawnX = Sprite2.parachuteWidth + 25 + 20;
				}

				if (spawnX >= this.screenWidth) {
					spawnX = this.screenWidth - 25;
				}

				this.enemyList.addSprite(new Sprite2(spawnX, 0, baseSpeed));
				++nextIndex;
			}
		}
	}

	private void drawHelp(Graphics graphics) {
		drawMenuBackground(graphics);
		graphics.setColor(175, 39, 202);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.drawString("Help", (this.screenWidth / 2), 10, Graphics.TOP | Graphics.HCENTER);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int rowIndex = 0;
		graphics.translate(0, 90);
		int idx;
		if (this.helpPage == 0) {
			for (idx = 0; idx < 8; ++idx) {
				if (this.helpLines[idx] != null) {
					graphics.drawString(this.helpLines[idx], (this.screenWidth / 2), 25 + rowIndex * 13 + 2, Graphics.TOP | Graphics.HCENTER);
					++rowIndex;
				}
			}
		} else if (this.helpPage == 1) {
			for (idx = 8; idx < this.helpLines.length; ++idx) {
				if (this.helpLines[idx] != null) {
					graphics.drawString(this.helpLines[idx], (this.screenWidth / 2), 25 + rowIndex * 13 + 2, Graphics.TOP | Graphics.HCENTER);
					++rowIndex;
				}
			}
		}

		graphics.setColor(0, 0, 0);
		graphics.drawString("Tap Here", 90, 150, Graphics.TOP | Graphics.LEFT);
		graphics.translate(0, -90);
	}

	/**
	 * The light panel has a fixed 230×394 size at (5, 3) whatever the screen size; the title image
	 * is centred 3 px above the bottom.
	 */
	private void drawMenuBackground(Graphics graphics) {
		graphics.setColor(129, 183, 244);
		graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
		graphics.setColor(255, 255, 204);
		graphics.fillRect(5, 3, 230, 394);
		graphics.drawImage(this.menuTitleImage, this.screenWidth / 2, this.screenHeight - this.menuTitleImage.getHeight() - 3, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Turns touch into key codes. The bottom corners act as soft keys (-6 and -7); the intro and
	 * text screens treat a central band as select; menus map the tapped row to menuIndex before
	 * selecting; and play maps five zones above the bottom edge to fire, move and rotate.
	 */
	public final void pointerPressed(int x, int y) {
		if (x < 50 && y > this.screenHeight - 20) {
			keyPressed(-6);
		} else if (x > this.screenWidth - 50 && y > this.screenHeight - 20) {
			keyPressed(-7);
		} else {
			int top;
			if (gameState == 0) {
				if (x > (this.screenWidth / 2) - 80 && x < (this.screenWidth / 2) + 80
						&& y > this.screenHeight - 50) {
					keyPressed(this.keySelect);
				}
			} else if (gameState != 2 && gameState != 3 && gameState != 5 
					&& gameState != 88) {
				if (gameState != 1 && gameState != 25 && gameState != 1001) {
					if (gameState == 4) {
						if (x > (this.screenWidth / 2) - 30 && x < (this.screenWidth / 2) + 30
								&& y > this.screenHeight - 80 && y < this.screenHeight - 20) {
							keyPressed(this.keySelect);
						} else if (x < (this.screenWidth / 2) - 30 && x > (this.screenWidth / 2) - 90
								&& y > this.screenHeight - 80 && y < this.screenHeight - 20) {
							// These fixed codes are compared with keyLeft, keyRight, keyUp and
							// keyDown, so rotate-left (-1) turns the gun only when getKeyCode(UP)
							// returns -1, and likewise for the others.
							keyPressed(-3);
						} else if (x < (this.screenWidth / 2) + 90 && x > (this.screenWidth / 2) + 30
								&& y > this.screenHeight - 80 && y < this.screenHeight - 20) {
							keyPressed(-4);
						} else if (x < (this.screenWidth / 2) - 90 && x > (this.screenWidth / 2) - 150
								&& y > this.screenHeight - 80 && y < this.screenHeight - 20) {
							keyPressed(-1);
						} else if (x < (this.screenWidth / 2) + 150 && x > (this.screenWidth / 2) + 90
								&& y > this.screenHeight - 80 && y < this.screenHeight - 20) {
							keyPressed(-2);
						} else if (x > this.screenWidth - 50 && y > this.screenHeight - 20) {
							keyPressed(-7);
						}
					}
				} else {
					// Row i spans (top - add) + 40i - 8 to + 22. For the main menu that is 40 +
					// 40i, so row 0 covers y 33 to 61 around "New game" at 40; settings uses a 180
					// base for its two rows, and the pause menu uses 20 with nine rows.
					top = 15;
					int add = -25;
					int count = 8;
					if (gameState == 1001) {
						top = 230;
						add = 50;
						count = 2;
					} else {
						if (gameState == 40) {
							top = 40;
						} else if (gameState == 25) {
							top = -5;
							count = 9;
						}
					}

					// The row bands do not overlap, so at most one row matches; keyLock would also
					// block a second select before release.
					for (int i = 0; i < count; i++) {
						if (y > (top - add) + i * 40 - 8 && y < (top - add) + i * 40 + 22) {
							menuIndex = i;
							keyPressed(this.keySelect);
						}
					}
				}
			} else if (x > (this.screenWidth / 2) - 80 && x < (this.screenWidth / 2) + 80 && y > 230
					&& y < 380) {
				keyPressed(this.keySelect);
			}
		}
	}

	/**
	 * Taps have no release code of their own; sending 0 just frees the key lock taken by
	 * pointerPressed.
	 */
	public final void pointerReleased(int x, int y) {
		keyReleased(0);
	}

	/**
	 * Asks the platform to open the store page; any exception is ignored, so nothing changes on
	 * screen.
	 */
	private void openStore() {
		try {
			this.storeUrl = "http://store.example/publisher/Sample%20Games/";
			this.midlet.platformRequest(this.storeUrl);
		} catch (Exception e) {
		}
	}

	// Static entry point to updateFiring()
	static void tickFiring(GameCanvas canvas) {
		canvas.updateFiring();
	}
}
