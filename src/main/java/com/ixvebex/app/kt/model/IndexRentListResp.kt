/*
 * Response envelope pairing an Int code and a message with a Rent dataBody.
 */
package com.ixvebex.app.kt.model

data class IndexRentListResp(val code: Int, val message: String, val dataBody: Rent)
