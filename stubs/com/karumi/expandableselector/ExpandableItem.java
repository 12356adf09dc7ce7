// Stands in for Karumi ExpandableSelector (com.karumi.expandableselector.ExpandableItem, not
// served): the title of one selector button.
package com.karumi.expandableselector;

public class ExpandableItem {

    private final String title;

    public ExpandableItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
