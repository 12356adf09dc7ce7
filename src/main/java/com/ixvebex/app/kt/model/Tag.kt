/*
 * Holds one tag record as an immutable value. As a data class, it gets equality, hashing, copy and
 * toString over all seventeen properties, with no defaults or validation.
 */
package com.ixvebex.app.kt.model

data class Tag (
    val addTime: String,
    val available: Int,
    val commend: Int,
    val description: String,
    val floorId: Int,
    val indb: Boolean,
    val keywords: String,
    val outMUrl: String,
    val outUrl: String,
    val pass: Int,
    val tag: String,
    val tagEscape: String,
    val tagId: Int,
    val title: String,
    val type: Int,
    val updateTime: String,
    val useCount: Int
)
