/*
 * Binds each Ask to a Q&A row with the question, answer count, add time and the first answer with
 * its answerer's avatar, name and a consult marker. The answer and answerer come from the nested
 * answerBO and its users. When either is null, the row falls back to the default avatar, the
 * generic nickname 热心网友 and a hidden marker, and a missing answerBO also shows 暂无 as the answer.
 */
package community.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ImageLoader
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixvebex.app.R
import com.ixvebex.app.kt.model.Ask
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 问答
 */
class AskAdapter : BaseQuickAdapter<Ask, BaseViewHolder>(R.layout.item_community_ask) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: Ask) {

        val tvAsk = helper.getView<TextView>(R.id.tvXiaoQuAsk)
        val tvAnswer = helper.getView<TextView>(R.id.tvXiaoQuAnswer)
        val tvAnswerCount = helper.getView<TextView>(R.id.tvXiaoQuAnswerCount)
        val tvAddTime = helper.getView<TextView>(R.id.tvXiaoQuAddTime)
        val ivUserFace = helper.getView<ImageView>(R.id.ivXiaoQuAskUserMyFace)
        val tvUserName = helper.getView<TextView>(R.id.tvXiaoQuAskUserName)
        val tvConsult = helper.getView<TextView>(R.id.tvXiaoQuAskConsult)

        tvAnswerCount.text = "${item.answerCount}回答"
        //格式化日期
        tvAddTime.text = TimeUtils.date2String(item.addTime, SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()))

        when (item.askUserType) {
        }

        tvAsk.text = item.ask

        // Each branch sets all of these views, because a reused holder would otherwise keep the
        // previous row's answer, avatar and marker.
        item.answerBO?.let {
            // A null or empty answer shows 暂无 instead of blank text.
            if (TextUtils.isEmpty(it.answer)) {
                tvAnswer.text = "暂无"
            } else {
                tvAnswer.text = it.answer
            }

            //回答人类型
            it.users?.let { u ->
                ImageLoader.loadImageWithPlaceholder(context, u.photo, R.drawable.ic_default_avatar, ivUserFace)

                // Any userType other than 1 shows the answerer's name and the consult marker. Type
                // 1 hides the marker and shows the generic nickname.
                if (u.userType != 1) {
                    tvConsult.visibility = View.VISIBLE
                    tvUserName.text = u.name
                } else {
                    tvConsult.visibility = View.GONE
                    tvUserName.text = "热心网友"
                }
            } ?: run {
                // An empty address is loaded with the default-avatar placeholder, so the avatar
                // view is still reset when there is no user.
                ImageLoader.loadImageWithPlaceholder(context, "", R.drawable.ic_default_avatar, ivUserFace)
                tvUserName.text = "热心网友"
                tvConsult.visibility = View.GONE
            }

        } ?: run {
            ImageLoader.loadImageWithPlaceholder(context, "", R.drawable.ic_default_avatar, ivUserFace)
            tvUserName.text = "热心网友"
            tvConsult.visibility = View.GONE
            tvAnswer.text = "暂无"
        }

    }

}
