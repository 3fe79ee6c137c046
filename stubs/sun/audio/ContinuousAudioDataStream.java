// Stand-in for the old JDK's sun.audio.ContinuousAudioDataStream.
package sun.audio;

/**
 * A stream over a clip that starts again from the beginning at each end, for ever.
 */
public class ContinuousAudioDataStream
   extends AudioDataStream
{
   /** Makes an endless stream over the clip. */
   public ContinuousAudioDataStream (AudioData data) {
      super (data);
   }

   /** Reads on, from the beginning again at the end of the clip. */
   public synchronized int read (byte buffer[], int offset, int length) {
      if (available () == 0) {
         reset ();
      }
      return super.read (buffer, offset, length);
   }
}
