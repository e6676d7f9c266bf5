/*
 * Declares nothing; implementations share only this type.
 */
package core;

public interface KvStore {
}
