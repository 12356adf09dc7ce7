/*
 * Pairs a name with an integer count as an immutable value with data-class equality.
 */
package com.ixvebex.app.kt.model

data class Periphery(val name: String,
                     val count: Int)
