/*
 * Shows a search screen that switches between suggestion chips and a result list, driven by the
 * query held in SearchViewModel. Typing goes through a SearchTextWatcher, and the query observer
 * writes the query back into the field. For queries longer than one character, the query observer
 * shows the list and starts a search. Results arrive through the results observer, which adds a
 * header with the field's text and refreshes. The views are assigned before super.onViewCreated
 * because every observer here uses these lateinit fields.
 */
package `in`.sytatra.newslib.fragments

import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputLayout

import `in`.sytatra.newslib.MainActivity
import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.fragments.adapter.Header
import `in`.sytatra.newslib.fragments.adapter.HeaderItem
import news.app.lib.ui.model.NewsArticle as NewsItem
import `in`.sytatra.newslib.viewmodels.SearchViewModel

class SearchFragment : BaseNewsFragment(R.layout.fragment_search) {
    private val viewModel: SearchViewModel by viewModels()

    private lateinit var chipGroup: ChipGroup

    private lateinit var recyclerView: RecyclerView

    private lateinit var searchTextField: TextInputLayout


    override fun setupObservers() {
        super.setupObservers()
        // Each new suggestion list rebuilds the chip group from scratch, and a null list leaves it
        // empty. Blank strings get no chip. Tapping a chip puts its text into the field, so the
        // text watcher sees it like typed input.
        viewModel.suggestions.observe(viewLifecycleOwner) { list ->
            chipGroup.removeAllViews()
            list?.forEach { text ->
                if (text.isNotBlank()) {
                    val chip = Chip(requireContext(), null)
                    chip.text = text
                    chip.setOnClickListener {
                        searchTextField.editText?.setText(chip.text)
                    }
                    chipGroup.addView(chip)
                }
            }
        }

        // The header is inserted after showItems, so it sits at index 0 above the results before
        // refreshList redraws.
        viewModel.results.observe(viewLifecycleOwner) { list ->
            showItems(list.toMutableList())
            searchTextField.editText?.text?.toString()?.let {
                items.add(0, HeaderItem(Header(it)))
            }
            refreshList()
        }

        // Every query change first falls back to the chips. The field is rewritten only when its
        // text differs, so the watcher is not re-fired for the same value. For example, "a" stays
        // on chips, while "ab" shows the list and calls search("ab").
        viewModel.query.observe(viewLifecycleOwner) { query ->
            showResults(false)
            if (searchTextField.editText?.text.toString() != query) {
                searchTextField.editText?.setText(query)
            }
            if (query != null && query.length > 1) {
                showResults(true)
                viewModel.search(query)
            }
        }
    }

    /**
     * Exactly one of the chip group and the result list is visible at a time.
     */
    private fun showResults(show: Boolean) {
        if (show) {
            chipGroup.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        } else {
            chipGroup.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).updateToolbar(false)
        chipGroup = view.findViewById(R.id.chipGroup)
        recyclerView = view.findViewById(R.id.recyclerView)
        searchTextField = view.findViewById(R.id.searchTextField)
        searchTextField.editText?.addTextChangedListener(SearchTextWatcher(this))
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Tag clicks are ignored on this screen.
     */
    override fun onTagClick(tag: String) {}
    /**
     * The toolbar call from onViewCreated is repeated so it is applied again each time the screen
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).updateToolbar(false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back clears the query first and leaves the screen only when it is already empty
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            // A missing edit text gives null, and null != false is true, so it is treated like an
            // empty field and back navigates up.
            if (searchTextField.editText?.text?.isNullOrBlank() != false) {
                findNavController().navigateUp()
            } else {
                searchTextField.editText?.setText("")
            }
        }
    }

    override fun onItemClick(item: NewsItem) {
        findNavController().navigate(
            SearchFragmentDirections.actionSearchFragmentToNewsArticleFragment(item.url)
        )
    }

    /**
     * Same destination as a tapped article, but with setShowLitePage(false).
     */
    override fun openUrl(url: String) {
        findNavController().navigate(
            SearchFragmentDirections.actionSearchFragmentToNewsArticleFragment(url).setShowLitePage(false)
        )
    }

}
