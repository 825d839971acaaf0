/*
 * Callbacks a news list calls on taps. NewsAdapter calls only onArticleClick and onTagClick,
 * passing the tapped row's article or its non-null tag.
 */
package news.app.lib.ui

import news.app.lib.ui.model.NewsArticle
import news.app.lib.ui.model.NewsEntry
import news.app.lib.ui.model.NewsSection

interface NewsItemClickListener {
    fun onEntryActionClick(item: NewsEntry)
    fun onArticleClick(item: NewsArticle)
    fun onSectionClick(item: NewsSection)
    fun onEntryClick(item: NewsEntry)
    fun onSearchTermClick(searchTerm: String)
    fun onTagClick(tag: String)
    fun onPackageClick(pkg: String)
}
