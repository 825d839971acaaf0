/*
 * Declares final class b as a subclass of g, adding no members.
 */
package kotlin.g;

public final class b extends g {}
