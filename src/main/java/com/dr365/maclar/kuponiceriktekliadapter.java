/*
 * Binds cskordata matches to custom_teklitahmin rows. Unlike the coupon content rows, these also
 * show each match's odds and its date with its time. The list is used as given, and positions
 * serve as both item ids and view types.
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

public class kuponiceriktekliadapter extends RecyclerView.Adapter<kuponiceriktekliadapter.ProductViewHolder> {
    List<cskordata> productList;
    Context mCtx;
    public kuponiceriktekliadapter(Context mCtx, List<cskordata> productList){
        this.mCtx = mCtx;
        this.productList = productList;

    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.custom_teklitahmin, parent, false);

        ProductViewHolder holder = new ProductViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {


        holder.evsahibi.setText(productList.get(position).getEv());
        holder.deplasman.setText(productList.get(position).getKonuk());
        // The score is split on "-". For example, "0-0" sets 0 and 0, while an empty string yields
        // one part and leaves both score views unchanged.
        if((productList.get(position).getIy().split("-")).length>1) {
            holder.evskor.setText(productList.get(position).getIy().split("-")[0]);
            holder.depskor.setText(productList.get(position).getIy().split("-")[1]);
        }
        holder.oran.setText(productList.get(position).getOran());
        holder.tahmin.setText(productList.get(position).getTahmin());
        // Date and time share one view, with tarih on the first line and saat on the second.
        holder.tarihsaat.setText(productList.get(position).getTarih()+"\n"+productList.get(position).getSaat());
        // Only "Kazandı", "Kaybetti" and "Bekliyor" set an icon; any other status keeps the
        // layout's background.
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
        // Returning the position gives every match its own view type, so holders are never shared
        // between positions.
        return position;
    }

    /**
     * Looks up the row views once per holder; the bind step only sets their text and icon.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {


        TextView evsahibi,deplasman,evskor,depskor,oran,tahmin,tarihsaat;
        ImageView imgdurum;
        public ProductViewHolder(View itemView) {
            super(itemView);

            evsahibi = itemView.findViewById(R.id.evsahibi);
            deplasman = itemView.findViewById(R.id.deplasman);
            evskor = itemView.findViewById(R.id.evskor);
            depskor = itemView.findViewById(R.id.depskor);
            oran = itemView.findViewById(R.id.oran);
            tahmin = itemView.findViewById(R.id.tahmin);
            imgdurum = itemView.findViewById(R.id.imgdurum);
            tarihsaat = itemView.findViewById(R.id.tarihsaat);

        }
    }

}
