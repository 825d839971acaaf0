// Stands in for the app maker's unserved library news.core.lib: the dialog that RingtonePreference
// registers. It lists the default sound, silence and the system's sounds of the preference's
// ringtone type; a click applies the choice through RingtonePreference.updateRingtone. Takisoft's
// PreferenceFragmentCompat builds it with the no-arg constructor and sets the "key" argument.
package news.core.lib.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import java.util.ArrayList;
import java.util.List;

import news.core.lib.R;
import in.sytatra.newslib.custom_preferences.RingtonePreference;

public class RingtonePreferenceDialogFragment extends PreferenceDialogFragmentCompat {

    /** The Uri of each listed entry, in list order; null is silence. */
    private final List<Uri> mUris = new ArrayList<>();

    private int mClickedIndex = -1;

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        final RingtonePreference preference = (RingtonePreference) getPreference();
        final Context context = requireContext();
        final List<CharSequence> titles = new ArrayList<>();
        mUris.clear();

        if (preference.mShowDefault) {
            final int title;
            switch (preference.mRingtoneType) {
                case RingtoneManager.TYPE_NOTIFICATION: title = R.string.notification_sound_default; break;
                case RingtoneManager.TYPE_ALARM: title = R.string.alarm_sound_default; break;
                default: title = R.string.ringtone_default;
            }
            titles.add(context.getString(title));
            mUris.add(RingtoneManager.getDefaultUri(preference.mRingtoneType));
        }
        if (preference.mShowSilent) {
            titles.add(context.getString(R.string.ringtone_silent));
            mUris.add(null);
        }

        final RingtoneManager manager = new RingtoneManager(context);
        manager.setType(preference.mRingtoneType);
        final Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            mUris.add(manager.getRingtoneUri(cursor.getPosition()));
        }
        cursor.close();

        builder.setSingleChoiceItems(titles.toArray(new CharSequence[0]),
                mUris.indexOf(preference.getRingtoneUri()),
                (dialog, which) -> {
                    mClickedIndex = which;
                    // A click chooses and closes, as the positive button would.
                    onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                });
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && mClickedIndex >= 0) {
            final Uri uri = mUris.get(mClickedIndex);
            final RingtonePreference preference = (RingtonePreference) getPreference();
            // Silence is stored as "", as RingtonePreference.updateRingtone stores it.
            if (preference.callChangeListener(uri != null ? uri.toString() : "")) {
                preference.updateRingtone(uri, false);
            }
        }
    }
}
