package listener;

import java.util.List;

/**
 * Callback for a multi-choice dialog, reporting all checked items at once.
 */
public interface MultiChoiceListener {
    /**
     * The values of the checked items, and their names joined into one text.
     */
    void onSelected(List<String> values, String names);
}
