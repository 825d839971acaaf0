/*
 * Builds an exit-confirmation dialog that shows the first native ad held by the hosting
 * MainActivity's view model, or hides the ad area when no ad is loaded. onAttach rejects any host
 * that does not implement NativeAdKeeper. onCreate reads a banner container's view id from the
 * arguments. onCreateDialog then hides that banner while the native ad is shown. Yes finishes the
 * activity, and No restores the banner and dismisses the dialog.
 */
package `in`.sytatra.core_module

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import core.module.res.R
import adlib.nativead.ui.binding.NativeAdBinder
import `in`.sytatra.newslib.MainActivity

open class QuitDialogWithNativeAd : DialogFragment() {

    private lateinit var container: View
    /**
     * Stays 0 when there are no arguments or no "bannerAdContainerId" key, because Bundle.getInt
     * defaults to 0.
     */
    private var adContainerId: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the type check matters here; the host is not stored as a keeper.
        if (context is NativeAdKeeper) {
        } else {
            throw RuntimeException(context.toString()
                    + "Activity must implement QuitDialogWithNativeAd.NativeAdKeeper")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Looked up in the activity's layout by the id from the arguments; it may be null, so
        // every later use is null-safe.
        val bannerAdContainer: View? = requireActivity().findViewById(adContainerId)
        container =
                LayoutInflater.from(requireContext()).inflate(R.layout.dialog_quit_with_native_ad, null)
        // Takes index 0 of the view model's ad list; the result is null when the LiveData holds no
        // value yet.
        val nativeAd: UnifiedNativeAd? =
                (requireActivity() as MainActivity).viewModel.nativeAds.value?.get(0)

        if (nativeAd != null) {
            NativeAdBinder.bind(
                    nativeAd,
                    container.findViewById<UnifiedNativeAdView>(R.id.unified_ad_view)
            )
            // INVISIBLE keeps the banner's layout space, so the screen does not reflow; the No
            // button sets it back to VISIBLE.
            bannerAdContainer?.visibility = View.INVISIBLE
        } else
            container.findViewById<FrameLayout>(R.id.nativeAdContainer).visibility = View.GONE

        return MaterialAlertDialogBuilder(requireContext())
            .setView(container)
            .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                requireActivity().finish()
            }
            .setNegativeButton(R.string.no) { _: DialogInterface, _: Int ->
                bannerAdContainer?.visibility = View.VISIBLE
                dismiss()
            }
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so adContainerId is set by the time the banner is looked up.
        arguments?.let { bundle ->
            adContainerId = bundle.getInt("bannerAdContainerId")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface NativeAdKeeper { }

    interface NativeAdQuitDialogCommand : NativeAdKeeper
}
