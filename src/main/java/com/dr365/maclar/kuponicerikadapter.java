/*
 * Binds a coupon's matches, held as cskordata items, to custom_kupon_icerik rows showing the time,
 * the teams, the score, the prediction and a status icon. kupon_genel_adapter builds one of these
 * for each opened coupon, passing the list it parsed from the match reply. Positions serve as both
 * item ids and view types, so each match row gets its own holder.
 */
package com.dr365.maclar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dr365.R;

import java.util.List;

public class kuponicerikadapter extends RecyclerView.Adapter<kuponicerikadapter.ProductViewHolder> {
    List<cskordata> productList;
    Context mCtx;
    public kuponicerikadapter(Context mCtx, List<cskordata> productList){
        this.mCtx = mCtx;
        this.productList = productList;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.custom_kupon_icerik, parent, false);

        ProductViewHolder holder = new ProductViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {



        // The row shows only the saat value; the date is not displayed in this layout.
        holder.txtdakika.setText(productList.get(position).getSaat());
        holder.evsahibi.setText(productList.get(position).getEv());
        holder.deplasman.setText(productList.get(position).getKonuk());
        // The score is split on "-". For example, "2-1" gives 2 for home and 1 for away, while
        // text without a dash yields one part, so both score views keep their layout text.
        if((productList.get(position).getIy().split("-")).length>1) {
            holder.evskor.setText(productList.get(position).getIy().split("-")[0]);
            holder.depskor.setText(productList.get(position).getIy().split("-")[1]);
        }
        holder.tahmin.setText(productList.get(position).getTahmin());
        // Only the Turkish status strings pick an icon; any other value leaves the layout's
        // default background.
        if(productList.get(position).getDurum().equals("Kazandı")){
            holder.imgdurum.setBackgroundResource(R.drawable.ic_check_svgrepo_com);
        }
        if(productList.get(position).getDurum().equals("Kaybetti")){
            holder.imgdurum.setBackgroundResource(R.drawable.ic_multiply_cross_svgrepo_com);
        }
        if(productList.get(position).getDurum().equals("Bekliyor")){
            holder.imgdurum.setBackgroundResource(R.drawable.ic_clock_svgrepo_com);
        }
    }


    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps a holder from being reused for another match.
        return position;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView txtdakika,evsahibi,deplasman,evskor,depskor,tahmin;
        ImageView imgdurum;
        public ProductViewHolder(View itemView) {
            super(itemView);

            txtdakika = itemView.findViewById(R.id.txtdakika);
            evsahibi = itemView.findViewById(R.id.evsahibi);
            evskor = itemView.findViewById(R.id.evskor);
            depskor = itemView.findViewById(R.id.depskor);
            deplasman = itemView.findViewById(R.id.deplasman);
            tahmin = itemView.findViewById(R.id.tahmin);
            imgdurum = itemView.findViewById(R.id.imgdurum);

        }
    }

}
