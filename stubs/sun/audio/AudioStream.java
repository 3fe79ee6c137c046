// Stand-in for the old JDK's sun.audio.AudioStream, on javax.sound.sampled.
package sun.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Reads an audio file (.au, and whatever else javax.sound reads) as PCM_SIGNED.
 */
public class AudioStream {
   private AudioInputStream in;

   /** Reads the audio file's header; an IOException where it is not audio. */
   public AudioStream (InputStream in) throws IOException {
      try {
         this.in = AudioSystem.getAudioInputStream (AudioFormat.Encoding.PCM_SIGNED,
            AudioSystem.getAudioInputStream (new BufferedInputStream (in)));
      } catch (UnsupportedAudioFileException | IllegalArgumentException e) {
         throw new IOException (e);
      }
   }

   /** Answers the whole clip. */
   public AudioData getData () throws IOException {
      return new AudioData (this.in.getFormat (), this.in.readAllBytes ());
   }
}
