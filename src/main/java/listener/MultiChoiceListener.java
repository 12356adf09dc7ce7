package listener;

import java.util.List;

/**
 * Receives the picked indices of a DialogManager multi-choice dialog and their labels joined as "-a-b-".
 */
public interface MultiChoiceListener {
    void onSelected(List<String> positions, String names);
}
