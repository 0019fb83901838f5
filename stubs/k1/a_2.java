// Stand-in for the shrunk name of Dagger's double-check provider that the checked-in generated code uses:
// hands on to the served dagger.internal.DoubleCheck.
package k1;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class a_2 {
    private a_2() {
    }

    /** A provider that creates its value once and then returns the same instance. */
    public static <T> l1.a_2<T> a(l1.a_2<T> delegate) {
        Provider<T> scoped = DoubleCheck.provider(delegate);
        return scoped::get;
    }
}
