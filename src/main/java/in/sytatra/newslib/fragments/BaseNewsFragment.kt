/*
 * Base for the news list screens: one RecyclerView with a vertical NewsAdapter, whose font size
 * follows the activity-wide ThemeViewModel. Subclasses start loading in setupObservers, which runs
 * after the adapter is attached and the font observer is set. They then pass each list through
 * showItems and display it with refreshList. An article click opens its url through MainActivity;
 * the other click callbacks do nothing unless a subclass overrides them.
 */
package `in`.sytatra.newslib.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.sytatra.newslib.MainActivity
import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.viewmodels.ThemeViewModel
import news.app.lib.ui.NewsAdapter
import news.app.lib.ui.NewsItemClickListener
import news.app.lib.ui.model.NewsArticle as NewsItem
import news.app.lib.ui.model.NewsEntry
import news.app.lib.ui.model.NewsListItem
import news.app.lib.ui.model.NewsSection

/** A list of news (the layout's recyclerView): subclasses observe their view models in [setupObservers]. */
abstract class BaseNewsFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), NewsItemClickListener {

    /**
     * Replaced by showItems. The adapter sees changes only when refreshList runs.
     */
    var items: MutableList<NewsListItem> = mutableListOf()

    private val adapter = NewsAdapter(this)

    private val themeViewModel: ThemeViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // ThemeFragment's font size, applied to the rows on screen
        themeViewModel.fontSize.observe(viewLifecycleOwner) {
            adapter.fontSize = it
            // Rows already bound take the new size only when rebound, so every row is rebound.
            adapter.notifyDataSetChanged()
        }
        setupObservers()
    }

    open fun setupObservers() {
    }

    /**
     * Stores the list without showing it; refreshList has to follow.
     */
    fun showItems(items: MutableList<NewsListItem>) {
        this.items = items
    }

    fun refreshList() {
        // Submits a copy, so later edits to items do not change the list the adapter holds.
        adapter.submitList(items.toList())
    }

    abstract override fun onTagClick(tag: String)

    /**
     * The default goes through openUrl; subclasses may send items elsewhere.
     */
    open fun onItemClick(item: NewsItem) {
        openUrl(item.url)
    }

    /** Opens the url in the article screen, through MainActivity. */
    open fun openUrl(url: String) {
        (requireActivity() as MainActivity).handleUrl(url)
    }

    override fun onArticleClick(item: NewsItem) = onItemClick(item)

    /**
     * No-ops by default; override them in a subclass to react to these clicks.
     */
    override fun onEntryActionClick(item: NewsEntry) {}
    override fun onSectionClick(item: NewsSection) {}
    override fun onEntryClick(item: NewsEntry) {}
    override fun onSearchTermClick(searchTerm: String) {}
    override fun onPackageClick(pkg: String) {}
}
