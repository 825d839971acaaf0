/*
 * Picks once, at class load, the g that a(c) and a(e) delegate to. That is an instance of the
 * class named in the static block when it loads and casts to g, otherwise a plain new g().
 */
package kotlin.d.b;

public final class f {
    private static final g a;
    private static final kotlin.f.a_2[] b = new kotlin.f.a_2[0];

    public static String a(c function) {
        return a.a(function);
    }

    public static String a(e instance) {
        return a.a(instance);
    }

    static {
        g factory = null;
        try {
            factory = (g) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException e) {
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        // Any of the four caught failures leaves factory null, which selects the fallback.
        a = factory != null ? factory : new g();
    }
}
