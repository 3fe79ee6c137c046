import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import x3d.Field;

/**
 * Opens the game's page for a test, and plays it on the AWT event thread as a player would.
 */
public abstract class PageFixture {
   protected KillerElvesPage page;
   protected KillerElves game;

   /** Opens the page, with the System properties as its parameters. */
   @Before
   public void open () throws Exception {
      // The page is built on the event thread, because its constructor shows the frame and inits
      // both applets there.
      onEdt (() -> this.page = new KillerElvesPage ());
      // invokeAndWait has returned, so the page is already set.
      this.game = this.page.game;
   }

   /** Closes the page's window. */
   @After
   public void close () throws Exception {
      onEdt (() -> this.page.frame.dispose ());
   }

   /** Runs the action on the AWT event thread, where the game's events run. */
   protected void onEdt (Runnable action) throws Exception {
      EventQueue.invokeAndWait (action);
   }

   /** Waits up to 5 s until the condition holds on the AWT event thread. */
   protected void waitFor (BooleanSupplier condition) throws Exception {
      // The result is kept in an array so that the lambda run on the event thread can write it.
      boolean held[] = new boolean[1];
      // 250 tries of 20 ms each give the 5 s limit.
      for (int i = 0; i < 250 && !held[0]; i++) {
         Thread.sleep (20);
         onEdt (() -> held[0] = condition.getAsBoolean ());
      }
      assertTrue (held[0]);
   }

   /** Presses the page's Start button. */
   protected void pressStart () {
      // dispatchEvent runs the event at once rather than queueing it, so the game has restarted
      // before this returns.
      this.page.start.dispatchEvent (new ActionEvent (this.page.start, ActionEvent.ACTION_PERFORMED, "Start"));
   }

   /** Clicks elf N, as its TouchSensor is pressed and released. */
   protected void touch (int elf) {
      // Setting true then false gives the observers both a press and a release.
      field ("touch_" + elf, "isActive").setValueBool (true);
      field ("touch_" + elf, "isActive").setValueBool (false);
   }

   protected Field field (String node, String field) {
      return this.page.browser.getNode (node).getField (field);
   }

   protected boolean active (String node) {
      return field (node, "isActive").getValueBool ();
   }

   /** Answers the node's line on the browser's display. */
   protected String line (String node) {
      return this.page.browser.getNode (node).toString ();
   }

   /** Answers the angle of the node's rotation on the display; 0 where it has none. */
   protected float angle (String node) {
      String line = line (node);
      // This only works where the node's last field is a float array. For example, "tree
      // rotation=[0.0, 1.0, 0.0, 0.5]" gives 0.5, the float after the last ", ".
      return line.endsWith ("]") ? Float.parseFloat (line.substring (line.lastIndexOf (", ") + 2, line.length () - 1)) : 0;
   }

   /** Answers whether the node shows a colour of the game's list. */
   protected boolean coloured (String node) {
      // A colour matches where its Arrays.toString form appears anywhere in the node's line.
      return Arrays.stream (this.game.colors).anyMatch (colour -> line (node).contains (Arrays.toString (colour)));
   }
}
