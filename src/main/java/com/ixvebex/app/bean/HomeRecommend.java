/*
 * Bundles three recommendation lists with different element types: Floor, News2 and Second. Each
 * is held as the exact list passed to its setter and returned unchanged by its getter. Nothing
 * supplies empty lists, so an unset list reads null and must be checked before iterating.
 */
package com.ixvebex.app.bean;

import com.ixvebex.app.bean.newhouse.Floor;
import com.ixvebex.app.bean.news.News2;
import com.ixvebex.app.bean.second.Second;

import java.util.List;

public class HomeRecommend {

    /**
     * newHouseList 新房推荐列表
     * newsList 资讯推荐列表
     * secondList 二手房推荐列表
     */
    private List<Floor> newHouseList;
    private List<News2> newsList;
    private List<Second> secondList;

    public List<Floor> getNewHouseList() {
        return newHouseList;
    }

    public List<News2> getNewsList() {
        return newsList;
    }

    public List<Second> getSecondList() {
        return secondList;
    }

    public void setNewHouseList(List<Floor> newHouseList) {
        this.newHouseList = newHouseList;
    }

    public void setNewsList(List<News2> newsList) {
        this.newsList = newsList;
    }

    public void setSecondList(List<Second> secondList) {
        this.secondList = secondList;
    }
}
