/*
 * Supplies the shared view-type dispatch for list adapters. onCreateViewHolder turns negative item
 * codes into inflated layouts wrapped in holders for ads, gaps, text, apps, menus, media and
 * nudges, and any unlisted code gets a plain text row. Subclasses add types by overriding it and
 * delegating to super. The class is also the nudge listener for its own nudge holders and a
 * lifecycle observer, and initNudges strips rating-nudge items before asking RecyclerView to
 * rebind.
 */
package `in`.sytatra.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import lib.common.core.ui.nudge.RatingNudgeListener
import lib.common.core.ui.nudge.RatingNudgeViewHolder
import lib.common.core.ui.nudge.ShareNudgeListener
import lib.common.core.ui.nudge.ShareNudgeViewHolder
import lib.common.list.AdContainerViewHolder
import lib.common.list.AppClickListener
import lib.common.list.AppViewHolder
import lib.common.list.DummyAdViewHolder
import lib.common.list.ExoPlayerViewHolder
import lib.common.list.GapViewHolder
import lib.common.list.HouseAdViewHolder
import lib.common.list.ImageViewHolder
import lib.common.list.ListItem
import lib.common.list.ListLayouts
import lib.common.list.MenuListener
import lib.common.list.MenuViewHolder
import lib.common.list.NativeAdViewHolder
import lib.common.list.NullViewHolder
import lib.common.list.TextImageListener
import lib.common.list.TextImageViewHolder
import lib.common.list.TextItemListener
import lib.common.list.TextViewHolder
import lib.common.news.util.ListUtils

/**
 * The class implements both nudge listener interfaces, so the -10 and -11 branches can pass this
 * into the holders they build.
 */
open class BaseRecyclerViewAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder>(), RatingNudgeListener, ShareNudgeListener, LifecycleObserver {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes are matched exactly. -1 and -3 both give TextViewHolder, with the heading and body
        // layouts, and -12 and -13 both give GapViewHolder, with the 8 dp and 16 dp layouts. Any
        // other code, including positive ones, takes the else branch, whose cast needs
        // list_item_text's root to be a FrameLayout or it throws ClassCastException.
        when (viewType) {
            -5 -> // Ad Container
                return AdContainerViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_ad_container, parent, false))

            /* Utility views */
            -13 -> return GapViewHolder(LayoutInflater.from(parent.context)
                .inflate(ListLayouts.list_item_16dp_gap, parent, false))   // A view 16 dp high
            -12 -> return GapViewHolder(LayoutInflater.from(parent.context)
                .inflate(ListLayouts.list_item_8dp_gap, parent, false))   // A view 8 dp high

            /* Elements */
            -3-> return TextViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_body_text, parent, false), null)
            -1 -> return TextViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_heading, parent, false), null)
            -6 -> return AppViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_app, parent, false), object : AppClickListener {
            })
            -16 -> return HouseAdViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_house_ad, parent, false), null)
            -15 -> return ExoPlayerViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_exoplayer, parent, false), null)

            -19 -> return TextImageViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_text_image, parent, false), object : TextImageListener{})

            -7 -> return MenuViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_menu, parent, false), object : MenuListener {
            })
            -17 -> return NativeAdViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_native_ad, parent, false))
            -18 -> return DummyAdViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_dummy_ad, parent, false))
            -14 -> return NullViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_null, parent, false))

            // Nudges for ratings and for sharing the app
            -10 -> return RatingNudgeViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.layout_nudge_for_ratings,
                parent, false), null, null, this)
            -11 -> return ShareNudgeViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.layout_nudge_for_sharing_app,
                parent, false), null, null, this)

            else -> return TextViewHolder(LayoutInflater.from(parent.context).inflate(ListLayouts.list_item_text, parent, false) as FrameLayout, object : TextItemListener {})
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy(){
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume(){
        throw NullPointerException()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // viewHolder points to a View created in onCreateViewHolder assigned the position in Recyclerview
        throw NullPointerException()
    }

    override fun getItemCount(): Int {
        throw NullPointerException()
    }

    override fun getItemViewType(position: Int): Int {
        throw NullPointerException()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // adapterPosition is NO_POSITION (-1) when the holder has no current adapter position, for
        // example after its item was removed, so the body runs only for holders with a valid
        // position.
        if (holder.adapterPosition >= 0) {
            throw NullPointerException()
        }
    }

    // Matches the rating nudge items
    private object RatingNudgeFilter : (ListItem) -> Boolean {
        /**
         * The predicate is an object implementing the function type, so one instance serves every
         * call; -10 is the code that onCreateViewHolder renders as RatingNudgeViewHolder.
         */
        override fun invoke(it: ListItem): Boolean {
            return it.viewType == -10
        }
    }

    fun initNudges(){
        // RatingNudgeFilter is passed to ListUtils.removeWhere as its predicate, and that helper
        // decides what the null first argument selects.
        ListUtils.removeWhere(null, RatingNudgeFilter)
        // The removal reports no positions, so a full data-set change makes RecyclerView treat
        // every position as changed and rebind the visible rows rather than keep rows bound to
        // stale positions.
        notifyDataSetChanged()
    }
}
