/*
 * Shows the list returned by NewsSites.getList in a three-column grid backed by NewsSitesAdapter.
 * The span lookup asks each item how many of the three columns it takes at its position.
 */
package `in`.sytatra.hindinews2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.sytatra.hindinews2.feeds_and_urls.NewsSites

// Site logos in three columns; the headings take the whole row
private const val NEWS_SITES_SPAN_COUNT = 3

class NewsSitesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_sites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read once for each view. The same list feeds both the span lookup and the
        // adapter, so their positions line up.
        val items = NewsSites.getList()
        val layoutManager = GridLayoutManager(requireContext(), NEWS_SITES_SPAN_COUNT)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return items[position].getSpanSize(NEWS_SITES_SPAN_COUNT, position)
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        // The activity is passed so a site click can start WebViewActivity.
        recyclerView.adapter = NewsSitesAdapter(requireActivity(), items)
    }
}
