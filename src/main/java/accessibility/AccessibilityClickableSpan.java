/*
 * A text span that, when clicked, asks its host accessibility node to perform the stored action
 * id, so a click on linked text becomes an action on the virtual node tree.
 */
package accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/** A class to represent the span information of a ClickableSpan in the virtual view tree. */
public final class AccessibilityClickableSpan extends ClickableSpan {

  private final int spanId;
  private final AccessibilityNodeInfoCompat host;
  private final int actionId;

  public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat host, int actionId) {
    this.spanId = spanId;
    this.host = host;
    this.actionId = actionId;
  }

  @Override
  public void onClick(View widget) {
    Bundle arguments = new Bundle();
    // The span id is the only argument put in the bundle, so the action handler can tell which
    // span was clicked.
    arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID",
        spanId);
    host.performAction(actionId, arguments);
  }
}
