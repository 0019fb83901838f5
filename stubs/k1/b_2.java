// Stand-in for the shrunk name of Dagger's precondition checks that the checked-in generated code uses:
// hands on to the served dagger.internal.Preconditions.
package k1;

import dagger.internal.Preconditions;

public final class b_2 {
    private b_2() {
    }

    /** A component builder's required module was set. */
    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }

    /** The reference is not null. */
    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** A @Provides method did not return null. */
    public static <T> T c(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
