/*
 * Declares the HTTP endpoints as a Retrofit interface, which ServiceFactory turns into a working
 * object through ApiRetrofit or SeoApiRetrofit. Paths are relative to that Retrofit's base URL.
 * @Path values are substituted into the URL, @Query values are appended as parameters, and
 * @QueryMap passes caller-built string pairs. @Header adds the user fields, and @Body objects are
 * serialized to JSON by Gson. Every method returns an RxJava Observable, so no request is sent
 * until something subscribes, usually through asyncSubscribe.
 */
package app.net

import com.ixvebex.app.bean.community.CityInfo
import com.ixvebex.app.kt.model.AreaPriceRation
import com.ixvebex.app.kt.model.Ask
import com.ixvebex.app.kt.model.BaseListResp
import com.ixvebex.app.kt.model.CommunityDetail
import com.ixvebex.app.kt.model.CommunityList
import com.ixvebex.app.kt.model.CommunityOptionList
import com.ixvebex.app.kt.model.IndexData
import com.ixvebex.app.kt.model.IndexRentListResp
import com.ixvebex.app.kt.model.IndexSecondListResp
import com.ixvebex.app.kt.model.LoreData
import com.ixvebex.app.kt.model.Model
import com.ixvebex.app.kt.model.NewHouseData
import com.ixvebex.app.kt.model.NewsData
import com.ixvebex.app.kt.model.RelationCase
import com.ixvebex.app.kt.model.Shop
import com.ixvebex.app.kt.model.request.GainMoreFloorRequest
import com.ixvebex.app.kt.model.request.SaveFavoriteRequest
import com.ixvebex.app.kt.model.response.BaseResponse
import com.ixvebex.app.kt.model.response.FlagData

