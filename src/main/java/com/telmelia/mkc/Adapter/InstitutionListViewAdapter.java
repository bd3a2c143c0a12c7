/*
 * Shows a fixed array of strings as a RecyclerView list, one card per entry, and reports taps back
 * through a listener. The array given to the constructor is used directly as the data. The item
 * count, row binding and getItem all index into that array by position. Each holder forwards its
 * click to whichever ItemClickListener was set last, along with the holder's current adapter
 * position.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.R;

public class InstitutionListViewAdapter extends RecyclerView.Adapter<InstitutionListViewAdapter.MyViewHolder> {

    private String[] institutionsList;
    private Context dContext;

    /**
     * Stays null until setClickListener is called, so taps made before then are ignored.
     */
    private ItemClickListener mClickListener;

    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
        TextView card_icon;

        public MyViewHolder(View itemView) {
            super(itemView);

            card_icon = itemView.findViewById(R.id.card_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so a recycled holder reports the entry it
            // shows now. If the item is being removed this is NO_POSITION (-1), and that value is
            // passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    public InstitutionListViewAdapter(Context context, String[] arrayList) {
        this.dContext = context;
        this.institutionsList = arrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dContext).inflate(R.layout.institutionlist_carditem, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.card_icon.setText(institutionsList[position]);
    }

    @Override
    public int getItemCount() {
        return institutionsList.length;
    }

    /**
     * id must lie between 0 and length-1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public String getItem(int id) {
        return institutionsList[id];
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
