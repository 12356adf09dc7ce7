package com.ixvebex.app.kt.model.response

/**
 * Wrapper of the api answers that carry one object; dataBody is null when the server sends none.
 */
data class BaseResponse<T>(
    val dataBody: T?
)
