/*
 * Immutable record grouping an entry's text, counts, image, tag list, type ids and update time,
 * compared by value.
 */
package com.ixvebex.app.kt.model

data class LoreData(
        val answer: String,
        val answerCount: Int,
        val content: String,
        val id: Int,
        val img: String,
        val tagList: List<Tag>,
        val title: String,
        val type: Int,
        val typeId: Int,
        val updateTime: String)
