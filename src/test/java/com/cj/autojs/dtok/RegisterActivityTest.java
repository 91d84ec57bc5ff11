/*
 * Checks RegisterActivity against a MockWebServer that the JUnit rule starts for each test,
 * reached through the api.base property set before the activity is created. register fills both
 * fields, taps the button and idles the main looper until any toast exists. That toast marks the
 * posted reply as handled, and each test then reads the request, the toast, the finishing state
 * and the button.
 */
package com.cj.autojs.dtok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    private RegisterActivity activity;

    // The rule has started the server; api.base points the app at it.
    @Before
    public void setUp() {
        System.setProperty("api.base", server.url("/api/").toString());
        activity = Robolectric.setupActivity(RegisterActivity.class);
    }

    private void register(String username, String password) throws InterruptedException {
        activity.usernameEdit.setText(username);
        activity.passwordEdit.setText(password);
        activity.registerBtn.performClick();
        // Any toast ends the wait, so this works only because no earlier toast exists in the tests
        // that call it.
        UiWait.until(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void emptyUsernameThenEmptyPasswordAreRefused() {
        activity.registerBtn.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        activity.usernameEdit.setText("li");
        activity.registerBtn.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Neither refused tap reaches the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void successShowsMessageAndClosesScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":\"注册成功\"}"));
        register("li", "pw");

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/register", request.getPath());
        // Fields go out form-encoded, username first.
        assertEquals("username=li&password=pw", request.getBody().readUtf8());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // isFinishing turns true once finish is called, which the success branch does.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusalShowsMessageAndStays() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"用户名已存在\"}"));
        register("li", "pw");

        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refusal gives the button back so the form can be corrected and sent again.
        assertTrue(activity.registerBtn.isEnabled());
    }

}
