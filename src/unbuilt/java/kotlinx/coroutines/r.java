package kotlinx.coroutines;

public final class r {
    public static final int[] $SwitchMap$kotlinx$coroutines$q;
    public static final int[] $SwitchMap$kotlinx$coroutines$q$;

    static {
        $SwitchMap$kotlinx$coroutines$q = new int[q.values().length];
        $SwitchMap$kotlinx$coroutines$q[q.DEFAULT.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$q[q.ATOMIC.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$q[q.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$q[q.LAZY.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$q$ = new int[q.values().length];
        $SwitchMap$kotlinx$coroutines$q$[q.DEFAULT.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$q$[q.ATOMIC.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$q$[q.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$q$[q.LAZY.ordinal()] = 4;
    }
}
