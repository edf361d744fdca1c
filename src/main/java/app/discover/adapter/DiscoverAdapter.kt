/*
 * Binds one discover feed entry (PeriDiscoverBean) into a row inflated from item_discover_feed, as
 * a multitype ItemViewBinder. onBindViewHolder fills the author header, text, images, time and
 * like count, then compares the entry's uid with the uid captured at construction to choose
 * between owner controls (delete) and visitor controls (like, follow, say-hi, report). Taps are
 * forwarded to the host's ActionListener. ExpandCallback and ExpandClickListener write the text's
 * expand state back onto the bean, so a recycled row restores it on the next bind. Liked and
 * say-hi states are read from key presence in the AppDataStore cache.
 */
package app.discover.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chat.pusa.peri.R
import app.entry.RouteNavigator
import app.common2.AppDataStore
import app.common2.UserStatusText
import com.lorsalin.pusa.base.diy.PeriExpandTextView
import com.lorsalin.pusa.base.diy.PeriGenderAgeView
import com.lorsalin.pusa.base.diy.PeriHeadImageView
import com.lorsalin.pusa.base.diy.PeriMultiImageView
import com.lorsalin.pusa.base.model.enums.common.PeriFollowEnum
import com.lorsalin.pusa.base.model.other.PeriDiscoverBean
import me.drakeet.multitype.ItemViewBinder

/**
 * The no-arg constructor leaves feedActions null, followable false and currentUid 0; the secondary
 * constructor sets all three.
 */
class DiscoverAdapter() : ItemViewBinder<PeriDiscoverBean, DiscoverAdapter.ItemHolder>() {
    private var feedActions: ActionListener? = null
    /**
     * Gates both the header tap to the user page and the follow and say-hi controls on other
     * users' feeds.
     */
    private var followable: Boolean = false
    /**
     * Read once in the secondary constructor, so it holds the uid current when the adapter was
     * built, not at bind time.
     */
    private var currentUid: Long = 0L

    constructor(feedActions: ActionListener, followEnabled: Boolean) : this() {
        this.feedActions = feedActions
        this.followable = followEnabled
        currentUid = AppDataStore.getInstance().userInfo.uid
    }

    /**
     * Holds no view references; each bind looks its views up again with findViewById.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("NewApi")
    override fun onBindViewHolder(holder: ItemHolder, item: PeriDiscoverBean) {
        val itemView = holder.itemView
        val context = itemView.context

        val feedAvatarView = itemView.findViewById<PeriHeadImageView>(R.id.iv_head)
        feedAvatarView.setAvatarFrameStatus(item.avatar, item.avatarFrameId, item.online)

        val feedNicknameView = itemView.findViewById<TextView>(R.id.tv_nickname)
        feedNicknameView.text = item.nickName

        val feedGenderAgeView = itemView.findViewById<PeriGenderAgeView>(R.id.view_gender_age)
        feedGenderAgeView.setGenderAndAge(item.gender, item.age)

        val reviewLabelView = itemView.findViewById<TextView>(R.id.tv_feed_under_review)
        /**
         * Only a status of exactly 0 hides the under-review label; null or any other value shows
         * it.
         */
        reviewLabelView.visibility = if (item.status == null || item.status != 0) View.VISIBLE
        else View.GONE

        /**
         * Null or empty content hides both the text and the full-text button. Otherwise setContent
         * gets the saved isExpanded flag, and ExpandCallback decides whether the button shows.
         */
        if (TextUtils.isEmpty(item.content)) {
            val feedContentView = itemView.findViewById<PeriExpandTextView>(R.id.tv_content)
            feedContentView.visibility = View.GONE
            val fullTextButton = itemView.findViewById<TextView>(R.id.tv_full)
            fullTextButton.visibility = View.GONE
        } else {
            val feedContentView = itemView.findViewById<PeriExpandTextView>(R.id.tv_content)
            feedContentView.visibility = View.VISIBLE
            feedContentView.setContent(item.content, item.isExpanded, ExpandCallback(itemView, this, item, context))
        }

        /**
         * Attached even when there is no content; the button is hidden in that case.
         */
        val fullTextButton = itemView.findViewById<TextView>(R.id.tv_full)
        fullTextButton.setOnClickListener(ExpandClickListener(itemView, this, item, context))

