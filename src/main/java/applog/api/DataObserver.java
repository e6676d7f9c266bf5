/*
 * Interface that declares no methods, so any class may implement it freely.
 */
package applog.api;

public interface DataObserver {
}
