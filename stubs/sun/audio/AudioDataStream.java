// Stand-in for the old JDK's sun.audio.AudioDataStream.
package sun.audio;

import java.io.ByteArrayInputStream;

/**
 * A stream over a clip, for AudioPlayer to play.
 */
public class AudioDataStream
   extends ByteArrayInputStream
{
   AudioData data;

   /** Makes a stream over the clip. */
   public AudioDataStream (AudioData data) {
      super (data.buffer);
      this.data = data;
   }
}
