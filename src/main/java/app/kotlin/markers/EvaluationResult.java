package app.kotlin.markers;

import kotlin.Metadata;
import kotlin.SinceKotlin;

/**
 * Returned by {@link ExpressionScope#evaluate(boolean)}.
 */
@Metadata(bv = {}, d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lm4/b;",
        "Lm4/e;", "kotlin-stdlib"}, k = 1, mv = {1, 7, 1})
@ContractMarker
@SinceKotlin(
   version = "1.3"
)
@kotlin.internal.ContractsDsl
public interface EvaluationResult extends Expression {
}
