// Stand-in for the rating dialog library, which no registry serves: asks for a rating and leads to
// the app's store page, or to an e-mail when feedback by e-mail is on and the rating is low.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        TextView header = new TextView(getActivity());
        header.setText("Rate " + args.getString("appName"));
        header.setTextColor(Color.WHITE);
        header.setTextSize(20);
        header.setPadding(40, 40, 40, 40);
        header.setBackgroundColor(args.getInt("headerColor"));
        final RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        LinearLayout content = new LinearLayout(getActivity());
        content.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(header)
                .setView(content)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = args.getString("email");
                        startActivity(email != null && ratingBar.getRating() < 4
                                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + args.getString("appPackageName"))));
                    }
                })
                .setNegativeButton("Not now", null)
                .create();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String appPackageName, String appName) {
            args.putString("appPackageName", appPackageName);
            args.putString("appName", appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt("headerColor", color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString("email", email);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
