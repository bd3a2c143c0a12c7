/*
 * Binds a list of institution names to card rows and reports taps through the nested
 * ItemClickListener. The owning screen registers a listener with setClickListener and maps the
 * position it receives back to a name with getItem.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;

import java.util.List;

public class DivisionInstituteListViewAdapter extends RecyclerView.Adapter<DivisionInstituteListViewAdapter.MyViewHolder> {

    private ItemClickListener mClickListener;
    private Context dContext;
    private List<String> institutionsList;

    public  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView card_icon;
        CardView dte_card;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            card_icon=(TextView)itemView.findViewById(R.id.card_icon);
            dte_card=(CardView)itemView.findViewById(R.id.dte_card);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time and can be NO_POSITION while the row is being
            // removed; with no listener set, taps are ignored.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // A position outside the list, including NO_POSITION (-1), throws
        // IndexOutOfBoundsException.
        return institutionsList.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public DivisionInstituteListViewAdapter(Context mContext, List<String> list)
    {
        this.dContext=mContext;
        this.institutionsList=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same card layout as DivisionListViewAdapter.
        View itemView = LayoutInflater.from(dContext).inflate(R.layout.divisionlist_carditem, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position ) {

        // The list is read at bind time, so edits made by the caller appear after the adapter is
        // notified.
        holder.card_icon.setText(institutionsList.get(position));
    }


    @Override
    public int getItemCount() {
        return institutionsList.size();
    }
}
