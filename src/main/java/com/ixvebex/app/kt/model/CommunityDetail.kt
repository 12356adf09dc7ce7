/*
 * Holds one residential community's detail record: basic property facts, schools, current and
 * historical prices, map coordinates, and nested lists for floor plans, neighbouring communities,
 * advisers, amenities, price trends and news.
 */
package com.ixvebex.app.kt.model

/**
 * Only photoList and comment have no defaults, so every constructor call must pass both. The other
 * fields fall back to 0, 0.0, an empty string or emptyList(), so a missing value cannot be told
 * apart from a real zero or blank. The five var lists can be reassigned after construction.
 * Because a data class's equals and hashCode cover every constructor property, reassigning one
 * changes the hash, so an instance should not be mutated while it is a key in a hash-based set or
 * map. comment is typed Any and cannot be null.
 */
data class CommunityDetail(
    val floorId: Int = 0,

    /**
     * 小区图片
     */

    val photoList: List<PhotoList>,
    /**
     * 楼盘基本信息相关
     */
    val floor: String = "",     //小区
    val floorFiling: String = "",   //小区备案名称
    val address: String = "",   //位置
    val priceHouse: Double = 0.0,
    val priceHouseRatioPrice: Double = 0.0,
    val saleCount: Int = 0,
    val leaseCount: Int = 0,
    val modelCount: Int = 0,    //主力户型数量
    val floorAge: Int = 0,      //年代
    val houseHolds: String = "",    //户数
    val buildings: String = "",     //楼栋数量 栋
    val buildArea: String = "",     //建筑面积 ㎡
    val occupyArea: String = "",  //占地面积 ㎡
    val cubageRate: String = "",  //容积率
    val virescenceRate: String = "",  //绿化率
    val buildRate: String = "",   //建筑密度
    val rightsYear: String = "",  //产权年限 年
    val floorUse: String = "",  //物业类型
    val priceWyf: String = "",  //物业费 元/平米
    val wuye: String = "",  //物业公司
    val company: String = "",   //开发商
    val carBarn: String = "",   //车位
    val gradeSchool: String = "",   //对口小学
    val highSchool: String = "",    //对口中学
    val nurserySchool: String = "", //幼儿园
    val schoolUpdateYear: Int = 0,
    val brief: String = "",  //楼盘简介

    /**
     * 位置交通
     */
    val placeExplain: String = "",  //位置交通

    /**
     * 二手房均价
     */
    val thisMonthAveragePrice: Double = 0.0,    //当月平均价格
    val thisMonthRationPrice: Double = 0.0,     //当月平均环比价格
    val thisYearRationPrice: Double = 0.0,      //全年平均环比价格

    /**
     * 地图坐标
     */
    val mapx: Double = 0.0,
    val mapy: Double = 0.0,
    val mapz: Double = 0.0,

    /**
     * 主力户型
     */
    val modelList: List<ModelList> = emptyList(),

    /**
     * 附近小区
     */
    val nearFloorList: List<SurroundingFloor> = emptyList(),
    /**
     * 周边小区
     */
    val surroundingFloor: List<SurroundingFloor> = emptyList(),
    /**
     * 月份
     */
    val month: Int = 0,
    /**
     * 置业顾问
     */
    val floorAdviserVO: List<FloorAdviser> = emptyList(),

    /**
     * 周边配套/生活配套
     */
    val peripheryList: List<Periphery> = emptyList(),

    val historyPriceList: List<HistoryPrice> = emptyList(),
    var trendResidence: List<TrendPrice> = emptyList(),
    var trendVilla: List<TrendPrice> = emptyList(),
    var trendOfficeBuilding: List<TrendPrice> = emptyList(),
    var trendShop: List<TrendPrice> = emptyList(),
    var newsList: List<NewsData> = emptyList(),
    val comment: Any
)
