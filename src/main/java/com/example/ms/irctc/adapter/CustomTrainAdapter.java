/*
 * Fills a ListView-style list with TrainCode rows through ArrayAdapter. Each row shows the train
 * name and number, then the source and destination codes and names. The same ArrayList is given to
 * the superclass and kept in dataSet, so getItem and getCount read one shared list. Rows are
 * recycled through a tag-stored ViewHolder.
 */
package com.example.ms.irctc.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.TrainCode;

import java.util.ArrayList;

public class CustomTrainAdapter extends ArrayAdapter<TrainCode> implements View.OnClickListener{
    private ArrayList<TrainCode> dataSet;
    Context mContext;

    @Override
    public void onClick(View view) {


    }

    /**
     * Caches the two TextViews of a row so recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView train_name_number;
        TextView train_src_dest;

    }

    public CustomTrainAdapter(ArrayList<TrainCode> data, Activity context) {
        // The layout id given here is the same one getView inflates. The data list is shared with
        // the superclass, which getItem reads.
        super(context, R.layout.train_code_adapter_layout, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item must be non-null, because its fields are read below without a check.
        TrainCode dataModel = getItem(position);
       ViewHolder viewHolder = null;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.train_code_adapter_layout, parent, false);
            viewHolder.train_name_number =  convertView.findViewById(R.id.train_name_number);
            viewHolder.train_src_dest = (TextView) convertView.findViewById(R.id.train_src_dest);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its ViewHolder as a tag from the inflate branch
            // above.
            viewHolder = (ViewHolder) convertView.getTag();
        }


        Log.d("adapyer",dataModel.name+" "+dataModel.number);
        viewHolder.train_name_number.setText(dataModel.name+" - "+dataModel.number);
        // For example, codes A and B with names Alpha and Beta give "A/Alpha to B/Beta".
        viewHolder.train_src_dest.setText(dataModel.src_code+"/"+dataModel.src+" to "+dataModel.dest_code+"/"+dataModel.dest);

        return convertView;
    }

    @Override
    public int getCount() {
        // The count is taken from the same list object passed to the superclass, so adding to it
        // directly shows up once the adapter is notified.
        return dataSet.size();
    }
}
