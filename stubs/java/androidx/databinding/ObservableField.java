// Stands in for the data-binding runtime (androidx.databinding:databinding-runtime), which is not
// served.
package androidx.databinding;

import java.io.Serializable;

/**
 * Holds one value; set() with a different value notifies observers with property id 0, which is
 * what the generated bindings' change handlers test for.
 */
public class ObservableField<T> extends BaseObservable implements Serializable {

    private T value;

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
