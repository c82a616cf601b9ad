/*
 * A fragment that lists campaigns from kampanyalar.php and opens the credit purchase page in a
 * browser. The kampanyacek task posts with no parameters. On success, it builds
 * kampanya_data_class items from each entry's baslik, aciklama and tarih. It passes them to a
 * kampanya_adapter_class together with the fragment itself, so the adapter holds a reference from
 * which krediyiac can be called. Unlike the other tabs, a failed load shows no message: the list
 * stays empty.
 */
package com.dr365;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr365.kampanyalar.kampanya_adapter_class;
import com.dr365.kampanyalar.kampanya_data_class;
import com.dr365.util.AppSession;
import com.dr365.util.PostClass;
import com.dr365.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class subscribe extends Fragment {
    RecyclerView rv;
    PostClass post = new PostClass();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_subscribe, container, false);
        rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        new kampanyacek().execute(); //Internetten verileri al
        return v;
    }

    /** Opens the web API's credit purchase page for this user; the credits come back through getUserAccount. */
    public void krediyiac() {
        // requireContext throws when the fragment is not attached. The uid is read from the
        // session that getUserAccount fills.
        String id = AppSession.getInstance(requireContext()).getString(Preferences.USER_UID);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.api) + "kredial.php?id=" + Uri.encode(id))));
    }

    class kampanyacek extends AsyncTask<Void, Void, Void> {
        // read while the fragment is attached, not on the background thread
        String url = getString(R.string.api) + "kampanyalar.php";
        JSONObject veri_json;

        @Override
        protected Void doInBackground(Void... voids) {
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            // An empty parameter list still goes out as a POST, with an empty body.
            String veri_string = post.httpPost(url, "POST", postData, 20000);
            try {
                veri_json = new JSONObject(veri_string);
            } catch (JSONException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Both a detached fragment and a failed or unparsable reply end the task silently.
            if (getActivity() == null || veri_json == null) {
                return;
            }
            try {
                List<kampanya_data_class> list = new ArrayList<>();
                JSONArray jsonArray = veri_json.getJSONArray("kampanyalar");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // All three keys must be present in every entry; one missing key throws, and
                    // no adapter is set.
                    list.add(new kampanya_data_class(jsonObject.getString("baslik"),
                            jsonObject.getString("aciklama"), jsonObject.getString("tarih")));
                }
                // The fragment instance is passed to the adapter alongside the list.
                rv.setAdapter(new kampanya_adapter_class(getContext(), list, subscribe.this));
            } catch (JSONException e) {

            }
        }
    }
}
