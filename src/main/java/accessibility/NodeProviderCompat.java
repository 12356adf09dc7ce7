package accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a collection of {@link AccessibilityNodeInfoCompat}s.
 * In essence, this allows exposing a tree of virtual views within a View.
 *
 */
public class NodeProviderCompat {

  private final Object provider;

  /**
   * With no argument the provider is a DefaultNodeProvider that calls back into this object, so
   * subclass overrides answer framework requests.
   */
  public NodeProviderCompat() {
    provider = new DefaultNodeProvider(this);
  }

  public NodeProviderCompat(Object provider) {
    this.provider = provider;
  }

  /**
   * Returns the node for a given virtual view id.
   * <p>
   * The default implementation returns null.
   * </p>
   * @param virtualViewId The id of the virtual view.
   * @return A node or null.
   */
  public AccessibilityNodeInfoCompat createNodeInfo(int virtualViewId) {
    return null;
  }

  /**
   * Finds the nodes that contain the specified text.
   * <p>
   * The default implementation returns null.
   * </p>
   *
   * @param text The searched text.
   * @param virtualViewId A virtual view id from which to search.
   * @return A list of nodes or null.
   */
  public List<AccessibilityNodeInfoCompat> findNodesByText(String text, int virtualViewId) {
    return null;
  }

  /**
   * Performs an accessibility action on a given virtual view.
   * <p>
   * The default implementation performs nothing.
   * </p>
   * @return True if the action was performed.
   */
  public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
    return false;
  }

  /**
   * Finds the node that currently has the given kind of focus.
   * <p>
   * The default implementation returns null.
   * </p>
   *
   * @param focusType The kind of focus to look for.
   * @return The focused node or null.
   */
  public AccessibilityNodeInfoCompat findFocusedNode(int focusType) {
    return null;
  }

  /**
   * Returns the object given to the constructor, or the DefaultNodeProvider built by the
   * no-argument one; callers must cast it.
   */
  public Object getProvider() {
    return provider;
  }


  /**
   * AccessibilityNodeProvider that forwards its calls to a NodeProviderCompat.
   */
  static class NodeProviderBridge extends AccessibilityNodeProvider {

    final NodeProviderCompat owner;

    NodeProviderBridge(NodeProviderCompat owner) {
      this.owner = owner;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
      AccessibilityNodeInfoCompat info = owner.createNodeInfo(virtualViewId);
      // A null node from the owner is returned as null rather than raising.
      if (info == null) {
        return null;
      }
      return info.unwrap();
    }

    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(
      String text, int virtualViewId) {

      List<AccessibilityNodeInfoCompat> nodes = owner.findNodesByText(text, virtualViewId);
      // Null from the owner stays null and an empty list yields an empty list; otherwise the
      // owner's order is kept.
      if (nodes == null) {
        return null;
      }
      List<AccessibilityNodeInfo> infos = new ArrayList<>();
      final int count = nodes.size();
      for (int i = 0; i < count; i++) {
        AccessibilityNodeInfoCompat node = nodes.get(i);
        infos.add(node.unwrap());
      }
      return infos;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
      // The owner's boolean goes straight back to the framework as the action result.
      return owner.performNodeAction(virtualViewId, action, arguments);
    }
  }

  /**
   * Bridge that also forwards focus lookups to the owner.
   */
  static class DefaultNodeProvider extends NodeProviderBridge {

    DefaultNodeProvider(NodeProviderCompat owner) {
      super(owner);
    }

    /**
     * Only this subclass answers focus lookups; the plain bridge inherits
     * AccessibilityNodeProvider's findFocus.
     */
    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
      AccessibilityNodeInfoCompat info = owner.findFocusedNode(focus);
      if (info == null) {
        return null;
      }
      return info.unwrap();
    }
  }
}
