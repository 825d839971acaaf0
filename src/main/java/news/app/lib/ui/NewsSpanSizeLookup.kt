package news.app.lib.ui

import androidx.recyclerview.widget.GridLayoutManager
import `in`.sytatra.newslib.fragments.LiveNewsFragment
import news.app.lib.ui.model.NewsArticle

/** A news site takes one column of the grid; every other row the whole width. */
class NewsSpanSizeLookup(private val fragment: LiveNewsFragment, private val spanCount: Int) :
    GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val content = fragment.adapter?.currentList?.get(position)?.content
        return if (content is NewsArticle && content.logo != 0) 1 else spanCount
    }
}
