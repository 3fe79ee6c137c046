import java.awt.Color;
import java.awt.Event;

import x3d.Field;
import x3d.Node;

/**
 * Applet game: elves peek out around a tree, the player clicks them to score, and the arrow keys
 * spin the tree until the timer runs out.
 */
public class KillerElves
   extends Vcom3D
   implements SoundMonitor
{
   // Rotation of the tree (axis and angle).
   protected float rotationValue[] = new float[4];
   protected Field treeRotation;
   /**
    * Radians per second added to the tree's rotation angle. The "rotSpeed" applet parameter can
    * override it.
    */
   protected float rotationSpeed = 2;
   /**
    * -1 (left), 0 (still) or 1 (right), set by the arrow keys.
    */
   protected int direction;
   /**
    * Wall-clock time of the previous frame, used to scale rotation by real elapsed time.
    */
   private double lastTimeMillis;

   // Currently, there are 4 elves.
   private int elfCount = 4;
   // Field of the current rotation.
   protected Field elfRotations[] = new Field[elfCount];
   // Starting time of the previous peek
   protected Field peekStartTimes[] = new Field[elfCount];
   // Stop time of the previous peek
   protected Field peekStopTimes[] = new Field[elfCount];
   // Starting time of when the character was killed (death animation).
   protected Field deathStartTimes[] = new Field[elfCount];
   // The material color of each elf.
   protected Field materialColors[] = new Field[elfCount];
   // The death sounds.
   protected Sound deathSounds[] = new Sound[elfCount];
   // Indicates whether an elf is currently dead or not.
   protected boolean killed[] = new boolean[elfCount];

   // The rotation of each elf.
   protected float[][] elfRotationValues = new float[elfCount][4];

   /** The list of possible random elf colors. */
   protected float colors[][] = {
      // The first 6 are bright colors.
      { 0, 0, 1 },
      { 0, 1, 0 },
      { 0, 1, 1 },
      { 1, 0, 0 },
      { 1, 0, 1 },
      { 1, 1, 0 },
      // The last 10 use half intensities.
      { 0, 0, 0.5f },
      { 0, 0.5f, 0 },
      { 0, 0.5f, 0.5f },
      { 0.5f, 0, 0 },
      { 0.5f, 0, 0.5f },
      { 0.5f, 0.5f, 0 },
      { 0, 0.5f, 1 },
      { 0.5f, 1, 0 },
      { 0, 1, 0.5f },
      { 1, 0.5f, 0 }
   };

   // The total time alloted to the game.
   protected int totalTime = 60;
   protected int score;
   /**
    * Decremented once per Timer cycle. The game stops when it reaches 0.
    */
   protected int timeLeft = totalTime;

   protected boolean running = false;

   /**
    * One shared one-element argument array, overwritten before each window.call.
    */
   protected String callArgs[] = new String[1];

   /**
    * Applet initialization.
    */
   public final void init() {
      setBackground(Color.white);
      // Load the death sounds.
      for (int i = 0; i < elfCount; i++) {
         // Each Sound loads on its own thread, so a death sound stays silent until its clip has
         // arrived.
         deathSounds[i] =
            new Sound ("death_" + i + ".au", this, i);
      }

      // The sounds must exist before super.init(), because that call registers observers, and a
      // kill event plays a death sound.
      super.init();
   }

   /**
    * Called when the world has been loaded from the specified URL.
    */
   protected final void onWorldLoaded() {
      // A missing or unparsable value keeps the default speed of 2.
      String param = getParameter ("rotSpeed");
      if (param != null) {
         try {
            rotationSpeed = Float.valueOf(param).floatValue();
         } catch (NumberFormatException e) {}
      }

      // Get the field for the tree rotate.
      treeRotation = this.browser.getNode ("tree").getField ("rotation");
      // Set the initial rotation of the tree.
      rotationValue[0] = 0;
      // The rotation axis is +Y, so the angle in element 3 spins the tree about its vertical axis.
      rotationValue[1] = 1;
      rotationValue[2] = 0;
      rotationValue[3] = 0;

      Node timer = this.browser.getNode ("Timer");
      Field field = timer.getField ("fraction_changed");
      // Observer messages are {type, elf index}: 0 frame tick, 1 touch, 2 peek active, 3 death
      // active, 4 timer cycle. Timer messages use -1 because they belong to no elf.
      field.addObserver (this, makeMessage(0, -1));
      
      field = timer.getField ("cycleTime");
      field.addObserver (this, makeMessage(4, -1));

      lastTimeMillis = System.currentTimeMillis();

      // Get all the fields of the 4 elves to rotate.
      for (int i = 0; i < this.peekStartTimes.length; i++) {
         // Each elf starts with the tree's Y axis and angle 0. Only the angle changes later.
         for (int j = 0; j < this.rotationValue.length; j++) {
            this.elfRotationValues[i][j] = this.rotationValue[j];
         }

         // Get the rotation of the elf.
         this.elfRotations[i] = this.browser.getNode ("elf_" + i).getField ("rotation");
         // Get the color of the elf.
         this.materialColors[i] = this.browser.getNode ("mat_" + i).getField ("diffuseColor");
         // Get information about previous peeks.
         Node peekTimer = this.browser.getNode ("peek_timer_" + i);
         this.peekStartTimes[i] = peekTimer.getField ("startTime");
         this.peekStopTimes[i] = peekTimer.getField ("stopTime");
         field = peekTimer.getField ("isActive");
         field.addObserver (this, makeMessage(2, i));

         // Get information about the death animations.
         Node deathTimer = this.browser.getNode ("death_timer_" + i);
         this.deathStartTimes[i] = deathTimer.getField ("startTime");
         field = deathTimer.getField ("isActive");
         field.addObserver (this, makeMessage(3, i));

         Node touchSensor = this.browser.getNode ("touch_" + i);
         field = touchSensor.getField ("isActive");
         field.addObserver (this, makeMessage(1, i));
      }
   }

   /**
    * Process Java 1.0 AWT events.
    * @return <code>true</code> to indicate no further processing necessary;
    * <code>false</code> indicates further processing will be performed.
    */
   public final boolean onEvent (Event evt) {
      // Key events before the world loads are ignored, because treeRotation and the other fields
      // are still null.
      if (!this.loaded) {
         return false;
      }

      try {
         super.onEvent (evt);
         // Update the tree's rotation direction.
         switch (evt.id) {
            case Event.KEY_ACTION:
               switch (evt.key) {
                  case Event.LEFT:
                     this.direction = -1;
                     break;

                  case Event.RIGHT:
                     this.direction = 1;
                     break;
               }
               break;

            case Event.KEY_ACTION_RELEASE:
               switch (evt.key) {
                  case Event.LEFT:
                     // A release only stops rotation if it matches the current direction, so
                     // releasing LEFT while RIGHT is held keeps turning right.
                     if (this.direction == -1) {
                        this.direction = 0;
                     }
                     break;

                  case Event.RIGHT:
                     if (this.direction == 1) {
                        this.direction = 0;
                     }
                     break;
               }
               break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Process arbitrary VRML events.
    * @return <code>true</code> to indicate no further processing necessary;
    * <code>false</code> indicates further processing will be performed.
    */
   public final boolean onEvent (int serial, Object source, Object event) {
      super.onEvent (serial, source, event);
      switch (serial) {
         // Field observer messages built by makeMessage().
         case 4: {
            // The event is the int[] that was registered with addObserver: [0] is the message
            // type, [1] is the elf index.
            int message[] = (int[])event;
            switch (message[0]) {
               case 0:
                  // This fires every frame. The rotation uses elapsed wall-clock time, so speed
                  // does not depend on frame rate.
                  updateRotation (System.currentTimeMillis());
                  break;

               case 1:
                  boolean active = ((Field)source).getValueBool();
                  // The killed flag keeps repeated clicks during the death animation from scoring
                  // again.
                  if (active && !this.killed[message[1]]) {
                     this.killed[message[1]] = true;
                     onKill (message[1]);
                  }
                  break;

               case 2:
                  active = ((Field)source).getValueBool();
                  // Only a peek that ended on its own starts a new peek. A peek stopped by a kill
                  // waits for the death animation instead.
                  if (!active && !this.killed[message[1]]) {
                     resetElf (message[1]);
                  }
                  break;

               case 3:
                  active = ((Field)source).getValueBool();
                  if (!active) {
                     // The flag must be cleared before resetElf so later touches can kill this elf
                     // again.
                     this.killed[message[1]] = false;
                     resetElf (message[1]);
                  }
                  break;

               case 4:
                  decrementTime();
                  break;
            }
         }
      }
      return false;
   }

   protected final void updateRotation (double currentTimeMillis) {
      // Keep rotating the tree while a direction key is held.
      if (this.direction != 0) {
         // Example: 500 ms at speed 2 adds 1.0 radian.
         double dt = (currentTimeMillis - lastTimeMillis) / 1000;
         this.rotationValue[3] += this.rotationSpeed * this.direction * dt;
         treeRotation.setValueFloatArray (0, -1, this.rotationValue);
      }

      // Updated even when no key is held, so the first frame after a key press does not jump by
      // the idle time.
      lastTimeMillis = currentTimeMillis;
   }

   /**
    * Each registration gets its own array, since every observer keeps the one it was given.
    */
   private final int[] makeMessage (int type, int elfID) {
      int[] message = new int[2];
      message[0] = type;
      message[1] = elfID;
      return message;
   }

   private final void onKill (int elfID) {
      // Kill the elf.
      double now = System.currentTimeMillis() / 1000.0;
      // Setting the stop time ends the peek, and the death animation starts at the same moment.
      peekStopTimes[elfID].setValueDouble (now);
      deathStartTimes[elfID].setValueDouble (now);
      // Play the death sound.
      deathSounds[elfID].play();

      this.score++;
      this.callArgs[0] = String.valueOf(this.score);
      this.window.call ("setScore", this.callArgs);
   }

   private final void resetElf (int elfID) {
      // Once time runs out, finished peeks and deaths no longer bring elves back.
      if (!this.running) return;
      // Switch the elf's material color.
      int i = (int)(Math.random() * colors.length);
      this.materialColors[elfID].setValueFloatArray (0, -1, colors[i]);

      // Set the elf's position.
      this.elfRotationValues[elfID][3] = (float)(0.785 * Math.floor(Math.random()*8));
      this.elfRotations[elfID].setValueFloatArray (0, -1, this.elfRotationValues[elfID]);
      // Start peeking the elf.
      double now = System.currentTimeMillis() / 1000.0;
      this.peekStartTimes[elfID].setValueDouble (now);
   }

   protected final void decrementTime() {
      if (!this.running) return;
      this.timeLeft--;
      // The final setTime call still reports 0, and later cycles return early.
      if (this.timeLeft <= 0) {
         this.running = false;
      }
      this.callArgs[0] = String.valueOf(this.timeLeft);
      this.window.call ("setTime", this.callArgs);
   }

   public final void soundLoaded (int id) {
   }

   public final void restartGame() {
      // Before the world loads, the fields and timers are not yet bound.
      if (!this.loaded) return;

      this.timeLeft = this.totalTime;
      this.callArgs[0] = String.valueOf(this.timeLeft);
      this.window.call ("setTime", this.callArgs);

      this.score = 0;
      this.callArgs[0] = String.valueOf(this.score);
      this.window.call ("setScore", this.callArgs);

      // This must be set before resetElf, which returns early while the game is not running.
      this.running = true;
      for (int i = 0; i < this.peekStartTimes.length; i++) {
         resetElf (i);
      }

      // Focus should return to the applet.
      this.browser.requestFocus();
   }
}
