// Stands in for the styleable aliases of the app maker's unserved library news.core.lib: each
// forwards to the app's R, as every resource lives in the app's one res.
package news.core.lib;

import in.sytatra.hindinews2.R;

public final class Styleables {
    public static final int[] RingtonePreference = R.styleable.RingtonePreference;
    public static final int RingtonePreference_pref_showAdd = R.styleable.RingtonePreference_pref_showAdd;
    public static final int RingtonePreference_pref_summaryHasRingtone = R.styleable.RingtonePreference_pref_summaryHasRingtone;
}
