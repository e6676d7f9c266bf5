/*
 * Interface that declares no methods, so implementing it adds no obligations.
 */
package applog.api;

public interface RequestHandler {
}
