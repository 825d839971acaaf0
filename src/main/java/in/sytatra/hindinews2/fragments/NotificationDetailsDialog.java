/*
 * Displays a notification's title, detail text and photo in a dialog, with an optional read-more
 * link. All values come from the fragment arguments under FirebaseUtils keys, and Picasso fetches
 * the photo straight into the image view. Tapping read more dismisses the dialog and passes an
 * OpenWebPageNextLevel for the stored URL to the host Main2Activity's
 * forceShowAdBeforeOpeningLink. The Cancel button dismisses and asks the host to show an
 * interstitial ad, so the host must be a Main2Activity for the link and a BaseAdsActivity for
 * Cancel, or the casts throw.
 */
package in.sytatra.hindinews2.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import incom.vasudev.firebase.base.BaseAdsActivity;
import in.sytatra.hindinews2.Main2Activity;
import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.next_level.OpenWebPageNextLevel;
import in.sytatra.hindinews2.utils.FirebaseUtils;

public class NotificationDetailsDialog extends AppCompatDialogFragment {

    /**
     * Kept as a field because the read-more span's click handler, built in a separate method,
     * needs the URL.
     */
    private String mUrl;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String title = getArguments().getString(FirebaseUtils.TITLE);
        final String detail = getArguments().getString(FirebaseUtils.MESSAGE_BODY_DETAILED);
        final String photoUri = getArguments().getString(FirebaseUtils.PHOTO_URL);
        mUrl = getArguments().getString(FirebaseUtils.URL);

        final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_notification_detail, null);

        final TextView titleTextView = view.findViewById(R.id.title);
        titleTextView.setText(title);

        final TextView detailTextView = view.findViewById(R.id.detail);
        detailTextView.setText(detail);

        final ImageView photoImageView = view.findViewById(R.id.photo);
        // noFade shows the image without a fade-in; the null callback means load success or
        // failure isn't reported.
        final RequestCreator requestCreator = Picasso.get().load(photoUri);
        requestCreator.noFade();
        requestCreator.into(photoImageView, null);

        final TextView readMoreTextView = view.findViewById(R.id.read_more);
        // The view is only ever switched to visible here; with an empty or null URL it keeps
        // whatever visibility the layout gives it, yet its text and click handler are still set.
        if (!TextUtils.isEmpty(mUrl)) {
            readMoreTextView.setVisibility(View.VISIBLE);
        }
        readMoreTextView.setText(getSpannableStringBuilder());
        readMoreTextView.setMovementMethod(new LinkMovementMethod());

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(view).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
                ((BaseAdsActivity) getActivity()).showInterstitialAd();
            }
        });
        return dialogBuilder.create();
    }

    private SpannableStringBuilder getSpannableStringBuilder() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString readMore = new SpannableString(getString(R.string.read_more));
        readMore.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                dismiss();
                ((Main2Activity) getActivity()).forceShowAdBeforeOpeningLink(new OpenWebPageNextLevel(getActivity(), mUrl));
            }

        }, 0, readMore.length(), 0);
        builder.append(readMore);
        return builder;
    }
}
