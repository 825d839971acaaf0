/*
 * A TextWatcher that copies the text into SearchViewModel.query after each change. It ignores the
 * other two callbacks.
 */
package `in`.sytatra.newslib.fragments

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import `in`.sytatra.newslib.viewmodels.SearchViewModel

/** Puts the typed text into the search screen's query. */
class SearchTextWatcher(private val fragment: SearchFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Looked up through the fragment on each change, so it is the fragment-scoped instance.
        val query = ViewModelProvider(fragment).get(SearchViewModel::class.java).query
        // Setting only on a difference means that text equal to the current query does not notify
        // the observers again.
        if (query.value != s?.toString()) {
            query.value = s?.toString()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
