/*
 * Builds the end-user licence dialog: HTML legal text with clickable links inside an AlertDialog
 * whose buttons depend on the IS_SHOW_ACCEPT argument. In accept mode, Accept stores the app
 * version code in the EULA preferences file and then tells the host activity through EulaListener,
 * while Decline and any other dismissal without acceptance report a decline. shouldShow reads the
 * same preference key, so it turns false once markThisVersionEulaAccepted has written a non-zero
 * value. The host receives callbacks only if it implements EulaListener.
 */
package in.sytatra.hindinews2.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.utils.MyUtils;

/**
 * Shows the EULA and, when requested, lets the user accept or decline it.
 */
public class EulaDialog extends AppCompatDialogFragment {

    // Preferences file for Eula.
    public static final String EULA_PREFERENCES = "eula_preferences";
    /**
     * Argument key read in onCreateDialog and onDismiss; the fragment's arguments bundle must be
     * set, because both read it without a null check.
     */
    public static final String IS_SHOW_ACCEPT = "is_show_accept";

    // Key for the app version code at which the EULA was accepted.
    public static final String EULA_SHOWN_FOR_VERSION_KEY = "eula_shown_key";

    /**
     * Host activity cast in onAttach; stays null when the activity doesn't implement the
     * interface, and every callback site checks for that.
     */
    private EulaListener mEulaListener;

    /**
     * Set only after Accept has notified a listener; onDismiss reads it so that closing after
     * acceptance isn't reported as a decline.
     */
    private boolean mIsEulaAccepted;

    public interface EulaListener {
        public void onEulaAccepted();

        public void onEulaDeclined();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that doesn't implement EulaListener is tolerated: the cast failure is
            // swallowed and the listener stays null.
            mEulaListener = (EulaListener) activity;
        } catch (ClassCastException e) {
            // ignore
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEulaListener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int dimens = getResources().getDimensionPixelSize(R.dimen.content_padding_normal);
        final TextView legalTextView = new TextView(getActivity());
        // The string resource is formatted with the app name first and then parsed as HTML; the
        // movement method below is what lets its links respond to taps.
        legalTextView.setText(Html.fromHtml(getString(R.string.eula_legal_text,
                MyUtils.getApplicationName(getActivity()))));
        legalTextView.setMovementMethod(LinkMovementMethod.getInstance());
        legalTextView.setPadding(dimens, dimens, dimens, dimens);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.about_eula).setView(legalTextView);
        if (getArguments().getBoolean(EulaDialog.IS_SHOW_ACCEPT)) {
            dialogBuilder.setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The preference is written before the listener runs, so a listener that calls
                    // shouldShow already sees false.
                    markThisVersionEulaAccepted();
                    if (mEulaListener != null) {
                        mEulaListener.onEulaAccepted();
                        mIsEulaAccepted = true;
                    }
                    dismiss();
                }
            }).setNegativeButton(getString(R.string.decline), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (mEulaListener != null) {
                        mEulaListener.onEulaDeclined();
                    }
                    dismiss();
                }
            });
        } else {
            dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dismiss();
                }
            });
        }
        return dialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the ones made by the buttons' own dismiss calls; in
        // accept mode, anything but a recorded acceptance is reported as onEulaDeclined.
        if (!mIsEulaAccepted) {
            if (getArguments().getBoolean(IS_SHOW_ACCEPT)) {
                if (mEulaListener != null) mEulaListener.onEulaDeclined();
            }
        }
        super.onDismiss(dialog);
    }

    /**
     * Checks whether the EULA still has to be shown.
     *
     * @param context The context to check the EULA.
     * @return true if no version of the EULA has been accepted yet, false otherwise.
     */
    public static boolean shouldShow(Context context) {
        // Check if the user has already accepted any version of the EULA.
        final SharedPreferences preferences = context
                .getSharedPreferences(EulaDialog.EULA_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields the default 0, so the dialog keeps being shown until a version code
        // other than 0 is stored.
        return preferences.getInt(EulaDialog.EULA_SHOWN_FOR_VERSION_KEY, 0) == 0;
    }

    /**
     * Stores in shared preference that the user accepted the EULA.
     */
    private void markThisVersionEulaAccepted() {
        final SharedPreferences preferences = getActivity()
                .getSharedPreferences(EULA_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(EulaDialog.EULA_SHOWN_FOR_VERSION_KEY,
                MyUtils.getAppVersionCode(getActivity(), getActivity().getPackageName()));
        // commit writes synchronously on the calling thread, so the value is stored before the
        // listener is called.
        editor.commit();
    }

}
