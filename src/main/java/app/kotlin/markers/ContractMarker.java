package app.kotlin.markers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.RequiresOptIn;

/**
 * Annotation applied to the marker interfaces and their members.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(kotlin.annotation.AnnotationRetention.BINARY)
@Metadata(bv = {}, d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0087\u0002\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002", d2 = {"Lm4/f;",
        "", "kotlin-stdlib"}, k = 1, mv = {1, 7, 1})
@RequiresOptIn
@SinceKotlin(
   version = "1.3"
)
public @interface ContractMarker {
}
