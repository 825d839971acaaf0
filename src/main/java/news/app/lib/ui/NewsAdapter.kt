/*
 * Turns NewsListItem rows into RecyclerView views, picking a layout from each row's content and
 * using that layout id as the view type. onCreateViewHolder inflates that layout and sets the
 * click listeners once per holder. Each listener looks the row up again by the holder's adapter
 * position, so a recycled view reports the row it currently shows. onBindViewHolder fills the
 * views and adds fontSize to the article title size. Every native-ad row draws from one shared ad
 * list, and DIFF treats any two ad rows as the same item, so a new ad list rebinds the rows where
 * they are.
 */
package news.app.lib.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adlib.nativead.ui.binding.NativeAdBinder
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import `in`.sytatra.hindinews2.R
import `in`.sytatra.newslib.fragments.adapter.Header
import news.app.lib.ui.model.NativeAdItem
import news.app.lib.ui.model.NewsArticle
import news.app.lib.ui.model.NewsListItem
import news.app.lib.ui.model.NewsSection

/**
 * The rows of a news list: articles (news sites as logo cells), section and header headings, and native ads.
 * A row's layout is its view type.
 */
class NewsAdapter(private val listener: NewsItemClickListener) :
    ListAdapter<NewsListItem, RecyclerView.ViewHolder>(DIFF) {

    /**
     * A plain holder with no cached views: each bind looks its views up by id on itemView.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /** The font size change (ThemeViewModel.fontSize, sp) of the news titles. */
    var fontSize = 0

    /**
     * The layout id is the view type, so onCreateViewHolder can inflate viewType directly. The
     * logo test must come before the plain NewsArticle case, or news sites would get the article
     * layout. A NewsSection, a Header or any other content gets the heading layout.
     */
    override fun getItemViewType(position: Int): Int {
        val content = getItem(position).content
        return when {
            // A non-zero logo marks a news site, shown as a grid cell. An article with logo 0
            // falls through to the next case.
            content is NewsArticle && content.logo != 0 -> R.layout.list_item_newssites
            content is NewsArticle -> R.layout.list_item_news_article
            content is NativeAdItem -> R.layout.list_item_native_ad
            else -> R.layout.list_item_newssites_heading
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val holder = RowHolder(view)
        // Both layouts come only from NewsArticle content, so the cast in the listener holds for
        // whatever row the holder shows when it is tapped.
        if (viewType == R.layout.list_item_newssites || viewType == R.layout.list_item_news_article) {
            view.setOnClickListener {
                listener.onArticleClick(getItem(holder.adapterPosition).content as NewsArticle)
            }
        }
        // Only the article layout has a tag view. Tapping it does nothing when the article's tag
        // is null.
        if (viewType == R.layout.list_item_news_article) {
            view.findViewById<TextView>(R.id.tag).setOnClickListener {
                (getItem(holder.adapterPosition).content as NewsArticle).tag?.let { listener.onTagClick(it) }
            }
        }
        return holder
    }

    /**
     * Every branch sets each field it owns on every bind, because a recycled view still holds the
     * previous row's values.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val content = getItem(position).content) {
            is NewsArticle -> if (content.logo != 0) {
                view.findViewById<TextView>(R.id.text).text = content.title
                view.findViewById<ImageView>(R.id.image).setImageResource(content.logo)
            } else {
                view.findViewById<TextView>(R.id.title).text = content.title
                // The size is set again on each bind. For example, fontSize 4 gives 18 + 4 = 22
                // sp, and fontSize 0 gives the base 18 sp.
                view.findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP + fontSize)
                view.findViewById<TextView>(R.id.source).text = content.source
                val tag = view.findViewById<TextView>(R.id.tag)
                tag.text = content.tag
                // The tag view is hidden for a null, empty or blank tag, so an untagged article
                // shows no tag chip.
                tag.visibility = if (content.tag.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            is NewsSection -> (view as TextView).text = content.title
            is Header -> (view as TextView).text = content.text
            is NativeAdItem -> {
                val adView = view.findViewById<UnifiedNativeAdView>(R.id.unified_ad_view)
                // The ad list stays empty until ads load, and the ad view stays hidden until then.
                if (content.ads.isEmpty()) {
                    adView.visibility = View.GONE
                } else {
                    // The n-th ad row shows the n-th loaded ad, round the list
                    val adRow = currentList.subList(0, position).count { it.content is NativeAdItem }
                    // adRow counts the ad rows above this position. For example, with ad rows at
                    // positions 3, 8 and 12 and two loaded ads, they show ads[0], ads[1] and
                    // ads[0] (2 % 2 = 0).
                    NativeAdBinder.bind(content.ads[adRow % content.ads.size], adView)
                    // Visibility is set back explicitly because this holder may earlier have bound
                    // a row with no ads.
                    adView.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        // list_item_news_article's title size
        private const val TITLE_SIZE_SP = 18f

        /**
         * This callback lets ListAdapter work out which rows moved, changed or stayed the same
         * when a new list is submitted.
         */
        private val DIFF = object : DiffUtil.ItemCallback<NewsListItem>() {
            // Any two ad rows count as the same item even when their ad lists differ. Other rows
            // match only by equal content.
            override fun areItemsTheSame(oldItem: NewsListItem, newItem: NewsListItem) =
                oldItem.content == newItem.content || (oldItem.content is NativeAdItem && newItem.content is NativeAdItem)

            // For ad rows this compares the ad lists, so when new ads arrive each ad row is
            // reported as changed and bound again.
            override fun areContentsTheSame(oldItem: NewsListItem, newItem: NewsListItem) =
                oldItem.content == newItem.content
        }
    }
}
