/*
 * Id and label pair, also the element type of CommunityOptionList.orderOptionList.
 */
package com.ixvebex.app.kt.model

data class FloorUseOption(
    val optionId: Int,
    val optionname: String
)
