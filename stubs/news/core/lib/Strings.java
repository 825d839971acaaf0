// Stands in for the string aliases of the app maker's unserved library news.core.lib: each
// forwards to the app's R, as every resource lives in the app's one res.
package news.core.lib;

import in.sytatra.hindinews2.R;

public final class Strings {
    public static final int notification_sound_default = R.string.notification_sound_default;
    public static final int alarm_sound_default = R.string.alarm_sound_default;
    public static final int ringtone_default = R.string.ringtone_default;
}
