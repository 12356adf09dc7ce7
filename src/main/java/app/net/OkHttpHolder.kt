/*
 * Shares one OkHttpClient, built lazily on first use, between ApiRetrofit and SeoApiRetrofit, so
 * both use the same interceptor and timeouts.
 */
package app.net

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class OkHttpHolder  private constructor(){

    companion object {

        private val instance = Holder.holder

        fun getInstance(): OkHttpHolder {
            return instance
        }
    }

    private object Holder {
        val holder = OkHttpHolder()
    }

    private var okHttpClient : OkHttpClient ? = null

    /**
     * When a connect or read takes longer than these limits, the call fails with
     * SocketTimeoutException, which ApiObserver reports with its timeout message.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(30, TimeUnit.SECONDS)//设置写入超时时间
            .build()
    }

    fun getOkHttpClient(): OkHttpClient {
        if (okHttpClient == null) {
            okHttpClient = createOkHttpClient()
        }
        return okHttpClient as OkHttpClient
    }
}
