/*
 * Holds one case as an immutable data class, pairing company, designer and library ids and names
 * with text fields and an integer price.
 */
package com.ixvebex.app.kt.model

data class RelationCase(
    val buildArea: String,
    val classicId: Int,
    val communityName: String,
    val companyId: Int,
    val companyLogo: String,
    val companyName: String,
    val cover: String,
    val designerId: Int,
    val designerName: String,
    val houseFrame: String,
    val libraryId: Int,
    val libraryStyle: String,
    val price: Int
)
