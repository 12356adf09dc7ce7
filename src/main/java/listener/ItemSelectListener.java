package listener;

/**
 * Receives the index of the row picked in a DialogManager list or single-choice dialog.
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
