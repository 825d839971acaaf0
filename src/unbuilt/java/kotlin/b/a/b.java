/*
 * Declares final class b as a subclass of d, adding no members.
 */
package kotlin.b.a;

public final class b extends d {}
