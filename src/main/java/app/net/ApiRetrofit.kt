/*
 * Keeps one Retrofit instance for the main API for the whole process, built on the first
 * getRetrofit call. It uses the shared OkHttp client, a Gson converter, and the RxJava2 adapter
 * that lets ApiService methods return Observables.
 */
package app.net

import com.ixvebex.library.net.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ApiRetrofit private constructor(){

    companion object {

        private val instance = Holder.holder

        /**
         * A non-null server override wins; otherwise the test flag chooses the development or
         * production host.
         */
        fun getBaseUrl(): String {
            ApiConfig.serverOverride()?.let { return it }
            return if (ApiConfig.USE_TEST_SERVER) {
                "https://api4-dev.realty.example/"
            } else {
                "https://api4.realty.example/"
            }
        }
        fun getInstance(): ApiRetrofit {
            return instance
        }
    }

    private object Holder {
        val holder = ApiRetrofit()
    }

    private var retrofit : Retrofit ? = null

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(OkHttpHolder.getInstance().getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * The base URL is read only when the instance is first built, so later changes to the override
     * or the test flag do not reach the cached Retrofit.
     */
    fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = createRetrofit()
        }
        return retrofit as Retrofit
    }
}
