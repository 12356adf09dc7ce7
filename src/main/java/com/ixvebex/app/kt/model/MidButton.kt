/*
 * Immutable value pairing a code and name with a menuurl string.
 */
package com.ixvebex.app.kt.model

data class MidButton(
        val code: String,
        val menuurl: String,
        val name: String
)
