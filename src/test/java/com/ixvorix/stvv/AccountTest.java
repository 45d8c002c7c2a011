/*
 * Robolectric tests that drive the account screens end to end. Each test launches activities,
 * types into their fields and taps buttons, then checks the next started activity, the snackbar or
 * field errors, the requests recorded by the backend from Run.backend(), and the profile row
 * written to the local database. Helpers build unique e-mails, register or confirm accounts
 * directly over HTTP, seed or read the single stored profile, and scan recorded requests. Most
 * checks poll with Run.until or Run.nextStarted with an 8000 ms limit because the screens finish
 * their network work after the tap returns.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.backend.Backend;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.ProfileTable;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.dialogs.DatePickerFragment;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up, verifying, signing in (new and legacy screens), quick sign-up and adding a missing e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The counter is shared by all tests. Combined with System.nanoTime in newEmail, it keeps two
     * addresses made in the same nanosecond distinct.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Touches the shared backend before every test. customerId is set to "-2" so a customer id
        // left by an earlier test does not carry into the screens.
        Run.backend();
        ProfileUtils.customerId = "-2";
    }

    // ---- helpers ----

    static String newEmail(String tag) {
        return tag + System.nanoTime() + "-" + SEQ.incrementAndGet() + "@fan.example";
    }

    static JSONObject post(String url, String... keyValues) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // keyValues is read in pairs as key then value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps only its last
        // value.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        // The reply must be a JSON object, or the JSONObject constructor throws and the test fails
        // at the helper rather than at an assertion.
        return new JSONObject(HttpUtils.getHttpsUrlByPostJson(url, params, 1));
    }

    /** Registers an account on the stand-in (confirmed when asked) and returns its customer id. */
    static String account(String email, String pass, boolean confirmed) throws Exception {
        // Posts crm_register with a fixed name, address, phone and birthdate, so only the e-mail
        // and password differ between accounts. getString throws if the reply carries no
        // customer_id.
        String id = post(HttpUtilsLinks.CUSTOMER_URL, "a", "crm_register", "email", email, "confirm_email", email,
                "first_name", "Robin", "last_name", "Fan", "pass", pass, "confirm_password", pass,
                "gender", "M", "birthdate", "1991-04-02", "phone", "612000111", "phone_prefix", "+31",
                "address_line1", "Kade", "address_line2", "7", "address_city", "Riverside",
                "address_zip", "1000 AA", "address_country", "Netherlands").getString("customer_id");
        // Confirms by reading the issued code straight from Backend.verificationCode, skipping the
        // verify screen. Unconfirmed accounts are kept for the verification tests and for the
        // confirmation_required sign-in error.
        if (confirmed) {
            post(HttpUtilsLinks.CUSTOMER_URL, "a", "confirm_email", "email", email,
                    "verification_code", Backend.verificationCode(email));
        }
        return id;
    }

    /** Stores the local profile of a signed-in customer, as the sign-in leaves it. */
    static ProfileBean storeSignedIn(String id, String email) {
        // Every field is filled, with Password set to "token" and SroCrmId prefixed "SRO", so
        // screens reading the profile find no blanks. Activated is true, the flag that legacy
        // sign-up leaves false.
        ProfileBean p = new ProfileBean();
        p.setId(id);
        p.setEmail(email);
        p.setPassword("token");
        p.setName("Robin");
        p.setLastName("Fan");
        p.setGender("M");
        p.setBirthdate("1991-04-02");
        p.setPhonePrefix("+31");
        p.setPhone("612000111");
        p.setPhoneFormatted("612000111");
        p.setPhoneNumber("+31612000111");
        p.setLine1("Kade");
        p.setLine2("7");
        p.setCity("Riverside");
        p.setZip("1000 AA");
        p.setCountry("Netherlands");
        p.setSroCrmId("SRO" + id);
        p.setCrmId(id);
        p.setActivated(true);
        // A fresh helper is opened and closed around each write or read, so no database handle
        // stays open between test steps.
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        db.addProfile(db.getWritableDatabase(), p);
        db.close();
        return p;
    }

    static ProfileBean localProfile() {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        // Returns what getProfile yields for the stored profile.
        // signInErrorCodesAreShownAsTheirTexts asserts null here when a refused sign-in must not
        // have stored one.
        ProfileBean p = db.getProfile(db.getReadableDatabase());
        db.close();
        return p;
    }

    static long profileRows() {
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        // Counts rows in the profile table directly, so tests can prove a later sign-in replaced
        // the stored profile instead of adding a second row.
        long rows = android.database.DatabaseUtils.queryNumEntries(db.getReadableDatabase(), ProfileTable.TABLE_PROFILE);
        db.close();
        return rows;
    }

    /** Bodies of the requests the stand-in received with this action whose field has this value. */
    static List<JSONObject> received(String action, String field, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Each record is a JSON string with the action under "a" and the posted fields under
        // "body".
        for (String r : Run.backend().records("request")) {
            JSONObject o = new JSONObject(r);
            JSONObject body = o.getJSONObject("body");
            // optString yields an empty string for a missing field, so a body lacking the field
            // only matches when value is empty.
            if (action.equals(o.getString("a")) && value.equals(body.optString(field))) out.add(body);
        }
        return out;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The tap is followed by Run.until with an always-true condition and a 50 ms limit, so the
     * call ends at its first check. It only gives the screen a step before the test reads its
     * state, without waiting on any result.
     */
    static void click(Activity a, int id) {
        Run.tap(a.findViewById(id));
        Run.until(() -> true, 50);
    }

    static String error(Activity a, int wrapperId) {
        // Reads the error placed on the TextInputLayout wrapper, not on the inner EditText; null
        // means the field passed its checks.
        CharSequence e = ((TextInputLayout) a.findViewById(wrapperId)).getError();
        return e == null ? null : e.toString();
    }

    /** Text of the newest snackbar shown in the activity, or null. */
    static String snackbar(Activity a) {
        // Walks the whole decor view tree depth first and takes the last match as the newest
        // snackbar, so an older snackbar still attached does not mask a newer message.
        List<SnackbarContentLayout> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), found);
        if (found.isEmpty()) return null;
        return found.get(found.size() - 1).getMessageView().getText().toString();
    }

    private static void collect(View v, List<SnackbarContentLayout> out) {
        // A match is still descended into when it is also a ViewGroup, so snackbar layouts nested
        // inside others are collected too.
        if (v instanceof SnackbarContentLayout) out.add((SnackbarContentLayout) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static void waitSnackbar(Activity a, String text) {
        // Polls for up to 8000 ms until the newest snackbar text equals text exactly. Messages
        // made of two strings must therefore be passed joined with "\n", as the tests below do.
        Run.until(() -> text.equals(snackbar(a)), 8000);
    }

    static String started(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following start or null. Null here means no screen was opened since the last
        // read.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void fillRegistration(Activity form, String email, String pass) {
        // Gives every required sign-up field a valid value, with the date of birth typed as
        // dd-MM-yyyy; callers then overwrite single fields to provoke one error at a time.
        type(form, R.id.etEmail, email);
        type(form, R.id.etConfEmail, email);
        type(form, R.id.etFirstName, "Sam");
        type(form, R.id.etLastName, "Fan");
        type(form, R.id.etDoB, "15-06-1990");
        type(form, R.id.etAddress, "Riverstraat");
        type(form, R.id.etAddressHomeNumber, "3");
        type(form, R.id.etCity, "Riverside");
        type(form, R.id.etPostcode, "1234 AB");
        type(form, R.id.etPass, pass);
        type(form, R.id.etConfPass, pass);
    }

    private static <T extends Activity> T fromWelcome(int button) throws Exception {
        // Reaches the form through the real Welcome button and its intent. The generic T lets
        // callers assign the launched activity to its concrete type; a mismatch fails with
        // ClassCastException at the assignment.
        WelcomeActivity welcome = Run.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        click(welcome, button);
        return Run.launch(shadowOf(welcome).getNextStartedActivity());
    }


    @Test
    public void signUpShowsFormErrorsThenAsksForTheMailedCode() throws Exception {
        RegisterAccountActivity form = fromWelcome(R.id.btnRegister);
        // An empty form must produce field errors and start nothing.
        click(form, R.id.btnRegister);
        assertEquals(form.getString(R.string.email_error), error(form, R.id.emailWrapper));
        assertEquals(form.getString(R.string.last_name_error), error(form, R.id.lastNameWrapper));
        assertEquals(form.getString(R.string.password_error), error(form, R.id.passWrapper));
        assertNull(started(form));

        String email = newEmail("signup");
        fillRegistration(form, email, "Secret12");
        // The female radio button is what becomes gender "F" in the recorded request below.
        click(form, R.id.rbFemale);
        click(form, R.id.btnRegister);
        // Waits up to 8000 ms for the registration reply to open the verify screen, which must
        // carry the e-mail as an extra.
        Intent verify = Run.nextStarted(form, 8000);
        assertEquals(VerifyAccountActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(email, verify.getStringExtra(VerifyAccountActivity.EMAIL_KEY));
        // The typed 15-06-1990 must reach the server reformatted as 1990-06-15.
        assertEquals("1990-06-15", received("crm_register", "email", email).get(0).getString("birthdate"));
        assertEquals("F", received("crm_register", "email", email).get(0).getString("gender"));
        assertNotNull(Backend.verificationCode(email));
    }

    @Test
    public void verifyingWithTheMailedCodeLeadsBackToWelcome() throws Exception {
        String email = newEmail("verify");
        // The account is left unconfirmed, so the backend still holds a pending code for the
        // verify screen to submit.
        account(email, "Secret12", false);
        VerifyAccountActivity verify = Run.launch(new Intent(RuntimeEnvironment.getApplication(), VerifyAccountActivity.class)
                .putExtra(VerifyAccountActivity.EMAIL_KEY, email));
        type(verify, R.id.etVerificationCode, Backend.verificationCode(email));
        click(verify, R.id.btnVerifyAccount);

        Intent next = Run.nextStarted(verify, 8000);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = Run.launch(next);
        // Welcome shows both messages in one snackbar, joined by a newline.
        waitSnackbar(welcome, welcome.getString(R.string.account_verified) + "\n" + welcome.getString(R.string.login_with_account));
        // A null code afterwards shows the backend consumed it when the account was confirmed.
        assertNull(Backend.verificationCode(email));
    }

    @Test
    public void resendingMailsANewCode() throws Exception {
        String email = newEmail("resend");
        account(email, "Secret12", false);
        String first = Backend.verificationCode(email);
        VerifyAccountActivity verify = Run.launch(new Intent(RuntimeEnvironment.getApplication(), VerifyAccountActivity.class)
                .putExtra(VerifyAccountActivity.EMAIL_KEY, email));
        click(verify, R.id.tvResendEmail);
        waitSnackbar(verify, verify.getString(R.string.verification_code_sent));
        // One tap must send exactly one resend request, and the new code must differ from the
        // first one.
        assertEquals(1, received("crm_resend_verificationemail", "email", email).size());
        assertNotEquals(first, Backend.verificationCode(email));
    }

    @Test
    public void signInStoresTheCustomerAndLinksTheDevice() throws Exception {
        // The stored device id is expected later as device_id in the associate_device request for
        // this customer.
        StadiaCacheMain.addDeviceIdToPrefences("DEV-SIGNIN", RuntimeEnvironment.getApplication());
        // The backend already knows this account. The name Sanne, the phone and the address
        // checked below come from the server's record, not from this test.
        String email = "fan@riverside.example";
        LoginActivity login = fromWelcome(R.id.btnLogin);
        type(login, R.id.etEmail, email);
        type(login, R.id.etPass, "Welcome123");
        click(login, R.id.btnSave);

        assertEquals(StadiaHome.class.getName(), Run.nextStarted(login, 8000).getComponent().getClassName());
        String id = Run.backend().customerId(email);
        // The device link is awaited on its own because the home screen can open before that
        // request is recorded.
        Run.until(() -> !received("associate_device", "cid", id).isEmpty(), 8000);
        assertEquals("DEV-SIGNIN", received("associate_device", "cid", id).get(0).getString("device_id"));
        ProfileBean p = localProfile();
        assertEquals(id, p.getId());
        assertEquals("Sanne", p.getName());
        assertEquals("+31612345678", p.getPhoneNumber());
        assertEquals("Riverside", p.getCity());
        assertTrue(p.isActivated());
        // The details screen must render street and house number from the stored profile as one
        // line.
        assertEquals("Riverstraat 12", ((TextView) ProfileScreensTest.details().findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void legacySignInCreatesTheAppCustomerOfAClubContact() throws Exception {
        String email = "holder@riverside.example";
        // Launched directly with no customer id extra, so signing in has to create an app customer
        // for the club contact.
        ProfileLoginActivity login = Run.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileLoginActivity.class));
        type(login, R.id.etEmail, email);
        type(login, R.id.etPass, "Holder123");
        click(login, R.id.btnDoLogin);

        Intent home = Run.nextStarted(login, 8000);
        assertEquals(StadiaHome.class.getName(), home.getComponent().getClassName());
        // The home screen is asked to open the profile drawer item; 0 is only the fallback when
        // the extra is missing.
        assertEquals(R.id.nav_drawer_profile, home.getIntExtra(StadiaHome.FRAGMENT_POSITION_PARAM, 0));
        // The create request carries the club crm_id, which must end up on the stored profile.
        JSONObject create = received("create", "email", email).get(0);
        ProfileBean p = localProfile();
        assertEquals(Run.backend().customerId(email), p.getId());
        assertEquals(create.getString("crm_id"), p.getCrmId());
        assertEquals("Eva", p.getName());
        assertTrue(p.isActivated());

        // On this device a club contact without app customer, then an app customer, sign in: each takes the stored profile's place.
        String contact = newEmail("contact");
        // Registers a contact through the CRM endpoint only, so it has no app customer yet when it
        // signs in.
        post(HttpUtilsLinks.CRM_URL, "a", "register", "email", contact, "first_name", "Jo", "last_name", "Club", "password", "Secret12");
        Activity done = login;
        for (String[] next : new String[][]{{contact, "Secret12"}, {"member@riverside.example", "Member123"}}) {
            // Pauses the previous login screen before the next is launched, as leaving it would.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(done);
            ProfileLoginActivity again = Run.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileLoginActivity.class));
            type(again, R.id.etEmail, next[0]);
            type(again, R.id.etPass, next[1]);
            // Taps without the click helper because nextStarted below already waits for the
            // result.
            Run.tap(again.findViewById(R.id.btnDoLogin));
            Run.nextStarted(again, 8000);
            assertEquals(Run.backend().customerId(next[0]), localProfile().getId());
            // Exactly one row after each sign-in shows the new customer took the stored profile's
            // place.
            assertEquals(1, profileRows());
            // Remembers this screen so the next round pauses it.
            done = again;
        }
    }

    @Test
    public void legacyLinkKeepsTheAppCustomerAndTakesTheClubContact() throws Exception {
        String email = newEmail("link");
        // A confirmed customer is already signed in on the device. Passing its id with GOTO_KEY 1
        // puts the legacy screen in link mode instead of replacing the customer.
        String id = account(email, "Secret12", true);
        storeSignedIn(id, email);
        ProfileLoginActivity login = Run.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileLoginActivity.class)
                .putExtra(ProfileFragment.CUSTOMER_ID_KEY, id).putExtra(ProfileLoginActivity.GOTO_KEY, 1));
        type(login, R.id.etEmail, "member@riverside.example");
        type(login, R.id.etPass, "Member123");
        click(login, R.id.btnDoLogin);

        assertEquals(StadiaHome.class.getName(), Run.nextStarted(login, 8000).getComponent().getClassName());
        // The associate request is found by the app customer id and must name the club account as
        // username.
        assertEquals("member@riverside.example", received("associate", "customer_id", id).get(0).getString("username"));
        ProfileBean p = localProfile();
        // The id stays the app customer's, while the name and e-mail are taken from the club
        // contact.
        assertEquals(id, p.getId());
        assertEquals("Lars", p.getName());
        assertEquals("member@riverside.example", p.getEmail());
    }

    @Test
    public void legacySignUpWithTheDatePickerCreatesAnUnconfirmedProfile() throws Exception {
        // A profile is stored first, so one row at the end shows the legacy sign-up replaced it.
        storeSignedIn("4711", "robin@fan.example");
        ProfileLoginActivity login = Run.launch(new Intent(RuntimeEnvironment.getApplication(), ProfileLoginActivity.class));
        click(login, R.id.tvNewAccount);
        ProfileCreateActivity form = Run.launch(shadowOf(login).getNextStartedActivity());
        String email = newEmail("legacy");
        type(form, R.id.etRegName, "Kim");
        type(form, R.id.etRegLName, "Fan");
        type(form, R.id.etRegEmail, email);
        type(form, R.id.etRegPhone, "0612345678");
        type(form, R.id.etPass, "secret");
        type(form, R.id.etConfPass, "secret");
        click(form, R.id.ivCalendar);
        DatePickerFragment picker = (DatePickerFragment) form.getSupportFragmentManager().findFragmentByTag("datePicker");
        // Months are zero-based in onDateSet, so 5 is June and the field must read 15-06-1990.
        picker.onDateSet(null, 1990, 5, 15);
        // A short step so the picked date is written into the form before it is read.
        Run.until(() -> true, 50);
        assertEquals("15-06-1990", ((TextView) form.findViewById(R.id.etDoB)).getText().toString());
        click(form, R.id.btnDoRegister);

        // Legacy sign-up returns to the login screen instead of signing in.
        assertEquals(ProfileLoginActivity.class.getName(), Run.nextStarted(form, 8000).getComponent().getClassName());
        assertEquals("1990-06-15", received("register", "email", email).get(0).getString("birthdate"));
        ProfileBean p = localProfile();
        assertEquals(Run.backend().customerId(email), p.getId());
        assertEquals(email, p.getEmail());
        // The new profile stays unactivated, unlike a signed-in one.
        assertFalse(p.isActivated());
        assertEquals(1, profileRows());
    }

    @Test
    public void quickSignUpCreatesTheCustomerAndShowsTheWelcomeName() throws Exception {
        ProfileRegisterActivity form = fromWelcome(R.id.btnQuickRegister);
        String email = newEmail("quick");
        type(form, R.id.etRegName, "Ann");
        type(form, R.id.etRegLName, "Quick");
        type(form, R.id.etRegEmail, email);
        type(form, R.id.etRegPhone, "0612345678");
        click(form, R.id.btnDoRegister);

        Intent next = Run.nextStarted(form, 8000);
        assertEquals(RegSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Run.backend().customerId(email), localProfile().getId());
        // The phone is stored exactly as typed, keeping its leading 0.
        assertEquals("0612345678", localProfile().getPhone());
        RegSuccessActivity success = Run.launch(next);
        assertEquals("Ann Quick", ((TextView) success.findViewById(R.id.tvRegName)).getText().toString());
        // The e-mail field is hidden because this profile already has an address; compare
        // aProfileWithoutEmailIsAskedForOneAtStart.
        assertEquals(View.GONE, success.findViewById(R.id.etUpdateEmailReg).getVisibility());
    }

    @Test
    public void aProfileWithoutEmailIsAskedForOneAtStart() throws Exception {
        // Creates a customer with an empty e-mail over HTTP, then stores a matching local profile
        // that also has no e-mail.
        String id = post(HttpUtilsLinks.CUSTOMER_URL, "a", "create", "email", "", "name", "Noa", "lname", "Mail",
                "pass", "x").getString("customer_id");
        ProfileBean p = new ProfileBean();
        p.setId(id);
        p.setEmail("");
        p.setPassword("x");
        p.setName("Noa");
        p.setLastName("Mail");
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        db.addProfile(db.getWritableDatabase(), p);
        db.close();
        // commit writes synchronously, so the flag is saved before the start screen reads
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();

        // A stored profile without e-mail must send the start screen to RegSuccessActivity instead
        // of the home screen.
        Intent next = Run.nextStarted(StartTest.splashAnswering(true), 8000);
        assertEquals(RegSuccessActivity.class.getName(), next.getComponent().getClassName());
        RegSuccessActivity success = Run.launch(next);
        click(success, R.id.btnRegContinue);
        // Continuing with the e-mail field empty shows the error and opens nothing.
        waitSnackbar(success, success.getString(R.string.error_profile_email));
        assertNull(started(success));

        String email = newEmail("added");
        type(success, R.id.etUpdateEmailReg, email);
        click(success, R.id.btnRegContinue);
        // started is read right after the tap with no wait, so the home screen opens on the tap
        // itself. The update request is only awaited afterwards.
        assertEquals(StadiaHome.class.getName(), started(success));
        assertEquals(email, localProfile().getEmail());
        Run.until(() -> !received("update", "email", email).isEmpty(), 8000);
        // The new e-mail maps to the original id, so the customer was updated rather than created
        // again.
        assertEquals(id, Run.backend().customerId(email));
    }

    // ---- rules ----

    @Test
    public void registrationFormChecksEachFieldByMode() throws Exception {
        RegisterAccountActivity form = fromWelcome(R.id.btnRegister);
        // Each field gets a different fault: a short password, mismatched confirmations, and
        // 31-02-2000, a date that does not exist.
        fillRegistration(form, "sam@fan.example", "short");
        type(form, R.id.etConfEmail, "other@fan.example");
        type(form, R.id.etDoB, "31-02-2000");
        type(form, R.id.etConfPass, "shorter");
        click(form, R.id.btnRegister);
        assertEquals(form.getString(R.string.conf_email_matching_error), error(form, R.id.confEmailWrapper));
        assertEquals(form.getString(R.string.dob_error2), error(form, R.id.dobWrapper));
        assertEquals(form.getString(R.string.password_length_error), error(form, R.id.passWrapper));
        assertEquals(form.getString(R.string.conf_password_matching_error), error(form, R.id.confPassWrapper));

        // The second round keeps the lengths valid but makes the e-mail incomplete and the
        // password lowercase letters and a digit only. Each of these maps to its own
        // invalid-format text.
        type(form, R.id.etEmail, "sam@");
        type(form, R.id.etPass, "alllowercase1");
        click(form, R.id.btnRegister);
        assertEquals(form.getString(R.string.email_invalid_error), error(form, R.id.emailWrapper));
        assertEquals(form.getString(R.string.password_invalid_error), error(form, R.id.passWrapper));

        // In password-update mode only the password fields are checked. A missing current password
        // is reported, while the name and e-mail wrappers stay free of errors.
        RegisterAccountActivity passMode = Run.launch(new Intent(RuntimeEnvironment.getApplication(), RegisterAccountActivity.class)
                .putExtra(RegisterAccountActivity.PREVIOUS_SCREEN_KEY, "ProfileViewFragment")
                .putExtra(RegisterAccountActivity.USER_UPDATE_KEY, RegisterAccountActivity.USER_PASS_UPDATE));
        type(passMode, R.id.etPass, "Newpass1");
        type(passMode, R.id.etConfPass, "Newpass1");
        click(passMode, R.id.btnChangePass);
        assertEquals(passMode.getString(R.string.current_password_error), error(passMode, R.id.currentPassWrapper));
        assertNull(error(passMode, R.id.firstNameWrapper));
        assertNull(error(passMode, R.id.emailWrapper));
        // Neither screen may have opened anything while its checks failed.
        assertNull(started(form));
        assertNull(started(passMode));
    }

    @Test
    public void serverRefusalsAreShownOnTheForms() throws Exception {
        RegisterAccountActivity form = fromWelcome(R.id.btnRegister);
        fillRegistration(form, "fan@riverside.example", "Secret12");
        click(form, R.id.btnRegister);
        waitSnackbar(form, "An account with this e-mail address already exists");

        VerifyAccountActivity verify = Run.launch(new Intent(RuntimeEnvironment.getApplication(), VerifyAccountActivity.class)
                .putExtra(VerifyAccountActivity.EMAIL_KEY, "fan@riverside.example"));
        // Five digits fail the local length check before any request is made.
        type(verify, R.id.etVerificationCode, "12345");
        click(verify, R.id.btnVerifyAccount);
        assertEquals(verify.getString(R.string.verification_code_length_error), error(verify, R.id.verificationCodeWrapper));
        String email = newEmail("wrongcode");
        account(email, "Secret12", false);
        type(verify, R.id.etVerificationEmail, email);
        // Sends 000000 unless that happens to be the real code, in which case it sends 111111, so
        // the submitted code is always wrong.
        type(verify, R.id.etVerificationCode, "000000".equals(Backend.verificationCode(email)) ? "111111" : "000000");
        click(verify, R.id.btnVerifyAccount);
        waitSnackbar(verify, verify.getString(R.string.wrong_verification_code));
        assertNull(started(verify));
    }

    @Test
    public void signInErrorCodesAreShownAsTheirTexts() throws Exception {
        String unconfirmed = newEmail("unconfirmed");
        account(unconfirmed, "Secret12", false);
        String locked = newEmail("locked");
        account(locked, "Secret12", true);
        LoginActivity login = fromWelcome(R.id.btnLogin);

        // An empty form reports both missing fields in one snackbar, joined by a newline.
        click(login, R.id.btnSave);
        waitSnackbar(login, login.getString(R.string.error_profile_email) + "\n" + login.getString(R.string.password_empty));
        // Each row holds an e-mail, a password and the text the server's refusal must be shown as.
        String[][] cases = {
                {"nobody@fan.example", "Secret12", login.getString(R.string.user_unknown)},
                {"blocked@riverside.example", "Welcome123", login.getString(R.string.account_disabled)},
                {unconfirmed, "Secret12", login.getString(R.string.confirmation_required)},
                {locked, "Wrong1", login.getString(R.string.wrong_password)},
        };
        for (String[] c : cases) {
            type(login, R.id.etEmail, c[0]);
            type(login, R.id.etPass, c[1]);
            click(login, R.id.btnSave);
            waitSnackbar(login, c[2]);
        }
        // Four more taps resend the wrong password for the locked account after the four refusals
        // above; the 300 ms pauses space the attempts before the limit message is expected.
        for (int i = 0; i < 4; i++) {
            click(login, R.id.btnSave);
            Run.until(() -> true, 300);
        }
        waitSnackbar(login, login.getString(R.string.too_many_attempts));
        // Once the limit is reached, even the correct password is refused. The 1000 ms pause lets
        // that reply arrive before the snackbar is checked.
        type(login, R.id.etPass, "Secret12");
        click(login, R.id.btnSave);
        Run.until(() -> true, 1000);
        waitSnackbar(login, login.getString(R.string.too_many_attempts));
        assertNull(started(login));
        // No refused attempt may leave a stored profile behind.
        assertNull(localProfile());
    }

    @Test
    public void startWithoutProfileGoesToWelcome() throws Exception {
        // With no stored profile, the same preference that
        // aProfileWithoutEmailIsAskedForOneAtStart sets must lead the start screen to Welcome.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("skipTutorial", true).commit();
        assertEquals(WelcomeActivity.class.getName(),
                Run.nextStarted(StartTest.splashAnswering(true), 8000).getComponent().getClassName());
    }
}
