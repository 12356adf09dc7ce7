/*
 * Immutable contact and identity details for the adviser nested in a Comment.
 */
package com.ixvebex.app.kt.model

data class CommentAdviser(

        val cityId: Int,
        val extPhone: String,
        val headPic: String,
        val mobile: String,
        val trueName: String
)
