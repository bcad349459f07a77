package androidx.databinding;

/**
 * The component the data binding compiler generates for the app; the app's layouts use only
 * static binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
