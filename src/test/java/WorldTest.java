/*
 * Plays the game through the browser's events and clock. Arrow keys turn the tree only while held.
 * A touched elf scores once and dies. Peeks and deaths end after their one-second cycle and start
 * again. The clock counts down once a second, and at zero no elf peeks again. A destroyed game no
 * longer turns on keys.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Event;

import org.junit.Test;

/**
 * Playing in the browser's world: the tree, the elves and the clock.
 */
public class WorldTest
   extends PageFixture
{
   /**
    * Posts a Java 1.0 key event to the browser, whose handleEvent offers it to the AWT observers
    * first; that is how the game receives it.
    */
   private void key (int id, int key) throws Exception {
      onEdt (() -> this.page.browser.postEvent (new Event (this.page.browser, 0, id, 0, 0, key, 0)));
   }

   @Test
   public void rotate () throws Exception {
      key (Event.KEY_ACTION, Event.LEFT);
      // The angle is the last number of the rotation array, so a held left key drives it below
      // zero.
      waitFor (() -> angle ("tree") < -0.2);
      key (Event.KEY_ACTION_RELEASE, Event.LEFT);
      float released[] = new float[1];
      onEdt (() -> released[0] = angle ("tree"));
      Thread.sleep (300);
      // With the key released, the angle must stay unchanged for 300 ms.
      onEdt (() -> assertEquals (released[0], angle ("tree"), 0));
      key (Event.KEY_ACTION, Event.RIGHT);
      // Right turns the other way, so the angle climbs back past its value at release.
      waitFor (() -> angle ("tree") > released[0] + 0.1);
   }

   @Test
   public void shoot () throws Exception {
      onEdt (() -> pressStart ());
      // A player's click comes after the peek's start, not in the same millisecond.
      Thread.sleep (50);
      onEdt (() -> {
         touch (2);
         assertEquals ("Score: 1", this.page.score.getText ());
         // A hit ends the elf's peek and starts its death timer.
         assertFalse (active ("peek_timer_2"));
         assertTrue (active ("death_timer_2"));
         // A dying elf is hit again, and the score must not rise.
         touch (2);
         assertEquals ("Score: 1", this.page.score.getText ());
      });
   }

   @Test
   public void cycle () throws Exception {
      String peek[] = new String[1];
      onEdt (() -> pressStart ());
      Thread.sleep (50);
      onEdt (() -> {
         touch (1);
         // The line holds the timer's startTime, so a changed line means a new peek.
         peek[0] = line ("peek_timer_0");
      });
      // Elf 0's peek ends unshot and a new one starts; elf 1's death ends and it peeks again.
      waitFor (() -> !line ("peek_timer_0").equals (peek[0]) && active ("peek_timer_0"));
      onEdt (() -> {
         assertTrue (coloured ("mat_0"));
         // Elf places are steps of about π/4: an angle of 2.355 gives 3.0, and the check accepts
         // only whole steps from 0 to 7.
         float place = angle ("elf_0") / 0.785f;
         assertTrue (place >= 0 && place < 7.5 && Math.abs (place - Math.round (place)) < 1e-3);
      });
      // The death timer goes inactive one second after its startTime, and the elf is expected to
      // peek again.
      waitFor (() -> !active ("death_timer_1") && active ("peek_timer_1"));
   }

   @Test
   public void countdown () throws Exception {
      onEdt (() -> pressStart ());
      waitFor (() -> this.page.time.getText ().equals ("Time: 59"));
      long since = System.currentTimeMillis ();
      waitFor (() -> this.page.time.getText ().equals ("Time: 58"));
      // Over 500 ms between 59 and 58 shows one tick a second, not one for each 40 ms frame.
      assertTrue (System.currentTimeMillis () - since > 500);
      // Setting timeLeft to 1 skips the countdown to its last second.
      onEdt (() -> this.game.timeLeft = 1);
      waitFor (() -> this.page.time.getText ().equals ("Time: 0"));
      // The peeks under way end, and no elf peeks again.
      Thread.sleep (1500);
      onEdt (() -> {
         assertFalse (this.game.running);
         assertEquals ("Time: 0", this.page.time.getText ());
         for (int i = 0; i < 4; i++) {
            assertFalse (active ("peek_timer_" + i));
         }
      });
   }

   @Test
   public void leave () throws Exception {
      onEdt (() -> this.game.destroy ());
      key (Event.KEY_ACTION, Event.LEFT);
      Thread.sleep (300);
      // angle answers 0 where the tree has no rotation, so after destroy the key must not have
      // turned it at all.
      onEdt (() -> assertEquals (0, angle ("tree"), 0));
   }
}
