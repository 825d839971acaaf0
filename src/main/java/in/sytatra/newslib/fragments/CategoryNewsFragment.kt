/*
 * A page showing one category's stored news. The category comes from the arguments that
 * newInstance sets.
 */
package `in`.sytatra.newslib.fragments

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.viewmodels.NewsViewModel

/** A category tab's page of NewsCategoriesFragment: that category's stored news, newest first. */
class CategoryNewsFragment : BaseNewsFragment(R.layout.fragment_tag) {
    private val viewModel: NewsViewModel by viewModels()

    override fun setupObservers() {
        super.setupObservers()
        // A missing argument gives an empty category.
        viewModel.loadCategory(requireArguments().getString(CATEGORY, ""))
        viewModel.news.observe(viewLifecycleOwner) {
            // Each database emission replaces the shown list and submits it.
            showItems(it.toMutableList())
            refreshList()
        }
    }

    /**
     * Tag clicks do nothing on this page.
     */
    override fun onTagClick(tag: String) {}

    companion object {
        private const val CATEGORY = "category"

        fun newInstance(category: String) = CategoryNewsFragment().apply { arguments = bundleOf(CATEGORY to category) }
    }
}
