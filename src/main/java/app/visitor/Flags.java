/*
 * Two constant switches: isEnabled is always true and skipNullCheck always false.
 */
package app.visitor;

public class Flags {
   // the api checks and the delegate null checks are in force
   static boolean isEnabled() {
      return true;
   }

   static boolean skipNullCheck() {
      return false;
   }
}
