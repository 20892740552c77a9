/*
 * Backs an auto-complete list of TrainNoName items. The full list from the constructor is kept in
 * objects. What is shown comes from a separate fiteredObjects list, and both getCount and getView
 * read only that list. getFilter hands a TrainsFilter both this adapter and the full list.
 * getFiteredObjects returns the same list instance the adapter reads, so any change made through
 * it shows up on the next count and redraw.
 */
package com.example.ms.irctc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.seatsearch.TrainNoName;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteTrainFilterAdapter extends ArrayAdapter<TrainNoName> {
    private final List<TrainNoName> objects;
    /**
     * Starts empty, so the dropdown shows zero rows until items are put into this list.
     */
    private List<TrainNoName> fiteredObjects = new ArrayList<>();

    public AutoCompleteTrainFilterAdapter(@NonNull Context context, @NonNull List<TrainNoName> objects) {
        // Resource id 0 is passed because getView inflates its own two-line layout instead of
        // relying on ArrayAdapter's default view.
        super(context, 0, objects);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return fiteredObjects.size();
    }

    public List<TrainNoName> getFiteredObjects() {
        return fiteredObjects;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        // A new filter object is built on every call, each one working from the same unfiltered
        // objects list.
        return new TrainsFilter(this, objects);
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MyViewHolder mViewHolder = null;

        // Reuses the recycled row and its cached TextViews when one is given, so findViewById runs
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.train_sgs_list_item, parent, false);
            mViewHolder = new MyViewHolder();
            mViewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
            mViewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        // The position indexes the filtered list, not the list held by ArrayAdapter's superclass.
        TrainNoName train = fiteredObjects.get(position);
        // A null element leaves the row's text unchanged, so a recycled row would keep the
        // previous train's lines.
        if (train != null) {
            mViewHolder.text1.setText(train.getFirstLine());
            mViewHolder.text2.setText(train.getSecondLine());
        }
        return convertView;
    }

    private class MyViewHolder {
        private TextView text1;
        private TextView text2;
    }
}
