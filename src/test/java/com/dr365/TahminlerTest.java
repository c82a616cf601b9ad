/*
 * Drives the home and VIP tabs of MainActivity against Ortak's stub server and checks what the
 * lists show. Row text is read through satirlar. A row's status icon is read through ikon, which
 * asks Robolectric which drawable resource the imgdurum background was made from. The VIP tests
 * switch between rvm and rvsonuclanan. An unsubscribed user gets a dialog that leads to the
 * subscribe fragment. Two tests cover failures: a VIP request that runs only after the user has
 * left the tab, and a stopped server.
 */
package com.dr365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TahminlerTest extends Ortak {

    /**
     * Compares resource ids rather than pixels, so a row passes only if its background came from
     * the named drawable.
     */
    private static int ikon(View row) {
        return shadowOf(row.findViewById(R.id.imgdurum).getBackground()).getCreatedFromResId();
    }

    @Test
    public void homeListsTheFreeTipsInTheDeviceTimeZone() {
        // The zone is fixed so the expected dates and hours don't depend on the machine; finally
        // restores it because the JVM default is shared with later tests.
        TimeZone eski = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        try {
            MainActivity a = baslat();
            RecyclerView rv = a.findViewById(R.id.rv);
            String rows = satirlar(rv);
            assertTrue(rows, rows.contains("Galatasaray 2 1 Fenerbahçe 1.85 Home win 11.12.2026\n20:00"));
            // Three spaces because yazi appends a space after every TextView: "Arsenal " plus two
            // empty score views (" ", " ") before "Chelsea". At UTC+3, 01:30 on 14.12 is 22:30 UTC
            // on the 13th, so this also checks that the date rolls over.
            assertTrue(rows, rows.contains("Arsenal   Chelsea 1.70 Over 2.5 14.12.2026\n01:30"));
            assertEquals(R.drawable.ic_check_svgrepo_com, ikon(rv.getChildAt(0)));
            assertEquals(R.drawable.ic_clock_svgrepo_com, ikon(rv.getChildAt(1)));
        } finally {
            TimeZone.setDefault(eski);
        }
    }

    @Test
    public void vipTabListsTheSettledTips() {
        MainActivity a = baslat();
        dokun(a, R.id.viptahminler);
        RecyclerView rv = a.findViewById(R.id.rvsonuclanan);
        String rows = satirlar(rv);
        assertTrue(rows, rows.contains("Real Madrid 0 0 Sevilla"));
        // The adapter's count is checked, not just the visible children, so the list must hold
        // exactly one item.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(R.drawable.ic_multiply_cross_svgrepo_com, ikon(rv.getChildAt(0)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rvm).getVisibility());
    }

    @Test
    public void vipForAnUnsubscribedUserOffersTheShop() {
        MainActivity a = baslat();
        // Waits for the stub's "Passive" state to reach usub, so the VIP tap is judged on a loaded
        // account.
        bekle(() -> metin(a, R.id.usub).equals("Passive"));
        dokun(a, R.id.viptahminler);
        dokun(a, R.id.vip);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.abonelereozel), ((TextView) d.findViewById(R.id.txt)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rvm).getVisibility());
        d.findViewById(R.id.txt_ok).performClick();
        assertTrue(!d.isShowing());
        assertTrue(a.findViewById(R.id.barkazanan).isSelected());
        // The fragment swap is only seen after idling the main looper, because the transaction is
        // posted rather than run at once.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof subscribe);
    }

    @Test
    public void vipForASubscriberShowsThePendingTips() {
        // Set before launch so that the account reply already says "Active".
        api.aboneYap(UID);
        MainActivity a = baslat();
        bekle(() -> metin(a, R.id.usub).equals("Active"));
        dokun(a, R.id.viptahminler);
        dokun(a, R.id.vip);
        RecyclerView rvm = a.findViewById(R.id.rvm);
        assertEquals(View.VISIBLE, rvm.getVisibility());
        // The two VIP lists take turns; only one is visible at a time.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.rvsonuclanan).getVisibility());
        assertTrue(satirlar(rvm).contains("Inter   Milan 3.20 Draw"));
        dokun(a, R.id.sonuclanan);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rvsonuclanan).getVisibility());
    }

    @Test
    public void leavingVipBeforeItsRequestRunsDoesNotCrash() {
        MainActivity a = baslat();
        // the VIP request waits behind another one, and the user goes home meanwhile
        List<Runnable> sirada = new ArrayList<>();
        // Tasks handed to AsyncTask go into sirada instead of running, so the VIP request is still
        // queued when barhome is tapped.
        ShadowPausedAsyncTask.overrideExecutor(sirada::add);
        dokun(a, R.id.viptahminler);
        dokun(a, R.id.barhome);
        // Running the queue only now delivers the VIP work after home is showing. The test needs
        // no exception and a loaded home list.
        sirada.forEach(Runnable::run);
        assertTrue(satirlar(a.findViewById(R.id.rv)).contains("Galatasaray"));
    }

    @Test
    public void serverDownLeavesTheListsEmpty() {
        // Stopped before launch, so every request the app makes fails to connect.
        api.durdur();
        MainActivity a = baslat();
        // There is no condition to wait on, so dinlen just gives the requests a second.
        dinlen();
        // Requires null, not an empty adapter: a failed request must leave the list untouched.
        assertNull(((RecyclerView) a.findViewById(R.id.rv)).getAdapter());
        dokun(a, R.id.viptahminler);
        dinlen();
        assertNull(((RecyclerView) a.findViewById(R.id.rvsonuclanan)).getAdapter());
        assertNull(((RecyclerView) a.findViewById(R.id.rvm)).getAdapter());
    }
}
