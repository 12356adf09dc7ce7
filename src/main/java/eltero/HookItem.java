package eltero;

/**
 * A monitored item; ZmdManager logs each name with its hook state after setup.
 */
public interface HookItem {

    /**
     * 获取监控项名称.
     */
    public String getName();

    /**
     * hook点是否已加载.
     */
    public boolean isHooked();
}
