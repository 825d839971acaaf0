/*
 * Shows one news article in a WebView, using the URL and lite-page flag passed as navigation
 * arguments. onCreate reads those arguments and registers a Back handler. initViews configures and
 * loads a fresh WebView each time the view is created. The two inner clients feed load progress,
 * the page title and the final URL back into the fragment's fields, and the share item uses those
 * fields.
 */
package `in`.sytatra.newslib.fragments

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import news.app.lib.ui.BaseFragment
import news.app.lib.ui.NewsArticleFragmentArgs
import news.app.lib.R
import `in`.sytatra.hindinews2.utils.ShareUtils
import `in`.sytatra.newslib.viewmodel.MainViewModel

class NewsArticleFragment : BaseFragment(R.layout.fragment_news_article) {

    /**
     * Null until the first initViews, then replaced on every view creation and released in
     * initViews and onDestroy.
     */
    var webView: WebView? = null
    var progressBar: ProgressBar? = null
    val navArgs by navArgs<NewsArticleFragmentArgs>()
    var url = ""
    var pageTitle = ""
    var showLitePage = true
    private val articleViewModel by activityViewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        url = navArgs.url
        showLitePage = navArgs.showLitePage
        // The callback is tied to this fragment's lifecycle. Back first walks the WebView's own
        // history and pops the navigation stack only when that history is used up.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun observeViewModel() {
        articleViewModel.backEventTracker.observe(viewLifecycleOwner, Observer { handled ->
            if(handled == null || handled!=-1){
                findNavController().popBackStack()
            }
        })
    }

    override fun initViews(
        view: View, savedInstanceState: Bundle?) {
        // Releases the WebView from an earlier view of this fragment before the field points at
        // the new one.
        webView?.destroy()
        webView = view.findViewById(R.id.webView)
        progressBar = view.findViewById(R.id.progressBar)
        webView?.apply {
            scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            isScrollbarFadingEnabled = true
            // Scale 1, together with overview mode and a wide viewport, starts the page zoomed out
            // to fit its width.
            setInitialScale(1)
            settings.apply {
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptEnabled = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
                }
            }
            webChromeClient = ProgressChromeClient()
            webViewClient = ArticleWebViewClient()
            //Force dark mode cases
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Force dark follows the system night mode: on in night mode, and off in every
                // other case, including an undefined mode.
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.setForceDark(this.settings, WebSettingsCompat.FORCE_DARK_ON)
                    else -> WebSettingsCompat.setForceDark(this.settings, WebSettingsCompat.FORCE_DARK_OFF)
                }
            }
        }
        if (showLitePage) {
            // The lite page passes the article URL as the u query parameter of another address
            // instead of loading it directly.
            webView?.loadUrl("https://googleweblight.com/i?u=$url")
        } else {
            webView?.loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // initViews assigns a new WebView each time the view is recreated, releasing the one before.
        // This releases the last one.
        webView?.destroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_news_article_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_refresh -> {
                webView?.reload()
                return true
            }
            R.id.action_share -> {
                // pageTitle stays empty until the page reports a title. url holds the navigation
                // argument until a page finishes loading.
                ShareUtils.shareNewsItem(requireContext(), pageTitle, url)
                return true
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // onResume and onPause are forwarded so that the page pauses and resumes with the
        // fragment.
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // The bar shows for progress from 1 to 100 and hides at 0. onPageFinished also hides
            // it.
            progressBar?.visibility =
                if (newProgress > 0 && newProgress <= 100) View.VISIBLE else View.GONE
            progressBar?.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            pageTitle = title ?: ""
            // The title goes to the host's support action bar, so the host must be an
            // AppCompatActivity or the cast throws.
            val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
            actionBar?.title = pageTitle
        }
    }

    inner class ArticleWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            // Returning false lets the WebView follow every link itself. The two overloads cover
            // older and newer API levels.
            return false
        }

        override fun shouldOverrideUrlLoading( view: WebView?, request: WebResourceRequest): Boolean {
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar?.visibility = View.GONE
            // Stores the URL that actually finished loading, after redirects and followed links,
            // so that share sends the page on screen.
            this@NewsArticleFragment.url = url ?: ""

        }
    }
}
