// Stand-in for the app maker's unserved firebase library (incom.vasudev.firebase): opens the
// tree's PrivacyPolicyDialog, with or without its accept and decline buttons.
package incom.vasudev.firebase.util

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import incom.sytatra.firebase.privacy_policy.PrivacyPolicyDialog

object PrivacyPolicyLauncher {
    fun open(activity: FragmentActivity, showAcceptDecline: Boolean) {
        val dialog = PrivacyPolicyDialog()
        dialog.arguments = Bundle().apply { putBoolean("shwccptdclnbtns", showAcceptDecline) }
        // Without the buttons it is only read: closing it must not finish the activity under it.
        dialog.finishOnDismiss = showAcceptDecline
        dialog.show(activity.supportFragmentManager, "privacy_policy")
    }
}
