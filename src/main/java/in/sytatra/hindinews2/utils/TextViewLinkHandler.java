/*
 * Makes links in a TextView report their URL to onLinkClick instead of opening. On finger-up it
 * maps the touch point to a character offset in the text layout and passes the first URLSpan found
 * there; other touch actions go to LinkMovementMethod.
 */
package in.sytatra.hindinews2.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public abstract class TextViewLinkHandler extends LinkMovementMethod {
    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP)
            return super.onTouchEvent(widget, text, event);

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Layout coordinates exclude padding and include scrolling, so the touch point is shifted
        // both ways before the lookup.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Using off as both start and end finds the spans that cover that character.
        URLSpan[] link = text.getSpans(off, off, URLSpan.class);

            if (link.length != 0)
            {
                String uri = link[0].getURL();

                onLinkClick(uri);

            }
        // Every finger-up is consumed, even off a link, so LinkMovementMethod never receives it
        // and never opens the URL itself.
        return true;
    }

    public abstract void onLinkClick(String uri);
}
