/*
 * Builds a seat-availability grid in which each outer row holds its own inner RecyclerView. Row 0
 * gets a fresh ChildViewAdapterIndex built from the first class's seat_data, which shows a short
 * date header and then one cell per date. Every other row reuses the ChildViewAdapter owned by its
 * holder: cell 0 shows the class name and price, and the following cells show the status and
 * update text for each date. ChildViewAdapter is an inner class and reads class_name and price
 * straight from the outer value list through parentPos. For that reason, update on the outer
 * adapter and update on the child with the matching index must both run before those cells bind.
 */
package com.example.ms.irctc.seatavalability;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelFare;
import com.example.ms.irctc.searchtrain.RailRaahiBaseModelSeatAvailability;
import com.example.ms.irctc.searchtrain.RailRaahiFareModelContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list of a seat grid. Row 0 is a date index column, and each later row n shows the fare
 * class at value index n-1, so the row count is one more than the class count (none without classes).
 */
class SeatCartAdapter extends RecyclerView.Adapter<SeatCartAdapter.MyViewHolder>{

    /**
     * Fare classes taken from the first content entry, kept as the given list. Each non-zero row
     * reads its seat_data from here, and the child header cell reads class_name and price from
     * here.
     */
    private List<RailRaahiBaseModelFare> value;

    int flag=0;

    /**
     * Requires a non-empty fare list, since only fare.get(0) is read; an empty list throws
     * IndexOutOfBoundsException.
     */
    public SeatCartAdapter(List<RailRaahiFareModelContent> fare,int position){
        flag=position;
        this.value=fare.get(0).value;
    }
    /**
     * Starts with an empty list, so getItemCount returns 0 and nothing is bound until update
     * supplies data.
     */
    public SeatCartAdapter() {

        flag=0;
        this.value=new ArrayList<>();
    }

    /**
     * Same as the data constructor, followed by a full redraw. For example, a first entry with 3
     * classes turns the grid into 4 rows.
     */
    public void update(List<RailRaahiFareModelContent> fare,int position){
        flag=position;
        this.value=fare.get(0).value;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_seatcart,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


            // The date column is built from class 0's seat_data only, and a new adapter is created
            // on every bind of row 0.
            if (position==0)
                holder.recyclerView.setAdapter(new ChildViewAdapterIndex(value.get(position).seat_data));
            else {
                // A holder that showed row 0 gets its own class adapter back.
                holder.recyclerView.setAdapter(holder.childViewAdapter);
                // The outer row is shifted by one to get the class index. For example, row 2 binds
                // class 1, and parentPos becomes 1 so that cell 0 reads value.get(1).
                holder.childViewAdapter.update(value.get(position - 1).seat_data,position-1);
            }


    }

    @Override
    public int getItemCount() {

            // With 3 classes this returns 4. An empty list returns 0 rather than 1, because row 0
            // would otherwise read value.get(0).
            return value.isEmpty() ? 0 : value.size()+1;


    }

    /**
     * Each holder starts with an empty ChildViewAdapter attached. Rows other than 0 set it again
     * and reuse it through update instead of building a new adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        private ChildViewAdapter childViewAdapter;
        public MyViewHolder(View itemView) {
            super(itemView);

            recyclerView=(RecyclerView)itemView.findViewById(R.id.recyclerView);
            childViewAdapter=new ChildViewAdapter();
            recyclerView.setAdapter(childViewAdapter);




        }
    }

    /**
     * Renders one class row: one header cell plus one cell per seat_data entry.
     */
    class ChildViewAdapter extends RecyclerView.Adapter{
        /**
         * Index into the outer value list for the class this row shows. It is -1 until update sets
         * it.
         */
        private int parentPos;
        private List<RailRaahiBaseModelSeatAvailability> seat_data;

        public ChildViewAdapter(List<RailRaahiBaseModelSeatAvailability> seat_data, int position){
            this.seat_data=seat_data;
            parentPos=position;

        }

        public ChildViewAdapter() {
            seat_data=new ArrayList<>();
            parentPos=-1;
        }

        /**
         * Replaces the date entries and the class index together, then redraws every cell.
         */
        public void update(List<RailRaahiBaseModelSeatAvailability> seat_data, int position){
            this.seat_data=seat_data;
            parentPos=position;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 marks the header cell and type 2 marks a date cell; onCreateViewHolder
            // inflates a different layout for each.
            if (position==0)
                return 1;
            else
                return 2;
        }

        class ChildViewHolder1 extends RecyclerView.ViewHolder{

            private TextView tvTitle, tvTitle2;


            public ChildViewHolder1(View itemView) {
                super(itemView);
                tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
                tvTitle2=(TextView) itemView.findViewById(R.id.tvTitle2);
            }
        }

        class ChildViewHolder2 extends RecyclerView.ViewHolder{

            private TextView tvTitle, tvTitle2;

