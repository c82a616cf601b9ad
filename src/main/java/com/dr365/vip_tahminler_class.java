/*
 * Loads VIP match predictions from the server and shows them in two RecyclerViews: settled ones
 * (won or lost) and all the rest. onCreateView sets up both lists, shows the settled list first
 * and starts the background task; the task posts the device time zone ID, parses the reply into a
 * JSONObject off the main thread, then rebuilds both lists on the UI thread. Switching to the
 * other list is allowed only when the session's premium flag is neither Pasif nor Passive;
 * otherwise MainActivity's subs is called. The lists and the response string are fields shared by
 * the fragment and the task.
 */
package com.dr365;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr365.maclar.cskordata;
import com.dr365.maclar.kuponiceriktekliadapter;
import com.dr365.util.AppSession;
import com.dr365.util.PostClass;
import com.dr365.util.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class vip_tahminler_class extends Fragment {
    RecyclerView rvsonuclanan,rvm;
    /**
     * islemlist holds predictions not yet settled, shown in rvm; islemlist2 holds won or lost
     * ones, shown in rvsonuclanan.
     */
    private List<cskordata> islemlist,islemlist2 ;
    kuponiceriktekliadapter adapter,adapter2;
    String veri_string;
    PostClass post = new PostClass();
    TimeZone tz;
    TextView sonuclanan,vip;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_vip_tahminler, container, false);
         tz = TimeZone.getDefault();

        rvsonuclanan = v.findViewById(R.id.rvsonuclanan);
        rvsonuclanan.setHasFixedSize(true);
        rvsonuclanan.setLayoutManager(new LinearLayoutManager(getContext()));
        sonuclanan = v.findViewById(R.id.sonuclanan);
        vip = v.findViewById(R.id.vip);
        rvm = v.findViewById(R.id.rvm);
        rvm.setHasFixedSize(true);
        rvm.setLayoutManager(new LinearLayoutManager(getContext()));
        islemlist = new ArrayList<>();
        islemlist2 = new ArrayList<>();

        // The settled list is visible first; rvm stays hidden until the premium check below
        // passes.
        rvm.setVisibility(View.INVISIBLE);
        rvsonuclanan.setVisibility(View.VISIBLE);
        sonuclanan.setOnClickListener(view -> {
           rvm.setVisibility(View.INVISIBLE);
           rvsonuclanan.setVisibility(View.VISIBLE); });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Any stored value other than the exact strings Pasif and Passive unlocks the
                    // VIP list; the else branch casts the host to MainActivity, so the fragment
                    // must be attached to that activity.
                    if (!AppSession.getInstance(getActivity()).getString(Preferences.USER_ISPREMIUM).equals("Pasif")&&!AppSession.getInstance(getActivity()).getString(Preferences.USER_ISPREMIUM).equals("Passive")) {
                        rvm.setVisibility(View.VISIBLE);
                        rvsonuclanan.setVisibility(View.INVISIBLE);
                    }else {
                        ((MainActivity) getActivity()).subs();
                    }

            }
        });
            // One load is started per view creation, so a recreated view starts another.
            new  paidmatch().execute(); //Internetten verileri al
        return v;
    }
    class paidmatch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

        }

        /**
         * Stays null when the response cannot be parsed, which the UI step treats as a network
         * failure.
         */
        JSONObject veri_json;
        // read while the fragment is attached, not on the background thread
        String url = getString(R.string.api) + "fmaclar.php";

        @Override
        protected Void doInBackground(Void... voids) {
            //İnternetten veri okuma, okunan veriyi JSON haline dönüştürme işlemleri
            List<NameValuePair> postData = new ArrayList<NameValuePair>();
            // getDefault is static, so this sends the default zone ID as it is at request time
            // rather than the value held in tz.
            postData.add(new BasicNameValuePair("tz", tz.getDefault().getID()));

            veri_string = post.httpPost(url, "POST", postData, 20000);
            // A parse failure is swallowed here, leaving veri_json null.
            try {
                veri_json =new JSONObject(veri_string);
            } catch (JSONException e) {

            }
            Log.d("HTTP POST CEVAP:",""+veri_json);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            //Veriler geldikten sonra yapılacak işlemler.
            if (getActivity() != null) {

                // Runs only while the fragment is attached; the rebuild goes through the activity
                // so list and view changes happen on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Both lists and adapters are cleared first, so a failed load leaves
                            // both views empty instead of showing old rows.
                            islemlist2.clear();
                            islemlist.clear();
                            rvsonuclanan.setAdapter(null);
                            rvm.setAdapter(null);
                            // A null parse result shows the network_off toast and stops before any
                            // array is read.
                            if (veri_json == null) {
                                Toast.makeText(getActivity(), getString(R.string.network_off), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // A missing maclar array, or a missing key in any entry, throws
                            // JSONException, which is caught below.
                            JSONArray jsonArray = veri_json.getJSONArray("maclar");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                cskordata item = new cskordata();
                                item.setId(jsonObject.getString("id"));
                                item.setEv(jsonObject.getString("ev"));
                                item.setKonuk(jsonObject.getString("konuk"));
                                item.setOran(jsonObject.getString("oran"));
                                item.setIy(jsonObject.getString("snc"));
                                item.setDurum(jsonObject.getString("durum"));
                                item.setTarih(jsonObject.getString("tarih"));
                                item.setSaat(jsonObject.getString("saat"));

                                // Devices whose language is Turkish read tahmin; every other
                                // language reads tahing.
                                if(Locale.getDefault().getLanguage().equalsIgnoreCase("tr")){
                                    item.setTahmin(jsonObject.getString("tahmin"));
                                }else{
                                    item.setTahmin(jsonObject.getString("tahing"));
                                }

                                // Example: three entries with durum Won, Lose and Pending put two
                                // items in islemlist2 and one in islemlist. After each item, the
                                // matching list gets a fresh adapter attached, so its view shows
                                // the items parsed so far.
                                if(item.getDurum().equals("Won")||item.getDurum().equals("Kazandı")){
                                    islemlist2.add(item);
                                    adapter2 = new kuponiceriktekliadapter(getContext(), islemlist2);
                                    rvsonuclanan.setAdapter(adapter2);
                                    adapter2.notifyDataSetChanged();

                                }else if(item.getDurum().equals("Lose")||item.getDurum().equals("Kaybetti")){
                                    islemlist2.add(item);
                                    adapter2 = new kuponiceriktekliadapter(getContext(), islemlist2);
                                    rvsonuclanan.setAdapter(adapter2);
                                    adapter2.notifyDataSetChanged();
                                }else{
                                    islemlist.add(item);
                                    adapter = new kuponiceriktekliadapter(getContext(), islemlist);
                                    rvm.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }

                            }

                        } catch (JSONException e) {
                            // Entries parsed before the failing one stay listed, since their
                            // adapters are already attached, and the toast still appears.
                            Toast.makeText(getActivity(), getString(R.string.network_off), Toast.LENGTH_LONG).show();
                        }
                    }

                });
            }
        }
    }
}
