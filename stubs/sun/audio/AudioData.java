// Stand-in for the old JDK's sun.audio.AudioData, on javax.sound.sampled.
package sun.audio;

import javax.sound.sampled.AudioFormat;

/**
 * A whole clip of sound, in its format.
 */
public class AudioData {
   AudioFormat format;
   byte buffer[];

   AudioData (AudioFormat format, byte buffer[]) {
      this.format = format;
      this.buffer = buffer;
   }
}
