package in.sytatra.newslib.custom_preferences;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;

import com.takisoft.preferencex.PreferenceFragmentCompat;

import news.core.lib.R;
import news.core.lib.preference.RingtonePreferenceDialogFragment;
import news.core.lib.preference.RingtoneSavedStateCreator;

/**
 * Stores the chosen ringtone as a Uri string. An empty stored string means silent and reads back
 * as a null Uri.
 */
public class RingtonePreference extends DialogPreference {

    public int mRingtoneType;

    public boolean mShowDefault;

    public boolean mShowSilent;

    public boolean mShowAdd;

    /**
     * A Uri referring to a media object or one of the special values:
     * {@link android.provider.Settings.System#DEFAULT_RINGTONE_URI},
     * {@link android.provider.Settings.System#DEFAULT_NOTIFICATION_URI},
     * or {@link android.provider.Settings.System#DEFAULT_ALARM_ALERT_URI},
     * or <code>null</code> for a silent ringtone.
     */
    public Uri mRingtoneUri;

    public int mRingtoneRequestCode = 0x9000;

    /**
     * Computed once from the initializer above, so it is 0x9001 by default. Changing
     * mRingtoneRequestCode later does not move it.
     */
    public int mAlternateRequestCode = mRingtoneRequestCode + 1;

    public CharSequence mSummaryHasRingtone;

    public CharSequence mDefaultSummary;

    static {
        // Register the dialog fragment that is shown for this preference
        PreferenceFragmentCompat.registerPreferenceFragment(RingtonePreference.class, RingtonePreferenceDialogFragment.class);
    }

    public RingtonePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Get the ringtone type and whether to show the default and/or silent
        android.preference.RingtonePreference framework;
        // The four-argument framework constructor exists only from API 21; older versions drop
        // defStyleRes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            framework = new android.preference.RingtonePreference(context, attrs, defStyleAttr, defStyleRes);
        else
            framework = new android.preference.RingtonePreference(context, attrs, defStyleAttr);
        // The framework preference is built only to parse these attributes and is not kept.
        mRingtoneType = framework.getRingtoneType();
        mShowDefault = framework.getShowDefault();
        mShowSilent = framework.getShowSilent();

