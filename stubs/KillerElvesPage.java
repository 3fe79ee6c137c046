// Stand-in for the game's HTML page and the browser's Java plug-in that ran its applets.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Button;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import netscape.javascript.JSObject;

import x3d.Browser;

/**
 * The page that holds the blaxxun3d applet and the game applet: their stub and
 * context, and the JavaScript window that shows the score and the time.
 */
public class KillerElvesPage
   extends JSObject
   implements AppletStub, AppletContext
{
   /** The blaxxun3d browser applet. */
   protected Browser browser = new Browser ();
   /** The game applet. */
   protected KillerElves game = new KillerElves ();
   /** The page's Score, Time and Start. */
   protected Label score = new Label ("Score: 0");
   protected Label time = new Label ("Time: 60");
   protected Button start = new Button ("Start");

   /** The page's window: Start restarts the game; closing destroys both applets and exits. */
   protected Frame frame = new Frame ("Killer Elves") {
      public boolean action (Event evt, Object what) {
         game.restartGame ();
         return true;
      }

      public boolean handleEvent (Event evt) {
         if (evt.id == Event.WINDOW_DESTROY) {
            game.destroy ();
            browser.destroy ();
            System.exit (0);
         }
         return super.handleEvent (evt);
      }
   };

   /** Shows the page, then inits and starts the browser applet and the game applet. */
   public KillerElvesPage () {
      Panel bar = new Panel (new GridLayout (1, 3));
      bar.add (this.score);
      bar.add (this.time);
      bar.add (this.start);
      this.frame.add ("North", this.game);
      this.frame.add ("Center", this.browser);
      this.frame.add ("South", bar);
      this.frame.setSize (800, 560);
      this.frame.setVisible (true);
      this.browser.setStub (this);
      this.game.setStub (this);
      this.browser.init ();
      this.browser.start ();
      this.game.init ();
      this.game.start ();
   }

   /** Opens the page; the System properties are its applets' parameters. */
   public static void main (String args[]) {
      EventQueue.invokeLater (KillerElvesPage::new);
   }

   /** The page's JavaScript: setScore and setTime show args[0]. */
   public Object call (String methodName, Object args[]) {
      // Names other than these two are ignored here and give null, whereas on a real page the
      // page's JavaScript runs them.
      if (methodName.equals ("setScore")) {
         this.score.setText ("Score: " + args[0]);
      } else if (methodName.equals ("setTime")) {
         this.time.setText ("Time: " + args[0]);
      }
      return null;
   }

   /** Answers the parameter from the System properties. */
   public String getParameter (String name) {
      return System.getProperty (name);
   }

   /** Answers the folder, or jar, of the classes. */
   public URL getCodeBase () {
      try {
         return new URL (KillerElvesPage.class.getResource ("KillerElvesPage.class"), ".");
      } catch (MalformedURLException e) {
         return null;
      }
   }

   /** Answers the code base: the page lies beside its classes. */
   public URL getDocumentBase () {
      return getCodeBase ();
   }

   /** Answers the applet of that name: blaxxun3d is the browser. */
   public Applet getApplet (String name) {
      return name.equals ("blaxxun3d") ? this.browser : null;
   }

   /** Answers both applets. */
   public Enumeration<Applet> getApplets () {
      return Collections.enumeration (List.of (this.browser, this.game));
   }

   /** Answers this page. */
   public AppletContext getAppletContext () {
      return this;
   }

   /** Answers true: the page is shown. */
   public boolean isActive () {
      // This is always true here, whereas the plug-in answers false before start and after stop.
      return true;
   }

   /** The page keeps its layout. */
   public void appletResize (int width, int height) {}
   /** The page has no audio clips. */
   public AudioClip getAudioClip (URL url) { return null; }
   /** The page has no images. */
   public Image getImage (URL url) { return null; }
   /** The page shows no other documents. */
   public void showDocument (URL url) {}
   /** The page shows no other documents. */
   public void showDocument (URL url, String target) {}
   /** The page has no status line. */
   public void showStatus (String status) {}
   /** The page keeps no streams. */
   public void setStream (String key, InputStream stream) {}
   /** The page keeps no streams. */
   public InputStream getStream (String key) { return null; }
   /** The page keeps no streams. */
   public Iterator<String> getStreamKeys () { return null; }
}
