/*
 * Robolectric tests of MyFirebaseMessagingService. Each test delivers a MESSAGING_EVENT intent
 * carrying title and message extras by creating the service and calling startCommand. The first
 * test checks that a single notification appears on admin_channel with the pushed title and text,
 * the genel color, and a content intent that opens MainActivity. The second test posts pushes
 * until two notifications exist and fires both content intents.
 */
package com.dr365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushShowsANotificationThatOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Yeni kupon")
                .putExtra("message", "Bugünün kuponu hazır");
        // create followed by startCommand delivers the push the way the system would start the
        // service.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist once the push is handled.
        assertNotNull(nm.getNotificationChannel("admin_channel"));
        // One push gives exactly one notification.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("admin_channel", n.getChannelId());
        assertEquals("Yeni kupon", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bugünün kuponu hazır", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getColor(R.color.genel), n.color);
        // getSavedIntent reads the intent wrapped inside the PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void eachNotificationOpensTheAppOnItsOwnTap() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // two ids may come out equal, and then the later one replaces the first
        while (shadowOf(nm).size() < 2) {
            Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Kupon");
            Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        }
        // send throws if a PendingIntent has been canceled, so the test passes only if both
        // notifications can still open the app.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        shadowOf(nm).getAllNotifications().get(1).contentIntent.send();
    }
}
