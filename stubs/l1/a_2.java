// Stand-in for the shrunk name of Dagger's provider type that the checked-in generated code uses:
// a provider (factory) of T, handing on to the served Dagger runtime.
package l1;

public interface a_2<T> extends dagger.internal.Factory<T> {
}
