/*
 * Opens a chooser to share a tweet as plain text when a view is clicked. The tweet comes from the
 * clicked view's tag. Its text goes in as the subject and its profile image URL as the body, and
 * the chooser is started through the adapter's activity with REQUEST_CODE_SHARE. A missing tag
 * does nothing, and any exception is only logged.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvorix.stvv.rest.bean.TweetData;

class ShareClickListener implements View.OnClickListener {
    final RestTweetRVAdapter adapter;

    ShareClickListener(RestTweetRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // A tag that is not a TweetData throws ClassCastException here, which the catch below
            // logs.
            TweetData tag = (TweetData) v.getTag();
            if (tag != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                String shareUrl = tag.getProfileImageUrl();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, tag.getTweetText());
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);

                // The result of the chooser comes back to the activity's onActivityResult with
                // request code 1111.
                adapter.mActivity.startActivityForResult(Intent.createChooser(shareIntent, "Share via"), RestTweetRVAdapter.REQUEST_CODE_SHARE);
            }
        } catch (Exception e) {
            Log.e("SC_DB", "RestTweetRVAdapter: " + e.getMessage());
        }
    }
}
