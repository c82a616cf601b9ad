/*
 * Checks the shop tab of a freshly started MainActivity against Ortak's stub server and signed-in
 * user. Tapping barkazanan fills rv with campaign rows. Tapping a row's satinal button starts a
 * view intent for the signed-in user.
 */
package com.dr365;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class SubscribeTest extends Ortak {

    @Test
    public void shopListsTheCampaigns() {
        MainActivity a = baslat();
        dokun(a, R.id.barkazanan);
        String rows = satirlar(a.findViewById(R.id.rv));
        assertTrue(rows, rows.contains("10 credits Enough for one big coupon Ends: 2026-12-31 "));
        assertTrue(rows, rows.contains("VIP month All VIP tips for 30 days Ends: 2027-01-15 "));
    }

    @Test
    public void buyOpensThePurchasePageForTheUser() {
        MainActivity a = baslat();
        // Waits until ucoin shows 0, the stub's default credit, so the account reply has reached
        // the screen before the shop is opened.
        bekle(() -> metin(a, R.id.ucoin).equals("0"));
        dokun(a, R.id.barkazanan);
        RecyclerView rv = a.findViewById(R.id.rv);
        satirlar(rv);
        // satirlar above has already waited for at least one child, so row 0 exists here.
        rv.getChildAt(0).findViewById(R.id.satinal).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The api string is joined straight to kredial.php, so this expects R.string.api to end
        // with a slash.
        assertEquals(a.getString(R.string.api) + "kredial.php?id=" + UID, intent.getDataString());
    }
}
