/*
 * Holds one page of results of type T, along with their Page info.
 */
package com.ixvebex.app.kt.model

import com.ixvebex.app.bean.Page

data class BaseListResp<T>(
    val items: List<T>,
    val page: Page
)
