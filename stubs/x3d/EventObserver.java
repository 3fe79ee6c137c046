// Stand-in for the blaxxun3d VRML browser's x3d.EventObserver.
package x3d;

import java.awt.Event;

/**
 * One that the browser passes its events on to.
 */
public interface EventObserver {
   /** Receives a Java 1.0 AWT event that the browser applet got. */
   boolean onEvent (Event evt);

   /** Receives a browser event: serial 0, the world is loaded; 4, a field's new value. */
   boolean onEvent (int serial, Object source, Object event);
}
