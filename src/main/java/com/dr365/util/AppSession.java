/*
 * Holds the app's account session: one shared SharedPreferences file, "dr365", behind a singleton,
 * plus two static helpers. getUserAccount posts the uid and language as JSON to hesap.php through
 * Volley, with an Authorization header from getAppCert. Only when the reply's status contains
 * SERVER_OK does it store uid, coin and premium and write coin and premium into the activity's
 * ucoin and usub views. Any error reply, missing key or other status leaves both the stored values
 * and the panel as they were.
 */
package com.dr365.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dr365.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppSession {
    /**
     * Shared by every caller. It is replaced only when a different application context is passed,
     * for example a new application object in another test.
     */
    private static AppSession instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppSession(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("dr365", Context.MODE_PRIVATE);
    }

    /**
     * Any context is reduced to the application context, so the singleton never keeps an activity
     * alive. The method is synchronized, so two threads cannot build two instances at once.
     */
    public static synchronized AppSession getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppSession(app);
        }
        return instance;
    }

    public String getString(String key) {
        // A key never written reads as "", never null.
        return prefs.getString(key, "");
    }

    /** Loads the user's credits and premium text into the session and into the activity's panel. */
    public static void getUserAccount(AppCompatActivity activity, String uid, String tip) {
        Map<String, String> params = new HashMap<>();
        params.put("id", uid);
        params.put("dlang", Locale.getDefault().getLanguage());
        // The map is sent as a JSON body, unlike PostClass, which form-encodes its parameters.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
                activity.getString(R.string.api) + "hesap.php", new JSONObject(params),
                response -> {
                    try {
                        // The test is contains, not equals: any status text that includes
                        // SERVER_OK counts as success.
                        if (!response.getString("status").contains(Preferences.SERVER_OK)) return;
                        String coin = response.getString("coin");
                        String premium = response.getString("premium");
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so getString sees the new values straight away.
                        getInstance(activity).prefs.edit()
                                .putString(Preferences.USER_UID, uid)
                                .putString(Preferences.USER_CR, coin)
                                .putString(Preferences.USER_ISPREMIUM, premium)
                                .apply();
                        ((TextView) activity.findViewById(R.id.ucoin)).setText(coin);
                        ((TextView) activity.findViewById(R.id.usub)).setText(premium);
                    } catch (JSONException ignored) {
                    }
                },
                error -> {
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The header value is the hex certificate digest, or "" when it cannot be read.
                headers.put("Authorization", getAppCert(activity));
                return headers;
            }
        };
        // Each call creates its own request queue.
        Volley.newRequestQueue(activity).add(req);
    }

    /** SHA-1 of the app's signing certificate, in hex; empty when the package has none. */
    public static String getAppCert(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two upper-case hex digits; for example 0x0A becomes "0A", so the
            // 20-byte SHA-1 yields 40 characters.
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
