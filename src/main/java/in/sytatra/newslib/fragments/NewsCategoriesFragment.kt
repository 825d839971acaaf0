/*
 * Shows the news categories screen as scrollable tabs under its own toolbar, which acts as the
 * action bar while the view lives; onDestroyView gives the activity's toolbar back. onCreate turns
 * on the options menu and sends back presses to the quit dialog, and onViewCreated wires the
 * toolbar to navigation before subscribing three observers. Menu taps open the other-language app
 * or go to the navigation destination with the item's id.
 */
package `in`.sytatra.newslib.fragments

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout

import `in`.sytatra.newslib.MainActivity
import `in`.sytatra.newslib.R
import `in`.sytatra.newslib.data.SharedData
import `in`.sytatra.newslib.viewmodels.CategoriesViewModel
import `in`.sytatra.newslib.viewmodels.NewsViewModel
import `in`.sytatra.utils.isAppInstalled
import `in`.sytatra.utils.showDialog

internal class NewsCategoriesFragment : Fragment() {

    /**
     * Scoped to this fragment; the categories view model is shared with the host activity.
     */
    private val newsViewModel by viewModels<NewsViewModel>()
    private val categoriesViewModel by activityViewModels<CategoriesViewModel>()

    internal data class FragmentInfo(val fragment: Fragment, val title: String)

    var categories: List<String> = listOf()


    /**
     * Page count equals the list size, and each position returns the fragment stored at that index
     * of the list.
     */
    internal class CategoriesPagerAdapter(private val fragments: List<FragmentInfo>, fm: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fm, lifecycle) {
        override fun getItemCount() = fragments.size

        override fun createFragment(position: Int): Fragment {
            return fragments[position].fragment
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Passing this fragment as lifecycle owner keeps the callback active only while the
        // fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            findNavController().navigate(R.id.action_viewPagerFragment_to_quitDialogWithNativeAd)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_news, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_categories, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving this screen: the activity's toolbar is shown and is the action bar again
        (requireActivity() as MainActivity).updateToolbar(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_other_language -> {
                gotoOtherLanguageApp()
                return true
            }
        }
        // Other items go to the navigation destination whose id matches the item id; if none
        // matches, the default handling decides.
        val navController = findNavController()
        return item.onNavDestinationSelected(navController) || super.onOptionsItemSelected(item)
    }

    private fun gotoOtherLanguageApp() {
        val otherLanguageAppPkgName = getString(R.string.other_language_app_pkg_name)
        // Launches the app named by the string resource when it is installed; otherwise shows
        // OtherLanguageLibFragment as a dialog from the child fragment manager.
        if (requireContext().isAppInstalled(otherLanguageAppPkgName)) {
            val context = requireContext()
            try {
                context.startActivity(context.packageManager.getLaunchIntentForPackage(otherLanguageAppPkgName))

            } catch (e: PackageManager.NameNotFoundException) {
            }
        } else {
            childFragmentManager.showDialog("othrlnggfrgmnt", OtherLanguageLibFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

        val mainActivity = (requireActivity() as MainActivity)
        // Navigation is set up with showToolbar false, and this layout's toolbar then becomes the
        // action bar, so menu_news is inflated into it.
        mainActivity.setupNavigation(showToolbar = false)

        val toolbar = view.findViewById<MaterialToolbar>(R.id.toolbar)
        mainActivity.setSupportActionBar(toolbar)
        val navController = findNavController()
        // The start destination counts as top level and gets no up arrow; when up has nowhere to
        // go, the fallback returns false.
        val appBarConfig = AppBarConfiguration(navController.graph, drawerLayout = null, fallbackOnNavigateUpListener = { false })
        toolbar.setupWithNavController(navController, appBarConfig)

        // Bound to viewLifecycleOwner, each observer is dropped with the view and added once per
        // new view.
        SharedData.liveData.observe(viewLifecycleOwner, ViewObserver(view))
        newsViewModel.isLoadingLiveData.observe(viewLifecycleOwner, CategoriesObserver(this))
        categoriesViewModel.state.observe(viewLifecycleOwner, NewsObserver(this))
    }
}
