// Stands in for the app maker's unserved library news.core.lib: the Parcelable.Creator of
// RingtonePreference.SavedState.
package news.core.lib.preference;

import android.os.Parcel;
import android.os.Parcelable;

import in.sytatra.newslib.custom_preferences.RingtonePreference;

public class RingtoneSavedStateCreator implements Parcelable.Creator<RingtonePreference.SavedState> {
    @Override
    public RingtonePreference.SavedState createFromParcel(Parcel parcel) {
        return new RingtonePreference.SavedState(parcel);
    }

    @Override
    public RingtonePreference.SavedState[] newArray(int size) {
        return new RingtonePreference.SavedState[size];
    }
}
