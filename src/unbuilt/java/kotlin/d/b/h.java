/*
 * Checks at run time that a value is null, or implements c_2 with an argument count of exactly 2.
 * Any other value raises a ClassCastException naming the value's class, with frames down to this
 * class trimmed from its trace.
 */
package kotlin.d.b;

import kotlin.c_2;
import kotlin.d.a.i;
import kotlin.d.a.j;
import kotlin.d.a.k;
import kotlin.d.a.l;
import kotlin.d.a.m;
import kotlin.d.a.n;
import kotlin.d.a.o;
import kotlin.d.a.p;
import kotlin.d.a.q;
import kotlin.d.a.r;
import kotlin.d.a.s;
import kotlin.d.a.t;
import kotlin.d.a.u;
import kotlin.d.a.v;
import kotlin.d.a.w;

public class h {
    // Returns obj if it is null or a function taking two arguments, else throws
    public static Object a(Object obj) {
        boolean isTwoArgumentFunction = false;
        // A value that is not a c_2 never passes, even if it implements m.
        if (obj instanceof c_2) {
            // The first match in the chain wins. A c reports its own count through f(); m gives 2,
            // and the other types map to fixed counts from 0 to 22. For example, an object that is
            // both a c and an m takes f()'s result, not 2. A c_2 matching none of them gets -1 and
            // fails.
            int arity = obj instanceof c ? ((c) obj).f()
                    : obj instanceof kotlin.d.a.a_2 ? 0
                    : obj instanceof kotlin.d.a.b ? 1
                    : obj instanceof m ? 2
                    : obj instanceof q ? 3
                    : obj instanceof r ? 4
                    : obj instanceof s ? 5
                    : obj instanceof t ? 6
                    : obj instanceof u ? 7
                    : obj instanceof v ? 8
                    : obj instanceof w ? 9
                    : obj instanceof kotlin.d.a.c ? 10
                    : obj instanceof kotlin.d.a.d ? 11
                    : obj instanceof kotlin.d.a.e ? 12
                    : obj instanceof kotlin.d.a.f ? 13
                    : obj instanceof kotlin.d.a.g ? 14
                    : obj instanceof kotlin.d.a.h ? 15
                    : obj instanceof i ? 16
                    : obj instanceof j ? 17
                    : obj instanceof k ? 18
                    : obj instanceof l ? 19
                    : obj instanceof n ? 20
                    : obj instanceof o ? 21
                    : obj instanceof p ? 22
                    : -1;
            isTwoArgumentFunction = arity == 2;
        }
        // Null passes unchanged, so callers can pass optional values through.
        if (obj == null || isTwoArgumentFunction) {
            return obj;
        }
        String name = obj.getClass().getName();
        throw d.a(new ClassCastException(name + " cannot be cast to kotlin.jvm.functions.Function2"), h.class.getName());
    }
}
