/*
 * Shows an inbox list where Message.viewType picks one of four row kinds. Value 1 is a login
 * prompt, 2 a static recommendation header, 3 a follow suggestion, and any other value a regular
 * message row. ListAdapter diffs submitted lists with MESSAGE_DIFF_CALLBACK. onBindViewHolder
 * hands each item to the bind method of the inner abstract ViewHolder, which every holder here
 * extends. Message rows first reset every optional view, then fill in the ones the message's
 * detail.info supports. A tap opens directUrl through UIBusService, either straight away or after
 * a confirm dialog, and sends a click report. The stored activity is used to inflate message rows,
 * show dialogs, open the login page and load images.
 */
package com.fentedex.news.adapter

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.account.AccountHelper
import app.analytics.Analytics
import app.rx.ImageUtils
import app.helper.AppUtils
import app.follow.FollowManager
import app.telephony.signal.TimeUtils
import app.push.notify.NewsUtils

import com.fentedex.common.report.Report
import com.fentedex.news.data.Message
import com.fentedex.news.widget.CircleImageView
import com.fentedex.news.widget.FollowButton
import com.fentedex.news.widget.HeaderImageView
import com.netease.tech.uibus.UIBusService
import com.transsnet.news.more.gh.R

/**
 * Adapter for the user message list
 */
class UserMessageAdapter : ListAdapter<Message, RecyclerView.ViewHolder> {

