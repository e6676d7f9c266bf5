/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package applog.api;

public interface DataListener {
}
