/*
 * Marker interface extending ExpressionScope, declaring no members of its own.
 */
package app.kotlin.markers;

import kotlin.SinceKotlin;

@ContractMarker
@SinceKotlin(
   version = "1.3"
)
@kotlin.internal.ContractsDsl
public interface AlternateExpressionScope extends ExpressionScope {
}
