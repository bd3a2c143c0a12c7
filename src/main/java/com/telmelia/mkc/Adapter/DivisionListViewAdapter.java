/*
 * Shows division names as cards in the same layout as the institute list and passes taps to an
 * optional ItemClickListener. The caller sets the listener after construction and uses getItem to
 * turn a reported position into a division name.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;

import java.util.List;

public class DivisionListViewAdapter extends RecyclerView.Adapter<DivisionListViewAdapter.MyViewHolder> {
    private ItemClickListener mClickListener;
    private Context dContext;
    private List<String> divisionList;


    public  class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView card_icon;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            card_icon=(TextView)itemView.findViewById(R.id.card_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped until a listener is set; the reported position can be NO_POSITION
            // if the row is leaving the list.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // Throws IndexOutOfBoundsException for any position outside the list, so callers should
        // check for NO_POSITION first.
        return divisionList.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback for item clicks
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public DivisionListViewAdapter(Context mContext, List<String> list)
    {
        this.dContext=mContext;
        this.divisionList=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(dContext).inflate(R.layout.divisionlist_carditem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position ) {

        // Each card shows only the name text, read from the caller's list at bind time.
        holder.card_icon.setText(divisionList.get(position));
    }

    @Override
    public int getItemCount() {
        return divisionList.size();
    }
}
