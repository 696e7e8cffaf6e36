/*
 * Drives LoginActivity against a MockWebServer bound to the base_url address. setUp starts the
 * server, then runs the app from its launcher, which lands on the login screen because the session
 * is logged out. Each answer is queued before the click that sends its request, since the mock
 * answers requests in queue order.
 */
package com.calrivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calrivel.android.base.App;
import com.calrivel.android.util.Utils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MockWebServer api;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        api = AppRun.startApi();
        login = (LoginActivity) AppRun.start();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    private void logIn(String userName, String password) {
        ((EditText) login.findViewById(R.id.etLoginUserNm)).setText(userName);
        ((EditText) login.findViewById(R.id.etLoginPw)).setText(password);
        // The request is sent only when both fields pass the activity's checks. Its answer arrives
        // later on the main looper, so callers must idle before asserting.
        login.findViewById(R.id.btnLogin).performClick();
    }

    private void awaitToast(String text) throws InterruptedException {
        AppRun.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void knownUserLogsInAndMainOpens() throws Exception {
        // A 200 body in User's shape, so UserDetailsApi stores the session and the activity
        // finishes into MainActivity.
        api.enqueue(new MockResponse().setBody("{\"message\":\"User found.\",\"data\":{\"username\":\"ann@example.com\"}}"));
        logIn("ann@example.com", "secret");
        AppRun.idleUntil(login::isFinishing);

        RecordedRequest request = api.takeRequest();
        // The typed name is sent as the path's id, with its @ as typed.
        assertEquals("/api/users/ann@example.com", request.getPath());
        assertEquals(Utils.getBearerToken(), request.getHeader("Authorization"));
        assertTrue(App.sm.isLogin());
        assertEquals("ann@example.com", App.sm.getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldsAreCheckedInOrderAndNothingIsSentUntilBothAreFilled() {
        logIn("", "");
        assertEquals("Please enter email!", ShadowToast.getTextOfLatestToast());
        // Spaces-only input counts as empty, and the email is checked before the password.
        logIn("   ", "secret");
        assertEquals("Please enter email!", ShadowToast.getTextOfLatestToast());
        logIn("ann@example.com", " ");
        assertEquals("Please enter password!", ShadowToast.getTextOfLatestToast());
        // A request count of zero shows that every rejected attempt stopped before any call was
        // enqueued.
        assertEquals(0, api.getRequestCount());
    }

    @Test
    public void unknownUnvalidatedAndUnreachableKeepTheLoginScreen() throws Exception {
        api.enqueue(new MockResponse().setResponseCode(460));
        logIn("zed@example.com", "secret");
        awaitToast("Username has not been found.");
        api.enqueue(new MockResponse().setResponseCode(461));
        logIn("bob@example.com", "secret");
        awaitToast("Username has not been validated.");
        // With the server shut down, the third call cannot connect, so it reaches onFailure and
        // its fixed toast.
        api.shutdown();
        logIn("ann@example.com", "secret");
        awaitToast("server issue!");

        // The progress dialog is hidden on each of the three paths, and no failed attempt logs the
        // session in or closes the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(App.sm.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signUpOpensTheSignupPageOrSaysItCannot() {
        login.findViewById(R.id.llSignUp).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(login.getString(R.string.signup_url), browser.getDataString());

        // Makes startActivity throw when no activity can handle the intent, so the second click
        // takes the activity's error path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        login.findViewById(R.id.llSignUp).performClick();
        assertEquals("Unable to open signup page", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
