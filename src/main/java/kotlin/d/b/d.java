/*
 * Static null checks and null-safe equality. Every failure builds its exception through a(T),
 * which trims the stack trace so it starts at the code that called into this class.
 */
package kotlin.d.b;

import java.util.Arrays;
import java.util.List;

import kotlin.KotlinNullPointerException;
import kotlin.UninitializedPropertyAccessException;

public class d {
    private d() {
    }

    public static void a() {
        throw a(new KotlinNullPointerException());
    }

    public static void b(Object obj, String str) {
        if (obj == null) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            String className = stackTraceElement.getClassName();
            String methodName = stackTraceElement.getMethodName();
            throw a(new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + str));
        }
    }

    public static void a(String str) {
        throw a(new UninitializedPropertyAccessException("lateinit property " + str + " has not been initialized"));
    }

    public static boolean a(Object obj, Object other) {
        // Two nulls count as equal; otherwise the first value's equals decides.
        return obj == null ? other == null : obj.equals(other);
    }

    public static void a(Object obj, String str) {
        if (obj == null) {
            throw a(new IllegalStateException(str + " must not be null"));
        }
    }

    /**
     * Trimming by this class's own name drops the frames of the check that threw.
     */
    private static <T extends Throwable> T a(T t) {
        return a(t, d.class.getName());
    }

    // Drops the stack frames up to and including the last one of the given class
    static <T extends Throwable> T a(T t, String str) {
        StackTraceElement[] stackTrace = t.getStackTrace();
        int length = stackTrace.length;
        int i = -1;
        int j = 0;
        // i ends as the index of the last frame from class str, or -1 if there is none, in which
        // case the sublist keeps every frame. For example, frames [d, d, X, Y] with str naming d
        // give i = 1 and a trace of [X, Y].
        while (j < length) {
            int last = str.equals(stackTrace[j].getClassName()) ? j : i;
            j++;
            i = last;
        }

        List subList = Arrays.asList(stackTrace).subList(i + 1, length);
        t.setStackTrace((StackTraceElement[]) subList.toArray(new StackTraceElement[subList.size()]));
        return t;
    }
}
