/*
 * A fragment that loads coupons from kuponlar.php and lists them in a RecyclerView. The kuponcek
 * task posts the time zone and the device language on a worker thread and keeps the parsed reply.
 * Its onPostExecute builds a new kupon_genel_dataclass list from the "kuponlar" array and sets a
 * kupon_genel_adapter on rv. A failed request, a non-JSON reply or an entry missing a key all end
 * in the network_off toast.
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

import com.dr365.maclar.kupon_genel_adapter;
import com.dr365.maclar.kupon_genel_dataclass;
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

public class kuponlar_class extends Fragment {
    RecyclerView rv;
    PostClass post = new PostClass();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_kuponlar, container, false);
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after rv has its layout manager, since onPostExecute sets the adapter on rv.
        new kuponcek().execute(); //Internetten verileri al
        return v;
    }

    class kuponcek extends AsyncTask<Void, Void, Void> {
        // read while the fragment is attached, not on the background thread
        String url = getString(R.string.api) + "kuponlar.php";
        /**
         * Null unless the body parsed as a JSON object; the main-thread step checks it.
         */
        JSONObject veri_json;

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            postData.add(new BasicNameValuePair("tz", TimeZone.getDefault().getID()));
            // dlang is the two-letter language, such as tr or en. Unlike the free tab, which picks
            // the text field on the device, this sends the language to the server.
            postData.add(new BasicNameValuePair("dlang", Locale.getDefault().getLanguage()));
            // PostClass returns "" on a timeout, an error status or any other failure, and ""
            // fails the parse below.
            String veri_string = post.httpPost(url, "POST", postData, 20000);
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Without an activity, neither the toast nor getString can be used, so a detached
            // fragment drops the result.
            if (getActivity() == null) {
                return;
            }
            if (veri_json == null) {
                Toast.makeText(getActivity(), getString(R.string.network_off), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // A fresh list on every load, so nothing from an earlier reply can linger.
                List<kupon_genel_dataclass> kuponlist = new ArrayList<>();
                // A missing "kuponlar" array or a single entry missing any of the ten keys throws,
                // and the whole list is dropped for the toast.
                JSONArray jsonArray = veri_json.getJSONArray("kuponlar");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    kupon_genel_dataclass item = new kupon_genel_dataclass();
                    item.setId(jsonObject.getString("id"));
                    item.setMacs(jsonObject.getString("macs"));
                    item.setTarih(jsonObject.getString("tarih"));
                    item.setSaat(jsonObject.getString("saat"));
                    item.setToran(jsonObject.getString("toran"));
                    item.setDurum(jsonObject.getString("durum"));
                    item.setCoin(jsonObject.getString("coin"));
                    item.setAcik(jsonObject.getString("acik"));
                    item.setGvn(jsonObject.getString("gvn"));
                    item.setSys(jsonObject.getString("sys"));
                    kuponlist.add(item);
                }
                // the adapter sizes its click counters from the whole list, and needs the activity
                rv.setAdapter(new kupon_genel_adapter(getActivity(), kuponlist));
            } catch (JSONException e) {
                Toast.makeText(getActivity(), getString(R.string.network_off), Toast.LENGTH_LONG).show();
            }
        }
    }
}