        // Get extra flag that we have
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RingtonePreference, defStyleAttr, 0);
        mShowAdd = a.getBoolean(R.styleable.RingtonePreference_pref_showAdd,
                true);
        // Null when the attribute is absent, in which case getSummary() returns the bare title.
        mSummaryHasRingtone = a.getText(R.styleable.RingtonePreference_pref_summaryHasRingtone);
        a.recycle();

        // Remember the default summary given
        mDefaultSummary = super.getSummary();
    }

    public RingtonePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RingtonePreference(Context context, AttributeSet attrs) {
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle));
    }

    public RingtonePreference(Context context) {
        this(context, null);
    }

    @Override
    public Object onGetDefaultValue(TypedArray a,
                            int index) {
        // The default value is kept as a string, or null when none is given.
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // An empty or null default means silent. forceDifferent is true, so the value is written
        // even if it equals the current one.
        String uriString = getPersistedString((String)defaultValue);
        updateRingtone(!TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null,
                true);
    }

    @Override
    public void setSummary(CharSequence summary) {
        super.setSummary(summary);

        // Remember if the user set a new default summary
        if (!summary.equals(mDefaultSummary)) {
            mDefaultSummary = summary.toString();
        }
    }

    @Override
    public boolean shouldDisableDependents() {
        // Dependents are also disabled while no ringtone is set
        return super.shouldDisableDependents() || getRingtoneUri() == null;
    }

    public Uri getRingtoneUri() {
        String uriString = getPersistedString(
                mRingtoneUri == null ? null : mRingtoneUri.toString()
        );
        // An empty or null string from getPersistedString yields null, the same value used for silent.
        return !TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
    }

    public final void updateRingtone(Uri newRingtone, boolean forceDifferent) {
        Uri oldRingtone = getRingtoneUri();
        // Null-safe inequality: two nulls count as equal, while null against a Uri counts as
        // different.
        final boolean different =
                (oldRingtone != null && !oldRingtone.equals(newRingtone)) ||
                        (newRingtone != null && !newRingtone.equals(oldRingtone));
        if (different || forceDifferent) {
            // shouldDisableDependents() is sampled before and after the change, so
            // notifyDependencyChange is called only when it flips, as
            // when going from a ringtone to silent.
            final boolean oldDisablesDependents = shouldDisableDependents();
            mRingtoneUri = newRingtone;
            // Silent is stored as "" rather than null, which matches the empty checks in
            // getRingtoneUri and onSetInitialValue.
            persistString(newRingtone != null ? newRingtone.toString() : "");
            final boolean newDisablesDependents = shouldDisableDependents();

            notifyChanged();
            if (newDisablesDependents != oldDisablesDependents) {
                notifyDependencyChange(newDisablesDependents);
            }
        }
    }

    @Override
    public CharSequence getSummary() {
        if (mRingtoneUri == null) {
            // No ringtone set
            return mDefaultSummary;
        }

        final Context context = getContext();
        final ContentResolver resolver = context.getContentResolver();

        String summary = null;
        final String[] projection = new String[] {
                MediaStore.Audio.Media.TITLE,
        };
        // Is it a known type? (Avoids a manager query and default title lookup)
        if (mRingtoneUri != null) {
            int defaultType = RingtoneManager.getDefaultType(mRingtoneUri);
            // TYPE_ALL shares the ringtone label. Only non-default Uris reach the content
            // resolver.
            switch (defaultType) {
                case RingtoneManager.TYPE_NOTIFICATION: {
                    summary = context.getString(R.string.notification_sound_default);
                    break;
                }
                case RingtoneManager.TYPE_ALARM: {
                    summary = context.getString(R.string.alarm_sound_default);
                    break;
                }
                case RingtoneManager.TYPE_RINGTONE:
                case RingtoneManager.TYPE_ALL: {
                    summary = context.getString(R.string.ringtone_default);
                    break;
                }
                default: {
                    // Any exception from the query leaves summary null, so the default summary is
                    // shown. Only the first row's title is used.
                    try {
                        final Cursor c = resolver.query(mRingtoneUri, projection,
                                null /* selection */, null /* selectionArgs */,
                                null /* sortOrder */);
                        if (c != null) {
                            if (c.moveToFirst()) {
                                summary = c.getString(0);
                            }
                            c.close();
                        }
                    } catch (final Exception e) {
                        // Ignore
                    }

                    break;
                }
            }
        }

        // mSummaryHasRingtone must be a valid format with one slot for the title: "Sound: %s" with
        // "Chime" gives "Sound: Chime".
        if (mSummaryHasRingtone != null && summary != null) {
            // Insert the ringtone title into the summary format
            return String.format(mSummaryHasRingtone.toString(), summary);
        }

        if (summary != null) {
            return summary;
        } else {
            // Silence
            return mDefaultSummary;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The match is on the exact class, so a subclass of SavedState is also passed to super.
        if(!state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState(), so call superclass.
            super.onRestoreInstanceState(state);
            return;
        }

        // Restore the instance state
        SavedState s = (SavedState) state;
        super.onRestoreInstanceState(s.getSuperState());
        // forceDifferent is false here, so a restored Uri equal to the current one causes no write
        // or update.
        updateRingtone(s.ringtone, false);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // When no SavedState is returned, onRestoreInstanceState() restores only the superclass state.
        if (isPersistent()) {
            return superState;
        }

        final SavedState s = new SavedState(superState);
        // Silent is saved as null, the value getRingtoneUri returns for it.
        s.ringtone = getRingtoneUri();
        return s;
    }

    /**
     * The Uri is written after the superclass fields. The Parcel constructor must read them back
     * in the same order.
     */
    public static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new RingtoneSavedStateCreator();

        public Uri ringtone;

        public SavedState(Parcel source) {
            super(source);
            // Uri's class loader is needed to unparcel the Uri.
            ringtone = source.readParcelable(Uri.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(ringtone, flags);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }

}
