/*
 * No methods are declared; it serves only as a shared type.
 */
package core;

public interface WebBridge {
}
