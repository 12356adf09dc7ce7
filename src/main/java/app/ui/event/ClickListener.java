/*
 * Callback fired on a click, carrying no arguments.
 */
package app.ui.event;

public interface ClickListener {
    void onClick();
}
