// Stand-in for the old JDK's sun.audio.AudioPlayer, on javax.sound.sampled.
package sun.audio;

import java.io.InputStream;
import java.util.Vector;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays audio streams on the machine's default audio line, each on its own thread.
 */
public class AudioPlayer {
   /** The one player. */
   public static final AudioPlayer player = new AudioPlayer ();

   private Vector<InputStream> playing = new Vector<> ();

   /** Plays the stream, an AudioDataStream, until it ends or is stopped. */
   public void start (InputStream in) {
      // This stub plays only an AudioDataStream, whereas the JDK player took any audio
      // InputStream.
      AudioDataStream stream = (AudioDataStream)in;
      SourceDataLine line;
      try {
         line = AudioSystem.getSourceDataLine (stream.data.format);
         line.open (stream.data.format);
      } catch (Exception e) {
         System.out.println ("ERROR:  no audio line");
         return;
      }
      this.playing.addElement (in);
      new Thread (() -> play (stream, line)).start ();
   }

   /** Stops playing the stream. */
   public void stop (InputStream in) {
      this.playing.removeElement (in);
   }

   private void play (AudioDataStream in, SourceDataLine line) {
      byte buffer[] = new byte[4096];
      line.start ();
      for (int n; this.playing.contains (in) && (n = in.read (buffer, 0, buffer.length)) > 0; ) {
         line.write (buffer, 0, n);
      }
      // A stream that ended by itself plays out; a stopped one stops at once.
      if (this.playing.removeElement (in)) {
         line.drain ();
      }
      line.close ();
   }
}
