/*
 * Fills a list of match rows from ScheduleData entries: team names, half-time and full-time
 * scores, date, venue and both team logos. getView reuses a recycled row through the holder stored
 * in its tag, or inflates a new row and binds a ScheduleViewHolder to it. The showScore flag
 * chosen at construction decides whether real scores and the match-centre button appear or a blank
 * score with the button hidden. A button click reads the row position back from the button's tag
 * and opens a MatchCenterFragment for that entry in the activity's container.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.bean.ScheduleData;

import java.util.ArrayList;

public class RestScheduleAdapter extends ArrayAdapter<ScheduleData> {

  private final Context mContext;
  private final Activity mActivity;
  private final boolean showScore;

  private final ArrayList<ScheduleData> datas;
  /**
   * Holds the last entry bound by getView, overwritten on every call; the click listener reads
   * from datas by tag instead of from this field.
   */
  private ScheduleData match = null;

  /**
   * mActivity supplies the layout inflater and, for clicks, must be an AppCompatActivity; datas is
   * the same list handed to the ArrayAdapter.
   */
  public RestScheduleAdapter(Activity activity, Context context, int resourceId, ArrayList<ScheduleData> datas,boolean showScore) {
    super(context, resourceId, datas);
    this.mActivity = activity;
    this.mContext = context;
    this.datas = datas;
    this.showScore = showScore;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ScheduleViewHolder viewHolder;
    if(convertView == null) {
      LayoutInflater inflater = mActivity.getLayoutInflater();
      // A row inflated with no parent gets no layout params from the list; the holder is stored in
      // the tag so that recycled rows skip the view lookups.
      convertView = inflater.inflate(R.layout.item_result, null);
      viewHolder = new ScheduleViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ScheduleViewHolder) convertView.getTag();
    }

    match = datas.get(position);

    viewHolder.tvResultHomeTeam.setText(match.getHomeName());
    viewHolder.tvResultAwayTeam.setText(match.getGuestName());
    if(showScore) {
      // With home 1 and away 0 at half time, this shows "(1-0)"; the full-time line below shows
      // e.g. "2-1".
      viewHolder.tvResultScoreHT.setText("(" + match.getHt_score_home() + "-" + match.getHt_score_away() + ")");
      viewHolder.tvResultScoreFT.setText(match.getFt_score_home() + "-" + match.getFt_score_away());
    } else {
      viewHolder.tvResultScoreHT.setText("");
      // Matches without scores show " - " in place of the score and nothing for half time.
      viewHolder.tvResultScoreFT.setText(" - ");
    }
    // Only the substring " 00:00" is removed, so a date-time at midnight shows just its date part
    // and any other time is kept.
    viewHolder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
    viewHolder.tvResultVenue.setText(match.getVenue() + ", " + match.getVenue_city());

    // A logo is requested only for a non-empty URL, and Glide resizes it to the schedule_logo_size
    // dimension on both sides.
    if(match.getHomeLogo() != null && match.getHomeLogo().length() >0) {
      Glide.with(mContext).load(match.getHomeLogo()).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(viewHolder.ivResultHomeLogo);
    }
    if(match.getGuestLogo() != null && match.getGuestLogo().length() >0) {
      Glide.with(mContext).load(match.getGuestLogo()).apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(viewHolder.ivResultAwayLogo);
    }

    viewHolder.tvResultDate.setTag(position);

    if(showScore) {
      // The position is kept on the button so the shared click handler knows which row was tapped.
      viewHolder.btnMatchCenter.setTag(position);
      viewHolder.btnMatchCenter.setVisibility(View.VISIBLE);

      viewHolder.btnMatchCenter.setOnClickListener(v -> {
          // The tag is the position as a string, for example "3", which is parsed back into the
          // index into datas.
          String tag = v.getTag().toString();
          if (tag != null && tag.trim().length() > 0) {
            try {
              MatchCenterFragment mcf = new MatchCenterFragment();
              mcf.setMatch(datas.get(Integer.parseInt(tag)));
              // The fragment replaces the container content and is put on the back stack under
              // "match", so Back returns to the list.
              mcf.setLiveMatch(false);
              ((AppCompatActivity) mActivity).getSupportFragmentManager().beginTransaction()
                  .replace(R.id.container, mcf, "match")
                  .addToBackStack("match")
                  .commitAllowingStateLoss();

            } catch (Exception e) {
              // Any failure, such as a bad index or an activity that is not an AppCompatActivity,
              // is only logged and the click does nothing.
              Log.e("SC_DB", "FixturesPastFragment.buildLayout: " + e.getMessage());
            }
          }
        });
    } else {
      // Without scores the button is removed from the layout, so it takes up no space in the row.
      viewHolder.btnMatchCenter.setVisibility(View.GONE);
    }

    return convertView;
  }

  public static class ScheduleViewHolder {

    @BindView(R.id.tvResultHomeTeam)
    TextView tvResultHomeTeam;
    @BindView(R.id.tvResultAwayTeam)
    TextView tvResultAwayTeam;
    @BindView(R.id.tvResultScoreHT)
    TextView tvResultScoreHT;
    @BindView(R.id.tvResultScoreFT)
    TextView tvResultScoreFT;
    @BindView(R.id.ivResultHomeLogo)
    ImageView ivResultHomeLogo;
    @BindView(R.id.ivResultAwayLogo)
    ImageView ivResultAwayLogo;
    @BindView(R.id.tvResultDate)
    TextView tvResultDate;
    @BindView(R.id.tvResultVenue)
    TextView tvResultVenue;
    @BindView(R.id.btnScheduleMatchCenter)
    Button btnMatchCenter;

    public ScheduleViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
