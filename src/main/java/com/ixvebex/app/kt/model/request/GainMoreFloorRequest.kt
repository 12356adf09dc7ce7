/*
 * Request body holding city, floor, type, user and contact fields, each with a default value, so
 * it can be built empty.
 */
package com.ixvebex.app.kt.model.request

import androidx.annotation.Keep

@Keep
data class GainMoreFloorRequest(
    var cityId: Int = 0,
    var floor: String = "",
    var floorId: Int = 0,
    var mobile: String = "",
    var name: String = "示例网友",
    var type: Int = 0,
    var userId: Int = 0
)
