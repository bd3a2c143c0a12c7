/*
 * Lists saved attendance records, one row per entry in historyData, with the subject, class and
 * department taken from parallel lists at the same index and an icon for each record's sync flag.
 * Tapping a row opens AttendanceResult with that row's historyData string as the
 * "studentAttendances" extra.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Activity.AttendanceResult;
import com.telmelia.mkc.R;

import java.util.List;

public class AttendanceHistoryAdapter extends RecyclerView.Adapter<AttendanceHistoryAdapter.MyViewHolder> {

    /**
     * Parallel lists indexed like historyData; each must be at least as long as historyData,
     * because getItemCount uses historyData's size.
     */
    List<String> subject,departmentlist,clas,sync,cID;
    Context acontext;
    List<String> historyData;

    public AttendanceHistoryAdapter(List<String> subject,List<String> departmentlist,List<String> clas,List<String> sync,List<String> historyData,Context acontext){
        this.subject=subject;
        this.departmentlist=departmentlist;
        this.clas=clas;
        this.sync=sync;
        this.historyData=historyData;
        this.acontext=acontext;
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView subject,classs,department;
        ImageView status;
        RelativeLayout relative;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            subject=(TextView)itemView.findViewById(R.id.subject);
            classs=(TextView)itemView.findViewById(R.id.classs);
            department=(TextView)itemView.findViewById(R.id.department);
            status=(ImageView)itemView.findViewById(R.id.status);
            relative=(RelativeLayout)itemView.findViewById(R.id.relative);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(acontext).inflate(R.layout.row_attendance_history, parent, false);
        final MyViewHolder mViewHolder = new MyViewHolder(itemView);
        // The listener is set once per holder and looks up the position when the click happens, so
        // a recycled row opens the record it currently shows.
        mViewHolder.relative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int position = mViewHolder.getAdapterPosition();
                // NO_POSITION comes back when the row is no longer tied to an item, for example
                // while it is being removed, so the click is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent=new Intent(acontext, AttendanceResult.class);
                intent.putExtra("studentAttendances",historyData.get(position));
                acontext.startActivity(intent);
            }
        });
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int i ) {
        holder.subject.setText(subject.get(i));
        holder.classs.setText("Class: "+clas.get(i));
        holder.department.setText("Dept: "+departmentlist.get(i));
        // A sync value of "0" shows the success icon; any other value, including an empty one,
        // shows the error icon.
        if(sync.get(i).equals("0")) {
            holder.status.setImageResource(R.drawable.success);
        }else {
            holder.status.setImageResource(R.drawable.error);
        }
    }
    @Override
    public int getItemCount() {
        return historyData.size();
    }
}
