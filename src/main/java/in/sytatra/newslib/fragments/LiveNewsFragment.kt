/*
 * Shows a grid of live news items from LiveNewsViewModel, with native ads from the activity-scoped
 * MainViewModel filled into the ad slots of that list. Both LiveData observers store their latest
 * value and call refreshAdapter, so whichever arrives second produces the combined list. Tapping
 * an article navigates to the article screen with the article's URL, and most other click
 * callbacks do nothing.
 */
package `in`.sytatra.newslib.fragments

import com.google.android.gms.ads.formats.UnifiedNativeAd
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import news.app.lib.ui.BaseFragment
import news.app.lib.ui.NewsAdapter
import news.app.lib.ui.NewsItemClickListener
import news.app.lib.ui.NewsSpanSizeLookup
import news.app.lib.ui.model.NativeAdItem
import news.app.lib.ui.model.NewsArticle
import news.app.lib.ui.model.NewsEntry
import news.app.lib.ui.model.NewsListItem
import news.app.lib.ui.model.NewsSection
import news.app.lib.viewmodel.LiveNewsViewModel
import news.app.lib.R
import `in`.sytatra.newslib.viewmodel.MainViewModel

open class LiveNewsFragment : BaseFragment(R.layout.fragment_live_news) {

    protected val liveNewsViewModel by viewModels<LiveNewsViewModel>()
    /**
     * Scoped to the activity, so the loaded ads are shared with other fragments of the same
     * activity.
     */
    private val adsViewModel by activityViewModels<MainViewModel>()
    var adapter: NewsAdapter? = null
    var items = mutableListOf<NewsListItem>()
    var nativeAds: List<UnifiedNativeAd> = listOf()

    /**
     * Open so a subclass can observe a different source; an override still needs to set items and
     * call refreshAdapter.
     */
    open fun observeNewsItems() {
        liveNewsViewModel.liveResults.observe(viewLifecycleOwner, Observer {
           items = it.toMutableList()
            refreshAdapter()
        })
    }

    override fun observeViewModel() {
        adsViewModel.nativeAds.observe(viewLifecycleOwner, Observer {
            nativeAds = it
            refreshAdapter()
        })
        observeNewsItems()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        adapter = NewsAdapter(object : NewsItemClickListener {
            override fun onEntryActionClick(item: NewsEntry) {
            }

            override fun onArticleClick(item: NewsArticle) {
                openArticle(item)
            }

            override fun onSectionClick(item: NewsSection) {
                openSection(item)
            }

            override fun onEntryClick(item: NewsEntry) {
            }

            override fun onSearchTermClick(searchTerm: String) {
            }

            override fun onTagClick(tag: String) {
            }

            override fun onPackageClick(pkg: String) {
            }

        })
        // The column count comes from resources, so it can vary with screen configuration.
        // NewsSpanSizeLookup receives the same count to size each item's span.
        val columnCount = resources.getInteger(R.integer.newssite_column_count)
        val layoutManager =
            GridLayoutManager(context, columnCount)
        layoutManager.spanSizeLookup = NewsSpanSizeLookup(this, columnCount)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // PREVENT_WHEN_EMPTY delays restoring the saved scroll position until the adapter has
        // items, which arrive later from the observers.
        recyclerView.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    open fun openArticle(item: NewsArticle) {
        val navController = NavHostFragment.findNavController(this)
        val args = Bundle()
        // The article screen reads url and showLitePage through navArgs. False means the page is
        // loaded directly.
        args.putString("url", item.url)
        args.putBoolean("showLitePage", false)
        navController.navigate(R.id.action_liveNewsFragment_to_newsArticleFragment, args, null)
    }

    open fun openSection(item: NewsSection) {
        throw NullPointerException()
    }

    protected fun refreshAdapter(){
        // Each NativeAdItem placeholder is replaced with a new one wrapping the current ad list,
        // which is empty until ads arrive. Other entries stay unchanged.
        items.forEachIndexed { index, item ->
            when (item.content) {
                is NativeAdItem -> {
                    items.set(index, NewsListItem(NativeAdItem(nativeAds)))
                }
            }
        }
        // A copy is submitted so that later edits to items do not alter the list the adapter is
        // diffing.
        adapter?.submitList(items.toList())
    }
}
