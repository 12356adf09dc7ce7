package com.ixvebex.app.kt.model

/**
 * The decoration company attached to a comment. No reader takes any of its values yet.
 */
class HomeCompanyInfo
