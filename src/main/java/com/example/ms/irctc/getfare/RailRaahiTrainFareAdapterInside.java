/*
 * Fills a nested list with one row per fare entry, showing class code, price with a currency
 * prefix and class name. Rows are bound straight from the list passed in, so its order and size
 * set what is shown.
 */
package com.example.ms.irctc.getfare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelFare;

import java.util.List;

public class RailRaahiTrainFareAdapterInside extends RecyclerView.Adapter<RailRaahiTrainFareAdapterInside.ReyclerViewHolder> {

    List<RailRaahiBaseModelFare> value;
    public Context context;


    public RailRaahiTrainFareAdapterInside(Context context,List<RailRaahiBaseModelFare> value)
    {
        // The context is kept only to read string resources when binding.
        this.context=context;
        this.value=value;
    }

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rail_raahi_fare_adapter_inside, parent, false);
        ReyclerViewHolder viewHolder = new ReyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, int position)
    {

        RailRaahiBaseModelFare railRaahiBaseModelFare=value.get(position);

        holder.text1.setText(railRaahiBaseModelFare.class_code);
        // The price is shown after the currency string resource and a space; it is appended as it
        // is, with no formatting.
        holder.text2.setText(context.getResources().getString(R.string.Rs)+" "+railRaahiBaseModelFare.price);
        holder.text3.setText(railRaahiBaseModelFare.class_name);

        // Only rows at even positions, 0, 2, 4 and so on, show the divider view; odd rows keep its
        // space but hide it with INVISIBLE.
        if(position%2==0)
        {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.view_line.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return value.size();
    }

    /**
     * Looks up the row's three text views and divider once, so binding does no view lookups.
     */
    class ReyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView text1,text2,text3;
        public View view_line;

        private ReyclerViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            view_line = itemView.findViewById(R.id.view);

        }
    }
}
