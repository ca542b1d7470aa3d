/*
 * Stand-in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime),
 * written from the app's calls.
 */
package androidx.databinding;

/**
 * Supplies the binding adapters of a build. No module here declares an adapter, so it has no
 * members.
 */
public interface DataBindingComponent {
}
