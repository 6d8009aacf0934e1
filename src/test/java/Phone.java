import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Starts the game in MicroEmulator once per test run, as the start command does, and drives a
 * canvas tick by tick: the emulator's own game thread is paused through hideNotify, so the tests
 * call update and paint themselves.
 */
final class Phone {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static Image screenImage;
    private static Graphics screen;

    static synchronized GameCanvas start() {
        if (iApp.canvas == null) {
            org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "iApp" });
            try {
                while (!iApp.canvas.isShown()) {
                    Thread.sleep(10);
                }
                // isShown turns true just before the canvas's showNotify runs.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            iApp.canvas.hideNotify();
            screenImage = Image.createImage(240, 320);
            screen = screenImage.getGraphics();
        }
        return iApp.canvas;
    }

    /**
     * A new game past its intro, on the game screen.
     */
    static GameCanvas newGame() {
        start();
        GameCanvas game = new GameCanvas(null);
        while (game.screen != GameCanvas.SCREEN_GAME) {
            if (IntroScreen.soundPromptShown) {
                game.keyPressed(SOFT_LEFT);
            }
            tick(game);
        }
        return game;
    }

    static void tick(GameCanvas game) {
        game.update();
        game.paint(screen);
    }

    static void ticks(GameCanvas game, int count) {
        for (int i = 0; i < count; i++) {
            tick(game);
        }
    }

    static void press(GameCanvas game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
        tick(game);
    }

    /**
     * Presses a key n times.
     */
    static void press(GameCanvas game, int keyCode, int n) {
        for (int i = 0; i < n; i++) {
            press(game, keyCode);
        }
    }

    static void up(GameCanvas game) {
        press(game, game.getKeyCode(Canvas.UP));
    }

    static void down(GameCanvas game, int n) {
        press(game, game.getKeyCode(Canvas.DOWN), n);
    }

    static void fire(GameCanvas game) {
        press(game, game.getKeyCode(Canvas.FIRE));
    }

    static void back(GameCanvas game) {
        press(game, SOFT_RIGHT);
    }

    /**
     * Opens entry n of the game screen's list.
     */
    static void open(GameCanvas game, int entry) {
        while (game.menuIndex != entry) {
            down(game, 1);
        }
        fire(game);
    }
}
