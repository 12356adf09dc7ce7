/*
 * Static one-line wrappers that write scroll limits and a virtual source straight into an
 * AccessibilityRecord, with no checks of their own.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Static helpers for setting fields of an {@link AccessibilityRecord}.
 */
public class RecordCompat {

  public static void setMaxScrollX(AccessibilityRecord record, int scrollX) {
    record.setMaxScrollX(scrollX);
  }

  public static void setMaxScrollY(AccessibilityRecord record, int scrollY) {
    record.setMaxScrollY(scrollY);
  }

  /**
   * virtualDescendantId names a virtual child of root, so the record can point at a node that has
   * no View of its own.
   */
  public static void setSource(AccessibilityRecord record, View root, int virtualDescendantId) {
    record.setSource(root, virtualDescendantId);
  }
}
