package com.ixvebex.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The filter chosen for one intent type, as JSON.
 */
@Entity
public class Intention {

    @Id
    private Long id;
    /**
     * Nothing here keeps intent types unique; saving the same type twice adds a second row.
     */
    private String intentType;
    private String intentDesc;
    /**
     * The filter is stored as JSON text and stays null until set; the reader parses it.
     */
    private String selectJson;

    public Intention(Long id, String intentType, String intentDesc, String selectJson) {
        this.id = id;
        this.intentType = intentType;
        this.intentDesc = intentDesc;
        this.selectJson = selectJson;
    }

    public Intention() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIntentType() {
        return intentType;
    }

    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    public String getIntentDesc() {
        return intentDesc;
    }

    public void setIntentDesc(String intentDesc) {
        this.intentDesc = intentDesc;
    }

    public String getSelectJson() {
        return selectJson;
    }

    public void setSelectJson(String selectJson) {
        this.selectJson = selectJson;
    }
}
