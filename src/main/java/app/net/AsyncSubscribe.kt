/*
 * Adds two Observable extensions that run the request on the IO scheduler, deliver results on the
 * Android main thread, and turn lambdas into an ApiObserver so callers need no subclass.
 */
package app.net

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.asyncSubscribe(onStart: () -> Unit,
                                     onSuccess: (t: T) -> Unit,
                                     onFailed: (e: ApiException) -> Unit) {
    // subscribeOn moves the network work off the caller's thread, and observeOn sends onSuccess
    // and onFailed back to the main thread so they can update views. onStart runs from
    // onSubscribe, before the request starts.
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<T>() {
        override fun onStart() {
            onStart.invoke()
        }

        override fun onSuccess(t: T) {
            onSuccess.invoke(t)
        }

        override fun onFailed(e: ApiException) {
            onFailed.invoke(e)
        }
    })

}

/**
 * Same pipeline for callers that need no start callback; onStart is left empty.
 */
fun <T> Observable<T>.asyncSubscribe(onSuccess: (t: T) -> Unit,
                                     onFailed: (e: ApiException) -> Unit) {
    subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ApiObserver<T>() {
        override fun onStart() {
        }

        override fun onSuccess(t: T) {
            onSuccess.invoke(t)
        }

        override fun onFailed(e: ApiException) {
            onFailed.invoke(e)
        }
    })

}
