/*
 * Shows a screen after registration that greets the user by the name or email in the local profile
 * database, and asks for an email when the stored profile has none. onCreate reads the profile
 * once and sets checkEmail, which decides what the continue button does. If no email is needed,
 * gotoHome opens StadiaHome and finishes this screen. Otherwise checkAndUpdateProfile must first
 * validate the typed email, write it to the profile table and start a REST update.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataUpdateUserRegAsync;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.HashMap;

public class RegSuccessActivity extends Activity {

    /**
     * These views are filled by ButterKnife.bind in onCreate through
     * RegSuccessActivity_ViewBinding, and they stay null until that call.
     */
    @BindView(R.id.rlRegSuccess)
    RelativeLayout rlRegSuccess;
    @BindView(R.id.btnRegContinue)
    Button btnRegContinue;
    @BindView(R.id.tvRegName)
    TextView tvRegName;
    @BindView(R.id.tvProfileEmail)
    TextView tvProfileEmail;
    @BindView(R.id.etUpdateEmailReg)
    EditText etUpdateEmailReg;

    /**
     * Set to true only when onCreate finds a profile with a null or empty email, and gotoHome then
     * requires a valid email before leaving. It stays false when no profile row comes back.
     */
    private boolean checkEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both window changes come before setContentView, because requestWindowFeature can't be
        // called once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //checking the language we need to change to before setting the view
        StadiaCacheMain.checkAndSetLanguage(this);

        setContentView(R.layout.activity_reg_success);

        // Binding has to follow setContentView so the views exist, and every field read below
        // depends on it.
        ButterKnife.bind(this);

        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
        ProfileBean profileBean = db.getCustomerEmailAndName(db.getReadableDatabase());
        db.close();
        if (profileBean != null) {
            // The name shows if either the first or the last name is non-empty, joined with a
            // space, so "Ana" with an empty last name gives "Ana ". Failing that the email shows,
            // and failing that the text is blank.
            if ((profileBean.getName() != null && !"".equals(profileBean.getName()))
                    || (profileBean.getLastName() != null && !"".equals(profileBean.getLastName()))) {
                tvRegName.setText(profileBean.getName() + " " + profileBean.getLastName());
            } else if (profileBean.getEmail() != null && !"".equals(profileBean.getEmail())) {
                tvRegName.setText(profileBean.getEmail());
            } else {
                tvRegName.setText("");
            }
            // A missing email shows the label and the input for it, and turns on the check in
            // gotoHome.
            if (profileBean.getEmail() == null || "".equals(profileBean.getEmail())) {
                tvProfileEmail.setVisibility(View.VISIBLE);
                etUpdateEmailReg.setVisibility(View.VISIBLE);
                checkEmail = true;
            } else {
                tvProfileEmail.setVisibility(View.GONE);
                etUpdateEmailReg.setVisibility(View.GONE);
                checkEmail = false;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        StadiaApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StadiaApp.activityPaused();
    }

    @OnClick(R.id.btnRegContinue)
    public void gotoHome(View view) {
        // When checkEmail is false the profile step is skipped. Otherwise the app moves on only if
        // that step returns true, so a validation or save failure keeps the user on this screen.
        if (!checkEmail || checkAndUpdateProfile()) {
            Intent profile = new Intent(this, StadiaHome.class);
            startActivity(profile);
            this.finish();
        }
    }

    /**
     * Returns true once the typed email passes validation and the local update and the REST task
     * have started. It returns false after showing a message for an empty or malformed email, or
     * for any exception.
     */
    private boolean checkAndUpdateProfile() {

        String errors = "";

        //if email doesn't have a value add to error list
        if (etUpdateEmailReg != null && etUpdateEmailReg.getText().toString().length() == 0) {
            errors += getString(R.string.error_profile_email) + "\n";
        } else //check for valid email
            if (etUpdateEmailReg != null && etUpdateEmailReg.getText().toString().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(etUpdateEmailReg.getText()).matches()) {
                errors += getString(R.string.error_profile_valid_email) + "\n";
            }

        if (errors != null && errors.trim().length() > 0) {
            try {
                // Each error ends in "\n", and dropping the last character removes that newline.
                // If showing the Snackbar throws, the same text goes to a Toast instead.
                Snackbar.make(rlRegSuccess, errors.substring(0, errors.length() - 1), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, errors.substring(0, errors.length() - 1), Toast.LENGTH_LONG).show();
            }
            return false;
        } else {
            String profileEmail = etUpdateEmailReg.getText().toString();
            //attempt to update the email address in the profile table
            try {
                IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                // The whole profile is read because every field goes into the request. The new
                // email is set on the bean so that updateProfile stores it.
                ProfileBean profileBean = db.getProfile(db.getReadableDatabase());
                profileBean.setEmail(profileEmail);
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "update");
                params.put("cid", profileBean.getId());
                params.put("ruser", profileBean.getRadiusUsername());
                params.put("phone", profileBean.getPhone());
                params.put("email", profileEmail);
                params.put("mac", profileBean.getMacAddress());
                params.put("name", profileBean.getName());
                params.put("lname", profileBean.getLastName());
                params.put("phone_os", profileBean.getPhoneOs());
                params.put("phone_type", profileBean.getPhoneType());
                params.put("carrier", profileBean.getCarrier());
                params.put("gender", profileBean.getGender());
                params.put("age", String.valueOf(profileBean.getAge()));

                //updating the db
                db.updateProfile(db.getWritableDatabase(), profileBean);
                db.close();

                //attempt the api call
                RestDataUpdateUserRegAsync asyncTask = new RestDataUpdateUserRegAsync(this, getApplicationContext(), params);
                asyncTask.setShowDialog(false);
                asyncTask.execute("");
                // Returns true right after execute without waiting for the task, so gotoHome moves
                // on while the request may still be running.
                return true;
            } catch (Exception e) {
                // Any exception from the read, the bean, the update or the task start ends here,
                // and the user stays on this screen with a general error.
                Log.d("SC_DB", "RegSuccessActivity.checkAndUpdateProfile:Error: " + e.getMessage());
                try {
                    Snackbar.make(rlRegSuccess, R.string.profile_update_error, Snackbar.LENGTH_LONG).show();
                } catch (Exception se) {
                    Toast.makeText(this, R.string.profile_update_error, Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
    }
}
