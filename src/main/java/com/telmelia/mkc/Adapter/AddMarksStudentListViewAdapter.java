/*
 * Binds one row per StudentInfo for mark entry: roll number, name, a row of text views built at
 * bind time holding the student's mark for each subject part, and an add-marks button. The marks
 * arrive as one comma-separated string and are matched by index to subject_part_list, which sets
 * how many mark views each row gets. The button opens AddStudentMarkActivity with the student's
 * and the class's ids as extras.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Activity.AddStudentMarkActivity;
import com.telmelia.mkc.ModelClass.StudentInfo;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddMarksStudentListViewAdapter extends RecyclerView.Adapter<AddMarksStudentListViewAdapter.MyViewHolder> {
    private Context dContext;
    private List<StudentInfo> studentinfoList;
    /**
     * Subject parts; only its size is used here, as the number of mark slots per row.
     */
    private List<String> subject_part_list;

    public  class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView rollNo,student_name;
        LinearLayout add_marks_view;
        Button add_marks;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            rollNo=(TextView)itemView.findViewById(R.id.rollNo);
            student_name=(TextView)itemView.findViewById(R.id.student_name);
            add_marks_view=(LinearLayout)itemView.findViewById(R.id.add_marks_view2);
            add_marks=(Button)itemView.findViewById(R.id.add_marks);
        }
    }

    public AddMarksStudentListViewAdapter(Context mContext,List<StudentInfo> list,List<String> _subject_part_list)
    {
        this.dContext=mContext;
        this.studentinfoList=list;
        this.subject_part_list=_subject_part_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(dContext).inflate(R.layout.row_addmarks_studentlist_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position ) {

        holder.rollNo.setText(studentinfoList.get(position).getStudentRoll());
        holder.student_name.setText(studentinfoList.get(position).getStudentName());

        // Recycled holders still carry the previous student's mark views, which would otherwise
        // pile up alongside the new ones.
        if(holder.add_marks_view.getChildCount()>0) {
            holder.add_marks_view.removeAllViews();
        }
        String partwise_receive_mark=studentinfoList.get(position).getPartwise_receive_mark();
        // split drops trailing empty strings, so "12,15," gives two items, while an empty string
        // gives one empty item.
        List<String> items = new ArrayList<String>(Arrays.asList(partwise_receive_mark.split(",")));
        System.out.println("items74 :"+items.size());
        System.out.println("subject_part_list22 :"+subject_part_list.size());

       for(int i=0;i<subject_part_list.size();i++){
           TextView tv = new TextView(dContext);
           tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
           // Marks are shown only when their count equals the part count: three parts with
           // "12,15,8" show 12, 15 and 8, while three parts with "12,15" show 00 three times.
           if(subject_part_list.size()==items.size()){
               tv.setText(items.get(i));
           }else {
               tv.setText("00");
           }
           // Padding of left 0, top 20, right 40 and bottom 20 pixels spaces the mark views apart.
           tv.setPadding(0, 20, 40, 20);
           holder.add_marks_view.addView(tv);
       }

        // The listener reads the item at the position this row was bound with and forwards its
        // student, roll, class, section, department, group and subject values.
        holder.add_marks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(dContext, AddStudentMarkActivity.class);
                intent.putExtra("studentID",studentinfoList.get(position).getStudentID());
                intent.putExtra("studentRoll",studentinfoList.get(position).getStudentRoll());
                intent.putExtra("classesID",studentinfoList.get(position).getClassesID());
                intent.putExtra("sectionID",studentinfoList.get(position).getSectionID());
                intent.putExtra("departmentID",studentinfoList.get(position).getDepartmentID());
                intent.putExtra("groupID",studentinfoList.get(position).getGroupID());
                intent.putExtra("subjectID",studentinfoList.get(position).getSubjectID());
                dContext.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
       return studentinfoList.size();
    }
}
