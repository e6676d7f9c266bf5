/*
 * An interface with no methods, so any class can implement it.
 */
package event;

public interface EventSender {
}
