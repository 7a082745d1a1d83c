/*
 * Tests AbstractVisitor through two subclasses: Forwarder adds nothing, so whatever it does comes
 * from the base class, and Recorder ends a chain, logging each event and answering from REPLIES.
 * Every public visit method of AbstractVisitor is found by reflection, given arguments by argsFor
 * and called through visit, which rethrows the method's own exception. Together the tests pin down
 * the accepted api values, unchanged forwarding along a chain, null with no delegate, which events
 * each api refuses, and the experimental api gate that PreviewVisitor passes.
 */
package app.visitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class AbstractVisitorTest {
   /**
    * Must stay in ascending order, because the version test uses binarySearch and takes the
    * element just before a match.
    */
   static final int[] APIS = {262144, 327680, 393216, 458752, 524288, 589824};
   static final int LATEST = 589824;
   /**
    * One shared instance per return type, so assertSame can prove the head of a chain returns
    * exactly the object Recorder made; Void has no entry, so void events record a null reply.
    */
   static final Map<Class<?>, Object> REPLIES = Map.of(Visitor.class, new Visitor(), Flags.class, new Flags(),
         ValueVisitor.class, new ValueVisitor(), ComponentVisitor.class, new ComponentVisitor(), AnnotationVisitor.class, new AnnotationVisitor());

   // a visitor that only forwards, as a caller writes one
   static class Forwarder extends AbstractVisitor {
      Forwarder(int api, AbstractVisitor delegate) throws Throwable {
         super(api, delegate);
      }
   }

   // the end of a chain: records each event and answers with the reply for its return type
   static class Recorder extends AbstractVisitor {
      /**
       * Each entry is the method name followed by the arguments in call order.
       */
      final List<List<Object>> events = new ArrayList<>();

      Recorder() throws Throwable {
         super(LATEST);
      }

      <T> T record(Class<T> reply, Object... event) {
         events.add(Arrays.asList(event));
         return reply.cast(REPLIES.get(reply));
      }

      /**
       * Each method must match an AbstractVisitor signature exactly to override it; fifteen are
       * written here, the same count the forwarding test checks.
       */
      public void visitSource(String source, String debug) { record(Void.class, "visitSource", source, debug); }
      public void visitLocalVariable(String name, String descriptor, String debug) { record(Void.class, "visitLocalVariable", name, descriptor, debug); }
      public Visitor visitInsnAnnotation(String typeRef, int typePath, String debug) { return record(Visitor.class, "visitInsnAnnotation", typeRef, typePath, debug); }
      public void visitAttribute(String nativeMethod) { record(Void.class, "visitAttribute", nativeMethod); }
      public Flags visitMethodCall(int opcode, String owner, String name, String descriptor, String[] signature) { return record(Flags.class, "visitMethodCall", opcode, owner, name, descriptor, signature); }
      public ValueVisitor visitLdcValue(int opcode, String value, String docValue, String unused, Object debugValue) { return record(ValueVisitor.class, "visitLdcValue", opcode, value, docValue, unused, debugValue); }
      public void visitTypeInsn(String opcode) { record(Void.class, "visitTypeInsn", opcode); }
      public ComponentVisitor visitInvokeDynamicInsn(String name, String descriptor, String signature) { return record(ComponentVisitor.class, "visitInvokeDynamicInsn", name, descriptor, signature); }
      public void visitLocalVariableType(String newText, String name, String context, int debug) { record(Void.class, "visitLocalVariableType", newText, name, context, debug); }
      public void visitCodeEnd() { record(Void.class, "visitCodeEnd"); }
      public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) { return record(AnnotationVisitor.class, "visitTypeAnnotation", typeRef, typePath, descriptor, visible); }
      public void visitAttributeValue(Attribute attribute) { record(Void.class, "visitAttributeValue", attribute); }
      public AnnotationVisitor visitAnnotation(String key, boolean values) { return record(AnnotationVisitor.class, "visitAnnotation", key, values); }
      public void visitAnnotationDefault(String descriptor) { record(Void.class, "visitAnnotationDefault", descriptor); }
      public void visitFrame(int first, int key, String content, String value, String meta, String[] array) { record(Void.class, "visitFrame", first, key, content, value, meta, array); }
   }

   static List<Method> visitMethods() {
      // getDeclaredMethods returns only methods declared in AbstractVisitor itself, in no fixed
      // order, so the tests must not depend on the order.
      return Arrays.stream(AbstractVisitor.class.getDeclaredMethods())
            .filter(m -> Modifier.isPublic(m.getModifiers()) && m.getName().startsWith("visit")).toList();
   }

   static Object[] argsFor(Method method) {
      Class<?>[] types = method.getParameterTypes();
      Object[] args = new Object[types.length];
      for(int i = 0; i < types.length; ++i) {
         Class<?> type = types[i];
         // Values are distinct per position and per method so a swapped or dropped argument shows
         // in the recorded event; visitMethodCall(int, String, String, String, String[]) gets 1,
         // "visitMethodCall1", "visitMethodCall2", "visitMethodCall3" and {"element4"}.
         args[i] = type == int.class ? i + 1 : type == boolean.class ? Boolean.TRUE : type == String.class ? method.getName() + i
               : type == String[].class ? new String[] {"element" + i} : type == TypePath.class ? new TypePath()
               : type == Attribute.class ? new Attribute() : new Object();
      }
      return args;
   }

   static Object visit(AbstractVisitor visitor, Method method, Object... args) throws Throwable {
      try {
         // Method.invoke wraps any exception thrown by the method in InvocationTargetException;
         // unwrapping lets assertThrows see UnsupportedOperationException or IllegalStateException
         // directly.
         return method.invoke(visitor, args);
      } catch(InvocationTargetException e) {
         throw e.getCause();
      }
   }

   @Test
   void theKnownApiVersionsAreAcceptedAndAnyOtherRefused() throws Throwable {
      for(int api : APIS) {
         // Every known value is kept as given in api, and a null delegate is accepted at
         // construction.
         assertEquals(api, new Forwarder(api, null).api);
      }
      // 327681 is one above a known value, so only exact values pass, and the message must end
      // with the refused number.
      IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> new Forwarder(327681, null));
      assertTrue(refused.getMessage().endsWith("327681"), refused.getMessage());
   }

   @Test
   void eachEventIsHandedDownTheChainUnchanged() throws Throwable {
      Recorder recorder = new Recorder();
      // Two Forwarders sit in front of the Recorder, so every event crosses two hops before it is
      // logged.
      AbstractVisitor head = new Forwarder(LATEST, new Forwarder(LATEST, recorder));
      List<Method> methods = visitMethods();
      // Fails when a visit method is added to or removed from AbstractVisitor without changing
      // Recorder.
      assertEquals(15, methods.size());
      for(Method method : methods) {
         Object[] args = argsFor(method);
         // The reply must be the very REPLIES instance; for void methods invoke returns null,
         // which matches the missing Void entry.
         assertSame(REPLIES.get(method.getReturnType()), visit(head, method, args), method.getName());
         List<Object> expected = new ArrayList<>(List.of(method.getName()));
         expected.addAll(Arrays.asList(args));
         // List equality compares each argument with equals, so the String[] argument must arrive
         // as the same array object.
         assertEquals(expected, recorder.events.get(recorder.events.size() - 1));
      }
      // Exactly one event per call: none was recorded twice and none was lost.
      assertEquals(15, recorder.events.size());
   }

   @Test
   void withNoDelegateAnEventIsDroppedAndNullComesBack() throws Throwable {
      AbstractVisitor alone = new Forwarder(LATEST, null);
      for(Method method : visitMethods()) {
         // With no delegate, every event returns null without throwing, even one whose reply type
         // has an entry in REPLIES.
         assertNull(visit(alone, method, argsFor(method)), method.getName());
      }
   }

   @Test
   void anEventNewerThanTheApiIsRefusedBelowItsVersionAndForwardedFromIt() throws Throwable {
      // The api each event needs; events absent here are accepted at every known api and are
      // skipped.
      Map<String, Integer> versions = Map.of("visitTypeAnnotation", 327680, "visitInsnAnnotation", 393216, "visitAttribute", 458752,
            "visitAnnotationDefault", 458752, "visitInvokeDynamicInsn", 524288, "visitTypeInsn", 589824);
      for(Method method : visitMethods()) {
         Integer version = versions.get(method.getName());
         if(version == null) {
            continue;
         }
         // The version's index in APIS, minus one, gives the highest api that must refuse it:
         // 458752 is at index 3, so below is APIS[2], 393216.
         int below = APIS[Arrays.binarySearch(APIS, version) - 1];
         Recorder recorder = new Recorder();
         assertThrows(UnsupportedOperationException.class, () -> visit(new Forwarder(below, recorder), method, argsFor(method)), method.getName());
         // The refusal comes before any forwarding, so the fresh Recorder logged nothing.
         assertTrue(recorder.events.isEmpty());
         // At exactly the required version the same Recorder gets the event, so get(0) is this
         // call.
         visit(new Forwarder(version, recorder), method, argsFor(method));
         assertEquals(method.getName(), recorder.events.get(0).get(0));
      }
   }

   @Test
   void visitFrameIsRefusedBelowItsVersionOnlyWithTheBit() throws Throwable {
      Recorder recorder = new Recorder();
      // At api 458752 the refusal depends on the key: 0x10000, with bit 16 set, is refused, while
      // 0xFFFF passes; at 524288, 0x10000 also passes.
      assertThrows(UnsupportedOperationException.class, () -> new Forwarder(458752, recorder).visitFrame(0, 0x10000, null, null, null, null));
      new Forwarder(458752, recorder).visitFrame(0, 0xFFFF, null, null, null, null);
      new Forwarder(524288, recorder).visitFrame(0, 0x10000, null, null, null, null);
      // Index 2 of an event is key, after the name and first, so only the two accepted calls were
      // logged, in order.
      assertEquals(List.of(0xFFFF, 0x10000), recorder.events.stream().map(event -> event.get(2)).toList());
   }

   @Test
   void theExperimentalApiIsRefusedToAClassCompiledAsUsual() {
      // IllegalStateException is what Dispatcher.checkExperimental throws when the visitor's class
      // file does not carry minor version 0xFFFF, as Forwarder's does not.
      assertThrows(IllegalStateException.class, () -> new Forwarder(17432576, null));
   }

   @Test
   void theExperimentalApiIsOpenToAClassCompiledWithPreviewFeatures() throws Throwable {
      Recorder recorder = new Recorder();
      // Construction succeeds and the event reaches the Recorder with its null argument kept.
      new PreviewVisitor(recorder).visitSource("Example.java", null);
      assertEquals(List.of(Arrays.asList("visitSource", "Example.java", null)), recorder.events);
   }
}
