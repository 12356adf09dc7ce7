package com.ixvebex.app.kt.model

/**
 * A topic (专题) news entry of the home page.
 */
data class ZTNews(
    val title: String,
    val summary: String,
    val pic: String,
    val url: String
)
