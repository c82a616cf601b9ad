/*
 * Shows a list of coupons, each row summarising match count, total odds, credit price, date and
 * status, and expanding on tap into a nested list of that coupon's matches. A tap opens or closes
 * the nested list at once when the local database reports the coupon as paid or when its status is
 * not "Bekliyor". Otherwise a dialog offers to unlock the coupon for its credit price. Unlocking
 * checks the user's stored credit, records the coupon id locally, sends a deduction request
 * through postPurchase and loads the matches with maccek, which fetches them in the background and
 * fills a kuponicerikadapter. The Context passed in is cast to AppCompatActivity in several
 * places, so it has to be an activity of that type.
 */
package com.dr365.maclar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dr365.R;
import com.dr365.subscribe;
import com.dr365.util.AppSession;
import com.dr365.util.PostClass;
import com.dr365.util.Preferences;
import com.dr365.util.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions double as view types and item ids, so each row keeps its own holder and each click
 * counter in counter stays tied to one coupon position.
 */
public class kupon_genel_adapter extends RecyclerView.Adapter<kupon_genel_adapter.ProductViewHolder> {
    List<kupon_genel_dataclass> productList;
    // per-item click count; an even count means the match list opens on the next click
    ArrayList<Integer> counter=new ArrayList<>();
    /**
     * HTTP helper used by maccek to post the match request.
     */
    PostClass post=new PostClass();
    List<cskordata> islist;
    /**
     * Raw body of the latest match request, written by the background task in maccek and parsed
     * there; all rows share this one field.
     */
    String veri_string;
    /**
     * Unlock dialog currently being built; its own button handlers read this field to dismiss it.
     */
    Dialog dlg;
    /**
     * Price of the coupon being bought; it is set just before postPurchase, which sends it as the
     * amount to deduct.
     */
    String coin;
    Context mCtx;
    /**
     * One zero counter is added per coupon, so counter is sized once, from the list as it is at
     * construction.
     */
    public kupon_genel_adapter(Context mCtx, List<kupon_genel_dataclass> productList){
        this.mCtx = mCtx;
        this.productList = productList;

        for(int i=0;i<productList.size();i++){
            counter.add(0);
        }

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.custom_kupon_genel, parent, false);

        ProductViewHolder holder = new ProductViewHolder(view);
        islist = new ArrayList<cskordata>();
        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        kupon_genel_dataclass product = productList.get(position);
        // A database helper is created on each bind and captured by the click handler below.
        database db=new database(mCtx);

