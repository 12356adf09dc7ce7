/*
 * Holds one answer to a question, with the asker's details, status codes and the answering user.
 * Parcelize generates the Parcelable implementation, so instances can be written to a Parcel.
 */
package com.ixvebex.app.kt.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnswerBO(
    val addTime: String,
    val answer: String,
    val answerCount: Int,
    val answerId: Int,
    val answerSource: Int,
    val answerSourcePort: Int,
    val answerStatus: Int,
    val answerStatusStr: String,
    val ask: Int,
    val askId: Int,
    val askStatus: Int,
    val askUserId: Int,
    val askUserName: String,
    val askUserType: Int,
    val askUserTypeName: String,
    val best: Int,
    val cityId: Int,
    val sensitiveFlag: Int,
    val users: User
) : Parcelable
