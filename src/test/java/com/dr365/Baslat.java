/*
 * Runs the whole app under Robolectric as a single test. It starts ApiSunucu at the address named
 * by R.string.api, signs a demo user in through FirebaseAuth, and builds the launcher activity
 * found through the package manager. It then waits on the panel and the first list before printing
 * the selected tab, the panel fields and every visible row. The server is stopped at the end.
 */
package com.dr365;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dr365.api.ApiSunucu;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=Baslat`. It starts the web API
 * stand-in, signs a user in, launches the launcher activity and prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {
    @Test
    public void baslat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiSunucu api = ApiSunucu.baslat(app.getString(R.string.api));
        FirebaseAuth.getInstance().signIn(new FirebaseUser("demo", "demo@example.com"));
        // The launcher activity is looked up rather than named, so whichever class the manifest
        // declares gets started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        // The condition given to Ortak.bekle holds once the credit text is non-blank and the list
        // shows at least one row; both fill from network replies.
        Ortak.bekle(() -> !Ortak.yazi(a.findViewById(R.id.ucoin)).isBlank() && rv.getChildCount() > 0);

        ViewGroup bar = a.findViewById(R.id.bar);
        // Only the selected bar child is printed.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i).isSelected()) System.out.println("Tab: " + Ortak.yazi(bar.getChildAt(i)));
        }
        for (int id : new int[]{R.id.umail, R.id.ucoin, R.id.usub}) {
            // getResourceEntryName turns each id into its resource name, such as ucoin, for the
            // label.
            System.out.println(a.getResources().getResourceEntryName(id) + ": " + Ortak.yazi(a.findViewById(id)));
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Newlines inside a row are turned into spaces, so each row prints on one line.
            System.out.println("Row: " + Ortak.yazi(rv.getChildAt(i)).replace('\n', ' '));
        }
        api.durdur();
    }
}
