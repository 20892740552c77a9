/*
 * A RecyclerView adapter with no rows. getItemCount returns 0, so RecyclerView never calls
 * onCreateViewHolder, which returns null, or onBindViewHolder, which does nothing. Its holder only
 * wraps the view it is given.
 */
package com.example.ms.irctc.seatavalability;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RailRaahiSeatAvailabilityAdapterInside extends RecyclerView.Adapter<RailRaahiSeatAvailabilityAdapterInside.ReyclerViewHolder> {

    @Override
    public ReyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ReyclerViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class ReyclerViewHolder extends RecyclerView.ViewHolder {
        public ReyclerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
