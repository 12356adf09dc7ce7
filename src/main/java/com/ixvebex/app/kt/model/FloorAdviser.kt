/*
 * Immutable record of nine adviser fields; as a data class, all nine decide equality and hashing.
 */
package com.ixvebex.app.kt.model

data class FloorAdviser(
    val userId: Int,
    val userType: Int,
    val netShop: Int,
    val name: String,
    val company: String,
    val forShort: String,
    val shopName: String,
    val photo: String,
    val mobile: String
)
