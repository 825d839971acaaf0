/*
 * Shows a help dialog whose text is the help message followed, after a blank line, by the
 * developer email address as a tappable link. The text is assembled as spans in
 * getSpannableStringBuilder and set on the email view of the inflated dialog_help layout. Tapping
 * the address asks MyUtils for an email intent and starts it.
 */
package in.sytatra.hindinews2.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import in.sytatra.hindinews2.App;
import in.sytatra.hindinews2.R;
import in.sytatra.hindinews2.utils.MyUtils;

public class HelpDialog extends AppCompatDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SpannableStringBuilder builder = getSpannableStringBuilder();

        final LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, because AlertDialog attaches the view itself through
        // setView.
        final View view = inflater.inflate(R.layout.dialog_help, null);

        final TextView emailTextView = view.findViewById(R.id.email);
        emailTextView.setText(builder);
        // Without a LinkMovementMethod the ClickableSpan on the address would never receive taps.
        emailTextView.setMovementMethod(new LinkMovementMethod());

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()).setTitle(R.string.help);
        dialogBuilder.setIcon(R.drawable.ic_help_black_24dp);
        return dialogBuilder.setView(view).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create();
    }

    private SpannableStringBuilder getSpannableStringBuilder() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.help_info));
        builder.append("\n\n");

        SpannableString email = new SpannableString(App.Companion.getDevEmail());
        // The span covers the whole address, from index 0 to its length, with no span flags.
        email.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                Intent intent = MyUtils.getDeveloperEmailIntent(getActivity());
                // When MyUtils returns no intent, the tap does nothing.
                if (intent!=null) getActivity().startActivity(intent);
            }

        }, 0, email.length(), 0);
        builder.append(email);
        return builder;
    }
}
