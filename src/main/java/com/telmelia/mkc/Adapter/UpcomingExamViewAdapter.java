/*
 * Shows a teacher's upcoming exams as RecyclerView cards and opens StudentListActivity for the
 * tapped exam. onCreateViewHolder inflates row_upcomming_exam, and MyViewHolder looks up the row's
 * views once. onBindViewHolder reads the list entry at its position, reformats the entry's date
 * through parseDate and fills the text views with labelled values. A tap packs that entry's ids,
 * names, room and times into Intent extras. The list is held by reference, so binding shows
 * whatever the caller's list holds at that moment.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Activity.StudentListActivity;
import com.telmelia.mkc.ModelClass.TeacherUpcomingExamDetails;
import com.telmelia.mkc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class UpcomingExamViewAdapter extends RecyclerView.Adapter<UpcomingExamViewAdapter.MyViewHolder>{
    private List<TeacherUpcomingExamDetails> teacherExamDetailsList;
    private Context dContext;
    /**
     * Written on every bind and read right after in the same call, so it only ever holds the date
     * of the row bound last and carries nothing between rows.
     */
    private String outputDateStr = "";
    public UpcomingExamViewAdapter(Context dContext, List<TeacherUpcomingExamDetails> teacherExamDetailsList) {
        this.dContext = dContext;
        this.teacherExamDetailsList = teacherExamDetailsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(dContext).inflate(R.layout.row_upcomming_exam, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Dates are read as year-month-day and shown day first with a three-letter month name;
        // Locale.US keeps parsing and the month names English whatever the device locale is.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        outputDateStr = parseDate(teacherExamDetailsList.get(position).getEdate(), inputFormat, outputFormat);

        holder.exam_name.setText(teacherExamDetailsList.get(position).getExam_name());
        // If parseDate failed, outputDateStr is null and string concatenation shows the word null
        // after the label.
        holder.exam_date.setText("Date: "+outputDateStr);
        holder.classs.setText("Class: "+teacherExamDetailsList.get(position).getClass_name());
        holder.room.setText("Room No.: "+teacherExamDetailsList.get(position).getRoom());
        holder.time.setText("Time: "+teacherExamDetailsList.get(position).getExamfrom()+" - "+teacherExamDetailsList.get(position).getExamto());
        holder.department.setText("Dept.: "+teacherExamDetailsList.get(position).getDepartment_name());

        // The listener captures the position passed to this bind; each rebind of the holder
        // replaces it with a new listener.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent sets no FLAG_ACTIVITY_NEW_TASK, so dContext is expected to be an
                // Activity context when startActivity is called.
                Intent i = new Intent(dContext, StudentListActivity.class);
                i.putExtra("examID", teacherExamDetailsList.get(position).getExamID());
                i.putExtra("classes", teacherExamDetailsList.get(position).getClass_name());
                i.putExtra("subject_name", teacherExamDetailsList.get(position).getSubject_name());
                i.putExtra("teacherID", teacherExamDetailsList.get(position).getTeacherID());
                i.putExtra("classesID", teacherExamDetailsList.get(position).getClassesID());
                i.putExtra("departmentID", teacherExamDetailsList.get(position).getDepartmentID());
                i.putExtra("department", teacherExamDetailsList.get(position).getDepartment_name());
                i.putExtra("subjectID", teacherExamDetailsList.get(position).getSubjectID());
                i.putExtra("sectionID", teacherExamDetailsList.get(position).getSectionID());
                // Unlike the other extras, which come from the exam entry, periodID is the literal
                // string "0".
                i.putExtra("periodID", "0");
                i.putExtra("room", teacherExamDetailsList.get(position).getRoom());
                i.putExtra("start_time", teacherExamDetailsList.get(position).getExamfrom());
                i.putExtra("end_time", teacherExamDetailsList.get(position).getExamto());

                dContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teacherExamDetailsList.size();
    }

    /**
     * Parses time with inputFormat and renders the result with outputFormat; on a ParseException
     * it prints the stack trace and returns null. It is static and touches no adapter state.
     */
    public static String parseDate(String time, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        String parsed = null;
        try {
            parsed = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    /**
     * Caches the row's child views at creation so binding does not search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        TextView exam_name, exam_date, classs, room, department, shift, time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            card = itemView.findViewById(R.id.card);
            exam_name = itemView.findViewById(R.id.exam_name);
            exam_date = itemView.findViewById(R.id.exam_date);
            classs = itemView.findViewById(R.id.classs);
            room = itemView.findViewById(R.id.room);
            shift = itemView.findViewById(R.id.shift);
            time = itemView.findViewById(R.id.time);
            department = itemView.findViewById(R.id.department);
        }
    }
}
