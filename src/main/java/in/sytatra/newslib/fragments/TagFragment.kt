/*
 * Lists the news for one tag passed as a navigation argument. onAttach reads the tag, sets it as
 * the action bar title and asks TagViewModel to load it. setupObservers then puts each emitted
 * list into the base list and refreshes it. Tapping an article opens it inside
 * MainActivity.runAction.
 */
package `in`.sytatra.newslib.fragments

import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import `in`.sytatra.newslib.MainActivity
import `in`.sytatra.newslib.R
import news.app.lib.ui.model.NewsArticle as NewsItem
import `in`.sytatra.newslib.viewmodels.TagViewModel

class TagFragment : BaseNewsFragment(R.layout.fragment_tag) {
    private val args: TagFragmentArgs by navArgs()
    private val viewModel: TagViewModel by viewModels()
    /**
     * This is assigned in onAttach, so it must not be read before the fragment attaches.
     */
    private lateinit var tagText: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // navArgs reads the fragment's arguments, which are already set when onAttach runs.
        tagText = args.tag
        val appCompatActivity = requireActivity() as AppCompatActivity
        appCompatActivity.supportActionBar?.setTitle(
            tagText
        )

        //override viewModel data
        viewModel.loadTag(tagText)

    }

    override fun setupObservers() {
        super.setupObservers()
        viewModel.news.observe(
            viewLifecycleOwner
        ) {
            showItems(it.toMutableList())
            refreshList()
        }
    }

    /**
     * Tag clicks do nothing here.
     */
    override fun onTagClick(tag: String) {
    }

    override fun onItemClick(item: NewsItem) {
        (requireActivity() as MainActivity).runAction {
            findNavController().navigate(
                TagFragmentDirections.actionTagFragmentToNewsArticleFragment(item.url)
            )
        }
    }
}
