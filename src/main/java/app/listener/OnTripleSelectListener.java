/*
 * Callback receiving three strings, one for each of three levels.
 */
package app.listener;

public interface OnTripleSelectListener {
    void onSelect(String level1, String level2, String level3);
}
