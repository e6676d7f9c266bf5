/*
 * Empty interface; it adds a type name and no methods.
 */
package session;

public interface SessionManager {
}
