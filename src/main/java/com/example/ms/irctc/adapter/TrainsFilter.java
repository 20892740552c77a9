/*
 * Filters TrainNoName entries for an AutoCompleteTrainFilterAdapter. performFiltering builds the
 * matching subset on the Filter's worker thread. publishResults then copies that subset into the
 * adapter's filtered list on the UI thread and notifies the adapter. An entry matches when its
 * number contains the typed text or its lowercased name contains it; empty or null input matches
 * every entry.
 */
package com.example.ms.irctc.adapter;

import android.util.Log;
import android.widget.Filter;

import com.example.ms.irctc.model.seatsearch.TrainNoName;

import java.util.ArrayList;
import java.util.List;

public class TrainsFilter extends Filter {

    private AutoCompleteTrainFilterAdapter adapter;
    private List<TrainNoName> originalList;
    private List<TrainNoName> filteredList;

    public TrainsFilter(AutoCompleteTrainFilterAdapter adapter, List<TrainNoName> originalList) {
        super();
        this.adapter = adapter;
        this.originalList = originalList;
        this.filteredList = new ArrayList<>();
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {

        // Each pass fills a list of its own, so a pass still being published is not changed.
        filteredList = new ArrayList<>();
        final Filter.FilterResults results = new Filter.FilterResults();

        if (constraint != null && constraint.length() != 0) {
            // Only the pattern is lowercased and numbers are compared as-is. Typing "Exp" becomes
            // "exp" and matches name "Night Express", while input "234" matches number "12345".
            String filterPattern = constraint.toString().toLowerCase();
            Log.i("TAGFF", filterPattern);

            for (TrainNoName trainNoName : originalList) {
                if (trainNoName.number.contains(filterPattern) || trainNoName.name.toLowerCase().contains(filterPattern)) {
                    filteredList.add(trainNoName);
                }
            }
        } else {
            // With no constraint the whole original list is copied, so clearing the text restores
            // every entry.
            filteredList.addAll(originalList);
        }

        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // The adapter's list is emptied and refilled in place rather than replaced, so any holder
        // of that list object sees the new contents.
        this.adapter.getFiteredObjects().clear();
        this.adapter.getFiteredObjects().addAll((List) results.values);
        adapter.notifyDataSetChanged();
    }
}
