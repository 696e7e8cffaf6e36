/*
 * Presents a login form, checks that both fields are filled, and hands the typed username and
 * password to UserDetailsApi; when its listener reports success, MainActivity opens and
 * finishAffinity clears the task so Back cannot return here. The sign-up row opens a URL from
 * string resources in an outside viewer. onCreate must set the layout before init looks up the
 * views, and setup then attaches this activity as the one click listener for both views. A
 * separate Retrofit path, apiCallUserDetails, fetches details for the stored user id, writes the
 * name and typed password into SessionManager and sets the login flag through App.sm.
 */
package com.calrivel.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calrivel.android.api.UserDetailsApi;
import com.calrivel.android.api.UserSuccessResponseListener;
import com.calrivel.android.base.App;
import com.calrivel.android.module.user.User;
import com.calrivel.android.util.SessionManager;
import com.calrivel.android.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llSignUp;
    private EditText etLoginUserNm, etLoginPw;
    private Button btnLogin;
    /**
     * Created in onCreate; apiCallUserDetails reads the user id from it and writes the username
     * and password back to it.
     */
    private SessionManager sm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sm = new SessionManager(this);

        setContentView(R.layout.activity_login);
        // Order matters: init must follow setContentView, or findViewById returns null, and setup
        // uses the fields that init fills.
        init();
        setup();
    }

    private void init() {
        etLoginUserNm = findViewById(R.id.etLoginUserNm);
        etLoginPw = findViewById(R.id.etLoginPw);
        btnLogin = findViewById(R.id.btnLogin);
        llSignUp = findViewById(R.id.llSignUp);
    }

    private void setup() {
        btnLogin.setOnClickListener(this);
        llSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // One listener serves both views, so the branch is chosen by the id of the clicked view.
        switch (view.getId()) {
            case R.id.btnLogin:
                // On failure checkValidation has already shown a toast, so nothing is sent.
                if (checkValidation()) {

                    // Validation trims but these values are taken as typed, so " bob " passes and
                    // is sent with its spaces.
                    String username = etLoginUserNm.getText().toString();
                    String password = etLoginPw.getText().toString();

                    // The object is not kept; the outcome reaches this activity only through the
                    // listener callback.
                    new UserDetailsApi(this, username, password, new UserSuccessResponseListener() {
                        @Override
                        public void onSuccessResponse() {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            // finishAffinity closes this activity and those below it in the task,
                            // so Back from MainActivity leaves the app rather than showing the
                            // form again.
                            finishAffinity();
                        }
                    });
                }
                break;

            case R.id.llSignUp:
                // startActivity throws when no installed app can handle the view intent; the catch
                // turns that into a toast instead of a crash.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.signup_url)));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Utils.showToast(getApplicationContext(), "Unable to open signup page");
                }

                break;
        }
    }

    private boolean checkValidation() {
        // Trimming makes a whitespace-only field count as empty; the username is checked first, so
        // only one toast appears per click.
        if (etLoginUserNm.getText().toString().trim().isEmpty()) {
            Utils.showToast(getApplicationContext(), "Please enter email!");
            return false;
        } else if (etLoginPw.getText().toString().trim().isEmpty()) {
            Utils.showToast(getApplicationContext(), "Please enter password!");
            return false;
        }
        return true;
    }

    private void apiCallUserDetails() {
        // The progress shown here is hidden on every path: after the try in onResponse and in
        // onFailure.
        Utils.showProgress(this);

        Call<User> call = App.apiInterface.getUserDetails(Utils.getBearerToken(), Utils.getAccept(), String.valueOf(sm.getUserId()));

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {
                    if (response.body() != null) {
                        if (response.isSuccessful()) {
                            User detail = response.body();
                            sm.setUserName(detail.getData().getUsername());
                            // The password is read from the field when the response arrives, not
                            // when the request was sent.
                            sm.setPassword(etLoginPw.getText().toString());
                            // The login flag is set on App.sm, not on the local sm used in the two
                            // lines above.
                            App.sm.setLogin(true);

                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            finishAffinity();
                        } else {
                            if (response.code() == 400) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 422) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 460) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 461) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else if (response.code() == 500 || response.code() == 503) {
                                Utils.showToast(getApplicationContext(), response.body().getMessage());
                            } else {
                                Utils.showToast(getApplicationContext(), "server issue!");
                            }
                        }
                    } else {
                        // With no body, fixed messages are chosen by status code, e.g. 460 gives
                        // "Username has not been found."; 500, 503 and any other code give "server
                        // issue!".
                        if (response.code() == 400) {
                            Utils.showToast(getApplicationContext(), "Bad Request.");
                        } else if (response.code() == 422) {
                            Utils.showToast(getApplicationContext(), "The username has already been taken.");
                        } else if (response.code() == 460) {
                            Utils.showToast(getApplicationContext(), "Username has not been found.");
                        } else if (response.code() == 461) {
                            Utils.showToast(getApplicationContext(), "Username has not been validated.");
                        } else if (response.code() == 500 || response.code() == 503) {
                            Utils.showToast(getApplicationContext(), "server issue!");
                        } else {
                            Utils.showToast(getApplicationContext(), "server issue!");
                        }
                    }

                } catch (Exception e) {
                    // Any exception while reading the response, such as a missing data object,
                    // becomes a toast with its message, and the hide call after the try still
                    // runs.
                    e.printStackTrace();
                    Utils.showToast(getApplicationContext(), "Error: " + e.getMessage());
                }
                Utils.hideProgress();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                // Runs on network or conversion errors where no HTTP response was produced.
                Utils.hideProgress();
                Utils.showToast(getApplicationContext(), "server issue!");
            }
        });
    }
}
