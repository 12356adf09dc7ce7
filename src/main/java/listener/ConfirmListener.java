package listener;

/**
 * Callback for a dialog that reports only confirmation, with no value.
 */
public interface ConfirmListener {
    /**
     * The dialog's confirm button was pressed.
     */
    void onPositive();
}
