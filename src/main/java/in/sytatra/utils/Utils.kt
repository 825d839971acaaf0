package `in`.sytatra.utils

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import `in`.sytatra.hindinews2.utils.MyUtils

fun Context.isAppInstalled(packageName: String): Boolean = MyUtils.isPackageInstalled(this, packageName)

/** Shows the dialog under the tag, in place of one already shown under it. */
fun FragmentManager.showDialog(tag: String, dialog: DialogFragment) {
    val transaction = beginTransaction()
    findFragmentByTag(tag)?.let { transaction.remove(it) }
    transaction.addToBackStack(null)
    dialog.show(transaction, tag)
}
