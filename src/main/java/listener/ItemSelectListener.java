package listener;

/**
 * Callback for a single choice picked in a list dialog.
 */
public interface ItemSelectListener {
    /**
     * The index of the chosen item in the list the dialog showed.
     */
    void onItemSelected(int position);
}
