// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which is not
// served. The app declares no binding adapters that need instances, so the component carries
// nothing; every caller passes null.
package androidx.databinding;

public interface DataBindingComponent {
}
