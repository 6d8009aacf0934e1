import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point. The game canvas is created once in the constructor and shown each time the
 * app starts.
 */
public class iApp extends MIDlet {

   public static GameCanvas mg;
   static iApp instance = null;

   public iApp() {
      instance = this;
      Display.getDisplay(this);
      mg = new GameCanvas(this);
   }

   protected void pauseApp() {
      // Pausing forwards to the canvas's hideNotify.
      mg.hideNotify();
   }

   protected void startApp() {
      Display.getDisplay(this).setCurrent(mg);
   }

   protected void destroyApp(boolean unconditional) {
      notifyDestroyed();
   }
}
