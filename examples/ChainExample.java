// A caller's visitor, chained behind one that only forwards, prints the events that reach it.
// Run after a build: java -cp target/classes examples/ChainExample.java
import app.visitor.AbstractVisitor;

public class ChainExample {
   /**
    * Declares nothing of its own, so any event it gets is handled by AbstractVisitor with the
    * given api and delegate.
    */
   static class Forwarding extends AbstractVisitor {
      Forwarding(int api, AbstractVisitor delegate) throws Throwable {
         super(api, delegate);
      }
   }

   static class Printer extends AbstractVisitor {
      Printer() throws Throwable {
         // Printer ends the chain at api 589824, the highest value the tests accept, and prints
         // only the three events it overrides.
         super(589824);
      }

      @Override
      public void visitSource(String source, String debug) {
         System.out.println("source " + source);
      }

      @Override
      public void visitLocalVariable(String name, String descriptor, String debug) {
         System.out.println("local variable " + name + " " + descriptor);
      }

      @Override
      public void visitCodeEnd() {
         System.out.println("end of code");
      }
   }

   public static void main(String[] args) throws Throwable {
      // Each call on chain passes through Forwarding to Printer, which prints it; the null debug
      // argument is ignored by Printer.
      AbstractVisitor chain = new Forwarding(589824, new Printer());
      chain.visitSource("Example.java", null);
      chain.visitLocalVariable("count", "I", null);
      chain.visitCodeEnd();

      // At api 262144 visitTypeAnnotation, which the tests tie to api 327680, is refused with
      // UnsupportedOperationException and Printer never sees it.
      AbstractVisitor older = new Forwarding(262144, new Printer());
      try {
         older.visitTypeAnnotation(0, null, "LExample;", true);
      } catch(UnsupportedOperationException e) {
         System.out.println("refused: visitTypeAnnotation is newer than api 262144");
      }
   }
}
