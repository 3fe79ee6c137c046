// Stand-in for the blaxxun3d VRML browser's x3d.Node.
package x3d;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named node of the world, with its fields, made as they are asked for.
 */
public class Node {
   private String name;
   /** The fields, by name, in the order made. */
   Map<String, Field> fields = new LinkedHashMap<> ();

   Node (String name) {
      this.name = name;
   }

   /** Answers the field of that name. */
   public Field getField (String name) {
      return this.fields.computeIfAbsent (name, key -> new Field (this));
   }

   /**
    * Where the node has a startTime, sets its isActive as a TimeSensor with a
    * one-second cycle does at the time now, in seconds since 1970.
    */
   void update (double now) {
      // Here every node with a startTime acts as a one-second TimeSensor that does not loop; a
      // VRML TimeSensor uses its cycleInterval and loop fields.
      if (this.fields.containsKey ("startTime")) {
         double start = time ("startTime");
         double stop = time ("stopTime");
         boolean active = start <= now && now < start + 1 && !(start < stop && stop <= now);
         Field isActive = getField ("isActive");
         if (active != isActive.getValueBool ()) {
            isActive.setValueBool (active);
         }
      }
   }

   private double time (String name) {
      Field field = this.fields.get (name);
      return field != null && field.value instanceof Double ? (Double)field.value : 0;
   }

   /** Answers the node's line on the display: its name and its fields with their values. */
   public String toString () {
      StringBuffer line = new StringBuffer (this.name);
      for (Map.Entry<String, Field> field : this.fields.entrySet ()) {
         Object value = field.getValue ().value;
         line.append ("  " + field.getKey () + "="
            + (value instanceof float[] ? Arrays.toString ((float[])value) : value));
      }
      return line.toString ();
   }
}
