package android.databinding;

/**
 * Supplies instance binding adapters to the bindings. This app has none, so it is empty.
 */
public interface DataBindingComponent {
}
