/*
 * Tests single game rules on one shared GameCanvas, which the class setup starts, takes through a
 * new game and puts back on the main menu. Instead of playing, each test sets fields and calls
 * private methods by reflection through Phone. Many of these fields are static, so a test resets
 * the ones it counts, such as score, before asserting on them. The rules covered are high-score
 * storage, the level curve, hit boxes of planes, helicopters and paratroopers, returned fire, and
 * menu wrapping and tap bands.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the game's jobs rest on, on a game started and then left on the menus. */
public class GameRulesTest {

    static GameCanvas game;

    @BeforeClass
    public static void start() {
        game = Phone.startGame();
        Phone.newGame(game);
        // mainMenu only resets gameState, menuIndex and paused, so what the new game set up stays
        // in place.
        Phone.mainMenu(game);
    }

    static Object get(String name) {
        return Phone.get(game, name);
    }

    @Test
    public void highScoresAreSavedLoadedAndDeleted() {
        game.highScore = 42;
        GameCanvas.highScoreTable.playerName = "BOB";
        GameCanvas.highScoreTable.saveData();
        // Clearing the fields first means the asserts after loadData prove it read the values back
        // from storage.
        game.highScore = 0;
        GameCanvas.playerName = null;
        GameCanvas.highScoreTable.loadData();
        assertEquals(42, game.highScore);
        assertEquals("BOB", GameCanvas.playerName);
        // deleteStore also clears the high score and name in memory, as the asserts after it show.
        GameCanvas.highScoreTable.deleteStore();
        assertEquals(0, game.highScore);
        assertNull(GameCanvas.playerName);
    }

    /**
     * get returns boxed values, so assertEquals compares them as objects with the boxed int
     * arguments.
     */
    static void assertLevel(int level, int batch, int speed, int maxEnemies, int interval, int killTarget, int baseSpeed) {
        assertEquals(level, game.level);
        assertEquals(batch, get("spawnBatch"));
        assertEquals(speed, get("enemySpeed"));
        assertEquals(maxEnemies, get("maxEnemies"));
        assertEquals(interval, get("spawnInterval"));
        assertEquals(killTarget, get("killTarget"));
        assertEquals(baseSpeed, GameCanvas.baseSpeed);
    }

    @Test
    public void eachLevelIsHarderAndLevelsTenAndTwentyStartTheCurveAgain() {
        Phone.call(game, "newGame");
        Phone.call(game, "resetStats");
        Phone.call(game, "nextLevel");
        // From level 1 to level 4, the batch goes from 1 to 2, the speed from 325 to 400, max
        // enemies from 5 to 7, the interval from 39 to 36, the kill target from 10 to 40, and
        // baseSpeed from 4 to 7.
        assertLevel(1, 1, 325, 5, 39, 10, 4);
        Phone.call(game, "nextLevel");
        Phone.call(game, "nextLevel");
        Phone.call(game, "nextLevel");
        assertLevel(4, 2, 400, 7, 36, 40, 7);
        // Setting the level directly skips the levels between. Stepping to 10 brings the per-level
        // values back to level 1's, but baseSpeed stays at 7.
        game.level = 9;
        Phone.call(game, "nextLevel");
        assertLevel(10, 1, 325, 5, 39, 10, 7);
        // At level 20 the values restart again, but baseSpeed is now 6.
        game.level = 19;
        Phone.call(game, "nextLevel");
        assertLevel(20, 1, 325, 5, 39, 10, 6);
    }

    /**
     * Makes an active shell at the given point. checkHits sets active to 0 on a hit and leaves it
     * at 1 on a miss.
     */
    static Sprite shellAt(int x, int y) {
        Sprite shell = new Sprite();
        shell.spawn(x, y, 0, -3, 3);
        return shell;
    }

    @Test
    public void planesAndHelicoptersAreHitStrictlyInsideTheirImage() {
        Enemy plane = ((Enemy[]) get("planes"))[0];
        Enemy helicopter = ((Enemy[]) get("helicopters"))[0];
        int x = (Integer) Phone.get(plane, "x");
        int y = (Integer) Phone.get(plane, "y");
        GameCanvas.score = 0;
        // Column x is the plane's own edge, which is not inside it, so this shell misses and the
        // score stays 0.
        Sprite edge = shellAt(x, y + 5);
        plane.checkHits(new Sprite[] { edge }, 1);
        assertEquals(1, edge.active);
        assertEquals(0, GameCanvas.score);
        // One pixel inside the corner hits: the shell is spent, the score rises to 3 and the
        // plane's state becomes 2.
        Sprite inside = shellAt(x + 1, y + 1);
        plane.checkHits(new Sprite[] { inside }, 1);
        assertEquals(0, inside.active);
        assertEquals(3, GameCanvas.score);
        assertEquals(2, Phone.get(plane, "state"));
        // the plane moving left to right explodes where it was shot
        Phone.set(plane, "x", 100);
        Image screen = Image.createImage(240, 400);
        plane.draw(screen.getGraphics());
        int[] pixel = new int[1];
        int[] explosion = new int[1];
        // Screen pixel (101, y + 1) must equal pixel (1, 4) of the first top explosion image.
        screen.getRGB(pixel, 0, 1, 101, y + 1, 1, 1);
        game.topExplosionImages[0].getRGB(explosion, 0, 1, 1, 4, 1, 1);
        assertEquals(explosion[0], pixel[0]);

        // A helicopter hit adds 2, taking the score from 3 to 5.
        helicopter.checkHits(new Sprite[] { shellAt((Integer) Phone.get(helicopter, "x") + 1,
                (Integer) Phone.get(helicopter, "y") + 1) }, 1);
        assertEquals(5, GameCanvas.score);
    }