    /**
     * Holds the diff callback shared by every adapter instance and the click-report helper used by
     * message rows.
     */
    companion object {
        private val MESSAGE_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Message>() {

            override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
                // Two rows count as the same item only when both messageId and viewType match.
                // TextUtils.equals treats two null ids as equal. A message whose viewType changes
                // is diffed as a removal plus an insertion.
                return TextUtils.equals(oldItem.messageId, newItem.messageId)
                        && oldItem.viewType == newItem.viewType
            }

            override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
                // What counts as a content change rests entirely on Message.equals.
                return oldItem == newItem
            }
        }

        private fun reportClick(holder: MessageViewHolder, message: Message) {
            // Builds a click report with action "10" and refer "messages_page". The channel is the
            // message type as a string, the item is detail.contentId, and the param is directUrl.
            val builder = Report.Builder()
            builder.channelId = message.type.toString()
            val detail = message.detail
            builder.itemId = detail.contentId
            builder.actionParam = detail.info.directUrl
            builder.action = "10"
            builder.refer = "messages_page"
            Analytics.reportOrQueue(builder.build())
        }
    }

    /**
     * Context for inflating message rows, building popup dialogs, opening the login page and
     * loading avatars.
     */
    var activity: Activity

    constructor(activity: Activity) : super(MESSAGE_DIFF_CALLBACK) {
        this.activity = activity
    }

    override fun getItemViewType(position: Int): Int {
        // This value is what onCreateViewHolder switches on to choose the holder class.
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            1 -> {
                LogInViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_log_in, parent, false)
                )
            }
            2 -> {
                RecommendHeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_message_recommend_header, parent, false)
                )
            }
            3 -> {
                FollowViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_follow_vertical, parent, false)
                )
            }
            else -> {
                // Any viewType other than 1, 2 or 3 ends up here, including values no branch
                // expects.
                MessageViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.item_user_message, parent, false)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder created above extends the inner ViewHolder, so this cast holds for all
        // rows.
        holder as ViewHolder
        val message = getItem(position)
        holder.bind(position, message)
    }

    inner class LogInViewHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(position: Int, message: Message) {
            val joinBtn = itemView.findViewById<View>(R.id.join_in_btn)
            // The null check lets the bind go through if the layout lacks the button. The listener
            // is replaced on each bind.
            if (joinBtn != null) {
                joinBtn.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        AccountHelper.getInstance().openLoginPage(activity, null, "refer_message")
                    }
                })
            }
        }
    }

    inner class RecommendHeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The header layout is static, so there is nothing to bind.
         */
        override fun bind(position: Int, message: Message) {

        }
    }

    inner class FollowViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Views are looked up once per holder. The !! makes creation throw if the layout is
         * missing an id.
         */
        val icon = itemView.findViewById<HeaderImageView>(R.id.iv_icon)!!
        val followName = itemView.findViewById<TextView>(R.id.tv_follow_name)!!
        val reason = itemView.findViewById<TextView>(R.id.tv_reason)!!
        val followButton = itemView.findViewById<FollowButton>(R.id.followButton)!!

        override fun bind(position: Int, message: Message) {
            // Resets to the default icon before binding the avatar, so a recycled row does not
            // show the previous user.
            icon.setImageResource(R.drawable.ic_follow_default)
            val data = message.followLabelData
            FollowManager.getInstance().bindHeaderAvatar(icon, data)
            // An empty name falls back to a shortened form of the id.
            followName.text = if (TextUtils.isEmpty(data.getName()))
                NewsUtils.shortenId(data.id) else data.getName()

            // Visibility is set in both branches because a recycled holder may still carry the
            // previous row's state.
            if (TextUtils.isEmpty(data.recommendReason)) {
                reason.visibility = View.GONE
            } else {
                reason.text = data.recommendReason
                reason.visibility = View.VISIBLE
            }

            followButton.setFollowed(data.isFollowed)
            // The follow listener is cleared on each bind, and the click listener below is
            // replaced so it reports this row's data.
            followButton.setFollowListener(null)
            followButton.setClickListtener(object : FollowButton.ClickListener {
                // Sends a follow report with recommendType as the param and refer
                // "inbox_recommend".
                override fun onClick2() {
                    val builder = Report.Builder()
                    builder.title = data.name
                    builder.itemId = data.id
                    builder.sourceType = "2"
                    builder.action = "follow"
                    builder.actionParam = data.recommendType.toString()
                    builder.refer = "inbox_recommend"
                    Analytics.reportOrQueue(builder.build())
                }
            })
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    NewsUtils.openFollowLabel(itemView.context, data)
                }
            })
            // Exposure report with action "01". It is sent on every bind, so scrolling a row back
            // into view sends it again.
            val builder = Report.Builder()
            builder.title = data.name
            builder.itemId = data.id
            builder.sourceType = "2"
            builder.action = "01"
            builder.refer = "inbox_recommend"
            Analytics.reportOrQueue(builder.build())
        }

    }

    /**
     * Common base that lets onBindViewHolder dispatch to any row kind without knowing its class.
     */
    abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int, message: Message)
    }

    inner class MessageViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * All views are found once when the holder is made, and creation fails if any id is
         * missing.
         */
        val avatar = itemView.findViewById<HeaderImageView>(R.id.user_avatar)!!
        val avatarContainer = itemView.findViewById<FrameLayout>(R.id.user_avatar_container)!!
        val name = itemView.findViewById<TextView>(R.id.user_name)!!
        val updateTime = itemView.findViewById<TextView>(R.id.user_update_time)!!
        val secondLine = itemView.findViewById<TextView>(R.id.user_second_line)!!
        val secondLineAvatar = itemView.findViewById<ImageView>(R.id.user_second_line_avatar)!!
        val rightArrow = itemView.findViewById<ImageView>(R.id.right_arrow)!!
        val thirdLine = itemView.findViewById<TextView>(R.id.user_third_line)!!
        val fourthLine = itemView.findViewById<TextView>(R.id.user_fourth_line)!!
        val fourthLineContainer = itemView.findViewById<View>(R.id.user_fourth_line_container)!!
        val fourthLineImage = itemView.findViewById<CircleImageView>(R.id.user_fourth_line_img)!!

        init {
            // The listener is set once per holder and reads the current Message from itemView.tag.
            // bind must have set the tag before a click, or the non-null cast throws.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val message = v?.tag as Message

                    // With neither a popup title nor popup content, the tap opens directUrl at
                    // once. Otherwise a dialog asks first: popupRight confirms, and popupLeft only
                    // dismisses.
                    if (TextUtils.isEmpty(message.detail.info.popupTitle)
                        && TextUtils.isEmpty(message.detail.info.popupContent)) {
                        // If getService returns null nothing opens, but the click is still
                        // reported.
                        AppUtils.getService(UIBusService::class.java)?.openUri(message.detail.info.directUrl, null)
                        reportClick(this@MessageViewHolder, message)
                    } else {
                        AlertDialog.Builder(activity)
                            .setCancelable(true)
                            .setTitle(message.detail.info.popupTitle)
                            .setMessage(message.detail.info.popupContent)
                            .setPositiveButton(message.detail.info.popupRight, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    AppUtils.getService(UIBusService::class.java)?.openUri(message.detail.info.directUrl, null)
                                    reportClick(this@MessageViewHolder, message)
                                }
                            })
                            .setNegativeButton(message.detail.info.popupLeft, null)
                            .show()
                    }
                }
            })
        }

        override fun bind(position: Int, message: Message) {
            val info = message.detail.info

            // Arabic locale forces right-to-left text on every line. Other locales inherit the
            // direction. Both branches are needed because holders are recycled.
            if (NewsUtils.isArabicLocale()) {
                name.textDirection = View.TEXT_DIRECTION_RTL
                secondLine.textDirection = View.TEXT_DIRECTION_RTL
                thirdLine.textDirection = View.TEXT_DIRECTION_RTL
                fourthLine.textDirection = View.TEXT_DIRECTION_RTL
                updateTime.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                name.textDirection = View.TEXT_DIRECTION_INHERIT
                secondLine.textDirection = View.TEXT_DIRECTION_INHERIT
                thirdLine.textDirection = View.TEXT_DIRECTION_INHERIT
                fourthLine.textDirection = View.TEXT_DIRECTION_INHERIT
                updateTime.textDirection = View.TEXT_DIRECTION_INHERIT
            }

            // Hides and clears every optional view before filling, so a recycled holder shows
            // nothing from its previous message. The steps below only turn views on.
            rightArrow.visibility = View.GONE
            name.text = null
            secondLine.visibility = View.GONE
            secondLine.text = null
            secondLineAvatar.setImageResource(0)
            secondLineAvatar.visibility = View.GONE
            thirdLine.visibility = View.GONE
            thirdLine.text = null
            fourthLine.text = null
            fourthLineImage.visibility = View.GONE
            fourthLineContainer.visibility = View.GONE
            // The click listener set in init reads the message from this tag.
            itemView.tag = message
            name.text = info.name

            // The decoration is applied in both branches. A non-empty avatar URL loads with the
            // default avatar as placeholder and error image, otherwise the default is shown.
            if (!TextUtils.isEmpty(info.avatar)) {
                avatar.setDecoration(info.decoration)
                ImageUtils.loadWithPlaceholder(activity, info.avatar, avatar, R.drawable.avatar, R.drawable.avatar)
            } else {
                avatar.setDecoration(info.decoration)
                avatar.setImageResource(R.drawable.avatar)
            }

            // The avatar opens avatarRedirectUrl with refer "messages_page". Without that URL the
            // listener is cleared, so a recycled row keeps no old target.
            if (!TextUtils.isEmpty(info.avatarRedirectUrl)) {
                val bundle = Bundle()
                bundle.putString("refer", "messages_page")
                avatarContainer.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AppUtils.getService(UIBusService::class.java)?.openUri(info.avatarRedirectUrl, bundle)
                    }
                })
            } else {
                avatarContainer.setOnClickListener(null)
            }

            // The arrow only appears when the row has a link to open. Otherwise it stays hidden
            // from the reset above.
            if (!TextUtils.isEmpty(info.directUrl)) {
                rightArrow.visibility = View.VISIBLE
            }
            updateTime.text = TimeUtils.formatTimeSince(info.displayTime)

            // Any non-empty inter text is shown on the second line. Only types 4, 9, 1, 7, 8 and
            // 10 add an icon; other types show the text with the icon still hidden.
            if (!TextUtils.isEmpty(message.detail.info.inter)) {
                when(message.type) {
                    4 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_like)
                    }
                    9 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_repost)
                    }
                    1 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_reply)
                    }
                    7 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_follow)
                    }
                    8 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_listening)
                    }
                    10 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_mention)
                    }
                }
                secondLine.visibility = View.VISIBLE
                secondLine.text =  message.detail.info.inter
            }

            // Type 5 with ctt puts ctt on the third line and no fourth line. Any other case puts
            // reply on the third line and ctt on the fourth. For example, type 1 with reply "a"
            // and ctt "b" gives "a" on the third line and "b" on the fourth.
            if (message.type == 5 && !TextUtils.isEmpty(message.detail.info.ctt)) {
                thirdLine.visibility = View.VISIBLE
                thirdLine.text = message.detail.info.ctt
            } else {

                if (!TextUtils.isEmpty(message.detail.info.reply)) {
                    thirdLine.visibility = View.VISIBLE
                    thirdLine.text = message.detail.info.reply
                }

                if (!TextUtils.isEmpty(message.detail.info.ctt)) {
                    fourthLineContainer.visibility = View.VISIBLE
                    // Trims leading and trailing spaces and control characters, meaning any char
                    // at or below ' '.
                    fourthLine.text = message.detail.info.ctt.trim { it <= ' ' }
                    val url = message.detail.info.url;
                    // Uses the first URL as the thumbnail, or null when the list is null or empty.
                    val thumbnail = if (url == null || url.size == 0) null else message.detail.info.url?.get(0)

                    // The thumbnail view stays hidden without a URL. When loaded, ic_post_link
                    // serves as both placeholder and error image.
                    if (!TextUtils.isEmpty(thumbnail)) {
                        fourthLineImage.visibility = View.VISIBLE
                        ImageUtils.loadIntoView(fourthLineImage, thumbnail,
                            null, R.drawable.ic_post_link, R.drawable.ic_post_link
                        )
                    }
                }
            }
        }
    }
}
