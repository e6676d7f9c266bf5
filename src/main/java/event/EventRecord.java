/*
 * Carries no members; it exists only as a type to refer to.
 */
package event;

public interface EventRecord {
}