            public ChildViewHolder2(View itemView) {
                super(itemView);
                tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
                tvTitle2=(TextView) itemView.findViewById(R.id.tvTitle2);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {

            // Stays null only for a view type other than 1 or 2, which getItemViewType never
            // returns.
            RecyclerView.ViewHolder childViewHolder=null;

            if (viewType==1){
                View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_view1,parent,false);
                childViewHolder=new ChildViewHolder1(v);
            }else if (viewType==2){
                View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_view2,parent,false);
                childViewHolder=new ChildViewHolder2(v);
            }

            return childViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header cell shows the class name and then the price, prefixed by
            // RailRaahiSeatAvailbityOutput.rs and a space.
            if (position==0){
                ChildViewHolder1 cv=(ChildViewHolder1)holder;
                cv.tvTitle.setText(value.get(parentPos).class_name);
                cv.tvTitle2.setText(RailRaahiSeatAvailbityOutput.rs+" "+value.get(parentPos).price);
            }else {
                ChildViewHolder2 cv=(ChildViewHolder2) holder;
                // Cells are shifted by one for the header, so cell 3 shows seat_data entry 2.
                String currentStatus=seat_data.get(position-1).status;
                // When the status is null no colour is set, so a recycled holder keeps the colour
                // from its previous binding, and the text reads "null".
                if (currentStatus != null) {
                    // This check must come first because "NOT AVAILABLE" also contains
                    // "AVAILABLE"; without it such a status would get the available colour.
                    if (currentStatus.contains("NOT AVAILABLE")) {
                        cv.tvTitle.setTextColor(RailRaahiSeatAvailbityOutput.colorNomral);
                    } else if (currentStatus.contains("AVAILABLE") || currentStatus.contains("RAC")) {
                        cv.tvTitle.setTextColor(RailRaahiSeatAvailbityOutput.colorAvailable);
                    } else if (currentStatus.contains("WL")) {
                        cv.tvTitle.setTextColor(RailRaahiSeatAvailbityOutput.colorWLAvailable);
                    } else {
                        cv.tvTitle.setTextColor(RailRaahiSeatAvailbityOutput.colorNomral);
                    }
                }
                cv.tvTitle.setText(currentStatus+"");
                cv.tvTitle2.setText(seat_data.get(position-1).updated+"");

            }
        }

        @Override
        public int getItemCount() {
            // One extra cell for the header.
            return seat_data.size()+1;
        }
    }

    /**
     * Renders the date column for row 0 from a single seat_data list, with one header cell and
     * then one cell per entry.
     */
    class ChildViewAdapterIndex extends RecyclerView.Adapter{
        private List<RailRaahiBaseModelSeatAvailability> seat_data;

        public ChildViewAdapterIndex(List<RailRaahiBaseModelSeatAvailability> seat_data){
            this.seat_data=seat_data;

        }


        @Override
        public int getItemViewType(int position) {
            if (position==0)
                return 1;
            else
                return 2;
        }

        class ChildViewHolder1 extends RecyclerView.ViewHolder{

            private TextView tvTitle, tvTitle2;


            public ChildViewHolder1(View itemView) {
                super(itemView);
                tvTitle=(TextView)itemView.findViewById(R.id.tvTitle);
                tvTitle2=(TextView) itemView.findViewById(R.id.tvTitle2);
            }
        }

        class ChildViewHolder2 extends RecyclerView.ViewHolder {

            private TextView tvTitle, tvTitle2;

            public ChildViewHolder2(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvTitle2 = (TextView) itemView.findViewById(R.id.tvTitle2);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            RecyclerView.ViewHolder childViewHolder = null;

            if (viewType == 1) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_view_index1, parent, false);
                childViewHolder = new ChildViewHolder1(v);
            }else if (viewType == 2) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_view_index2, parent, false);
                childViewHolder = new ChildViewHolder2(v);

            }
            return childViewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position==0){
                ChildViewHolder1 cv=(ChildViewHolder1)holder;
                // The header is the first three characters of entry 0's trimmed date, upper-cased;
                // for example "abcdef" gives "ABC". This needs a non-empty list and a trimmed date
                // of at least 3 characters, otherwise substring or get throws.
                cv.tvTitle.setText(seat_data.get(0).date.trim().substring(0,3).toUpperCase());
            }else {
                ChildViewHolder2 cv=(ChildViewHolder2) holder;
                // Concatenating with an empty string turns a null date or day into the text
                // "null".
                cv.tvTitle.setText(seat_data.get(position-1).date+"");
                cv.tvTitle2.setText(seat_data.get(position-1).getDay()+"");
            }

            // Forces the item view to redraw after its text changes.
            holder.itemView.invalidate();
        }

        @Override
        public int getItemCount() {
            // One extra cell for the header, matching ChildViewAdapter so the columns line up.
            return seat_data.size()+1;
        }
    }
}
