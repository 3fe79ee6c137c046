/**
 * A callback interface for when an audio clip has been completely
 * downloaded.
 */
public interface SoundMonitor {
   /**
    * Called on the loader thread, and only when loading succeeded.
    */
   void soundLoaded (int id);
}