import java.util.HashMap

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**获取楼盘信息集合*/
    @GET("xiaoqu/floor/page")
    fun getCommunityPage(@Query("cityId")cityId: Int,@Query("page") page: Int,
                         @Query("highPrice")highPrice: Int,@Query("areaId")areaId: String,
                         @Query("lowPrice")lowPrice: Int,@Query("lineId")lineId: Int,
                         @Query("order")order: Int,@Query("floorUse")floorUse: Int,
                         @Query("stationId")stationId: Int
    ): Observable<BaseListResp<CommunityList>>

    /**楼盘详情*/
    @GET("xiaoqu/floor/{cityId}/{floorId}")
    fun getCommunityDetail(@Path("cityId") cityId: Int,
                           @Path("floorId") floorId: Int):Observable<CommunityDetail>

    /**楼盘户型信息集合*/
    @GET("xiaoqu/floor/{cityId}/{floorId}/models")
    fun getCommunityModels(@Path("cityId") cityId: Int,
                           @Path("floorId") floorId: Int,
                           @Query("room") room: Int,@Query("page") page: Int):Observable<BaseListResp<Model>>

    /**楼盘户型信息*/
    @GET("xiaoqu/floor/{cityId}/model/{modelId}")
    fun getModelDetail(@Path("cityId") cityId: Int,@Path("modelId") modelId: Int): Observable<Model>

    /*收藏楼盘户型*/
    @POST("member/users/save-favorite")
    fun saveFavorite(@Header("accessToken")accessToken: String,@Header("userId")userId: Int,@Header("userType")userType: Int,
                     @Body request: SaveFavoriteRequest) : Observable<BaseResponse<FlagData>>

    /*收藏楼盘动态*/
    @GET("member/users/favorite")
    fun addFavorite(@Header("accessToken")accessToken: String,@Header("userId")userId: Int,@Header("userType")userType: Int,
                     @QueryMap params: HashMap<String,String>) : Observable<BaseResponse<FlagData>>

    /*取消收藏楼盘动态*/
    @GET("member/users/cancel-favorite")
    fun cancelFavorite(@Header("accessToken")accessToken: String,@Header("userId")userId: Int,@Header("userType")userType: Int,
                    @QueryMap params: HashMap<String,String>) : Observable<BaseResponse<FlagData>>

    /**楼盘浏览详情顶部下拉框筛选集合*/
    @GET("xiaoqu/floor/option/select/{cityId}")
    fun getCommunityOptions(@Path("cityId") cityId: Int):Observable<CommunityOptionList>

    /**新房楼盘列表*/
    @GET("newhouse/api/floor/search")
    fun searchNewHouseFloors(@Query("cityId") cityId: Int,@Query("page") page: Int,@Query("pageSize") pageSize: Int): Observable<BaseListResp<NewHouseData>>

    /**楼盘价格信息*/
    @GET("xiaoqu/floor/area-price-ration/{cityId}")
    fun getAreaPriceRatios(@Path("cityId") cityId: Int): Observable<List<AreaPriceRation>>

    /**楼盘点评列表*/
    @GET("newhouse/api/comment/list")
    fun getCommentList(@QueryMap params: HashMap<String,String>):Observable<ResponseBody>

    /**楼盘经纪人，合作经纪人列表*/
    @GET("home/api/shop/list")
    fun getShopList(@QueryMap params: HashMap<String,String>):Observable<BaseListResp<Shop>>

    /**楼盘资讯*/
    @GET("news/api/news/search")
    fun searchNews(@Query("cityId") cityId: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("isForward") isForward: Int, @Query("media") media: Int, @Query("sortIds") sortIds: String?): Observable<BaseListResp<NewsData>>

    /**楼盘乐评*/
    @GET("api/lore/list")
    fun getLoreList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<BaseListResp<LoreData>>

    /**离我最近*/
    @GET("second/applet/indexM")
    fun getIndexData(@Query("cityId") cityId : Int, @Query("userId") userId : Int, @Query("platform") platform : Int) : Observable<IndexData>

    /*公司案例*/
    @GET("home/api/company/anli/list")
    fun getCompanyCaseList(@QueryMap params: HashMap<String,String>):Observable<BaseListResp<RelationCase>>

    /*楼盘关联的公司案例*/
    @GET("home/api/company/anli/floor-relation-list")
    fun getFloorRelationCaseList(@QueryMap params: HashMap<String,String>):Observable<List<RelationCase>>

    /**查询区域沾边城市*/
    @GET("xiaoqu/glb/city/all-city")
    fun getAllCities(@Query("cityId") cityId: Int): Observable<CityInfo>

    /**发送手机验证码*/
    @GET("member/sms/sendSmsCode")
    fun sendSmsCode(@Query("cityId") cityId: Int,@Query("mobile") mobile: String): Observable<BaseResponse<FlagData>>

    /**验证手机验证码*/
    @GET("member/sms/verifySmsCode")
    fun verifySmsCode(@Query("mobile") mobile: String,@Query("smsCode") smsCode: String): Observable<BaseResponse<FlagData>>

    /**提交获取更多楼盘请求*/
    @POST("xiaoqu/floor/gain-more-floor/save")
    fun saveGainMoreFloor(@Body request: GainMoreFloorRequest) : Observable<BaseResponse<FlagData>>

    /**二手房列表*/
    @GET("second/sale/list")
    fun getSecondSaleList(@QueryMap params: HashMap<String,String>):Observable<IndexSecondListResp>

    /**二手房出租列表*/
    @GET("second/lease/list")
    fun getSecondLeaseList(@QueryMap params: HashMap<String,String>):Observable<IndexRentListResp>

    /**问答列表*/
    @GET("api/ask/indexlist")
    fun getAskList(@Header("userId") userId: Int, @Query("cityId") cityId: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int, @Query("type") type: Int): Observable<BaseListResp<Ask>>

    /**同城问答列表*/
    @GET("api/ask/remote")
    fun getRemoteAsks(@Query("cityId") cityId: Int, @Query("tag") tag: String?, @Query("type") type: Int): Observable<BaseListResp<Ask>>
}
