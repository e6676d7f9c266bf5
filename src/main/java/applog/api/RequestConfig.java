/*
 * Empty interface that declares no methods, so any type may implement it.
 */
package applog.api;

public interface RequestConfig {
}
