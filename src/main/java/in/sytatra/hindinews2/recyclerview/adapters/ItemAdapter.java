/*
 * Feeds a RecyclerView from a list of Item objects whose layout resource serves as the view type.
 * getItemViewType reports that layout, onCreateViewHolder inflates it and picks the matching
 * holder, and onBindViewHolder hands the holder back to the item to fill. Holder callbacks look up
 * items by position in the same list. Taps then open or share articles through the Listener and
 * ShareUtils, and any answer to the rating or sharing nudge removes that nudge from the list. The
 * list is held by reference, so those removals also change the caller's list.
 */
package in.sytatra.hindinews2.recyclerview.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.sytatra.nudge.rules.viewholders.RatingViewHolder;
import in.sytatra.nudge.rules.viewholders.ShareViewHolder;
import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.recyclerview.item.GoogleNewsItem;
import in.sytatra.hindinews2.recyclerview.item.Item;
import in.sytatra.hindinews2.recyclerview.item.NewsItem;
import in.sytatra.hindinews2.utils.ShareUtils;
import in.sytatra.hindinews2.web_view.WebViewActivity;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> mItems;
    private Activity mActivity;
    private Listener mListener;

    public ItemAdapter(Activity activity, List<Item> newsList, Listener listener) {
        mActivity = activity;
        mItems = newsList;
        mListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item difference is computed.
     */
    public void setItems(List<Item> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id (see getItemViewType), so it is inflated directly.
        // Passing parent without attaching lets it supply layout params while RecyclerView adds
        // the view itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(viewType, parent, false);
        if (viewType == R.layout.layout_nudge_for_ratings) {
            // Whatever the user answers, the nudge is dismissed
            return new RatingViewHolder(view, mActivity, new RatingViewHolder.RatingListener() {
                @Override
                public void onRatingAccepted() {
                    removeRateItem();
                }

                @Override
                public void onRatingRejected() {
                    removeRateItem();
                }

                @Override
                public void onFeedbackRejected() {
                    removeRateItem();
                }

                @Override
                public void onFeedbackAccepted() {
                    removeRateItem();
                }
            });
        } else if (viewType == R.layout.list_item_bottom_padding) {
            return new BottomPaddingViewHolder(view);
        } else if (viewType == R.layout.layout_nudge_for_sharing_app) {
            return new ShareViewHolder(view, mActivity, new ShareViewHolder.ShareListener() {
                @Override
                public void onShareAccepted() {
                    removeShareItem();
                }

                @Override
                public void onShareDeclined() {
                    removeShareItem();
                }
            });
        } else if (viewType == R.layout.list_item_google_news) {
            // The casts below rely on every item that reports list_item_google_news being a
            // GoogleNewsItem. A different Item type with this layout would throw
            // ClassCastException on tap.
            return new GoogleNewsItemViewHolder(view, new GoogleNewsItemViewHolder.GoogleNewsItemCallbacks() {
                @Override
                public void onItemClick(int adapterPosition) {
                    GoogleNewsItem item = ((GoogleNewsItem) getItem(adapterPosition));
                    mListener.newsItemClicked(item.title, item.link);
                }

                @Override
                public void onDescriptionLinkClick(String urlString) {
                    WebViewActivity.openUrl(mActivity, urlString);
                }

                @Override
                public void onToggleDescription(int adapterPosition) {
                    ((GoogleNewsItem) getItem(adapterPosition)).toggleDescription();
                    // The row is rebound after toggleDescription so the changed item state reaches
                    // the views through onBindViewHolder.
                    notifyItemChanged(adapterPosition);
                }

                @Override
                public void onShareClick(int adapterPosition) {
                    GoogleNewsItem item = ((GoogleNewsItem) getItem(adapterPosition));
                    ShareUtils.shareNewsItem(mActivity, item.title, item.link);
                }
            });
        } else if (viewType == R.layout.list_item_low_res_image_news) {
            // Low-res and standard news rows both expect a NewsItem at the tapped position and
            // route taps the same way: open through the Listener, share through ShareUtils.
            return new LowResImageNewsItemViewHolder(view, new LowResImageNewsItemViewHolder.LowResImageItemCallbacks() {
                @Override
                public void onItemClick(int position) {
                    NewsItem item = ((NewsItem) getItem(position));
                    mListener.newsItemClicked(item.title, item.link);
                }

                @Override
                public void onShareClick(int position) {
                    NewsItem item = ((NewsItem) getItem(position));
                    ShareUtils.shareNewsItem(mActivity, item.title, item.link);
                }
            });
        }
        // Any layout not matched above, including the standard news row, gets a
        // NewsItemViewHolder. Such a layout must therefore contain the ids that holder looks up.
        return new NewsItemViewHolder(view, new NewsItemViewHolder.NewsItemCallbacks() {
            @Override
            public void onItemClick(int position) {
                NewsItem item = ((NewsItem) getItem(position));
                mListener.newsItemClicked(item.title, item.link);
            }

            @Override
            public void onShareClick(int position) {
                NewsItem item = ((NewsItem) getItem(position));
                ShareUtils.shareNewsItem(mActivity, item.title, item.link);
            }
        });
    }

    /**
     * Drops the rating nudge from the list and tells the RecyclerView which index was removed, so
     * the rows below shift with an animation instead of a full redraw. Every answer to the rating
     * nudge ends here.
     */
    private void removeRateItem() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getLayout() == R.layout.layout_nudge_for_ratings) {
                mItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Same as removeRateItem but for the app-sharing nudge, called on either answer.
     */
    private void removeShareItem() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getLayout() == R.layout.layout_nudge_for_sharing_app) {
                mItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each item fills the holder that was created for its own layout, so the holder type seen
        // by bind matches the item.
        mItems.get(position).bind(holder, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list. The holders only pass
     * positions already checked against NO_POSITION.
     */
    private Item getItem(int position) {
        return mItems.get(position);
    }

    // The item's layout resource doubles as its view type
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    public interface Listener {
        void newsItemClicked(String title, String link);
    }
}
