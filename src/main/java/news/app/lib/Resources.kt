// The news screens' resource aliases: ids of this app's R, as compile-time constants (used in `when` branches).
package news.app.lib

import `in`.sytatra.hindinews2.R

object Ids {
    const val recyclerView = R.id.recyclerView
    const val webView = R.id.webView
    const val progressBar = R.id.progressBar
    const val action_refresh = R.id.action_refresh
    const val action_share = R.id.action_share
    const val action_liveNewsFragment_to_newsArticleFragment = R.id.action_liveNewsFragment_to_newsArticleFragment
}

object Integers {
    const val newssite_column_count = R.integer.newssite_column_count
}

object Layouts {
    const val fragment_live_news = R.layout.fragment_live_news
    const val fragment_news_article = R.layout.fragment_news_article
}

object Menus {
    const val fragment_news_article_menu = R.menu.fragment_news_article_menu
}
