/*
 * Holds an agent's name, mobile number, photo, user id and integer codes.
 */
package com.ixvebex.app.kt.model

data class AgentInfo(
    val appAgency: Int,
    val mobile: String,
    val name: String,
    val netShop: Int,
    val photo: String,
    val userId: Int
)
