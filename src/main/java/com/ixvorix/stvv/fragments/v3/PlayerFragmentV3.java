/*
 * Shows one squad member's profile: shirt number, name, position, photo, nationality, birth date
 * and, only for members with a positive shirt number, their statistics, plus links to their social
 * profiles. setMember must supply the member before the view is created. onAttach stores the
 * activity and its application context, which onCreate then uses to build the localized birth date
 * format. onCreateView inflates the layout, binds the views with ButterKnife and fills them in
 * buildLayout, which sends the user to the home screen when no member is set. The two click
 * handlers open the member's Twitter and Instagram addresses with ACTION_VIEW intents.
 */
package com.ixvorix.stvv.fragments.v3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.fragments.HomeFragment;
import com.ixvorix.stvv.rest.v3.SquadMemberV3;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PlayerFragmentV3 extends Fragment
{
    private View rootView;
    /**
     * Parses birth dates in the form "1990-05-17"; static, so every instance shares this parser
     * and its time zone.
     */
    private static final SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * Display format for birth dates, rebuilt in each onCreate from the context's localized
     * pattern; being static, the pattern set by the most recently created instance is used by all.
     */
    private static SimpleDateFormat output = null;
    /**
     * Set through setMember; buildLayout reads it once while the view is built, and null sends the
     * user home instead.
     */
    SquadMemberV3 member = null;
    //region ~ BindViews
    @BindView(R.id.tvPlayerName)
    TextView tvPlayerName;
    @BindView(R.id.tvPlayerNumber)
    TextView tvPlayerNumber;
    @BindView(R.id.tvPlayerPosition)
    TextView tvPlayerPosition;
    @BindView(R.id.tvPlayerNat)
    TextView tvPlayerNat;
    @BindView(R.id.tvPlayerBDLabel)
    TextView tvPlayerBDLabel;
    @BindView(R.id.tvPlayerBD)
    TextView tvPlayerBD;
    @BindView(R.id.ivPlayer)
    ImageView ivPlayer;
    @BindView(R.id.tvMatchesPlayed)
    TextView tvMatchesPlayed;
    @BindView(R.id.tvMinutesPlayed)
    TextView tvMinutesPlayed;
    @BindView(R.id.tvGoals)
    TextView tvGoals;
    @BindView(R.id.tvAssists)
    TextView tvAssists;
    @BindView(R.id.tvGoalsConceded)
    TextView tvGoalsConceded;
    @BindView(R.id.tvCleanSheets)
    TextView tvCleanSheets;
    @BindView(R.id.tvYellowCards)
    TextView tvYellowCards;
    @BindView(R.id.tvRedCards)
    TextView tvRedCards;
    @BindView(R.id.tvTwitter)
    TextView tvTwitter;
    @BindView(R.id.tvInstagram)
    TextView tvInstagram;
    @BindView(R.id.llNationality)
    LinearLayout llNationality;
    @BindView(R.id.llBirthdate)
    LinearLayout llBirthdate;
    @BindView(R.id.llMP)
    LinearLayout llMatchesPlayed;
    @BindView(R.id.llMinP)
    LinearLayout llMinutesPlayed;
    @BindView(R.id.llG)
    LinearLayout llGoals;
    @BindView(R.id.llAss)
    LinearLayout llAssists;
    @BindView(R.id.llGC)
    LinearLayout llGoalsConceded;
    @BindView(R.id.llCS)
    LinearLayout llCleanSheets;
    @BindView(R.id.llYC)
    LinearLayout llYellowCards;
    @BindView(R.id.llRC)
    LinearLayout llRedCards;
    @BindView(R.id.llTwitter)
    LinearLayout llTwitter;
    @BindView(R.id.llInstagram)
    LinearLayout llInstagram;
    //endregion
    private Unbinder unbinder;
    /**
     * Stored in onAttach and cast to StadiaHome in onResume and gotoHome.
     */
    private Activity mActivity;
    /**
     * Application context taken in onAttach; package-visible so PlayerFragmentV3PreDrawListener
     * can load images with it.
     */
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Parser and display format both use CET, so a parsed midnight is formatted in the same
        // zone: "1990-05-17" comes back as 17 May instead of shifting by a day.
        input.setTimeZone(TimeZone.getTimeZone("CET"));
        // Relies on onAttach having run before onCreate, as the fragment lifecycle guarantees, so
        // mContext is already set.
        output = new SimpleDateFormat(FormatUtils.getLocalizedDateFormat(mContext), StadiaSettings.DATE_TIME_LOCALE);
        output.setTimeZone(TimeZone.getTimeZone("CET"));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
        // Glide requests made with this context follow the application's lifecycle rather than
        // this fragment's.
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_player_v3, container, false);
        // Binding must precede buildLayout, which writes into the bound fields; the returned
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        buildLayout();
        ((StadiaHome)getActivity()).app_bar_layout.setExpanded(false, true);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any failure, such as a host that is not a StadiaHome or has no support action bar, is
        // swallowed and leaves the title as it was.
        try
        {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        }
        catch (Exception e) {}
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Nulls the bound views and detaches the two click listeners; no view field may be used
        // again until onCreateView binds a new layout.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    //region ~ Layout Functions
    private void buildLayout()
    {
        if(member != null)
        {
            // Becomes true only for a shirt number above zero and decides below whether any
            // statistics row is shown; with number 0, tvPlayerNumber is blanked and every stat row
            // is hidden.
            boolean hasNumber = false;

            //region ~ Number
            if(member.getShirtNumber() > 0)
            {
                tvPlayerNumber.setText(String.valueOf(member.getShirtNumber()));
                hasNumber = true;
            }
            else
                tvPlayerNumber.setText("");
            //endregion

            //region ~ Name
            if(member.getPersonName() != null && !member.getPersonName().equalsIgnoreCase(""))
                tvPlayerName.setText(member.getPersonName().trim());
            else if(member.getFirstName() != null && member.getLastName() != null)
                tvPlayerName.setText(String.format("%s %s", member.getFirstName(), member.getLastName()));
            //endregion

            //region ~ Position
            tvPlayerPosition.setText(member.getFunction());
            //endregion

            //region ~ Image
            if(member.getImg() != null && member.getImg().length() > 0)
            {
                // The override receives the dimension values resolved to pixel sizes.
                Glide.with(mContext)
                        .load(member.getImg())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.no_player_photo)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.player_stats_image_width), mContext.getResources().getDimensionPixelSize(R.dimen.player_stats_image_height)))
                        .centerInside()
                        .into(ivPlayer);
            }
            //endregion

            //region ~ Nation
            if(member.getNation() != null)
                tvPlayerNat.setText(member.getNation());
            else
                tvPlayerNat.setText("");
            //endregion

            //region ~ Birthdate
            if(member.getBirthdate() != null)
            {
                try
                {
                    // A birthdate not in yyyy-MM-dd form throws here, and the catch then shows the
                    // raw string unchanged.
                    Date date = input.parse(member.getBirthdate());
                    tvPlayerBD.setText(output.format(date));
                }
                catch (Exception e)
                {
                    tvPlayerBD.setText(member.getBirthdate());
                }
            }
            else
                tvPlayerBD.setText("");
            //endregion

            //region ~ Player's stats
            if(hasNumber)
            {
                //region ~ Matches
                tvMatchesPlayed.setText(String.valueOf(member.getStats().getMatchesPlayed()));
                // Visibility is set explicitly in both branches so each row reflects the current
                // member, whatever state the layout started in.
                llMatchesPlayed.setVisibility(View.VISIBLE);
                //endregion

                //region ~ Minutes
                tvMinutesPlayed.setText(String.valueOf(member.getStats().getTimePlayed()));
                llMinutesPlayed.setVisibility(View.VISIBLE);
                //endregion

                //region ~ Goals / Assists / Goals conceded / Clean sheets
                if(member.getFunction() != null && !member.getFunction().equalsIgnoreCase("Goalkeeper"))
                {
                    // Outfield branch, taken when the function is non-null and is not "Goalkeeper"
                    // in any letter case; a null function falls through to the goalkeeper branch.
                    tvGoals.setText(String.valueOf(member.getStats().getGoals()));
                    llGoals.setVisibility(View.VISIBLE);
                    tvAssists.setText(String.valueOf(member.getStats().getAssists()));
                    llAssists.setVisibility(View.VISIBLE);
                    llGoalsConceded.setVisibility(View.GONE);
                    llCleanSheets.setVisibility(View.GONE);
                }
                else
                {
                    // Goalkeeper branch, also reached when the function is null: shows goals
                    // conceded and clean sheets and hides goals and assists.
                    tvGoalsConceded.setText(String.valueOf(member.getStats().getGoalsConceded()));
                    llGoalsConceded.setVisibility(View.VISIBLE);
                    tvCleanSheets.setText(String.valueOf(member.getStats().getCleanSheets()));
                    llCleanSheets.setVisibility(View.VISIBLE);
                    llGoals.setVisibility(View.GONE);
                    llAssists.setVisibility(View.GONE);
                }
                //endregion

                //region ~ Cards
                tvYellowCards.setText(String.valueOf(member.getStats().getYellowCards()));
                llYellowCards.setVisibility(View.VISIBLE);
                tvRedCards.setText(String.valueOf(member.getStats().getRedCards()));
                llRedCards.setVisibility(View.VISIBLE);
                //endregion
            }
            else
            {
                // Without a positive shirt number every statistics row is hidden and
                // member.getStats() is never read.
                llMatchesPlayed.setVisibility(View.GONE);
                llMinutesPlayed.setVisibility(View.GONE);
                llGoals.setVisibility(View.GONE);
                llAssists.setVisibility(View.GONE);
                llGoalsConceded.setVisibility(View.GONE);
                llCleanSheets.setVisibility(View.GONE);
                llYellowCards.setVisibility(View.GONE);
                llRedCards.setVisibility(View.GONE);
            }
            //endregion
        }
        else
        {
            //Invalid member, return to home screen
            gotoHome();
        }
    }
    //endregion

    //region ~ Go to Home
    private void gotoHome()
    {
        // First tries the host's navigation drawer; if the host is not a StadiaHome or the
        // selection throws, the catch swaps a new HomeFragment into the container directly.
        try
        {
            ((StadiaHome)mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        }
        catch (Exception e)
        {
            Log.e("SC_DB", "PlayerFragment.gotoHome. Error: " + e.getMessage());
            HomeFragment homeFragment = new HomeFragment();
            // commitAllowingStateLoss lets the replacement go ahead even after the activity has
            // saved its state, at the cost of the change possibly not being restored.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, homeFragment, "home").commitAllowingStateLoss();
        }
    }
    //endregion

    //region ~ Setter Functions
    public void setMember(SquadMemberV3 m)
    {
        // Has effect only if called before onCreateView, because buildLayout reads member just
        // once there.
        member = m;
    }
    //endregion

    //region ~ Click Listeners
    @OnClick(R.id.tvTwitter)
    void goToTwitter()
    {
        // The catch handles only ActivityNotFoundException, which is raised when no installed app
        // can view the address.
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(member.getTwitter())));
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(member.getTwitter()));
            startActivity(i);
        }
    }

    @OnClick(R.id.tvInstagram)
    void goToInstagram()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String instagramUrl = member.getInstagram();
            PackageManager packageManager = mContext.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the Instagram app is not installed,
            // and the catch below then opens the plain address. The branch that follows therefore
            // runs only when the app is present.
            PackageInfo info = packageManager.getPackageInfo("com.instagram.android", 0);
            if (info != null)
            {
                if(instagramUrl.endsWith("/"))
                {
                    instagramUrl = instagramUrl.substring(0, instagramUrl.length() - 1);
                }

                String username = instagramUrl.substring(instagramUrl.lastIndexOf("/") + 1);
                intent.setData(Uri.parse("http://instagram.com/_u/" + username));
                // Restricts the intent to the Instagram app, so startActivity fails with
                // ActivityNotFoundException if that app cannot handle it.
                intent.setPackage("com.instagram.android");
            }
            intent.setData(Uri.parse(instagramUrl));
            startActivity(intent);
        }
        catch (ActivityNotFoundException | PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // Fallback opens the member's unmodified Instagram address with no package set, so any
            // app able to view it may respond.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(member.getInstagram()));
            startActivity(i);
        }
    }
    //endregion
}