        // Drop a trailing "#" separator before splitting the image URLs
        if (item.resUrl.endsWith("#")) {
            // The trimmed string is written back to the bean, so it persists. Example: "a#b#"
            // becomes "a#b" and splits into [a, b]. Only one trailing "#" is removed per bind.
            item.resUrl = item.resUrl.subSequence(0, item.resUrl.length - 1).toString()
        }
        val feedImagesView = itemView.findViewById<PeriMultiImageView>(R.id.multi_image_view)
        feedImagesView.setPeriImageList(ArrayList(item.resUrl.split("#")))
        /**
         * The listener is a shared singleton, since it needs nothing from the row beyond the list
         * and the index it is given.
         */
        feedImagesView.setOnItemClickListener(ItemClickListener)

        val publishTimeLabel = itemView.findViewById<TextView>(R.id.tv_publish_time)
        publishTimeLabel.text = UserStatusText.getTimeText(context, item.publishTime)

        val likedCountView = itemView.findViewById<TextView>(R.id.tv_feed_liked_number)
        likedCountView.text = item.likedTimes.toString()

        val userHeaderLayout = itemView.findViewById<ConstraintLayout>(R.id.layout_user)
        userHeaderLayout.setOnClickListener {
            // With following disabled, a tap on the header does nothing.
            if (!followable) return@setOnClickListener
            RouteNavigator.INSTANCE.openUserSelf(item.uid, item.online, item.avatar, item.nickName, item.country, item.avatarFrameId)
        }

        /**
         * Only the presence of the key counts; the stored value is not read. Example: feed id 42
         * checks "discover:feedLiked:42".
         */
        val likeKey = "discover:feedLiked:${item.id}"
        if (AppDataStore.getInstance().cache.containsKey(likeKey)) {
            itemView.findViewById<ImageView>(R.id.iv_feed_like).background = context.getDrawable(R.drawable.ic_feed_liked)

        } else {
            itemView.findViewById<ImageView>(R.id.iv_feed_like).background = context.getDrawable(R.drawable.ic_feed_unliked)
        }
        /**
         * Like taps only notify the host; the icon changes only when the row is bound again.
         */
        itemView.findViewById<LinearLayout>(R.id.layout_feed_liked).setOnClickListener {
            feedActions!!.likeFeed(item.id)
        }

