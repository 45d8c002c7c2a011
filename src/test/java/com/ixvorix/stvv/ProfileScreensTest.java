/*
 * Exercises StadiaHome's profile tab and the account forms it opens. Tests store a signed-in
 * profile with the AccountTest helpers, then drive the screens by tapping views and waiting on the
 * main looper. Results are checked both in the local profile row, through localProfile, and on the
 * server, through post calls to the customer or auth URLs. Which screen is current is read from
 * the fragment in the home container, and the RegisterAccountActivity forms are reached through
 * the intent the details screen starts. The last tests cover the tab without a profile and
 * IxvoRixDatabaseHelper's single profile row directly.
 */
package com.ixvorix.stvv;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.HomeFragment;
import com.ixvorix.stvv.fragments.ProfileTabFragment;
import com.ixvorix.stvv.fragments.ProfileUpdateFragment;
import com.ixvorix.stvv.fragments.ProfileViewFragment;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.ixvorix.stvv.AccountTest.account;
import static com.ixvorix.stvv.AccountTest.click;
import static com.ixvorix.stvv.AccountTest.localProfile;
import static com.ixvorix.stvv.AccountTest.newEmail;
import static com.ixvorix.stvv.AccountTest.post;
import static com.ixvorix.stvv.AccountTest.received;
import static com.ixvorix.stvv.AccountTest.storeSignedIn;
import static com.ixvorix.stvv.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screens: points, details, updating details, password change and recovery, editing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    @Before
    public void setUp() throws Exception {
        Run.backend();
        // Sets the customer id to "-2", the same value Run.backend() restores on its first call.
        ProfileUtils.customerId = "-2";
    }

    /**
     * Launches StadiaHome, switches the drawer to the profile entry, and waits up to 8 s for
     * btnProfileView to exist before returning.
     */
    private static StadiaHome profileTab() throws Exception {
        StadiaHome home = Run.launch(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        Run.until(() -> home.findViewById(R.id.btnProfileView) != null, 8000);
        return home;
    }

    /**
     * Returns the fragment currently in the home container; tests poll its type to learn which
     * profile screen is showing.
     */
    private static Fragment shown(StadiaHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(StadiaHome home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Reaches the details screen through the tab's btnProfileView and returns once
     * ProfileViewFragment fills the container.
     */
    static StadiaHome details() throws Exception {
        StadiaHome home = profileTab();
        Run.tap(home.findViewById(R.id.btnProfileView));
        Run.until(() -> shown(home) instanceof ProfileViewFragment, 8000);
        return home;
    }

    /** Opens RegisterAccountActivity from the details screen through the given button. */
    private static RegisterAccountActivity accountForm(int button) throws Exception {
        StadiaHome home = details();
        Run.tap(home.findViewById(button));
        // The button must start RegisterAccountActivity. Robolectric only records the start, so
        // the recorded intent is launched here by hand.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RegisterAccountActivity.class.getName(), next.getComponent().getClassName());
        return Run.launch(next);
    }

    @Test
    public void profileShowsTheCustomerAndTheLoyaltyPoints() throws Exception {
        String email = "member@riverside.example";
        // The profile is stored under the backend's customer id for this address. Name, email and
        // SRO id appear at once, but the points line is waited for because it fills in later.
        ProfileBean p = storeSignedIn(Run.backend().customerId(email), email);
        StadiaHome home = profileTab();
        assertEquals("Robin Fan", text(home, R.id.tvProfileName));
        assertEquals(email, text(home, R.id.tvProfileEmail));
        // tvSroId holds a label followed by ": " and the id, so only its end is compared.
        assertTrue(text(home, R.id.tvSroId).endsWith(": " + p.getSroCrmId()));
        Run.until(() -> "Loyalty Points: 75".equals(text(home, R.id.tvLoyaltyPoints)), 8000);
    }

    @Test
    public void detailsShowTheStoredProfile() throws Exception {
        // The expected values are the ones storeSignedIn writes for id 4711; for example, tvSroId
        // reads "SRO4711".
        storeSignedIn("4711", "robin@fan.example");
        StadiaHome home = details();
        assertEquals("Robin", text(home, R.id.tvRegName));
        assertEquals("+31612000111", text(home, R.id.tvPhone));
        assertEquals("02-04-1991", text(home, R.id.tvDoB));
        assertEquals(home.getString(R.string.male), text(home, R.id.tvGender));
        assertEquals("Kade 7", text(home, R.id.tvAddress));
        assertEquals("SRO4711", text(home, R.id.tvSroId));
    }

    @Test
    public void updatingDetailsSavesThemOnServerAndDevice() throws Exception {
        String email = newEmail("update");
        String id = account(email, "Secret12", true);
        storeSignedIn(id, email);
        // The form opened from btnUpdate arrives pre-filled from the stored profile, as its
        // first-name and birth-date fields show.
        RegisterAccountActivity form = accountForm(R.id.btnUpdate);
        assertEquals("Robin", ((TextView) form.findViewById(R.id.etFirstName)).getText().toString());
        assertEquals("02-04-1991", ((TextView) form.findViewById(R.id.etDoB)).getText().toString());
        type(form, R.id.etCity, "Newtown");
        click(form, R.id.btnUpdate);

        // Saving returns to StadiaHome with UPDATE_ACCOUNT set and the profile drawer entry as
        // FRAGMENT_POSITION_PARAM. The new city must appear both in the local row and in crm_get's
        // customer.
        Intent home = Run.nextStarted(form, 8000);
        assertTrue(home.getBooleanExtra(StadiaHome.UPDATE_ACCOUNT, false));
        assertEquals(R.id.nav_drawer_profile, home.getIntExtra(StadiaHome.FRAGMENT_POSITION_PARAM, 0));
        assertEquals("Newtown", localProfile().getCity());
        assertEquals("Newtown", post(HttpUtilsLinks.CUSTOMER_URL, "a", "crm_get", "customer_id", id)
                .getJSONObject("customer").getString("city"));
    }

    @Test
    public void changingThePasswordLetsTheNewOneSignIn() throws Exception {
        String email = newEmail("password");
        String id = account(email, "Secret12", true);
        storeSignedIn(id, email);
        RegisterAccountActivity form = accountForm(R.id.btnChangePass);
        // The current password must match the one account() set; the new one is typed twice, once
        // to confirm.
        type(form, R.id.etCurrentPass, "Secret12");
        type(form, R.id.etPass, "Better345");
        type(form, R.id.etConfPass, "Better345");
        click(form, R.id.btnChangePass);

        assertEquals(StadiaHome.class.getName(), Run.nextStarted(form, 8000).getComponent().getClassName());
        // A crm_sro_login with the new password must report authenticated, which shows the server
        // accepted the change.
        assertTrue(post(HttpUtilsLinks.AUTH_URL, "a", "crm_sro_login", "username", email, "password", "Better345")
                .getBoolean("authenticated"));
    }

    @Test
    public void recoveringThePasswordMailsTheShownAddress() throws Exception {
        String email = newEmail("recover");
        storeSignedIn(account(email, "Secret12", true), email);
        RegisterAccountActivity form = accountForm(R.id.btnChangePass);
        // The reset link must send exactly one crm_password_recovery request for this email and
        // show a dialog naming the address; confirming that dialog finishes the form.
        click(form, R.id.tvResetCurrentPass);

        Run.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(email));
        assertEquals(1, received("crm_password_recovery", "email", email).size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.until(form::isFinishing, 2000);
    }

    @Test
    public void editingTheProfileSavesItAndReturnsToTheTabs() throws Exception {
        String email = newEmail("edit");
        String id = account(email, "Secret12", true);
        storeSignedIn(id, email);
        StadiaHome home = profileTab();
        // btnProfile replaces the tab with ProfileUpdateFragment, filled from the stored profile;
        // the stored gender shows as spinner position 1.
        Run.tap(home.findViewById(R.id.btnProfile));
        Run.until(() -> shown(home) instanceof ProfileUpdateFragment, 8000);
        assertEquals("Robin", text(home, R.id.etUpdateName));
        assertEquals(1, ((Spinner) home.findViewById(R.id.spGender)).getSelectedItemPosition());

        ((TextView) home.findViewById(R.id.etUpdateName)).setText("Robyn");
        ((Spinner) home.findViewById(R.id.spGender)).setSelection(2);
        Run.tap(home.findViewById(R.id.btnDoUpdate));
        Run.until(() -> shown(home) instanceof ProfileTabFragment, 8000);
        assertEquals("Robyn", localProfile().getName());
        assertEquals("F", localProfile().getGender());
        assertEquals("612000111", localProfile().getPhone());
        assertEquals("Robyn", post(HttpUtilsLinks.CUSTOMER_URL, "a", "crm_get", "customer_id", id)
                .getJSONObject("customer").getString("first_name"));
    }

    @Test
    public void deletingTheProfileSignsOutAndGoesHome() throws Exception {
        storeSignedIn("4712", "gone@fan.example");
        StadiaHome home = profileTab();
        // The nav header shows the stored name first, so the empty header afterwards proves it was
        // cleared.
        assertEquals("Robin Fan", text(home, R.id.tvNavHeaderName));
        Run.tap(home.findViewById(R.id.btnDeleteProfile));
        // Waits for any showing dialog, treats it as the delete confirmation, and confirms it.
        Run.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Run.until(() -> shown(home) instanceof HomeFragment, 8000);

        // After deletion the profile row is gone, the customer id reads "-1", the header is blank,
        // and pref_deletedProfile is true.
        assertNull(localProfile());
        assertEquals("-1", ProfileUtils.getCustomerId(home));
        assertEquals("", text(home, R.id.tvNavHeaderName));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home)
                .getBoolean(home.getString(R.string.pref_deletedProfile), false));
    }

    // ---- rules ----

    @Test
    public void withoutProfileTheTabOffersToCreateOne() throws Exception {
        // No profile is stored in this test, so the profile tab shows btnCreateProfile, which must
        // start WelcomeActivity.
        StadiaHome home = Run.launch(new Intent(RuntimeEnvironment.getApplication(), StadiaHome.class));
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        Run.until(() -> home.findViewById(R.id.btnCreateProfile) != null, 8000);
        Run.tap(home.findViewById(R.id.btnCreateProfile));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileTableKeepsOneRowAndItsFlags() {
        // Tests the helper directly: the table is empty at first, then holds one row after
        // addProfile.
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(db.hasProfile(db.getReadableDatabase()));
        ProfileBean p = new ProfileBean();
        p.setId("77");
        p.setEmail("");
        p.setPassword("pw");
        p.setName("Jo");
        db.addProfile(db.getWritableDatabase(), p);
        assertTrue(db.hasProfile(db.getReadableDatabase()));
        // An empty email reads back as "", a gender that was never set reads back as "", and a new
        // row starts not activated.
        assertEquals("", db.getCustomerEmailAndName(db.getReadableDatabase()).getEmail());
        assertEquals("", db.getProfile(db.getReadableDatabase()).getGender());
        assertFalse(db.getProfile(db.getReadableDatabase()).isActivated());

        db.updateProfileActivated(db.getWritableDatabase(), true);
        assertTrue(db.getProfile(db.getReadableDatabase()).isActivated());
        p.setId("78");
        p.setEmail("jo@fan.example");
        p.setGender(null);
        // After the update with id "78" and a null gender, the stored profile and getCustomerId
        // both read the new id.
        db.updateProfile(db.getWritableDatabase(), p);
        ProfileBean stored = db.getProfile(db.getReadableDatabase());
        assertEquals("78", stored.getId());
        assertEquals("jo@fan.example", stored.getEmail());
        assertEquals("78", db.getCustomerId(db.getReadableDatabase()));

        // With the row deleted, getProfile returns null instead of an empty bean.
        db.deleteProfile(db.getWritableDatabase());
        assertNull(db.getProfile(db.getReadableDatabase()));
        // Closes the helper and its open database.
        db.close();
    }
}
