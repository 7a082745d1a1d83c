/*
 * Constructs a visitor at api 17432576 that passes events to its delegate; construction succeeds
 * only because this class's own class file passes Dispatcher's preview check.
 */
package app.visitor;

// a visitor compiled with preview features (the pattern in the switch below), to which the experimental api is open
class PreviewVisitor extends AbstractVisitor {
   PreviewVisitor(AbstractVisitor delegate) throws Throwable {
      super(17432576, delegate);
   }

   static String describe(Object event) {
      return switch(event) {
         case String source -> source;
         default -> "";
      };
   }
}
