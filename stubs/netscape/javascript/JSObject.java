// Stand-in for the Java plug-in's LiveConnect class netscape.javascript.JSObject.
package netscape.javascript;

import java.applet.Applet;

/**
 * A JavaScript object of the page that holds an applet.
 */
public abstract class JSObject {
   /** Calls the object's JavaScript method of that name with those arguments. */
   public abstract Object call (String methodName, Object args[]);

   /** Answers the window of the page that holds the applet: its AppletContext. */
   public static JSObject getWindow (Applet applet) {
      // This stub casts the applet's context, whereas the plug-in returns the page's window.
      return (JSObject)applet.getAppletContext ();
   }
}
