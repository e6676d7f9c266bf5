/*
 * Marker interface whose single method, evaluate, takes a boolean and returns an EvaluationResult
 * marker.
 */
package app.kotlin.markers;

import kotlin.SinceKotlin;

@ContractMarker
@SinceKotlin(
   version = "1.3"
)
@kotlin.internal.ContractsDsl
public interface ExpressionScope extends Expression {
   @kotlin.internal.ContractsDsl
   @org.jetbrains.annotations.NotNull
   @ContractMarker
   public EvaluationResult evaluate(boolean booleanExpression);
}
