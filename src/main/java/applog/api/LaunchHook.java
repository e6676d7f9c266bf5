/*
 * Interface with no methods, so implementing it requires no code at all.
 */
package applog.api;

public interface LaunchHook {
}
