/*
 * onCreateView reads the target id from the arguments, rebuilds the players list from the static
 * cache and then picks the start page by matching person ids. PlayersPagerAdapter reads that same
 * list for page count, titles and items, so the list must be filled before the adapter is set.
 * Each page is a PlayerPageFragment that gets only the id and looks the player up in the cache
 * again.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.rest.bean.PlayerBean;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;

/**
 * Pager of the cached squad players (StadiaCacheMain.players), one page per player in the order of
 * the cached functions; opens on the player whose id is passed under PLAYER_ID_KEY. The twin of
 * PlayersPagerFragmentV3 for the older squad data.
 */
public class PlayersPagerFragment extends Fragment {
    /**
     * Argument key used both by this fragment and by PlayerPageFragment.newInstance for the player
     * id.
     */
    public static String PLAYER_ID_KEY = "player_id";

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.players_pager)
    ViewPager playersPager;
    @BindView(R.id.players_pager_title_strip)
    PagerTitleStrip playersPagerStrip;

    private Unbinder unbinder;

    /**
     * Final, so the adapter always reads this one list; onCreateView clears and refills it each
     * time the view is built.
     */
    private final ArrayList<PlayerBean> players = new ArrayList<>();
    private Activity mActivity;

    public PlayersPagerFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_players_pager, container, false);
        unbinder = ButterKnife.bind(this, view);

        String playerId = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            playerId = bundle.getString(PLAYER_ID_KEY);
        }
        playersPagerStrip.setTextColor(getResources().getColor(R.color.base_color, getActivity().getTheme()));

        // The list field outlives the view, so without this clear a recreated view would append a
        // second copy of every player.
        players.clear();
        if (StadiaCacheMain.players != null) {
            // With functions cached, players come in function order and ids missing from players
            // are skipped, e.g. functions [[a,b],[c]] with only a and c cached give pages a, c; an
            // id listed twice appears twice. Without functions, the map's own iteration order is
            // used.
            if (StadiaCacheMain.functions != null && StadiaCacheMain.functions.getCount() > 0) {
                for (int f = 0; f < StadiaCacheMain.functions.getCount(); f++) {
                    for (String id : StadiaCacheMain.functions.getFunctionByIndex(f)) {
                        PlayerBean player = StadiaCacheMain.players.get(id);
                        if (player != null) players.add(player);
                    }
                }
            } else {
                players.addAll(StadiaCacheMain.players.values());
            }
        }

        // Stays -1 when playerId is null, not in the list, or the list is empty; the loop
        // condition stops at once when playerId is null.
        int startPage = -1;
        for (int i = 0; i < players.size() && playerId != null; i++) {
            if (playerId.equals(players.get(i).getPerson_id())) {
                startPage = i;
                break;
            }
        }
        playersPager.setAdapter(new PlayersPagerAdapter(getChildFragmentManager()));
        // Only positive indexes are applied: a match at index 0 and no match both leave the pager
        // on its default first page.
        if (startPage > 0) {
            playersPager.setCurrentItem(startPage);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.players_menu, menu);
        setTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_players_back) {
            // Pushes a new SquadFragment tagged "team" onto the back stack, then still falls
            // through to super, which returns false for a plain Fragment.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new SquadFragment(), "team")
                    .addToBackStack("team").commit();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setTitle() {
        // Both casts throw when the host is not an AppCompatActivity or StadiaHome, and a missing
        // action bar throws too; any exception is swallowed, so the title is simply left unset.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) {
            // eat exception
        }
    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the child manager, so getItem
     * runs only when no fragment exists yet for a position.
     */
    private class PlayersPagerAdapter extends FragmentPagerAdapter {

        public PlayersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Pages receive only the id, not the bean, so each page reads the cache itself.
            return PlayerPageFragment.newInstance(players.get(position).getPerson_id());
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            PlayerBean player = players.get(position);
            String number = player.getShirt_number();
            // The shirt number and a space are prefixed only when a number is set, e.g. "10" and
            // "Name" give "10 Name"; a null or "" number gives just the name.
            return (number != null && !"".equals(number) ? number + " " : "") + player.getPerson_name();
        }
    }

    /**
     * One page: the photo, shirt number and name of the cached player whose id it was given.
     */
    public static class PlayerPageFragment extends Fragment {

        public static PlayerPageFragment newInstance(String playerId) {
            PlayerPageFragment fragment = new PlayerPageFragment();
            Bundle args = new Bundle();
            args.putString(PLAYER_ID_KEY, playerId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_player_page, container, false);
            // Looks the player up again in the static cache; if the cache or the id is missing,
            // the page keeps its bare layout with no player data.
            String playerId = getArguments() != null ? getArguments().getString(PLAYER_ID_KEY) : null;
            PlayerBean player = (StadiaCacheMain.players != null && playerId != null) ? StadiaCacheMain.players.get(playerId) : null;
            if (player != null) {
                ((TextView) view.findViewById(R.id.tvPlayerName)).setText(player.getPerson_name());
                ((TextView) view.findViewById(R.id.tvPlayerNumber)).setText(player.getShirt_number());

                String img = player.getPerson_img();
                // Null, blank or the literal text "null" in any case falls back to the name
                // no_player_photo.png; if that load fails, Glide shows the error drawable instead.
                if (img == null || img.trim().length() == 0 || "null".equalsIgnoreCase(img)) {
                    img = "no_player_photo.png";
                }
                Glide.with(this)
                        .load(img)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(R.drawable.no_player_photo)
                        .centerInside()
                        .into((ImageView) view.findViewById(R.id.ivPlayer));
            }
            return view;
        }
    }
}