        /**
         * A null uid counts as another user's feed, so the visitor controls appear.
         */
        if (item.uid == null || item.uid != currentUid) {
            itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.INVISIBLE

            itemView.findViewById<LinearLayout>(R.id.lv_sayhi).visibility = View.VISIBLE

            itemView.findViewById<ImageView>(R.id.iv_report_violation).visibility = View.VISIBLE

            itemView.findViewById<LinearLayout>(R.id.layout_feed_liked).visibility = View.VISIBLE

            // Visitors see no follow or say-hi controls when following is disabled.
            if (!followable) {
                itemView.findViewById<LinearLayout>(R.id.layout_follow).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_bottom_left).visibility = View.GONE
                itemView.findViewById<View>(R.id.v_bottom_right).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.lv_sayhi).visibility = View.GONE
            }

            // The iv_follow icon and the follow string show only when followed equals
            // PeriFollowEnum.FOLLOW.value. Null or any other value shows not_follow and its
            // colour.
            if (item.followed != null && item.followed == PeriFollowEnum.FOLLOW.value) {
                itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_follow).text = context.getString(R.string.follow)

                itemView.findViewById<TextView>(R.id.tv_follow).setTextColor(context.resources.getColor(R.color.follow_text))

            } else {
                itemView.findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_follow).text = context.getString(R.string.not_follow)

                itemView.findViewById<TextView>(R.id.tv_follow).setTextColor(context.resources.getColor(R.color.not_follow_text))

            }

            itemView.findViewById<LinearLayout>(R.id.layout_follow).setOnClickListener {
                // Forwards to followUser only under the same condition as the label above;
                // otherwise the tap does nothing.
                if (item.followed != null && item.followed == PeriFollowEnum.FOLLOW.value) {
                    feedActions?.followUser(item.uid)
                }
            }

            // Keyed by user, not by feed, so every feed from that user shows the sent state once
            // the key exists. Example: uid 7 checks "sayhi:7".
            val sayHiKey = "sayhi:${item.uid}"
            if (AppDataStore.getInstance().cache.containsKey(sayHiKey)) {
                itemView.findViewById<ImageView>(R.id.iv_sayhi).background = context.getDrawable(R.drawable.ic_sayhi_sent)

                itemView.findViewById<TextView>(R.id.tv_sayhi).text = context.getText(R.string.sayhi_sent)

            } else {
                itemView.findViewById<ImageView>(R.id.iv_sayhi).background = context.getDrawable(R.drawable.ic_sayhi)

                itemView.findViewById<TextView>(R.id.tv_sayhi).text = context.getText(R.string.sayhi)

            }

            itemView.findViewById<LinearLayout>(R.id.lv_sayhi).setOnClickListener {
                feedActions?.sayHi(item)
            }

            itemView.findViewById<ImageView>(R.id.iv_report_violation).setOnClickListener {
                feedActions?.reportViolation(item.id)
            }

            // Restores the divider and bottom bar, which an owner's feed hides in the other
            // branch.
            itemView.findViewById<View>(R.id.view).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.VISIBLE


        } else {
            // Own feed: the divider, bottom bar, say-hi and like controls are hidden, report
            // becomes INVISIBLE (it keeps its space), and delete is shown.
            itemView.findViewById<View>(R.id.view).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.layout_bottom).visibility = View.GONE

            itemView.findViewById<ImageView>(R.id.iv_report_violation).visibility = View.INVISIBLE

            itemView.findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE

            itemView.findViewById<LinearLayout>(R.id.lv_sayhi).visibility = View.GONE

            itemView.findViewById<LinearLayout>(R.id.layout_feed_liked).visibility = View.GONE

            itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
                feedActions?.deleteFeed(item.id)
            }
        }
    }

    /**
     * Opens the photo viewer at the tapped index within the full image list.
     */
    object ItemClickListener : PeriMultiImageView.OnItemClickListener {
        override fun onItemClick(view: View, list: ArrayList<String>, i: Int) {
            RouteNavigator.INSTANCE.openPhotoView(list, i)
        }
    }

    /**
     * PeriExpandTextView calls this after laying out the content. The button is hidden when the
     * text fits or is expanded and shown when it is collapsed, and isExpanded is recorded on the
     * bean so setContent gets it back on the next bind.
     */
    class ExpandCallback(
        private val itemView: View,
        adapter: DiscoverAdapter,
        private val item: PeriDiscoverBean,
        context: Context
    ) : PeriExpandTextView.OnExpandListener {
        override fun onTextFits() {
            val fullTextButton = itemView.findViewById<TextView>(R.id.tv_full)
            fullTextButton.visibility = View.GONE
        }

        override fun onExpanded() {
            val fullTextButton = itemView.findViewById<TextView>(R.id.tv_full)
            fullTextButton.visibility = View.GONE
            item.isExpanded = true
        }

        override fun onCollapsed() {
            val fullTextButton = itemView.findViewById<TextView>(R.id.tv_full)
            fullTextButton.visibility = View.VISIBLE
            item.isExpanded = false
        }
    }

    /**
     * A tap on the full-text button marks the bean expanded and hides the button. setChanged(true)
     * on the content view then lets it react to the new state.
     */
    class ExpandClickListener(
        private val itemView: View,
        adapter: DiscoverAdapter,
        private val item: PeriDiscoverBean,
        context: Context
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            item.isExpanded = true
            v.visibility = View.GONE
            val feedContentView = itemView.findViewById<PeriExpandTextView>(R.id.tv_content)
            feedContentView.setChanged(true)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return ItemHolder(inflater.inflate(R.layout.item_discover_feed, parent, false))
    }

    /**
     * Implemented by the host. Feed actions receive the feed id, followUser receives the author
     * uid and sayHi receives the whole bean.
     */
    interface ActionListener {
        fun deleteFeed(id: Long)
        fun reportViolation(id: Long)
        fun sayHi(item: PeriDiscoverBean)
        fun likeFeed(id: Long)
        fun followUser(uid: Long)
    }
}
