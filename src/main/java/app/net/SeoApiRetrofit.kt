/*
 * Mirror of ApiRetrofit for the SEO backend. It builds one Retrofit lazily with the same shared
 * OkHttp client, Gson converter and RxJava2 adapter, and differs only in the host it targets.
 */
package app.net

import com.ixvebex.library.net.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class SeoApiRetrofit private constructor(){

    companion object {

        private val instance = Holder.holder

        /**
         * The server override still takes priority here, so with an override set this Retrofit and
         * ApiRetrofit point at the same host.
         */
        fun getBaseUrl(): String {
            ApiConfig.serverOverride()?.let { return it }
            return if (ApiConfig.USE_TEST_SERVER) {
                "http://api4-seo-dev.realty.example/"
            } else {
                "http://api4-seo.realty.example/"
            }
        }
        fun getInstance(): SeoApiRetrofit {
            return instance
        }
    }

    private object Holder {
        val holder = SeoApiRetrofit()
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
     * Built once on first call, so the base URL is fixed from then on.
     */
    fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = createRetrofit()
        }
        return retrofit as Retrofit
    }
}
