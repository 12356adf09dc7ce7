package com.ixvebex.app.bean.mine;

/**
 * An entry of "my collections / history": its name and the screen it opens.
 */
public class CollectBrowse {
    private String name;
    /**
     * Class<?> accepts any class; nothing here checks that it is a screen that can be opened.
     */
    private Class<?> cls;

    public String getName() {
        return name;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }
}
