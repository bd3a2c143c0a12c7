/*
 * Shows one row per StudentAttendanceClass with the roll number, the name and an icon for its
 * is_checked flag. Rows are read straight from the list given to the constructor, so the caller's
 * changes to that list appear once the adapter is notified.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.ModelClass.StudentAttendanceClass;
import com.telmelia.mkc.R;

import java.util.List;

public class AttendanceResultAdapter extends RecyclerView.Adapter<AttendanceResultAdapter.MyViewHolder> {
    private Context dContext;
    /**
     * The adapter keeps the caller's list itself rather than a copy, and each bind reads the
     * current item at that position.
     */
    private List<StudentAttendanceClass> studentAttendanceClasses;


    public  class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView roll,name;
        ImageView status;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            roll=(TextView)itemView.findViewById(R.id.roll);
            name=(TextView)itemView.findViewById(R.id.name);
            status=(ImageView)itemView.findViewById(R.id.status);
        }
    }

    public AttendanceResultAdapter(Context mContext,List<StudentAttendanceClass> list)
    {
        this.dContext=mContext;
        this.studentAttendanceClasses=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(dContext).inflate(R.layout.row_student_attendance_result, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position ) {

        holder.roll.setText(studentAttendanceClasses.get(position).getStudentRoll());
        holder.name.setText(studentAttendanceClasses.get(position).getStudentName());
        // Only the exact, case-sensitive "YES" gives the success icon; "yes", "NO" or any other
        // text gives the error icon.
        if(studentAttendanceClasses.get(position).getIs_checked().equals("YES")) {
            holder.status.setImageResource(R.drawable.success);
        }else {
            holder.status.setImageResource(R.drawable.error);
        }
    }

    @Override
    public int getItemCount() {
        return studentAttendanceClasses.size();
    }
}
