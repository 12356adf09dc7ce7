/*
 * Immutable station id and name; generated equality compares both fields.
 */
package com.ixvebex.app.kt.model

data class Station(
    val stationId: Int,
    val stationName: String
)
