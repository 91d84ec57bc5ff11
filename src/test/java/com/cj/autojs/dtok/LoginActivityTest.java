/*
 * Drives LoginActivity under Robolectric against a MockWebServer that the JUnit rule starts fresh
 * for each test. setUp sets the api.base property before creating the activity, so every request
 * reaches this server and can be read back with takeRequest. Network tests queue a canned JSON
 * reply, fill the form through login and wait for the UI. The other tests cover the empty-field
 * checks, the password toggle, field clearing, navigation to register and the intent extra shown
 * at start.
 */
package com.cj.autojs.dtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.cj.autojs.dtok.service.ForegroundService;
import com.cj.autojs.dtok.util.SharedPreferencesUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private LoginActivity activity;

    // The rule has started the server; api.base points the app at it.
    @Before
    public void setUp() {
        System.setProperty("api.base", server.url("/api/").toString());
        // setupActivity takes the activity to resumed, so its views and click listeners are ready.
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    // Logs in and waits until the answer has given the button back.
    private void login(String username, String password) throws InterruptedException {
        activity.usernameEdit.setText(username);
        activity.passwordEdit.setText(password);
        activity.loginBtn.performClick();
        // The reply is handled on an OkHttp thread and posted to the main looper, so UiWait keeps
        // idling the looper until the button shows again. If it never does, the wait fails after
        // 10 seconds.
        UiWait.until(() -> activity.loginBtn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void startShowsVersionAndLoginErrorAndStopsForegroundService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("loginError", "账号已在其他设备登录");
        // Building with an intent lets the loginError extra reach the activity when it starts.
        LoginActivity started = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // Expects version name 1.1, so changing the app's version means changing this assert.
        assertEquals("1.1", ((TextView) started.findViewById(R.id.app_version)).getText().toString());
        assertEquals("账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
        // Starting LoginActivity must have stopped ForegroundService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ForegroundService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void emptyUsernameThenEmptyPasswordAreRefused() {
        // With both fields empty only the username message appears, since that check comes first.
        activity.loginBtn.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        activity.usernameEdit.setText("zhang");
        activity.loginBtn.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Refused input must never reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void togglesShowPasswordAndClearBothFields() {
        activity.usernameEdit.setText("zhang");
        activity.passwordEdit.setText("secret");
        // clearUser starts checked, and clicking it below empties both fields.
        assertTrue(activity.clearUser.isChecked());

        // Each click flips the password between shown (HideReturns) and hidden (Password)
        // transformations.
        activity.togglePwd.performClick();
        assertTrue(activity.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.togglePwd.performClick();
        assertTrue(activity.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        activity.clearUser.performClick();
        assertEquals("", activity.usernameEdit.getText().toString());
        assertEquals("", activity.passwordEdit.getText().toString());
    }

    @Test
    public void goRegisterOpensRegisterScreen() {
        activity.goRegister.performClick();
        // Only the outgoing intent is checked; the register screen itself is not driven.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void successfulLoginSavesUserAndTokenAndOpensMainScreen() throws Exception {
        // Success reply with a token and a full user; three of its values are read back from
        // user_info below.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":\"登录成功\",\"data\":{\"token\":\"t-1\","
                + "\"user\":{\"id\":7,\"name\":\"张三\",\"expireAt\":\"2027-01-01\",\"expireTime\":1798761600000,"
                + "\"username\":\"zhang\",\"status\":true,\"maxDevices\":2,\"isFinal\":false}}}"));
        login("zhang", "secret");

        // The request was already sent before login returned, so takeRequest does not wait here.
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/login", request.getPath());
        // The body is form-encoded in the order Api adds fields: username, then password.
        assertEquals("username=zhang&password=secret", request.getBody().readUtf8());
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(SharedPreferencesUtils.FILE_NAME, Context.MODE_PRIVATE);
        assertEquals("t-1", prefs.getString("token", null));
        assertEquals("zhang", prefs.getString("username", null));
        assertEquals(1798761600000L, prefs.getLong("expireTime", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A successful login also finishes the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginShowsServerMessageAndGivesButtonBack() throws Exception {
        // A refusal carries no data object.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"用户名或密码错误\"}"));
        login("zhang", "wrong");

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // After a refusal the loading view is hidden and the username field is emptied.
        assertEquals(View.GONE, activity.loading.getVisibility());
        assertEquals("", activity.usernameEdit.getText().toString());
    }

    @Test
    public void noConnectionResetsTheForm() throws Exception {
        // With the server shut down the connection fails, which drives the onFailure path.
        server.shutdown();
        login("zhang", "secret");

        assertEquals(View.GONE, activity.loading.getVisibility());
        // A connection failure hides the loading view and empties the password.
        assertEquals("", activity.passwordEdit.getText().toString());
    }
}
