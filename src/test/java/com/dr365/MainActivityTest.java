/*
 * Robolectric tests of the main activity, built on Ortak's baslat, dokun, bekle, metin and dinlen
 * helpers and its api server. They check the account panel after start, with and without a
 * reachable server, and the language-based messaging topic. They also check which tab each bar
 * item selects, how the profile panel opens and closes, the external links and their fallbacks,
 * and the exit confirmation on back.
 */
package com.dr365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dr365.util.AppSession;
import com.dr365.util.Preferences;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

public class MainActivityTest extends Ortak {

    /**
     * The fragment currently shown in mainframe.
     */
    private static Fragment sekme(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.mainframe);
    }

    @Test
    public void startLoadsTheAccountIntoThePanel() {
        api.krediVer(UID, 5);
        MainActivity a = baslat();
        // At launch, the home item is selected and the free predictions tab is shown.
        assertTrue(a.findViewById(R.id.barhome).isSelected());
        assertTrue(sekme(a) instanceof free_tahminler_class);
        assertEquals("ali@example.com", metin(a, R.id.umail));
        // The mail text is present at once, but the credit count arrives from hesap.php and has to
        // be waited for.
        bekle(() -> metin(a, R.id.ucoin).equals("5"));
        assertEquals("Passive", metin(a, R.id.usub));
        // After getUserAccount succeeds, the session holds the user's uid.
        assertEquals(UID, AppSession.getInstance(a).getString(Preferences.USER_UID));
        // A device that is not in Turkish subscribes to "ingilizce".
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("ingilizce"));
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishDeviceGetsTurkishTopicAndText() {
        MainActivity a = baslat();
        bekle(() -> metin(a, R.id.usub).equals("Pasif"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("turkce"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("ingilizce"));
    }

    @Test
    public void accountEndpointDownKeepsThePanel() {
        api.krediVer(UID, 7);
        MainActivity once = baslat();
        bekle(() -> metin(once, R.id.ucoin).equals("7"));
        // With the server stopped, the second activity's account request cannot succeed, yet its
        // panel still shows the 7 credits and Passive from the first start.
        api.durdur();
        MainActivity a = baslat();
        dinlen();
        assertEquals("7", metin(a, R.id.ucoin));
        assertEquals("Passive", metin(a, R.id.usub));
    }

    @Test
    public void eachBarItemSelectsItselfAndLoadsItsTab() {
        MainActivity a = baslat();
        int[] bar = {R.id.barhome, R.id.viptahminler, R.id.kuponlar, R.id.barkazanan};
        Class<?>[] tab = {free_tahminler_class.class, vip_tahminler_class.class, kuponlar_class.class, subscribe.class};
        // Walks the bar from last to first, so every tap moves the selection, ending on the home
        // item that starts selected.
        for (int i = bar.length - 1; i >= 0; i--) {
            dokun(a, bar[i]);
            // Exactly one item, the tapped one, is selected after each tap.
            for (int j = 0; j < bar.length; j++) assertEquals(i == j, a.findViewById(bar[j]).isSelected());
            assertEquals(tab[i], sekme(a).getClass());
        }
    }

    @Test
    public void profilePanelOpensClosesAndLeadsToTheShop() {
        MainActivity a = baslat();
        View acilir = a.findViewById(R.id.acilir);
        dokun(a, R.id.profildetay);
        assertEquals(View.VISIBLE, acilir.getVisibility());
        dokun(a, R.id.imgkapat);
        assertEquals(View.INVISIBLE, acilir.getVisibility());

        dokun(a, R.id.profildetay);
        long t = SystemClock.uptimeMillis();
        // A touch at 5000, 5000, outside the panel, closes it as well.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5000, 5000, 0));
        assertEquals(View.INVISIBLE, acilir.getVisibility());

        dokun(a, R.id.profildetay);
        // The store item closes the panel and switches to the subscribe tab, selecting barkazanan.
        dokun(a, R.id.store);
        assertEquals(View.INVISIBLE, acilir.getVisibility());
        assertTrue(a.findViewById(R.id.barkazanan).isSelected());
        assertTrue(sekme(a) instanceof subscribe);
    }

    @Test
    public void linksOpenTelegramInstagramAndMail() {
        MainActivity a = baslat();
        dokun(a, R.id.telegram);
        assertEquals(Uri.parse("https://t.me/example_channel"), shadowOf(a).getNextStartedActivity().getData());
        dokun(a, R.id.instagram);
        // The social link names the app's package, so the view goes to that app.
        assertEquals("com.instagram.android", shadowOf(a).getNextStartedActivity().getPackage());
        dokun(a, R.id.gmail);
        Intent mail = shadowOf(a).getNextStartedActivity();
        // Mail uses ACTION_SENDTO with a mailto address.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@mail.example", mail.getDataString());
    }

    @Test
    public void missingAppsFallBackToTheWebOrAToast() {
        MainActivity a = baslat();
        // With checkActivities on, starting an intent that nothing resolves throws instead of
        // being recorded.
        shadowOf(a.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_account"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolver, so the instagram tap falls back to it. The
        // telegram and mail taps find nothing and show their toasts.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);

        dokun(a, R.id.instagram);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(web.getData(), started.getData());
        // A null package shows that the fallback is a plain view intent, not aimed at any app.
        assertEquals(null, started.getPackage());

        dokun(a, R.id.telegram);
        assertEquals(a.getString(R.string.telegramacilmadi), ShadowToast.getTextOfLatestToast());
        dokun(a, R.id.gmail);
        assertEquals(a.getString(R.string.mailacilmadi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity a = baslat();
        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the activity running.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        Button yes = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // System.exit would end the test JVM: refuse it, and see that the app finished before it
        SecurityManager eski = System.getSecurityManager();
        // Allows every other permission check and refuses only exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            yes.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            // Restores the earlier manager, so later tests and the JVM can exit normally.
            System.setSecurityManager(eski);
        }
        // The activity was already finishing when exit was attempted.
        assertTrue(a.isFinishing());
    }
}
