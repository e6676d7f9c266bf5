/*
 * An interface with no declared methods, used only as a type.
 */
package net;

public interface HttpClient {
}
