/*
 * Holds one static gate for the experimental api. It opens the visitor's own runtime class file
 * through that class's loader and returns only when the minor version read there is 0xFFFF. In
 * every other case, including a missing or unreadable file, it throws IllegalStateException naming
 * the class.
 */
package app.visitor;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

final class Dispatcher {
   private Dispatcher() {
   }

   // the experimental api is only for classes that are experimental themselves: compiled with preview features,
   // which javac marks with the class file minor version 0xFFFF
   static void checkExperimental(AbstractVisitor visitor) {
      Class<?> type = visitor.getClass();
      try(InputStream in = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
         if(in != null) {
            DataInputStream classFile = new DataInputStream(in);
            // Skips the four-byte magic number so the next unsigned short read is the minor
            // version.
            classFile.readInt();
            if(classFile.readUnsignedShort() == 0xFFFF) {
               return;
            }
         }
      } catch(IOException e) {
         // a class file that can't be read is not experimental
      }

      throw new IllegalStateException("The experimental api is only for classes compiled with --enable-preview: " + type.getName());
   }
}
