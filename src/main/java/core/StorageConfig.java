/*
 * Empty interface; implementing it imposes no methods at all.
 */
package core;

public interface StorageConfig {
}
