/*
 * Wraps a BaseListResp of SecondData entries under a single second property.
 */
package com.ixvebex.app.kt.model

data class Second(
    val second: BaseListResp<SecondData>
)
