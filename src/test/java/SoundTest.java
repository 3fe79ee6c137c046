/*
 * Checks the death sounds by the bytes that reach the output file. Each clip loads, and shooting
 * an elf plays at least one whole clip. A looped clip plays on until stopped and then adds
 * nothing. A missing file prints an I/O error and plays nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * The death sounds, heard through ALSA's file plugin (src/test/resources/asound.conf).
 */
public class SoundTest
   extends PageFixture
{
   private File heard = new File ("target/alsa.raw");

   /** Answers the bytes of the clip as 16-bit PCM. */
   private long clipBytes () throws Exception {
      // Two bytes a frame, as for one 16-bit channel: 8000 frames give 16000 bytes.
      return AudioSystem.getAudioInputStream (getClass ().getResource ("death_0.au")).getFrameLength () * 2;
   }

   @Test
   public void deathSound () throws Exception {
      for (int i = 0; i < 4; i++) {
         Sound sound = this.game.deathSounds[i];
         // Clips load some time after the page opens, so all four must be in before the file is
         // cleared.
         waitFor (() -> sound.audioData != null);
      }
      // Deleting first makes only the bytes of this shot count.
      this.heard.delete ();
      onEdt (() -> {
         pressStart ();
         touch (3);
      });
      long clip = clipBytes ();
      waitFor (() -> this.heard.length () >= clip);
   }

   @Test
   public void loopAndMissing () throws Exception {
      Sound sound = new Sound ("death_0.au", this.game, 0);
      waitFor (() -> sound.audioData != null);
      long clip = clipBytes ();
      sound.loop ();
      // More than three clips' worth shows the stream started again from its beginning.
      waitFor (() -> this.heard.length () > 3 * clip);
      sound.stop ();
      // The playing thread stops only at its next read, so this gives it time before the length is
      // taken.
      Thread.sleep (200);
      long stopped = this.heard.length ();
      Thread.sleep (300);
      assertEquals (stopped, this.heard.length ());

      PrintStream console = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream ();
      // Errors are printed on System.out; autoflush makes each one visible to the check at once.
      System.setOut (new PrintStream (printed, true));
      try {
         Sound missing = new Sound ("missing.au", this.game, 4);
         waitFor (() -> printed.toString ().contains ("ERROR:  I/O"));
         missing.play ();
         assertNull (missing.audioData);
      } finally {
         System.setOut (console);
      }
      Thread.sleep (200);
      // The missing sound's play must have written nothing.
      assertEquals (stopped, this.heard.length ());
   }
}
