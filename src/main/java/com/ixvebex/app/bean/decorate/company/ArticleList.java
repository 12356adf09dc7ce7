package com.ixvebex.app.bean.decorate.company;

import com.ixvebex.app.bean.Page;
import java.util.List;

/**
 * A page of company articles.
 */
public class ArticleList {
    /**
     * Both fields are null until set; page holds the paging data returned with this batch.
     */
    private List<Article> articleList;
    private Page page;

    public List<Article> getArticleList() {
        return articleList;
    }

    public Page getPage() {
        return page;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
