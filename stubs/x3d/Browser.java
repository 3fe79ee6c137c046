// Stand-in for the blaxxun3d VRML browser applet (x3d.Browser): it renders nothing.
package x3d;

import java.applet.Applet;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

/**
 * The browser applet, whose world is the nodes that are asked for: it runs
 * their clock, lists them, and takes clicks on their lines.
 */
public class Browser
   extends Applet
   implements ActionListener
{
   private List<EventObserver> browserObservers = new CopyOnWriteArrayList<> ();
   private List<EventObserver> awtObservers = new CopyOnWriteArrayList<> ();
   private Map<String, Node> nodes = new LinkedHashMap<> ();
   private String worldURL;
   private Timer clock = new Timer (40, this);
   private long second;
   private Node pressed;

   /** Loads the world, tells the browser observers, and starts the clock. */
   public void start () {
      setFont (new Font (Font.MONOSPACED, Font.PLAIN, 12));
      this.worldURL = getDocumentBase ().toString ();
      for (EventObserver observer : this.browserObservers) {
         observer.onEvent (0, this, null);
      }
      this.second = System.currentTimeMillis () / 1000;
      this.clock.start ();
   }

   /** Adds an observer of the browser's events. */
   public void addBrowserObserver (EventObserver observer) {
      this.browserObservers.add (observer);
   }

   /** Removes an observer of the browser's events. */
   public void removeBrowserObserver (EventObserver observer) {
      this.browserObservers.remove (observer);
   }

   /** Adds an observer of the applet's Java 1.0 AWT events. */
   public void addAWTObserver (EventObserver observer) {
      this.awtObservers.add (observer);
   }

   /** Removes an observer of the applet's Java 1.0 AWT events. */
   public void removeAWTObserver (EventObserver observer) {
      this.awtObservers.remove (observer);
   }

   /** Answers the URL of the loaded world; null before it is loaded. */
   public String getWorldURL () {
      return this.worldURL;
   }

   /** Answers the node of that name. */
   public Node getNode (String name) {
      // Any name makes a node here, whereas the real browser has only the nodes its loaded world
      // defines.
      return this.nodes.computeIfAbsent (name, Node::new);
   }

   /**
    * Runs a frame of the clock: sets every fraction_changed to the fraction of
    * the second, each second every cycleTime to the time, and the time sensors.
    */
   public void actionPerformed (ActionEvent e) {
      double now = System.currentTimeMillis () / 1000.0;
      boolean newSecond = (long)now != this.second;
      this.second = (long)now;
      for (Node node : this.nodes.values ()) {
         if (node.fields.containsKey ("fraction_changed")) {
            node.getField ("fraction_changed").setValueDouble (now % 1);
         }
         if (newSecond && node.fields.containsKey ("cycleTime")) {
            node.getField ("cycleTime").setValueDouble (now);
         }
         node.update (now);
      }
      repaint ();
   }

   /** Passes each Java 1.0 AWT event to the AWT observers, then handles it. */
   public boolean handleEvent (Event evt) {
      for (EventObserver observer : this.awtObservers) {
         if (observer.onEvent (evt)) {
            return true;
         }
      }
      return super.handleEvent (evt);
   }

   /** Pressing the mouse on a node's line sets its isActive true, as a touched TouchSensor. */
   public boolean mouseDown (Event evt, int x, int y) {
      int line = y / getFontMetrics (getFont ()).getHeight ();
      if (line < this.nodes.size ()) {
         this.pressed = (Node)this.nodes.values ().toArray ()[line];
         this.pressed.getField ("isActive").setValueBool (true);
      }
      return true;
   }

   /** Releasing the mouse sets the pressed node's isActive false. */
   public boolean mouseUp (Event evt, int x, int y) {
      if (this.pressed != null) {
         this.pressed.getField ("isActive").setValueBool (false);
         this.pressed = null;
      }
      return true;
   }

   /** Lists the world: a line for each node, with its fields and their values. */
   public void paint (Graphics g) {
      int height = g.getFontMetrics ().getHeight ();
      int y = 0;
      for (Node node : this.nodes.values ()) {
         y += height;
         g.drawString (node.toString (), 4, y);
      }
   }
}
