/*
 * An empty interface: it names a type but requires no methods.
 */
package core;

public interface PlatformInfo {
}
