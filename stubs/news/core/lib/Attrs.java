// Stands in for the attribute aliases of the app maker's unserved library news.core.lib: each
// forwards to the app's R, as every resource lives in the app's one res.
package news.core.lib;

import in.sytatra.hindinews2.R;

public final class Attrs {
    public static final int dialogPreferenceStyle = R.attr.dialogPreferenceStyle;
}
