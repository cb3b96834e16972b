/*
 * Walks the full version through its screens in one emulator session. Loading the class starts
 * full.jad and waits past the splash to the canvas. Name order runs the tests as j01 to j19, and
 * each one relies on static state left by earlier ones: j13_j14 expects the name "ACE" saved in
 * j09. In menus, key -1 moves the row back, -2 moves it forward and -5 selects; 48 plus n is digit
 * key n.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;

/** The game's jobs, started from a descriptor with no trial limits. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

    static TryAndBuyWrapper midlet = Phone.start("full.jad");
    static GameCanvas game;

    static {
        // the splash shows while the game loads
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof GameCanvas2);
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof GameCanvas);
        game = midlet.game;
    }

    static int ammo() {
        return (Integer) Phone.get(GameCanvas.class, "ammo");
    }

    static int aim() {
        return (Integer) Phone.get(GameCanvas.class, "aimIndex");
    }

    @Test
    public void j01_withoutLimitsTheSplashAndItsLoadingBarComeFirstThenTheIntro() {
        // When the canvas shows, the loading bar stands at step 40 and the intro (state 0) is on.
        // With no limits, no trial form is ever built.
        assertEquals(40, GameCanvas.loadingStep);
        assertEquals(0, GameCanvas.gameState);
        assertNull(midlet.trialForm);
    }

    @Test
    public void j06_theIntroRollsTheTankInAndTapHereOpensTheMainMenu() {
        // Waits until the tank has rolled in to x 20 and the intro has moved past its first phase.
        // Then a tap near the top does nothing, and one at the bottom opens the main menu (state
        // 1).
        Phone.waitUntil(() -> GameCanvas.cannonX == 20 && (Integer) Phone.get(game, "introPhase") > 0);
        Phone.tap(game, 120, 20);
        assertEquals(0, GameCanvas.gameState);
        Phone.tap(game, 120, 370);
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void j07_theMainMenuWrapsAndAnswersTapsOnItsRows() {
        Phone.mainMenu(game);
        // Moving back from row 0 wraps to the last row, 7, and moving forward wraps to 0.
        Phone.key(game, -1);
        assertEquals(7, GameCanvas.menuIndex);
        Phone.key(game, -2);
        assertEquals(0, GameCanvas.menuIndex);
        Phone.key(game, -2);
        assertEquals(1, GameCanvas.menuIndex);
        // between the rows nothing happens
        Phone.tap(game, 120, 102);
        assertEquals(1, GameCanvas.gameState);
        // y 130 lies in row 2's band, so the tap selects that row and opens game controls (state
        // 3).
        Phone.tap(game, 120, 130);
        assertEquals(2, GameCanvas.menuIndex);
        assertEquals(3, GameCanvas.gameState);
    }

    @Test
    public void j08_aNewGameAimsMovesFiresAndClearsItsLevel() {
        // A new game starts at level 1 with 50 shells and the aim at step 3.
        Phone.newGame(game);
        assertEquals(1, game.level);
        assertEquals(50, ammo());
        assertEquals(3, aim());
        // Keys 1 and 3, and taps at the lower left and right, turn the aim one step. The game loop
        // applies them, hence the waits.
        Phone.key(game, 49);
        Phone.waitUntil(() -> aim() == 2);
        Phone.key(game, 51);
        Phone.waitUntil(() -> aim() == 3);
        Phone.tap(game, 20, 360);
        Phone.waitUntil(() -> aim() == 2);
        Phone.tap(game, 220, 360);
        Phone.waitUntil(() -> aim() == 3);

        int x = GameCanvas.cannonX;
        // Key 4 and a tap right of centre each drive the tank at least 10 pixels, left and right.
        Phone.key(game, 52);
        Phone.waitUntil(() -> GameCanvas.cannonX <= x - 10);
        Phone.tap(game, 180, 360);
        Phone.waitUntil(() -> GameCanvas.cannonX >= x + 10);
        // 2 points the gun straight up and stops the tank
        Phone.key(game, 50);

        // Key 5 and a tap at the bottom centre each fire one shell.
        Phone.key(game, 53);
        Phone.waitUntil(() -> ammo() == 49);
        Phone.tap(game, 120, 360);
        Phone.waitUntil(() -> ammo() == 48);

        // Faking level 1's ten kills makes the loop end the level (phase 5) and start level 2 in
        // phase 4 with 50 shells again.
        SpriteList.hitCount = 10;
        Phone.waitUntil(() -> game.phase == 5);
        Phone.waitUntil(() -> game.level == 2 && game.phase == 4);
        assertEquals(50, ammo());
    }

    @Test
    public void j09_gameOverOpensTheNameFormForANewHighScoreAndOtherwiseTheMenu() throws Exception {
        Phone.newGame(game);
        // With one shell left, firing ends the game. A score of 7 is a new high score, so the name
        // form appears, its name field at item 1. Saving shows the high-score screen (state 5).
        GameCanvas.score = 7;
        Phone.set(GameCanvas.class, "ammo", 1);
        Phone.key(game, 53);
        Phone.waitUntil(() -> Phone.shown(midlet) instanceof Form);
        Form form = (Form) Phone.shown(midlet);
        ((TextField) form.get(1)).setString("ACE");
        midlet.commandAction((javax.microedition.lcdui.Command) Phone.get(midlet, "saveCommand"), form);
        assertEquals(5, GameCanvas.gameState);
        assertEquals("ACE", GameCanvas.playerName);
        assertEquals(7, game.highScore);
        Phone.waitUntil(() -> Phone.shown(midlet) == game);

        // The second game does not beat 7, so game over returns to the main menu and the record
        // stays.
        Phone.newGame(game);
        Phone.set(GameCanvas.class, "ammo", 1);
        Phone.key(game, 53);
        Phone.waitUntil(() -> GameCanvas.gameState == 1);
        assertEquals(7, game.highScore);
    }

    @Test
    public void j10_theRightSoftKeyPausesAndContinueResumes() {
        Phone.newGame(game);
        // The right soft key pauses (state 25), and selecting the first row continues play (state
        // 4). A tap in the bottom-right corner pauses again.
        Phone.key(game, -7);
        assertEquals(25, GameCanvas.gameState);
        Phone.key(game, -5);
        assertEquals(4, GameCanvas.gameState);
        Phone.tap(game, 235, 395);
        assertEquals(25, GameCanvas.gameState);
        // The third pause row opens help (state 2). Two selects page through it and return to the
        // pause menu.
        Phone.key(game, -2);
        Phone.key(game, -2);
        Phone.key(game, -5);
        assertEquals(2, GameCanvas.gameState);
        Phone.key(game, -5);
        Phone.key(game, -5);
        assertEquals(25, GameCanvas.gameState);
    }

    @Test
    public void j11_helpShowsTwoPagesOfHelpTxt() {
        Phone.mainMenu(game);
        GameCanvas.menuIndex = 1;
        Phone.key(game, -5);
        assertEquals(2, GameCanvas.gameState);
        String[] lines = (String[]) Phone.get(game, "helpLines");
        assertEquals("Shoot down the planes,", lines[0]);
        assertEquals("Right soft key: pause", lines[16]);
        Phone.key(game, -5);
        assertEquals(1, Phone.get(game, "helpPage"));
        assertEquals(2, GameCanvas.gameState);
        Phone.key(game, -5);
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void j12_gameControlsOpenAndATapReturns() {
        Phone.mainMenu(game);
        GameCanvas.menuIndex = 2;
        Phone.key(game, -5);
        assertEquals(3, GameCanvas.gameState);
        Phone.tap(game, 120, 300);
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void j13_j14_theHighScoreScreenAndResettingItInSettings() {
        Phone.mainMenu(game);
        // Row 3 shows the high score saved in j09. Row 4 opens settings, where selecting the first
        // row resets the table and shows it empty.
        GameCanvas.menuIndex = 3;
        Phone.key(game, -5);
        assertEquals(5, GameCanvas.gameState);
        assertEquals("ACE", GameCanvas.playerName);
        Phone.key(game, -5);

        GameCanvas.menuIndex = 4;
        Phone.key(game, -5);
        assertEquals(1001, GameCanvas.gameState);
        Phone.key(game, -5);
        assertEquals(5, GameCanvas.gameState);
        assertNull(GameCanvas.playerName);
        assertEquals(0, game.highScore);

        Phone.mainMenu(game);
        GameCanvas.menuIndex = 4;
        Phone.key(game, -5);
        // Selecting settings' second row returns to the main menu, with row 4 still selected.
        Phone.key(game, -2);
        Phone.key(game, -5);
        assertEquals(1, GameCanvas.gameState);
        assertEquals(4, GameCanvas.menuIndex);
    }

    @Test
    public void j15_aboutShowsTheLinesOfAboutTxt() {
        Phone.mainMenu(game);
        GameCanvas.menuIndex = 5;
        // State 88 is the about screen, whose lines are read from text.
        Phone.key(game, -5);
        assertEquals(88, GameCanvas.gameState);
        assertEquals("Tank Attack", ((String[]) Phone.get(game, "aboutLines"))[0]);
        Phone.key(game, -5);
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void j16_getMoreGamesAsksThePhoneToOpenTheStore() {
        StringBuffer asked = new StringBuffer();
        // The store address reaches the emulator's message listener, and the game stays on the
        // main menu.
        Message.addListener((level, title, text, error) -> asked.append(text));
        Phone.mainMenu(game);
        GameCanvas.menuIndex = 6;
        Phone.key(game, -5);
        Phone.waitUntil(() -> asked.toString().endsWith("http://store.example/publisher/Sample%20Games/"));
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void j18_cheatCodesGiveUnlimitedAmmoAndNoHealthLoss() {
        Phone.mainMenu(game);
        // Ten presses of 1 turn nothing on. The twenty digits after them enable both cheats,
        // checked next by firing without losing ammo and by a paratrooper landing.
        for (int digit : new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }) {
            Phone.key(game, 48 + digit);
        }
        assertEquals(false, Phone.get(game, "cheatUnlimitedAmmo"));
        for (int digit : new int[] { 6, 8, 7, 4, 3, 5, 0, 1, 2, 9, 9, 4, 6, 3, 2, 1, 5, 8, 7, 0 }) {
            Phone.key(game, 48 + digit);
        }
        Phone.newGame(game);
        int shell = (Integer) Phone.get(game, "nextShell");
        Phone.key(game, 53);
        Phone.waitUntil(() -> (Integer) Phone.get(game, "nextShell") == shell + 1);
        assertEquals(50, ammo());
        // a paratrooper landing away from the tank costs no health
        new Sprite2(GameCanvas.cannonX + 100, 0, 400).update();
        assertEquals(100, GameCanvas.health);
    }

    @Test
    public void j19_leavingTheScreenDuringPlayPausesTheGame() {
        Phone.newGame(game);
        // Showing another screen during play and then returning leaves the game on the pause menu.
        Displayable other = new Form("call");
        Display.getDisplay(midlet).setCurrent(other);
        Phone.waitUntil(() -> Phone.shown(midlet) == other);
        Display.getDisplay(midlet).setCurrent(game);
        Phone.waitUntil(() -> Phone.shown(midlet) == game);
        assertEquals(25, GameCanvas.gameState);
    }
}