    @Test
    public void fromLevelTwoAShotDownEnemyComesBackFiringAndItsBulletCostsHealth() {
        Enemy plane = ((Enemy[]) get("planes"))[1];
        game.level = 2;
        plane.checkHits(new Sprite[] { shellAt((Integer) Phone.get(plane, "x") + 1, (Integer) Phone.get(plane, "y") + 1) }, 1);
        Image screen = Image.createImage(240, 400);
        // One draw per explosion frame plays the explosion through, after which the plane is ready
        // to fire.
        for (int frame = 0; frame < GameCanvas.explosionFrames; frame++) {
            plane.draw(screen.getGraphics());
        }
        assertEquals(true, Phone.get(plane, "readyToFire"));
        Phone.set(plane, "x", 100);
        // Draws advance the plane until it fires and clears readyToFire; its bullet's position is
        // then read.
        while ((Boolean) Phone.get(plane, "readyToFire")) {
            plane.draw(screen.getGraphics());
        }
        // Putting the cannon on the bullet during play (phase 2) makes the next draw count a hit.
        // Health drops from 100 to 95, the bullet is parked at x -999 and the plane may fire
        // again.
        GameCanvas.cannonX = (Integer) Phone.get(plane, "bulletX");
        GameCanvas.cannonY = (Integer) Phone.get(plane, "bulletY");
        GameCanvas.health = 100;
        game.phase = 2;
        plane.draw(screen.getGraphics());
        assertEquals(95, GameCanvas.health);
        assertEquals(-999, Phone.get(plane, "bulletX"));
        assertEquals(true, Phone.get(plane, "readyToFire"));
    }

    @Test
    public void paratroopersAreHitOnTheBodyOrTheParachute() {
        GameCanvas.score = 0;
        Sprite2 body = new Sprite2(50, 0, 0);
        // top is the y of the body's top, above the paratrooper's y of 0.
        int top = -(Integer) Phone.get(Sprite2.class, "bodyHeight");
        assertFalse(body.checkHit(50, top + 5, 3));
        // shells aimed to the right get five pixels more on the left
        assertTrue(body.checkHit(46, top + 5, 4));
        assertEquals(Sprite2.DEAD, body.state);
        // A dead paratrooper takes no further hits.
        assertFalse(body.checkHit(51, top + 5, 3));
        Sprite2 parachute = new Sprite2(50, 0, 0);
        // One pixel above the body hits the parachute, which locks the paratrooper instead of
        // killing it. Body and parachute together score 2.
        assertTrue(parachute.checkHit(51, top - 1, 3));
        assertEquals(Sprite2.LOCKED, parachute.state);
        assertEquals(2, GameCanvas.score);

        // A hit through the list adds to hitCount and removes the paratrooper.
        SpriteList list = (SpriteList) get("enemyList");
        list.clearAll();
        list.addSprite(new Sprite2(50, 0, 0));
        list.checkHits(new Sprite[] { shellAt(51, top + 5) }, 1);
        assertEquals(1, SpriteList.hitCount);
        assertEquals(0, list.size());
    }

    @Test
    public void theMenusWrapAndTheirRowsAnswerTapsInTheirBands() {
        game.paused = true;
        // State 25 is the pause menu. Moving back from row 0 wraps to its last row, 8.
        GameCanvas.gameState = 25;
        GameCanvas.menuIndex = 0;
        Phone.key(game, -1);
        assertEquals(8, GameCanvas.menuIndex);
        Phone.key(game, -2);
        assertEquals(0, GameCanvas.menuIndex);
        // A tap at y 100 lands in a row's band and opens state 2.
        Phone.tap(game, 120, 100);
        assertEquals(2, GameCanvas.gameState);

        // The settings screen (state 1001) has two rows, so moving back from row 0 wraps to row 1.
        GameCanvas.gameState = 1001;
        GameCanvas.menuIndex = 0;
        Phone.key(game, -1);
        assertEquals(1, GameCanvas.menuIndex);
        Phone.key(game, -2);
        assertEquals(0, GameCanvas.menuIndex);
        // settings' Menu row returns to the pause menu that opened it
        Phone.tap(game, 120, 220);
        assertEquals(25, GameCanvas.gameState);
        assertEquals(5, GameCanvas.menuIndex);
    }
}
