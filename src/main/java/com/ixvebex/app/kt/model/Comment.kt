/*
 * Holds one comment record as an immutable data class, nesting AgentInfo, CommentAdviser,
 * DesignerInfo, Model and HomeCompanyInfo objects beside its plain fields.
 */
package com.ixvebex.app.kt.model

/**
 * Every property is non-nullable and has no default, so each constructor call must supply all
 * values.
 */
data class Comment(

        val addTime: String,
        val agentInfo: AgentInfo,
        val anonymity: Int,
        val cityId: Int,
        val commentAdviser: CommentAdviser,
        val commentId: Int,
        val commentPics: String,
        val commentTypeId: Int,
        val content: String,
        val data2Id: Int,
        val dataId: Int,
        val designerInfo: DesignerInfo,
        val ipAddress: String,
        val modelTitle: String,
        val myFace: String,
        val recommend: Int,
        val replyId: Int,
        val source: Int,
        val star: Int,
        val supportCount: Int,
        val userId: Int,
        val userName: String,
        val userType: Int,
        val xiaoquModelInfo: Model,
        val homeCompanyInfo: HomeCompanyInfo
)
