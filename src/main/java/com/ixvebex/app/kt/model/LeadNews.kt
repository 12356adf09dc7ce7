/*
 * Immutable record of one lead news item: two Int ids and four strings.
 */
package com.ixvebex.app.kt.model

data class LeadNews(
        val newsId: Int,
        val siteId: Int,
        val title: String,
        val photo: String,
        val description: String,
        val pcUrl: String
)
