/*
 * Declares an empty class; the tests pass fresh instances as event arguments.
 */
package app.visitor;

public class TypePath {
}
