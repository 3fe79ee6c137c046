/*
 * Checks what the game gets when the page opens and what Start resets. Opening hands the game the
 * browser, named fields of the world and the rotSpeed parameter. Start sets the time to 60 and the
 * score to 0, starts each elf's peek and gives each elf a colour from the game's list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The page: the game loads with its parameters, and Start begins a game.
 */
public class KillerElvesPageTest
   extends PageFixture
{
   @Test
   public void load () throws Exception {
      assertTrue (this.game.loaded);
      assertSame (this.page.browser, this.game.browser);
      // Browser.getNode and Node.getField make one object per name, so sameness shows the game
      // asked for these very names.
      assertSame (field ("tree", "rotation"), this.game.treeRotation);
      assertSame (field ("death_timer_3", "startTime"), this.game.deathStartTimes[3]);
      try {
         // The fixture has already opened a page, and each page reads its parameters when it
         // opens, so it is closed and reopened after each property change.
         close ();
         System.setProperty ("rotSpeed", "4");
         open ();
         assertEquals (4, this.game.rotationSpeed, 0);
         close ();
         System.setProperty ("rotSpeed", "fast");
         open ();
         // A rotSpeed that is not a number is expected to leave the speed at 2.
         assertEquals (2, this.game.rotationSpeed, 0);
      } finally {
         // Clearing in finally keeps later tests at the default speed, even after a failed
         // assertion.
         System.clearProperty ("rotSpeed");
      }
   }

   @Test
   public void restart () throws Exception {
      onEdt (() -> {
         pressStart ();
         assertEquals ("Time: 60", this.page.time.getText ());
         assertEquals ("Score: 0", this.page.score.getText ());
         for (int i = 0; i < 4; i++) {
            assertTrue (active ("peek_timer_" + i));
            assertTrue (coloured ("mat_" + i));
         }
      });
   }
}
