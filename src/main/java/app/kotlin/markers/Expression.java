package app.kotlin.markers;

import kotlin.SinceKotlin;

/**
 * Base marker interface that the other marker interfaces extend.
 */
@ContractMarker
@SinceKotlin(
   version = "1.3"
)
@kotlin.internal.ContractsDsl
public interface Expression {
}
