/*
 * Wraps a BaseListResp of RentData entries under a single rent property.
 */
package com.ixvebex.app.kt.model

data class Rent(
    val rent: BaseListResp<RentData>
)
