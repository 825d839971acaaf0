/*
 * Builds the rows of a news list by extending the shared adapter's view-type dispatch.
 * onCreateViewHolder matches the news codes from the companion, inflates the matching layout and
 * wraps it in its holder, and hands every other code to the base class. Holders that take click
 * listeners get a new anonymous listener each time one is built. Codes from both classes share one
 * number space, so a code handled here hides the base class's branch for the same number.
 */
package `in`.sytatra.newslib.recyclerview.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import lib.common.list.ItemClickListener
import lib.common.list.ListLayouts
import lib.common.news.NewsLayouts
import lib.common.news.view.list.holder.GoogleNewsListener
import lib.common.news.view.list.holder.GoogleNewsViewHolder
import lib.common.news.view.list.holder.LowResImageNewsViewHolder
import lib.common.news.view.list.holder.NewsItemListener
import lib.common.news.view.list.holder.NewsNativeAdViewHolder
import lib.common.news.view.list.holder.NewsSiteViewHolder
import lib.common.news.view.list.holder.NewsViewHolder
import lib.common.news.view.list.holder.TagViewHolder
import lib.common.news.view.list.holder.TextNewsViewHolder
import lib.common.news.view.list.holder.YoutubeSiteViewHolder

import `in`.sytatra.recyclerview.BaseRecyclerViewAdapter

/**
 * Adapter class for News Fragment
 */
class NewsFragmentAdapter : BaseRecyclerViewAdapter() {
    /**
     * These are plain vals, not const, so the when in onCreateViewHolder compares against them at
     * runtime and the compiler makes no duplicate check; if two held the same number, the later
     * branch would never be reached.
     */
    companion object {
        val VT_NEWS_LOW_RES_IMG = 1
        val VT_NEWS_HI_RES_IMG = 2
        val VT_NEWS_NO_IMG = 5
        val VT_NEWS_SOURCES = 3
        val VT_NEWS_SOURCES_YOUTUBE = 4    // Source which has youtube videos
        val VT_BLANK = 6
        val VT_TAG_START = 9   // This will get placed at the start of a new tag
        val VT_TAG_END = 10     // This will get placed at the end of a tag
        /**
         * This is the same number as the base adapter's native ad branch, so in this adapter -17
         * is built as NewsNativeAdViewHolder and the base case for -17 is never reached.
         */
        val VT_NEWS_AD = -17
        val VT_GOOGLE_NEWS = 0
    }

    /**
     * Each layout is inflated with attachToRoot false, so the parent's layout params apply while
     * RecyclerView does the attaching itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Branches are checked top to bottom and the first match returns; for example, -13 matches
        // nothing here, falls to super and gets the 16 dp gap row.
        when (viewType) {
            VT_NEWS_AD -> return NewsNativeAdViewHolder(inflater.inflate(ListLayouts.list_item_native_ad, parent, false))
            VT_GOOGLE_NEWS -> return GoogleNewsViewHolder(inflater.inflate(NewsLayouts.list_item_google_news, parent, false), object : GoogleNewsListener {})
            VT_NEWS_LOW_RES_IMG -> return LowResImageNewsViewHolder(inflater.inflate(NewsLayouts.list_item_low_res_image_news, parent, false), object : NewsItemListener {
                override fun onItemClicked(index: Int) {
                    throw NullPointerException()
                }

                override fun onOptionsClicked(index: Int) {
                    throw NullPointerException()
                }

                override fun onItemLongClicked(index: Int) {
                    throw NullPointerException()
                }
            })
            VT_NEWS_HI_RES_IMG -> return NewsViewHolder(inflater.inflate(NewsLayouts.list_item_news, parent, false), object : NewsItemListener {
                override fun onItemClicked(index: Int) {
                    throw NullPointerException()
                }

                override fun onOptionsClicked(index: Int) {
                    throw NullPointerException()
                }

                override fun onItemLongClicked(index: Int) {
                    throw NullPointerException()
                }
            })
            VT_NEWS_SOURCES -> return NewsSiteViewHolder(LayoutInflater.from(parent.context).inflate(NewsLayouts.list_item_newssites, parent, false),
                    object : ItemClickListener {
                        override fun onItemClicked(index: Int) {
                            throw NullPointerException()
                        }

                    })

            VT_NEWS_SOURCES_YOUTUBE -> return YoutubeSiteViewHolder(LayoutInflater.from(parent.context).inflate(NewsLayouts.list_item_newssites_youtube, parent, false),
                    object : ItemClickListener {
                        override fun onItemClicked(index: Int) {
                            throw NullPointerException()
                        }

                    })
            VT_NEWS_NO_IMG -> return TextNewsViewHolder(inflater.inflate(NewsLayouts.list_item_text_news, parent, false), object : NewsItemListener {
                override fun onItemClicked(index: Int) {
                    throw NullPointerException()
                }

                override fun onOptionsClicked(index: Int) {
                    throw NullPointerException()
                }

                override fun onItemLongClicked(index: Int) {
                    throw NullPointerException()
                }
            })
            // Code 8 has no named constant but also builds a blank row, so both 6 and 8 produce a
            // BlankViewHolder.
            VT_BLANK, 8 -> return BlankViewHolder(inflater, parent, inflater.inflate(NewsLayouts.list_item_blank, parent, false))
            VT_TAG_START, VT_TAG_END ->
                return TagViewHolder(inflater.inflate(viewType.let {
                    if (it == VT_TAG_START)
                        NewsLayouts.list_item_tag_start
                    else
                        NewsLayouts.list_item_tag_end
                }, parent, false), object : ItemClickListener {
                    override fun onItemClicked(index: Int) {
                        throw NullPointerException()
                    }
                })
            else -> return super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The parent ViewGroup is kept as a property, while the inflater argument is only a
     * constructor parameter and is not stored.
     */
    class BlankViewHolder(inflater: LayoutInflater, val parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)
}
