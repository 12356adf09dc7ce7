/*
 * Bundles many independent sections into one immutable value. windowAD and priceRation are single
 * objects. The other fourteen fields are lists or paged BaseListResp results. WindowAD serves both
 * the single windowAD and four ad lists.
 */
package com.ixvebex.app.kt.model

/**
 * As a data class, equals, hashCode, copy and toString use all sixteen constructor properties.
 * Every one must be supplied, because none has a default.
 */
data class IndexData(val windowAD: WindowAD,
                     val topPic: List<TopPic>,
                     val topButton: List<TopButton>,
                     val myEstate: List<MyEstate>,
                     val priceRation: PriceRation,
                     val leadNews: List<LeadNews>,
                     val leadNewsAD: List<WindowAD>,
                     val ztNews: List<ZTNews>,
                     val midButton: List<MidButton>,
                     val baiKeAD: List<WindowAD>,
                     val modelAD: List<WindowAD>,
                     val issueAD: List<WindowAD>,
                     val newHouseList: BaseListResp<NewHouseData>,
                     val secondList: BaseListResp<SecondData>,
                     val rentList: BaseListResp<RentData>,
                     val newsList: BaseListResp<NewsData>)
