/*
 * Downloads one audio clip relative to the monitoring applet's code base on a background thread
 * that the constructor starts, keeps the decoded data and reports success to the monitor with the
 * id given at construction. Playback calls are synchronized and each one first stops the stream
 * started before it; play and loop do nothing until loading has stored the data.
 */
import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

/**
 * Simple class for loading the sound effects.
 */
public class Sound
   implements Runnable
{
   protected String soundPath;
   protected SoundMonitor monitor;
   protected InputStream playStream;
   protected URL url;
   protected AudioData audioData;
   protected int index;

   public Sound (String path, SoundMonitor monitor, int id) {
      this.soundPath = path;
      this.monitor = monitor;
      this.index = id;
      (new Thread(this)).start();
   }

   public final void run() {
      try {
         // The monitor must also be an Applet, because the clip's URL is resolved against its code
         // base.
         this.url = new URL(((Applet)monitor).getCodeBase(), this.soundPath);
         URLConnection urlConn = this.url.openConnection();
         urlConn.setAllowUserInteraction(true);
         urlConn.setUseCaches(true);
         InputStream is = urlConn.getInputStream();
         AudioStream as = new AudioStream (is);
         this.audioData = as.getData();
         // The callback happens only after a successful load; on a bad URL or I/O error only a
         // message is printed and the monitor is never told.
         this.monitor.soundLoaded (this.index);
      } catch (MalformedURLException e) {
         System.out.println("ERROR:  malformed URL");
      } catch (IOException e) {
         System.out.println("ERROR:  I/O");
      }
   }

   /**
    * Plays the sound.
    */
   public final synchronized void play() {
      // Stopping first means a repeated play restarts the clip instead of overlapping it.
      stop();
      if (audioData != null) {
         this.playStream = new AudioDataStream (audioData);
         AudioPlayer.player.start (this.playStream);
      }
   }

   /**
    * Keeps looping the sound until the stop method is called.
    */
   public final synchronized void loop() {
      stop();
      if (audioData != null) {
         this.playStream =
            new ContinuousAudioDataStream (audioData);
         AudioPlayer.player.start (this.playStream);
      }
   }

   /**
    * Stop playing the sound.
    */
   public final synchronized void stop() {
      if (this.playStream != null) {
         AudioPlayer.player.stop(this.playStream);
         try {
            this.playStream.close();
         } catch (IOException e) {}
      }
   }

   public final String toString() {
      // The url is still null until the loader thread builds it, so an early call shows null.
      return (getClass().toString() + "[" + url + "]");
   }
}
