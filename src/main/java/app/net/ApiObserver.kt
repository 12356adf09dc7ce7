/*
 * Base RxJava observer that routes each stream event to one of three abstract callbacks:
 * subscribing calls onStart, each item calls onSuccess, and any error becomes an ApiException
 * passed to onFailed, while completion does nothing.
 */
package app.net

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class ApiObserver<T> : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        onStart()
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onError(e: Throwable) {
        // Every mapped error gets code 0; timeouts and unreachable hosts get fixed messages for
        // the user, and any other throwable keeps its toString text.
        var ex = when(e) {
            is NullPointerException ->{ApiException(0, "未知错误")}
            is SocketTimeoutException -> { ApiException(0, "请求超时") }
            is ConnectException, is UnknownHostException -> { ApiException(0, "网络中断，请检查您的网络状态") }
            else -> {ApiException(0, e.toString())}
        }
        onFailed(ex)
    }

    override fun onComplete() {
    }


    abstract fun onStart()
    abstract fun onSuccess(t: T)
    abstract fun onFailed(e: ApiException)


}
