/*
 * Groups an Int room value with a reassignable list of Model entries.
 */
package com.ixvebex.app.kt.model

data class ModelList(
    var room: Int,
    var list: List<Model>
)
