/*
 * Creates and caches Retrofit service objects, choosing the main or SEO Retrofit from an integer
 * type given by getApiType or getSeoType.
 */
package app.net

import java.util.HashMap

class ServiceFactory private constructor(){

    companion object {

        private val apiType:Int = 1
        private val seoType:Int = 2

        fun getApiType():Int{
            return apiType
        }
        fun getSeoType():Int{
            return seoType
        }

        private val instance = ServiceFactory()

        fun getInstance(): ServiceFactory {
            return instance
        }
    }

    private var serviceCache = HashMap<Int, Any>()

    /**
     * The cache key is the type alone. For example, a first call with type 1 creates a service
     * through ApiRetrofit, and any later call with type 1 returns that same object whatever class
     * is passed. A type other than 1 or 2 creates and caches nothing.
     */
    fun <T : Any> getService(c: Class<T>,type:Int): T {
        var service = serviceCache[type]
        if (service == null) {
            if(type == getApiType()){
                service = ApiRetrofit.getInstance().getRetrofit().create(c)
            }else if(type == getSeoType()){
                service = SeoApiRetrofit.getInstance().getRetrofit().create(c)
            }
            if(service != null)
            serviceCache[type] = service
        }
        return service as T
    }
}
