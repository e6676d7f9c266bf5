/*
 * A member-less interface, usable only as a type or marker.
 */
package core;

public interface ApiClient {
}
