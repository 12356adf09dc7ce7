/*
 * Inflates layoutId with this group's context and layout params, without adding the view to the
 * group.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.getItemView(layoutId: Int): View {
    return LayoutInflater.from(this.context).inflate(layoutId, this, false)
}
