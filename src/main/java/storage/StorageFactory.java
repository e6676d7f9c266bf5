/*
 * No methods; KeyValueStorage and the test's anonymous class implement it as is.
 */
package storage;

public interface StorageFactory {
}
