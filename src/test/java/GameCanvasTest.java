/*
 * Drives the shared game canvas through its intro, its key mapping, the entries of the game
 * screen's list and its show/hide life cycle, mostly by calling update and paint through Phone
 * instead of the emulator's thread. Intro and key state are static and shared across tests, so
 * each test resets what it reads before relying on it.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameCanvasTest {

    @Test
    public void introWaitsForTheSoundPromptThenShowsTheGameScreen() {
        GameCanvas game = Phone.start();
        // The program starts its intro at frame 0; other tests may have played it already.
        IntroScreen.frame = 0;
        IntroScreen.soundPromptShown = false;
        game.screen = GameCanvas.SCREEN_INTRO;
        Phone.ticks(game, 40);
        assertTrue(IntroScreen.soundPromptShown);
        // Forty ticks leave the frame at 20, so the intro stops advancing while the prompt waits.
        assertEquals(20, IntroScreen.frame);
        Phone.press(game, Canvas.KEY_NUM5);
        Phone.ticks(game, 10);
        assertEquals("only a soft key answers the prompt", 20, IntroScreen.frame);
        // This press runs one tick itself, so the switch comes after more than 56 and at most 66
        // ticks from the answer.
        Phone.press(game, Phone.SOFT_RIGHT);
        Phone.ticks(game, 55);
        assertEquals(GameCanvas.SCREEN_INTRO, game.screen);
        Phone.ticks(game, 10);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
    }

    @Test
    public void keysSetTheFlagsTheScreensRead() {
        GameCanvas game = Phone.start();
        // keyPressed only sets flags and nothing clears them here, so all nine presses accumulate
        // until clearKeys; arrow and fire actions go through getKeyCode because their codes depend
        // on the device.
        game.keyPressed(game.getKeyCode(Canvas.UP));
        game.keyPressed(Canvas.KEY_NUM8);
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        game.keyPressed(Phone.SOFT_LEFT);
        game.keyPressed(Phone.SOFT_RIGHT);
        game.keyPressed(Canvas.KEY_NUM1);
        game.keyPressed(Canvas.KEY_NUM3);
        game.keyPressed(Canvas.KEY_NUM4);
        game.keyPressed(Canvas.KEY_NUM6);
        assertTrue(GameCanvas.keyUp && GameCanvas.keyDown && GameCanvas.keySelect && GameCanvas.keyOk && GameCanvas.keyBack);
        assertTrue(GameCanvas.keyPrevTab && GameCanvas.keyNextTab && GameCanvas.keyLeft && GameCanvas.keyRight);
        // Digit 8 sets both keyDown and keyNum8, and digit 1 both keyPrevTab and keyNum1.
        assertTrue(GameCanvas.keyNum1 && GameCanvas.keyNum8 && !GameCanvas.keyNum5 && GameCanvas.keyAny);
        GameCanvas.clearKeys();
        game.keyPressed(Canvas.KEY_NUM5);
        assertTrue(GameCanvas.keySelect && GameCanvas.keyNum5);
        GameCanvas.clearKeys();
        game.keyPressed(Canvas.KEY_NUM7);
        assertTrue(GameCanvas.keyAny && GameCanvas.keyNum7 && !GameCanvas.keySelect);
        GameCanvas.clearKeys();
        assertFalse(GameCanvas.keyAny || GameCanvas.keyNum7);
    }

    @Test
    public void everyEntryOfTheGameScreenOpensItsPartAndComesBack() {
        GameCanvas game = Phone.newGame();
        Phone.press(game, Phone.SOFT_LEFT);
        assertEquals(GameCanvas.SCREEN_INVENTORY, game.screen);
        Phone.back(game);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);

        for (int shop = 1; shop <= 3; shop++) {
            Phone.open(game, shop);
            assertEquals(GameCanvas.SCREEN_SHOP, game.screen);
            Phone.back(game);
            assertEquals(GameCanvas.SCREEN_GAME, game.screen);
            assertNull(game.shop);
        }
        // The shop's own exit entry leaves as well.
        Phone.open(game, 1);
        Phone.down(game, 1);
        Phone.fire(game);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);

        Phone.open(game, 4);
        assertEquals(GameCanvas.SCREEN_UPGRADE, game.screen);
        Phone.back(game);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
        Phone.open(game, 4);
        assertEquals("the part can be entered again", GameCanvas.SCREEN_UPGRADE, game.screen);
        Phone.back(game);

        // open only presses Down, so going from entry 4 to entry 0 relies on the list wrapping
        // around; otherwise its loop would not end.
        Phone.open(game, 0);
        assertEquals(GameCanvas.SCREEN_INVENTORY, game.screen);
        Phone.back(game);
        assertEquals(GameCanvas.SCREEN_GAME, game.screen);
    }

    @Test
    public void hiddenCanvasStopsTicking() throws InterruptedException {
        GameCanvas game = Phone.start();
        // Phone.start hid the canvas, so the emulator thread must leave the timer alone during
        // this sleep.
        game.messageTimer = 100;
        Thread.sleep(300);
        assertEquals(100, game.messageTimer);
        game.showNotify();
        Thread.sleep(300);
        game.hideNotify();
        // The short sleep lets a tick already in progress finish before the remaining value is
        // sampled.
        Thread.sleep(100);
        int left = game.messageTimer;
        assertTrue(left < 100);
        Thread.sleep(300);
        assertEquals(left, game.messageTimer);
    }
}
