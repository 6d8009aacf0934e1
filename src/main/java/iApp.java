/*
 * MIDlet entry point. The constructor creates the one GameCanvas, kept in a static field. startApp
 * shows it, pauseApp calls its hideNotify, and destroyApp reports destruction.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class iApp extends MIDlet {

   public static GameCanvas canvas;
   static iApp instance = null;

   public iApp() {
      instance = this;
      Display.getDisplay(this);
      canvas = new GameCanvas(this);
   }

   protected void pauseApp() {
      canvas.hideNotify();
   }

   protected void startApp() {
      Display.getDisplay(this).setCurrent(canvas);
   }

   protected void destroyApp(boolean unconditional) {
      notifyDestroyed();
   }
}
