/*
 * Response envelope pairing an Int code and a message with a Second dataBody.
 */
package com.ixvebex.app.kt.model

data class IndexSecondListResp(val code: Int, val message: String, val dataBody: Second)
