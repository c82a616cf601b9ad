/*
 * A fragment that loads free match predictions from the web API and lists them in a RecyclerView.
 * onCreateView prepares the list and starts a freematch task. The task's doInBackground posts the
 * device time zone to ucretsiz.php through PostClass and parses the reply. Its onPostExecute, back
 * on the main thread, turns each entry of "maclar" into a cskordata and hands islemlist to a new
 * kuponiceriktekliadapter. A failed request or a reply that is not JSON leaves veri_json null and
 * shows the network_off toast.
 */
package com.dr365;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr365.maclar.cskordata;
import com.dr365.maclar.kuponiceriktekliadapter;
import com.dr365.util.PostClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class free_tahminler_class extends Fragment {
    RecyclerView rv;
    /**
     * Rows handed to the adapter. The list is created in each onCreateView and cleared before each
     * refill, so a second load replaces the rows rather than appending to them.
     */
    private List<cskordata> islemlist;
    /**
     * One PostClass per fragment, used only from the task's background thread.
     */
    PostClass post = new PostClass();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_free_tahminler, container, false);
        rv = v.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        islemlist = new ArrayList<>();
        // Started only after rv is set up, because onPostExecute sets the adapter on it.
        new freematch().execute(); //Internetten verileri al
        return v;
    }

    class freematch extends AsyncTask<Void, Void, Void> {
        // read while the fragment is attached, not on the background thread
        String url = getString(R.string.api) + "ucretsiz.php";
        /**
         * Stays null unless the reply parses as a JSON object; onPostExecute treats null as a
         * failed load.
         */
        JSONObject veri_json;

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            // Sends the device's time zone id, such as Europe/Istanbul, as tz.
            postData.add(new BasicNameValuePair("tz", TimeZone.getDefault().getID()));
            // Blocks this worker thread for up to 20000 ms to connect and up to 20000 ms more to
            // read. On any failure the result is "", which the parse below rejects.
            String veri_string = post.httpPost(url, "POST", postData, 20000);
            try {
                // An empty or non-JSON body throws here; the exception is swallowed, leaving
                // veri_json null.
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The fragment may have been detached while the request ran, and getString on a
            // detached fragment throws.
            if (getActivity() == null) {
                return;
            }
            if (veri_json == null) {
                Toast.makeText(getActivity(), getString(R.string.network_off), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                islemlist.clear();
                // A reply without "maclar", or an entry missing any key read below, throws and
                // shows the same toast as a network failure. Rows parsed before that stay in
                // islemlist, but no adapter is set.
                JSONArray jsonArray = veri_json.getJSONArray("maclar");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    cskordata item = new cskordata();
                    item.setId(jsonObject.getString("id"));
                    item.setEv(jsonObject.getString("ev"));
                    item.setKonuk(jsonObject.getString("konuk"));
                    item.setOran(jsonObject.getString("oran"));
                    // The "snc" value is stored through setIy.
                    item.setIy(jsonObject.getString("snc"));
                    item.setDurum(jsonObject.getString("durum"));
                    item.setTarih(jsonObject.getString("tarih"));
                    item.setSaat(jsonObject.getString("saat"));
                    // Only a device language of tr reads "tahmin"; any other language, such as en
                    // or de, reads "tahing".
                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("tr")) {
                        item.setTahmin(jsonObject.getString("tahmin"));
                    } else {
                        item.setTahmin(jsonObject.getString("tahing"));
                    }
                    islemlist.add(item);
                }
                // A new adapter is set on every successful load instead of notifying an existing
                // one.
                rv.setAdapter(new kuponiceriktekliadapter(getContext(), islemlist));
            } catch (JSONException e) {
                Toast.makeText(getActivity(), getString(R.string.network_off), Toast.LENGTH_LONG).show();
            }
        }
    }
}
