package `in`.sytatra.newslib.fragments

import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import `in`.sytatra.newslib.fragments.items.NewsItem
import `in`.sytatra.newslib.fragments.items.SectionItem

internal class NewspapersFragment : LiveNewsFragment() {
    override fun observeNewsItems() {
        liveNewsViewModel.newspapersLiveData.observe(
            viewLifecycleOwner,
            object : Observer<List<NewsItem>> {
                override fun onChanged(newItems: List<NewsItem>) {
                    // Copies the emitted list, so the adapter's items are a separate list from the
                    // one the view model emitted.
                    items = newItems.toList()
                    refreshAdapter()
                }
            })
    }

    override fun openArticle(item: NewsItem) {
        val navController = findNavController()
        // Uses the generated direction, with the article URL as its only argument.
        NewspapersFragmentDirections.actionNewspapersFragmentToNewsArticleFragment(item.url).let {
            navController.navigate(it)
        }
    }

    override fun openSection(item: SectionItem) {
        findNavController()
        TODO("Not yet implemented")
    }

    override fun onPostResume() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
