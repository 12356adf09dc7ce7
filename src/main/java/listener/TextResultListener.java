package listener;

/**
 * Receives the text the user entered or picked in a DialogHelper dialog.
 */
public interface TextResultListener {
    void onResult(String text);
}
