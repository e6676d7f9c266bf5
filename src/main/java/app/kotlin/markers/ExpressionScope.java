package app.kotlin.markers;

import kotlin.Metadata;
import kotlin.SinceKotlin;

@Metadata(bv = {}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\u0011\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u00a7\u0004\u00a8\u0006\u0006", d2 = {"Lm4/j;",
        "Lm4/e;", "", "booleanExpression", "Lm4/b;", "a", "kotlin-stdlib"}, k = 1, mv = {1, 7, 1})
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
