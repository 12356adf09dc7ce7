package com.ixvebex.app.bean.news;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of news of one channel.
 */
public class NewsModuleList {
    /**
     * Not Serializable, although the News2 it holds is; writing a page by Java serialization
     * throws NotSerializableException.
     */
    private List<News2> newsList;
    private Page page;

    public List<News2> getNewsList() {
        return newsList;
    }

    public Page getPage() {
        return page;
    }

    public void setNewsList(List<News2> newsList) {
        this.newsList = newsList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
