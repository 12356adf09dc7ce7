package listener;

/**
 * Callback for a tap on an adapter item, given its position.
 */
public interface ItemClickListener {
    /**
     * The position of the clicked item in the adapter's list.
     */
    void onItemClick(int position);
}
