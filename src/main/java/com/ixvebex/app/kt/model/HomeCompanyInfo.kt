package com.ixvebex.app.kt.model

/**
 * The decoration company behind a company comment: short name, logo and phone (may be empty).
 */
data class HomeCompanyInfo(
    val companyNameShort: String,
    val companyLogo: String,
    val tel: String
)
