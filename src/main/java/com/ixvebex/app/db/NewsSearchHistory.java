package com.ixvebex.app.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One news search keyword.
 */
@Entity
public class NewsSearchHistory {

    @Id
    private Long id;
    /**
     * Nothing here keeps keywords unique; the same keyword saved twice makes two rows.
     */
    private String keyword;

    public NewsSearchHistory(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public NewsSearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
