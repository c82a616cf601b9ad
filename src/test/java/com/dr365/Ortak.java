package com.dr365;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dr365.api.ApiSunucu;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: the web API stand-in, a signed-in user and the app's start. */
@RunWith(RobolectricTestRunner.class)
public abstract class Ortak {
    static final String UID = "u1";
    ApiSunucu api;

    @Before
    public void hazirla() throws Exception {
        // The sign-in holder is one instance for the whole process, so each test signs in again.
        // Its UID is the id the API keys credits and subscriptions by.
        FirebaseAuth.getInstance().signIn(new FirebaseUser(UID, "ali@example.com"));
        // The topic set also outlives a test, so it is emptied before the app subscribes again.
        FirebaseMessaging.getInstance().getTopics().clear();
        // Takes its port from the app's own api URL, so the app's requests reach this server. Each
        // test gets a new server, and bitir stops it.
        api = ApiSunucu.baslat(RuntimeEnvironment.getApplication().getString(R.string.api));
    }

    @After
    public void bitir() {
        api.durdur();
    }

    MainActivity baslat() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void bekle(BooleanSupplier kosul) {
        // Fails once ten seconds of wall clock pass with the condition still false.
        for (long son = System.currentTimeMillis() + 10000; !kosul.getAsBoolean(); ) {
            if (System.currentTimeMillis() > son) fail("timed out");
            try {
                // Real sleep lets the server and background threads progress. idleFor then moves
                // the paused main looper 20 ms and runs what they posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the app's requests run for a second. */
    static void dinlen() {
        long son = System.currentTimeMillis() + 1000;
        // Passes on wall clock alone, so this always takes about a second.
        bekle(() -> System.currentTimeMillis() > son);
    }

    static String metin(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of a view and its children, space separated. */
    static String yazi(View v) {
        // Checked before ViewGroup, so a button's label counts as text. Every text ends with a
        // space, so "a" then "b" gives "a b ".
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(yazi(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /** Waits for the list to show rows and gives their texts. */
    static String satirlar(RecyclerView rv) {
        // Rows come only after a request returns, so an empty list is waited out.
        bekle(() -> rv.getChildCount() > 0);
        return yazi(rv);
    }

    static void dokun(MainActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted, such as switching fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
