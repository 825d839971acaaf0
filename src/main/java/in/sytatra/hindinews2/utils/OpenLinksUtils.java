/*
 * Shows a NotificationDetailsDialog carrying a message's title, text, link and photo under the
 * FirebaseUtils keys. getFragmentTransaction prepares the transaction first and removes any dialog
 * already shown with the same tag, so only one stays open.
 */
package in.sytatra.hindinews2.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.sytatra.hindinews2.fragments.NotificationDetailsDialog;

public class OpenLinksUtils
{
    public static void showNotificationDetailsDialog(AppCompatActivity context, String title, String text, String url, String photo)
    {
        String dialogTag = "dialog_notify";
        // The transaction is prepared before the arguments, so removing the old dialog and showing
        // the new one happen in one transaction.
        FragmentTransaction ft = getFragmentTransaction(context, dialogTag);

        Bundle args = new Bundle();
        args.putString(FirebaseUtils.TITLE, title);
        args.putString(FirebaseUtils.MESSAGE_BODY_DETAILED, text);
        args.putString(FirebaseUtils.URL, url);
        args.putString(FirebaseUtils.PHOTO_URL, photo);

        NotificationDetailsDialog notificationFragment =
                new NotificationDetailsDialog();
        notificationFragment.setArguments(args);
        // show adds the dialog under this tag and commits ft.
        notificationFragment.show(ft, dialogTag);
    }

    private static FragmentTransaction getFragmentTransaction(FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null) {
            // The removal joins the same transaction instead of committing on its own, so there is
            // no moment with neither dialog.
            ft.remove(prev);
        }
        // The back-stack entry lets Back pop the dialog and restore any dialog removed above.
        ft.addToBackStack(null);
        return ft;
    }
}
