/*
 * Declares no members; it names a type and nothing more.
 */
package log;

public interface Logger {
}
