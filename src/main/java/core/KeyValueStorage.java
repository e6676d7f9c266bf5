/*
 * Pairs a StorageFactory with a key; being a StorageFactory itself, it fits wherever one is
 * expected.
 */
package core;

import storage.StorageFactory;

/** A StorageFactory kept under a key. */
public class KeyValueStorage implements StorageFactory {
    public final StorageFactory factory;
    public final String key;

    public KeyValueStorage(StorageFactory factory, String key) {
        this.factory = factory;
        this.key = key;
    }
}
