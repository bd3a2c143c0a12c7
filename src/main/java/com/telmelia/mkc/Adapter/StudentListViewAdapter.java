/*
 * Lists students in a RecyclerView. Each row shows the name, roll number, phone and a photo loaded
 * with Glide. Tapping a row's view icon opens StudentProfile for that student. The list given to
 * the constructor is read by position both when binding rows and when a tap happens. collage_api
 * supplies the subdomain of the host the photos come from.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telmelia.mkc.Activity.StudentProfile;
import com.telmelia.mkc.ModelClass.StudentDetailsList;
import com.telmelia.mkc.R;

import java.util.List;

public class StudentListViewAdapter extends RecyclerView.Adapter<StudentListViewAdapter.MyViewHolder> {

    private List<StudentDetailsList> studentList;
    private Context dContext;
    /**
     * Package-private. onBindViewHolder uses it as the first label of the image host name.
     */
    String collage_api;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView teacherProfile;
        ImageView view_student;
        TextView teacherName;
        TextView student_roll;
        TextView student_phone;


        public MyViewHolder(View itemView) {
            super(itemView);
            teacherProfile = itemView.findViewById(R.id.teacherProfile);
            teacherName = itemView.findViewById(R.id.teacherName);
            student_roll = itemView.findViewById(R.id.student_roll);
            view_student = itemView.findViewById(R.id.view_student);
            student_phone = itemView.findViewById(R.id.student_phone);
        }
    }

    public StudentListViewAdapter(Context context, List<StudentDetailsList> details, String collage_api) {
        this.dContext = context;
        this.studentList = details;
        this.collage_api = collage_api;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dContext).inflate(R.layout.row_studentlist_view, parent, false);
        final MyViewHolder dviewHolder = new MyViewHolder(view);

        // The listener is attached once, when the holder is created, not on every bind. It finds
        // its row through getAdapterPosition at click time, so a recycled holder opens the student
        // it currently shows.
        dviewHolder.view_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dContext, StudentProfile.class);
                // Each extra reads the list again at the same adapter position, so all five values
                // come from one student object.
                intent.putExtra("studentID", studentList.get(dviewHolder.getAdapterPosition()).getStudentID());
                intent.putExtra("student_pic", studentList.get(dviewHolder.getAdapterPosition()).getStudentPhoto());
                intent.putExtra("student_name", studentList.get(dviewHolder.getAdapterPosition()).getStudentName());
                intent.putExtra("student_roll", studentList.get(dviewHolder.getAdapterPosition()).getStudentRoll());
                intent.putExtra("student_phone", studentList.get(dviewHolder.getAdapterPosition()).getStudentPhone());
                dContext.startActivity(intent);
            }
        });

        return dviewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.teacherName.setText(studentList.get(position).getStudentName());
        // The labels are added in code; for example, roll "12" shows as "Roll No.: 12".
        holder.student_roll.setText("Roll No.: " + studentList.get(position).getStudentRoll());
        holder.student_phone.setText("Phone: " + studentList.get(position).getStudentPhone());

        // The URL is built from https, then collage_api as subdomain, then a fixed uploads path,
        // then the student's photo file name. Glide loads it asynchronously into the row's image
        // view.
        Glide.with(dContext)
                .load("https://" + collage_api + ".collegeportal.example/uploads/images/" + studentList.get(position).getStudentPhoto())
                .into(holder.teacherProfile);

    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }


}
