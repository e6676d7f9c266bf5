/*
 * Empty interface with no methods, so implementations need no members.
 */
package applog.api;

public interface Encryptor {
}
