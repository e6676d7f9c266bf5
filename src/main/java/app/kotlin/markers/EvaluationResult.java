package app.kotlin.markers;

import kotlin.SinceKotlin;

/**
 * Returned by {@link ExpressionScope#evaluate(boolean)}.
 */
@ContractMarker
@SinceKotlin(
   version = "1.3"
)
@kotlin.internal.ContractsDsl
public interface EvaluationResult extends Expression {
}
