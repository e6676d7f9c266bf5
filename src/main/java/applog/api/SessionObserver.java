/*
 * Empty interface that declares no methods, so any class may implement it.
 */
package applog.api;

public interface SessionObserver {
}
