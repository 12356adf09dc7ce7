/*
 * Immutable record joining a designer's ids, name and phone with company details; all eight fields
 * are required and non-null.
 */
package com.ixvebex.app.kt.model

data class DesignerInfo(
    val companyId: Int,
    val companyLogo: String,
    val companyName: String,
    val companyNameShort: String,
    val designerId: Int,
    val name: String,
    val tel: String,
    val userId: Int
)
