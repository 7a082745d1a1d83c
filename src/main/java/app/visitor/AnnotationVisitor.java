/*
 * Declares an empty class; the tests share one instance as a reply.
 */
package app.visitor;

public class AnnotationVisitor {
}
