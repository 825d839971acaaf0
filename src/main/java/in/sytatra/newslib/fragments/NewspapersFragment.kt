/*
 * Fills the live news list from the view model's newspapers data and opens a tapped article
 * through navigation by its url.
 */
package `in`.sytatra.newslib.fragments

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import news.app.lib.ui.model.NewsArticle as NewsItem
import news.app.lib.ui.model.NewsListItem
import news.app.lib.ui.model.NewsSection as SectionItem

internal class NewspapersFragment : LiveNewsFragment() {
    override fun observeNewsItems() {
        liveNewsViewModel.newspapersLiveData.observe(
            viewLifecycleOwner,
            object : Observer<List<NewsListItem>> {
                override fun onChanged(newItems: List<NewsListItem>) {
                    // Each emission replaces the whole list with a mutable copy before the adapter
                    // is refreshed.
                    items = newItems.toMutableList()
                    refreshAdapter()
                }
            })
    }

    override fun openArticle(item: NewsItem) {
        val navController = findNavController()
        // The action to the article screen carries only the article url as its argument.
        NewspapersFragmentDirections.actionNewspapersFragmentToNewsArticleFragment(item.url).let {
            navController.navigate(it)
        }
    }

    override fun openSection(item: SectionItem) {
        TODO("Not yet implemented")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
