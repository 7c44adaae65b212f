package apppicker;

/**
 * What a recognised gesture (AppPicker mode 2) is bound to: an app's package or a built-in action.
 */
public interface AppPickerListener {
    void onApplicationSelected(String packageName);

    void onActionSelected(String action);
}
