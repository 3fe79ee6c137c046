import java.applet.Applet;
import java.awt.Event;

import netscape.javascript.JSObject;

import x3d.Browser;
import x3d.EventObserver;

/**
 * A base applet class that performs initialization of standard items specific
 * to applets driving the blaxxun3d browser.
 */
public class Vcom3D
   extends Applet
   implements EventObserver
{
   /** Interface to the VRML runtime engine. */
   protected Browser browser;
   /** Interface to the various objects in the DOM. */
   protected JSObject window;

   /** Flags whether the world has been loaded yet. */
   protected boolean loaded = false;

   /** <code>true</code> prints out debug messages; <code>false</code> prints only
    * warning and errors. */
   protected boolean debug = false;

   /**
    * Warning: if you override this method, make sure to invoke
    * <code>super.init()</code> as most of the infrastructure of this class
    * depends on it.
    */
   public void init() {
      // Only print debug messages if the debug parameter is "true".
      String param = getParameter ("debug");
      // A missing parameter leaves debug false.
      if (param != null) {
         debug = param.equalsIgnoreCase ("true");
      }

      // Initialize the JavaScript interface, if available.
      try {
         // window stays null if the page offers no JavaScript bridge.
         this.window = JSObject.getWindow (this);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Retrieve the interface to the blaxxun3d applet.
      boolean foundBrowser = findBrowser();

      // Verify that we were able to get the Browser object from the blaxxun3d applet.
      if (foundBrowser) {
         if (this.debug) {
            System.out.println ("getBrowser() successful.");
         }

         // Register this applet to receive VRML events.
         this.browser.addBrowserObserver (this);
         // Register this applet to receive Java 1.0 AWT events.
         this.browser.addAWTObserver (this);

         // The world may be fully loaded already; check for
         // this case before the world-loaded event is received.
         // Note that because the world is loaded asynchronously
         // as a separate thread, it is possible for the onWorldLoaded()
         // method to be called twice -- once from here, and once
         // from onEvent().
         if (this.browser.getWorldURL() != null && !this.loaded) {
            // Setting loaded before the callback makes onEvent's serial-0 branch skip this world.
            this.loaded = true;
            if (this.debug) {
               System.out.println (this.browser.getWorldURL() + " loaded.");
            }
            this.onWorldLoaded();
         }
      } else {
         if (this.debug) {
            System.out.println ("getBrowser() failed.");
         }
      }
   }

   protected final boolean findBrowser() {
      // Up to 30 attempts one second apart, so init can block for about 30 seconds if no
      // "blaxxun3d" applet appears.
      for (int i = 0; i < 30; i++) {
         try {
            this.browser = (Browser)getAppletContext().getApplet ("blaxxun3d");
         } catch (Exception e) {
            if (this.debug) {
               System.out.println ("attempt failed: " + e);
            }
            // Cleared so a failed lookup or cast cannot count as found.
            this.browser = null;
         }
         if (this.browser != null) {
            return true;
         } else {
            try {
               if (this.debug) {
                  System.out.println ("sleeping...");
               }
               Thread.sleep (1000);
            } catch (InterruptedException e) {
            }
         }
      }
      return false;
   }

   /**
    * Process Java 1.0 AWT events.
    * @return <code>true</code> to indicate no further processing necessary;
    * <code>false</code> indicates further processing will be performed.
    */
   public boolean onEvent (Event evt) {
      return false;
   }

   /**
    * Process arbitrary VRML events.
    * @return <code>true</code> to indicate no further processing necessary;
    * <code>false</code> indicates further processing will be performed.
    */
   public boolean onEvent (int serial, Object source, Object event) {
      switch (serial) {
         // Serial 0 marks the world as loaded. onWorldLoaded runs only the first time.
         case 0: {
            if (!this.loaded) {
               // The world is fully loaded.
               this.loaded = true;
               if (this.debug) {
                  System.out.println (this.browser.getWorldURL() + " initialized.");
               }
               this.onWorldLoaded();
            }
            break;
         }
      }
      return false;
   }

   /**
    * Called when the world has been loaded from the specified URL.
    */
   protected void onWorldLoaded() {}

   /**
    * Applet shutdown method.
    */
   public final void destroy() {
      try {
         // Deregister the blaxxun3d observer.
         this.browser.removeBrowserObserver (this);
         // Deregister the AWT event observer.
         this.browser.removeAWTObserver (this);
         // After this, a second destroy throws a NullPointerException, which the catch below
         // absorbs.
         this.browser = null;
      } catch (NullPointerException e) {
         // Ignore the null pointer exception; it's almost certainly the case
         // that the applet was only partially initialized before being shut
         // down.
      }
      // Inform the parent of this method.
      super.destroy();
   }
}
