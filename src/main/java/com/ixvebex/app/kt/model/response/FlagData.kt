package com.ixvebex.app.kt.model.response

/**
 * A yes/no answer of the api: flag is 1 on success, msg the text to show.
 */
data class FlagData(
    val flag: Int,
    val msg: String
)
