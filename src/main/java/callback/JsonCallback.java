/*
 * Interface that declares no methods, so implementations need no members at all.
 */
package callback;

public interface JsonCallback {
}
