// Stand-in for the data-binding runtime (androidx.databinding), which no registry serves: the
// component type handed to bindings. The app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
