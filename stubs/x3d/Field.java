// Stand-in for the blaxxun3d VRML browser's x3d.Field.
package x3d;

import java.util.Vector;

/**
 * A field of a node, whose every new value goes to its observers.
 */
public class Field {
   /** The node that holds the field. */
   Node node;
   /** The value: a Boolean, a Double or a float array. */
   Object value;
   private Vector<EventObserver> observers = new Vector<> ();
   private Vector<Object> userData = new Vector<> ();

   Field (Node node) {
      this.node = node;
   }

   /** Adds an observer, which gets onEvent (4, this field, userData) at each new value. */
   public void addObserver (EventObserver observer, Object userData) {
      this.observers.addElement (observer);
      this.userData.addElement (userData);
   }

   /** Answers the value of a boolean field. */
   public boolean getValueBool () {
      return Boolean.TRUE.equals (this.value);
   }

   /** Sets the value of a boolean field. */
   public void setValueBool (boolean value) {
      set (Boolean.valueOf (value));
   }

   /** Sets the value of a double field, such as a time. */
   public void setValueDouble (double value) {
      set (Double.valueOf (value));
   }

   /** Sets count floats (-1: all) from offset on to the first of values. */
   public void setValueFloatArray (int offset, int count, float values[]) {
      float old[] = this.value instanceof float[] ? (float[])this.value : new float[0];
      if (count == -1) {
         count = values.length;
      }
      float array[] = new float[Math.max (old.length, offset + count)];
      System.arraycopy (old, 0, array, 0, old.length);
      System.arraycopy (values, 0, array, offset, count);
      set (array);
   }

   private void set (Object value) {
      this.value = value;
      for (int i = 0; i < this.observers.size (); i++) {
         this.observers.elementAt (i).onEvent (4, this, this.userData.elementAt (i));
      }
      this.node.update (System.currentTimeMillis () / 1000.0);
   }
}
