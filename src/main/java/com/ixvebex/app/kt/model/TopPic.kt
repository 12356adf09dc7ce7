/*
 * Holds one top-position entry as an immutable value. The pics list keeps its strings in list
 * order, and sellNum stays a String.
 */
package com.ixvebex.app.kt.model

data class TopPic (
    val adId: Int,
    val addTime: String,
    val backup: Int,
    val orderNumber: Int,
    val pics: List<String>,
    val positionId: Int,
    val siteId: Int,
    val tag: String,
    val title: String,
    val type: Int,
    val url: String,
    val sellNum: String
)
