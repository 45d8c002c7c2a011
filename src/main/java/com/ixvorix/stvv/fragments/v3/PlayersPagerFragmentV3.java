/*
 * Shows squad members as swipeable pages, one child page per member, opening on the member whose
 * id came in the arguments. onCreateView reads that id and rebuilds the ordered member list from
 * the shared cache. It walks each cached function and collects the members whose function text
 * contains that function's name. It then gives the list to the inner pager adapter and jumps to
 * the matching index. Bus registration is paired between onResume and onPause, and views bound in
 * onCreateView are released in onDestroyView.
 */
package com.ixvorix.stvv.fragments.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.fragments.SquadFragment;
import com.ixvorix.stvv.rest.v3.SquadFunctionV3;
import com.ixvorix.stvv.rest.v3.SquadMemberV3;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PlayersPagerFragmentV3 extends Fragment {
    /**
     * Argument key under which callers pass the member id as a string; it is compared with each
     * member id's toString().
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
     * Ordered list behind the pager adapter; getCount, getItem and getPageTitle all read it, so it
     * must be filled before the adapter is set.
     */
    private final ArrayList<SquadMemberV3> players = new ArrayList<>();
    private Activity mActivity;
    private Context mContext;
    private View rootView = null;

    private String playerId = null;
    /**
     * Index of the requested member in players, or -1 when no member matches.
     */
    private int startPage = -1;

    public PlayersPagerFragmentV3() {
        super();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so bus events reach the fragment only while
        // it is resumed.
        BusProvider.getInstance().register(this);
        // Both casts assume the host is an AppCompatActivity and a StadiaHome with an action bar;
        // any failure is swallowed and the title is left unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) {
            // eat exception
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_players_pager, container, false);
        unbinder = ButterKnife.bind(this, view);

        rootView = view;

         // playerId stays null when the arguments are missing, lack the key or hold null; then no
         // index matches and the pager opens on the first page.
         Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey(PLAYER_ID_KEY)) {
                if (bundle.getString(PLAYER_ID_KEY) != null) {
                    playerId = bundle.getString(PLAYER_ID_KEY);
                }
            }
        }
        playersPagerStrip.setTextColor( getResources().getColor( R.color.base_color, getActivity().getTheme()));

        // When the cache of functions is null or empty, players is not rebuilt and keeps whatever
        // it already held.
        if (StadiaCacheMain.functionsV3 != null && StadiaCacheMain.functionsV3.size() > 0) {
            players.clear();
            for (SquadFunctionV3 function : StadiaCacheMain.functionsV3) {
                // Members are grouped in function order, and a member matches by substring; with
                // functions "A" and "B", a member whose function text is "A, B" is added twice and
                // gets two pages.
                List<SquadMemberV3> filteredPlayers = new ArrayList<>(StadiaCacheMain.playersV3.values())
                        .stream().filter((player) -> player.getFunction().contains(function.getFunctionName()))
                        .collect(Collectors.toList());

                if (filteredPlayers.size() > 0) {
                    players.addAll(filteredPlayers);
                }

            }
        }
        startPage = getIndexOfSelectedMember(players, playerId);
        playersPager.setAdapter(new PlayersPagerAdapter(getChildFragmentManager()));
        // Both 0 and -1 leave the pager on its default first page.
        if (startPage > 0) {
            playersPager.setCurrentItem(startPage);
        }
        return view;
    }

    /**
     * Linear scan returning the first index whose non-null id, as a string, equals ofId; members
     * with null ids are skipped, and a null ofId never matches, giving -1.
     */
    private int getIndexOfSelectedMember( ArrayList<SquadMemberV3> squadMembersV3, String ofId) {
        for( int i=0; i < squadMembersV3.size(); i++) {
            if( squadMembersV3.get(i).getId() != null) {
                if (squadMembersV3.get(i).getId().toString().equals(ofId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; a second call throws because the binding is already cleared.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or other fragments, so only this fragment's
        // menu shows.
        menu.clear();
        inflater.inflate(R.menu.players_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section8);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section8));
        } catch (Exception e) {
            // eat exception
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_players_back:
                // Swaps the container content for SquadFragment under the tag "team" and keeps the
                // step on the back stack; control then falls into default and on to super.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, new SquadFragment(), "team")
                        .addToBackStack("team").commit();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private class PlayersPagerAdapter extends FragmentPagerAdapter {

        public PlayersPagerAdapter( FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end of the list yields a page with a null member.
            SquadMemberV3 player = (position < players.size()) ? players.get(position) : null;

            PlayerFragmentV3 playerFragment = new PlayerFragmentV3();
            playerFragment.setMember(player);

            return playerFragment;
        }

        @Override
        public int getCount() {
            return players.size();
        }

        @Override
        public CharSequence getPageTitle( int position) {
            // The shirt number and a space are prefixed only when it is positive: shirt 7 with
            // short name "J. Doe" gives "7 J. Doe", and shirt 0 gives just "J. Doe".
            return (players.get(position).getShirtNumber() > 0 ? players.get(position).getShirtNumber() + " " : "") +
                    players.get(position).getPersonShort();
        }
    }

    /**
     * The back image pops the latest entry from the fragment manager's back stack.
     */
    @OnClick(R.id.ivBack)
    public void goBack() {
        getFragmentManager().popBackStack();
    }

}
