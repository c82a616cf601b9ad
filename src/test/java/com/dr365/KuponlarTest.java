/*
 * Robolectric tests of the coupon tab, built on the Ortak helpers baslat, dokun, satirlar, bekle,
 * metin and dinlen, and on its api server and UID. The server's list has two coupons: row 0 is
 * settled and won, and row 1 is pending and costs 10 credits. The tests cover listing both
 * coupons, toggling a settled coupon's matches, the path to the shop when credits are too few, a
 * purchase that takes credits and records id 102 locally, and a refused purchase that shows the
 * network alert.
 */
package com.dr365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dr365.util.database;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// a tall screen, so that both coupon rows are laid out
@Config(qualifiers = "h1000dp")
public class KuponlarTest extends Ortak {

    /**
     * Taps the coupons bar item and passes the list through satirlar before returning it; callers
     * then read rows by index 0 and 1.
     */
    private RecyclerView kuponlar(MainActivity a) {
        dokun(a, R.id.kuponlar);
        RecyclerView rv = a.findViewById(R.id.rv);
        satirlar(rv);
        return rv;
    }

    /**
     * Clicks the row's genel view and then runs the main looper's pending tasks, so any dialog or
     * visibility change exists before the next assertion.
     */
    private static void tikla(View row) {
        row.findViewById(R.id.genel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogYazi(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void couponsTabListsTheCoupons() {
        MainActivity a = baslat();
        RecyclerView rv = kuponlar(a);
        // Exactly two coupons. Row 0 must show the won text, and row 1 must show system 2/2 with
        // the waiting text.
        assertEquals(2, rv.getAdapter().getItemCount());
        String won = yazi(rv.getChildAt(0)), pending = yazi(rv.getChildAt(1));
        assertTrue(won, won.contains("Weekend coupon 2  3.50  5 credits"));
        assertTrue(won, won.contains(a.getString(R.string.kazandi)));
        assertTrue(pending, pending.contains("System 2/2 " + a.getString(R.string.bekliyor)));
        // The pending row's status image must come from the clock drawable.
        assertEquals(R.drawable.ic_clock_svgrepo_com,
                shadowOf(rv.getChildAt(1).findViewById(R.id.imgdurum).getBackground()).getCreatedFromResId());
    }

    @Test
    public void settledCouponShowsAndHidesItsMatches() {
        MainActivity a = baslat();
        View row = kuponlar(a).getChildAt(0);
        RecyclerView macrv = row.findViewById(R.id.macrv);
        tikla(row);
        // The first click shows the settled coupon's match list. The second click hides both that
        // list and sn.
        String maclar = satirlar(macrv);
        assertTrue(maclar, maclar.contains("Ajax 3 1 PSV Home win"));
        assertTrue(maclar, maclar.contains("Porto 1 1 Benfica Draw"));
        tikla(row);
        assertEquals(View.GONE, macrv.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sn).getVisibility());
    }

    @Test
    public void pendingCouponWithoutCreditsLeadsToTheShop() {
        MainActivity a = baslat();
        // The row is clicked only after the panel reads 0 credits.
        bekle(() -> metin(a, R.id.ucoin).equals("0"));
        View row = kuponlar(a).getChildAt(1);
        tikla(row);
        Dialog satin = ShadowDialog.getLatestDialog();
        // The purchase dialog's ucoin field shows the coupon's price, 10.
        assertEquals("10", dialogYazi(satin, R.id.ucoin));
        satin.findViewById(R.id.txt_cancel).performClick();
        assertFalse(satin.isShowing());

        // On the second attempt, OK with 0 credits opens a separate dialog. That dialog's OK
        // switches the main frame to subscribe, and the server balance stays at 0.
        tikla(row);
        satin = ShadowDialog.getLatestDialog();
        satin.findViewById(R.id.txt_ok).performClick();
        Dialog yetersiz = ShadowDialog.getLatestDialog();
        assertNotSame(satin, yetersiz);
        assertEquals(a.getString(R.string.yeterlikrediyok), dialogYazi(yetersiz, R.id.txt));
        yetersiz.findViewById(R.id.txt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(yetersiz.isShowing());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.mainframe) instanceof subscribe);
        assertEquals(0, api.kredi(UID));
    }

    @Test
    public void buyingACouponTakesCreditsAndShowsItsMatches() {
        // Starting from 12 credits, the price of 10 leaves the 2 that is waited for below.
        api.krediVer(UID, 12);
        MainActivity a = baslat();
        bekle(() -> metin(a, R.id.ucoin).equals("12"));
        RecyclerView rv = kuponlar(a);
        RecyclerView ilk = rv.getChildAt(0).findViewById(R.id.macrv);
        // The settled first coupon is opened first, so its match list holds the Ajax rows before
        // coupon 102 is bought.
        tikla(rv.getChildAt(0));
        satirlar(ilk);
        View row = rv.getChildAt(1);
        tikla(row);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        bekle(() -> metin(a, R.id.ucoin).equals("2"));
        assertEquals(2, api.kredi(UID));
        // The bought id is now recorded in the local database.
        assertTrue(new database(a).chechPaid("102"));
        RecyclerView macrv = row.findViewById(R.id.macrv);
        assertTrue(satirlar(macrv).contains("Liverpool"));
        // the coupon opened first, drawn again, still shows its own matches
        ilk.getAdapter().notifyDataSetChanged();
        dinlen();
        assertTrue(yazi(ilk), yazi(ilk).contains("Ajax") && !yazi(ilk).contains("Liverpool"));

        // Saves the latest dialog. The final check shows that hiding and re-showing a bought
        // coupon's matches opens no new dialog.
        Dialog son = ShadowDialog.getLatestDialog();
        tikla(row);
        assertEquals(View.GONE, macrv.getVisibility());
        tikla(row);
        assertEquals(View.VISIBLE, macrv.getVisibility());
        assertEquals(son, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedPurchaseShowsTheNetworkAlert() {
        api.krediVer(UID, 12);
        MainActivity a = baslat();
        bekle(() -> metin(a, R.id.ucoin).equals("12"));
        // After the panel already shows 12, the server balance is set back to 0, so the app offers
        // the purchase but the server has no credits to take.
        api.krediVer(UID, -12);
        View row = kuponlar(a).getChildAt(1);
        tikla(row);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.network_off), shadowOf(alert).getMessage().toString());
        // The panel keeps 12, since the refused purchase changes no balance.
        assertEquals("12", metin(a, R.id.ucoin));
    }
}
