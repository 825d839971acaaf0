/*
 * Declares the empty final class b, which has no fields or methods.
 */
package kotlin.d.b;

public final class b {}
