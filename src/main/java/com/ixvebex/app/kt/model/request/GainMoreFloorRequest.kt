package com.ixvebex.app.kt.model.request

import vc.h_2

/**
 * Request body for a floor query; unset fields fall back to these defaults.
 */
@h_2
data class GainMoreFloorRequest(
    var cityId: Int = 0,
    var floor: String = "",
    var floorId: Int = 0,
    var mobile: String = "",
    var name: String = "示例网友",
    var type: Int = 0,
    var userId: Int = 0
)
