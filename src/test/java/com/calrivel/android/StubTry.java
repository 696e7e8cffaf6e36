/*
 * Runs a login and a look at the main screen against whatever server listens at base_url, and
 * prints what the app shows instead of asserting. A refused login prints the login screen's toast
 * and stops. A successful one opens MainActivity, waits for the server list, and prints the two
 * home lines and each server's name.
 */
package com.calrivel.android;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.calrivel.android.base.App;
import com.calrivel.android.module.server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A try of the app from its launcher against the API stand-in, which must be running (README):
 * not part of the test run. mvn test -Dtest=StubTry [-Dtry.user=bob@example.com]
 */
@RunWith(RobolectricTestRunner.class)
public class StubTry {

    @Test
    public void logInAndBrowse() throws Exception {
        LoginActivity login = (LoginActivity) AppRun.start();
        ((EditText) login.findViewById(R.id.etLoginUserNm)).setText(System.getProperty("try.user", "ann@example.com"));
        ((EditText) login.findViewById(R.id.etLoginPw)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        // Either outcome ends the wait: the screen finishing means the login succeeded, and a
        // toast means it was refused, failed or rejected by the field checks.
        AppRun.idleUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (!login.isFinishing()) {
            System.out.println("Login screen says: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        // The finished login only recorded the intent it started; opening that intent here is what
        // creates MainActivity.
        MainActivity main = (MainActivity) AppRun.open(shadowOf(login).getNextStartedActivity());
        // Waits for a non-empty list, so an empty server list runs into AppRun's 10 s limit and
        // fails.
        AppRun.idleUntil(() -> !App.serverList.isEmpty());
        System.out.println("Home: " + ((TextView) main.findViewById(R.id.tvHomeUserName)).getText()
                + ", " + ((TextView) main.findViewById(R.id.tvHomeLanguage)).getText());
        for (Server.Data server : App.serverList) {
            System.out.println("Server: " + server.getName());
        }
    }
}
