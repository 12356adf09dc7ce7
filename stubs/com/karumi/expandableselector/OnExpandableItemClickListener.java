// Stands in for Karumi ExpandableSelector
// (com.karumi.expandableselector.OnExpandableItemClickListener, not served).
package com.karumi.expandableselector;

import android.view.View;

public interface OnExpandableItemClickListener {

    void onExpandableItemClickListener(int index, View view);
}
