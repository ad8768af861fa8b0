/*
 * Feeds data messages straight to MyFirebaseMessagingService and checks the notifications it posts
 * and what tapping them opens. push builds a RemoteMessage from alternating key and value strings
 * and reads back the newest notification from the shadow NotificationManager. A separate test
 * checks that a token given to onNewToken is stored on the server with the next login.
 */
package ted.android.exchangerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        Harness.server();
        // Robolectric creates the service, so onMessageReceived and onNewToken can be called on it
        // directly.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    /** Hands a data message to the service; gives the newest notification posted, or null. */
    private Notification push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@fcm");
        // data must have an even length, since each key is read together with the value after it.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        service.onMessageReceived(message.build());
        List<Notification> posted = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(posted.size() - 1);
    }

    @Test
    public void messageWithUrlNotifiesAndTapOpensThePage() throws Exception {
        String url = "http://127.0.0.1/news/1";
        Notification shown = push("message", "Rates are up", "is_show", "true", "url", url);
        assertEquals("Rates are up", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shown.contentIntent.send();
        WebViewActivity page = Harness.next(WebViewActivity.class);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tapWithoutUrlOpensLoginOnlyWhileNoScreenIsAlive() throws Exception {
        // A message with no data posts no notification.
        assertNull(push());
        // count is a private static field of SuperApplication, so it is reached by reflection.
        Field count = SuperApplication.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(null, 0); // a fresh process: earlier tests' screens are never destroyed
        PendingIntent tap = push("message", "Hello", "is_show", "false", "url", "http://127.0.0.1/x").contentIntent;
        // With no screen counted as alive, the first tap starts MainActivity. The second tap, made
        // while that screen exists, is expected to start nothing.
        tap.send();
        Harness.next(MainActivity.class);
        tap.send();
        // The condition is true at once; the wait only lets queued work from the tap run before
        // the check.
        Harness.waitFor("the tap", () -> true);
        assertNull(shadowOf(Harness.app()).getNextStartedActivity());
    }

    @Test
    public void newTokenGoesWithTheNextLogin() throws Exception {
        // nanoTime makes a token that no earlier test could have stored, so the assertion cannot
        // pass on a stale value.
        String token = "token-" + System.nanoTime();
        service.onNewToken(token);
        Harness.login(1);
        // The country-1 login is user "1" in the server's user map.
        assertEquals(token, Harness.server().users.get("1").getString("pushtoken"));
    }
}
