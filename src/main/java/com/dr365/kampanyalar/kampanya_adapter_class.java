/*
 * Shows a list of campaign entries in a RecyclerView, inflating one custom_kampanyalar row per
 * entry and filling its title, description and end-date text. A tap on any row's satinal view
 * calls krediyiac on the subscribe object given to the constructor, so every row leads to the same
 * action whichever campaign was tapped.
 */
package com.dr365.kampanyalar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dr365.R;
import com.dr365.subscribe;

import java.util.List;

public class kampanya_adapter_class extends RecyclerView.Adapter<kampanya_adapter_class.ProductViewHolder> {
/**
 * Used both to inflate rows and to read the end-date label string.
 */
Context mCtx;
List<kampanya_data_class> productList;
subscribe sb;
//getting the context and product list with constructor
public kampanya_adapter_class(Context mCtx, List<kampanya_data_class> productList,subscribe sb) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.sb = sb;
        }

@NonNull
@Override
public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View view = inflater.inflate(R.layout.custom_kampanyalar, parent, false);
        return new ProductViewHolder(view);
        }

@Override
public void onBindViewHolder(@NonNull ProductViewHolder holder,  int position) {
        //getting the product of the specified position
        kampanya_data_class item = productList.get(position);
        // The end date follows the localized bitistarihi label, joined by a single space.
        holder.tarih.setText(mCtx.getString(R.string.bitistarihi) + " " +item.getTarih());
        holder.aciklama.setText(item.getaciklama());
        holder.baslik.setText(item.getbaslik());
        holder.satinal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sb.krediyiac();
                    }});

                // The holder is marked non-recyclable, so the RecyclerView discards it instead of
                // reusing it for another position.
                holder.setIsRecyclable(false);
                }

@Override
public int getItemCount() {
        return productList.size();
        }

class ProductViewHolder extends RecyclerView.ViewHolder {

    TextView baslik, aciklama, tarih;
    TextView satinal;

    public ProductViewHolder(View itemView) {
        super(itemView);
        baslik = itemView.findViewById(R.id.baslik);
        aciklama = itemView.findViewById(R.id.aciklama);
        tarih = itemView.findViewById(R.id.tarih);
        satinal = itemView.findViewById(R.id.satinal);
            }
        }
@Override
public long getItemId(int position) {
        // The position itself is the ID, so an ID identifies a row only while the list order stays
        // the same.
        return position;
        }

@Override
public int getItemViewType(int position) {
        // Each position reports its own view type, so the view pool never matches a holder made
        // for one position to another.
        return position;
        }
        }
