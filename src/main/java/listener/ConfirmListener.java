package listener;

/**
 * Called when the user confirms a dialog from DialogManager.
 */
public interface ConfirmListener {
    void onPositive();
}
