/*
 * Bounds-checked list access that returns null for negative or too-large positions instead of
 * throwing.
 */
package app.calendar

fun <T> List<T>.getOrNull(position: Int): T? = if (position>=0 && position<size) this[position] else null