        holder.macsayisi.setText(product.getGvn()+" ");
        holder.toplamoran.setText(product.getToran()+" ");
        holder.kredi.setText(product.getCoin()+" "+mCtx.getString(R.string.kredi));
        holder.tarih.setText(product.getTarih()+"\n"+product.getSaat());
        holder.kadi.setText(product.getAcik());
        // Every bind starts collapsed, with sn and macrv hidden; only the click handler shows
        // them.
        holder.sn.setVisibility(View.GONE);
        // The system text is set only for a non-empty value, with the sistem label in front;
        // isEmpty is called on it, so it must not be null.
        if(!product.getSys().isEmpty()){
            holder.sys.setText(mCtx.getString(R.string.sistem)+" "+product.getSys());
        }
        holder.macrv.setVisibility(View.GONE);
        // English and Turkish status strings are both matched; any other value, including
        // "Bekliyor", gets the clock icon and the pending text.
        if(product.getDurum().equals("Won") || product.getDurum().equals("Kazandı")){
            holder.imgdurum.setBackgroundResource(R.drawable.ic_check_svgrepo_com);
            holder.kupondurumu.setText(mCtx.getString(R.string.kazandi));
        }
        else if(product.getDurum().equals("Lose") || product.getDurum().equals("Kaybetti")){
            holder.imgdurum.setBackgroundResource(R.drawable.ic_multiply_cross_svgrepo_com);
            holder.kupondurumu.setText(mCtx.getString(R.string.kaybetti));
        }
        else {
            holder.imgdurum.setBackgroundResource(R.drawable.ic_clock_svgrepo_com);
            holder.kupondurumu.setText(mCtx.getString(R.string.bekliyor));
        }
        holder.genel.setOnClickListener(v -> {
            // Paid path: the match list is toggled without asking for credit.
            if(db.chechPaid(product.getId())){
                    // Even count opens and odd count closes. For example, 0 fetches and shows the
                    // matches, making the count 1; the next tap hides them (count 2); the tap
                    // after that fetches again, so every opening reloads the matches.
                    if(counter.get(position)%2==0){
                        maccek(product.getId(),holder.macrv);
                        holder.sn.setVisibility(View.VISIBLE);

                        holder.macrv.setVisibility(View.VISIBLE);
                    }else{
                        holder.sn.setVisibility(View.GONE);

                        holder.macrv.setVisibility(View.GONE);
                    }
                    counter.set(position,counter.get(position)+1);
            }else{
                // Only a status exactly equal to "Bekliyor" asks for payment; settled coupons open
                // for free.
                if(!product.getDurum().equals("Bekliyor")){
                    if(counter.get(position)%2==0){
                        maccek(product.getId(),holder.macrv);
                        holder.sn.setVisibility(View.VISIBLE);

                        holder.macrv.setVisibility(View.VISIBLE);
                    }else{
                        holder.sn.setVisibility(View.GONE);

                        holder.macrv.setVisibility(View.GONE);
                    }
                    counter.set(position,counter.get(position)+1);
                }else{
                    // The unlock dialog shows the price, plus the row's name, total odds and date,
                    // read back from the row's own text views.
                    dlg = new Dialog(mCtx,android.R.style.Theme_Light);
                    dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlg.setContentView(R.layout.dialog_paid_purcha);
                    Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView txt=dlg.findViewById(R.id.txt);
                    TextView ucoin=dlg.findViewById(R.id.ucoin);
                    ucoin.setText(product.getCoin());
                    txt.setText(holder.kadi.getText().toString()+"\n\n"+mCtx.getString(R.string.toplamoran)+" "+holder.toplamoran.getText().toString()+"\n\n"+holder.tarih.getText().toString()+"\n\n"+mCtx.getString(R.string.kuponugormekistermisin));
                    TextView cancelbtn = dlg.findViewById(R.id.txt_cancel);
                    TextView registerbtn = dlg.findViewById(R.id.txt_ok);
                    cancelbtn.setOnClickListener(v2 -> dlg.dismiss());
                    registerbtn.setOnClickListener(v2 -> {

                        // Both the coupon price and the stored user credit must be integer
                        // strings, since parseInt throws otherwise. For example, a price of 50
                        // with a credit of 30 opens the insufficient-credit dialog, while a price
                        // of 50 with a credit of 50 goes ahead, because only a strictly larger
                        // price is refused.
                        if(Integer.parseInt(product.getCoin())>Integer.parseInt(AppSession.getInstance(mCtx).getString(Preferences.USER_CR))){
                            yetersiz(product.getCoin());
                        }else{
                            // coin has to be set before postPurchase, which reads it as the amount
                            // to deduct.
                            coin=product.getCoin();
                            // The coupon id is recorded locally before the deduction request is
                            // sent.
                            db.addValue(product.getId());
                            postPurchase(product.getId());
                            if(counter.get(position)%2==0){
                                maccek(product.getId(),holder.macrv);
                                holder.sn.setVisibility(View.VISIBLE);

                                holder.macrv.setVisibility(View.VISIBLE);
                            }else{
                                holder.sn.setVisibility(View.GONE);

                                holder.macrv.setVisibility(View.GONE);
                            }
                            counter.set(position,counter.get(position)+1);
                        }
                        // The dialog closes in both outcomes; when credit is short, the yetersiz
                        // dialog has already been opened in its place.
                        dlg.dismiss();
                    });

                    dlg.show();
                }
            }

        });

    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Ids equal positions; every position also gets its own view type below.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position, and a holder's expanded state matches that position's counter.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the row views. macrv is the nested match list, given a linear layout manager once
     * here, and sn is shown or hidden together with it.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView macsayisi,toplamoran,kredi,tarih,kadi,kupondurumu,sys;
        ImageView imgdurum,gifclick;
        RecyclerView macrv;
        LinearLayout ust,sn;
        RelativeLayout genel;
        public ProductViewHolder(View itemView) {
            super(itemView);

            macsayisi = itemView.findViewById(R.id.macsayisi);
            toplamoran = itemView.findViewById(R.id.toplamoran);
            kredi = itemView.findViewById(R.id.kredi);
            tarih = itemView.findViewById(R.id.tarih);
            kadi = itemView.findViewById(R.id.kadi);
            kupondurumu = itemView.findViewById(R.id.kupondurumu);
            imgdurum = itemView.findViewById(R.id.imgdurum);

            macrv=itemView.findViewById(R.id.macrv);
            macrv.setHasFixedSize(true);
            macrv.setLayoutManager(new LinearLayoutManager(mCtx));
            ust = itemView.findViewById(R.id.ust);
            genel=itemView.findViewById(R.id.genel);
            sys = itemView.findViewById(R.id.sys);
            sn=itemView.findViewById(R.id.sn);
        }
    }

    /**
     * Fetches one coupon's matches off the main thread and shows them in rec. The request posts
     * the coupon id, the device time zone id and the device language to maclar.php, and the reply
     * must be a JSON object holding a "maclar" array.
     */
    public void maccek(String id, RecyclerView rec) {
        class match extends AsyncTask<Void, Void, Void> {
            JSONObject veri_json;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(Void... params) {
                List<NameValuePair> postData = new ArrayList<NameValuePair>();
                postData.add(new BasicNameValuePair("id", id));
                postData.add(new BasicNameValuePair("tz", TimeZone.getDefault().getID()));
                postData.add(new BasicNameValuePair("dlang", Locale.getDefault().getLanguage()));

                // If the body is not valid JSON, veri_json stays null and the parsing in
                // onPostExecute falls into its catch, showing the network_off toast.
                veri_string = post.httpPost(mCtx.getString(R.string.api)+"maclar.php", "POST", postData, 20000);
                try
                {
                    veri_json = new JSONObject(veri_string);
                }
                catch (JSONException ignored) {}

                Log.d("HTTP POST CEVAP:","" + veri_json);
                return null;
            }

            @Override
            protected void onPostExecute(Void args) {
                ((AppCompatActivity) mCtx).runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // each coupon's match list gets its own list, so an opened row keeps its matches
                            List<cskordata> islist = new ArrayList<cskordata>();
                            // A null veri_json or a missing "maclar" key lands in the catch below
                            // and shows the network_off toast.
                            JSONArray jsonArray = veri_json.getJSONArray("maclar");
                            for (int k = 0; k < jsonArray.length(); k++)
                            {

                                JSONObject item = jsonArray.getJSONObject(k);
                                cskordata gp=new cskordata();
                                gp.setId(item.getString("id"));
                                gp.setEv(item.getString("ev"));
                                gp.setKonuk(item.getString("konuk"));
                                gp.setOran(item.getString("oran"));
                                // The "snc" value is stored as Iy; kuponicerikadapter later splits
                                // it on "-" into the two scores.
                                gp.setIy(item.getString("snc"));
                                gp.setDurum(item.getString("durum"));
                                gp.setTarih(item.getString("tarih"));
                                gp.setSaat(item.getString("saat"));
                                // Turkish devices read the "tahmin" field; every other language
                                // reads "tahing".
                                if(Locale.getDefault().getLanguage().equalsIgnoreCase("tr")){
                                    gp.setTahmin(item.getString("tahmin"));
                                }else{
                                    gp.setTahmin(item.getString("tahing"));
                                }
                                islist.add(gp);
                                // The adapter is set again after every added match. If a later
                                // item lacks a key, the matches parsed before it stay on screen
                                // and the toast still appears.
                                kuponicerikadapter adapter = new kuponicerikadapter(mCtx, islist);
                                rec.setAdapter(adapter);
                                // The view cache is sized to the match count, so every parsed
                                // match row can stay cached off screen.
                                rec.setItemViewCacheSize(islist.size());
                                adapter.notifyDataSetChanged();
                            }


                        }catch (Exception e){
                            Toast.makeText(mCtx, mCtx.getString(R.string.network_off), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }
        new match().execute();
    }

    /**
     * Tells the user their credit is short, showing the required price in the same dialog layout
     * as the unlock prompt. OK closes the dialog and swaps a new subscribe fragment into
     * R.id.mainframe, so the activity must hold a container with that id. Cancel only closes the
     * dialog.
     */
    public void yetersiz(String coiin){
        Dialog dlg = new Dialog(Objects.requireNonNull(mCtx),android.R.style.Theme_Light);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.dialog_paid_purcha);
        Objects.requireNonNull(dlg.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView okbtn = dlg.findViewById(R.id.txt_ok);
        TextView cancelbtn = dlg.findViewById(R.id.txt_cancel);
        TextView txt=dlg.findViewById(R.id.txt);
        TextView ucoin=dlg.findViewById(R.id.ucoin);
        ucoin.setText(coiin);
        txt.setText(mCtx.getString(R.string.yeterlikrediyok));
        okbtn.setOnClickListener(v -> {
            dlg.dismiss();

            ((AppCompatActivity)mCtx).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainframe,new subscribe())
                    .commit();
        });
        cancelbtn.setOnClickListener(v -> {
            dlg.dismiss();
        });

        dlg.show();

    }

    /**
     * Asks the server to deduct credit for coupon kid. The JSON body carries the user's uid, the
     * amount from the coin field, the coupon id and the type "eksi", so coin must be set before
     * calling.
     */
    public void postPurchase(String kid){

        String url = mCtx.getString(R.string.api)+"ucoin.php";
        // A new Volley queue is created on every purchase.
        RequestQueue queue = Volley.newRequestQueue(mCtx);

        Map<String, String> params = new HashMap<>();
        params.put("id", AppSession.getInstance(mCtx).getString(Preferences.USER_UID));
        params.put("coin", coin);
        params.put("kid", kid);
        params.put("tip", "eksi");
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjReq =  new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                response -> {
                    try{
                        Log.d("yeni", String.valueOf(response));

                        // Success is any status that contains Preferences.SERVER_OK; the user
                        // account is then reloaded through AppSession.getUserAccount with the
                        // user's uid and "0".
                        if (response.getString("status").contains(Preferences.SERVER_OK))
                        {
                            AppSession.getUserAccount((AppCompatActivity)
                                            mCtx,
                                    AppSession.getInstance(mCtx).getString(Preferences.USER_UID),
                                    "0");
                        }
                        else {


                            // A non-success status, an unreadable reply and a transport error all
                            // show the same network_off alert.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                            builder.setTitle(mCtx.getString(R.string.app_name));
                            builder.setMessage(mCtx.getString(R.string.network_off));
                            builder.setPositiveButton(mCtx.getString(R.string.ok), (dialogp, which) -> {
                                dialogp.dismiss();
                            });
                            builder.show();

                        }
                    }catch (JSONException ex){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                        builder.setTitle(mCtx.getString(R.string.app_name));
                        builder.setMessage(mCtx.getString(R.string.network_off));
                        builder.setPositiveButton(mCtx.getString(R.string.ok), (dialogp, which) -> {
                            dialogp.dismiss();
                        });
                        builder.show();
                    }


                },
                error ->
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                    builder.setTitle(mCtx.getString(R.string.app_name));
                    builder.setMessage(mCtx.getString(R.string.network_off));
                    builder.setPositiveButton(mCtx.getString(R.string.ok), (dialogp, which) -> {
                        dialogp.dismiss();
                    });
                    builder.show();
                }

        )
        {


            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", AppSession.getAppCert(mCtx));
                return headers;
            }


        };

        // The first argument is Volley's initial timeout in milliseconds, here 0, combined with
        // the library's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);


    }

}
