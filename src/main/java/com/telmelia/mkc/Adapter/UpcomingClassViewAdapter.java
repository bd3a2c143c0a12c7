/*
 * Shows a teacher's class periods as cards with the subject, class, room, time and department. For
 * some screens, tapping a card opens StudentListActivity for that class. Binding reads "user_role"
 * from the "teacher_details" SharedPreferences into a field, and the click handler later uses it.
 * A tap opens the list only when the host context is exactly a TodayScheduleActivity or the stored
 * role is "admin". The same test decides whether the row shows a right chevron.
 */
package com.telmelia.mkc.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.mkc.Activity.StudentListActivity;
import com.telmelia.mkc.Activity.TodayScheduleActivity;
import com.telmelia.mkc.ModelClass.TeacherUpcomingClassDetails;
import com.telmelia.mkc.R;

import java.util.List;

public class UpcomingClassViewAdapter extends RecyclerView.Adapter<UpcomingClassViewAdapter.MyViewHolder> {
    /**
     * Reassigned on every bind, so it holds whatever was read at the most recent bind.
     */
    SharedPreferences prefs;
    /**
     * Set in onBindViewHolder. It defaults to "No name defined" when the preference is missing,
     * and that value never equals "admin".
     */
    String user_role;

    private List<TeacherUpcomingClassDetails> teacherClassDetailsList;
    private Context dContext;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView subject;
        TextView classs;
        TextView room;
        TextView shift;
        TextView time;
        TextView department;
        CardView card;
        ImageView arrow;


        public MyViewHolder(View itemView) {
            super(itemView);

            subject = itemView.findViewById(R.id.subject);
            classs = itemView.findViewById(R.id.classs);
            room = itemView.findViewById(R.id.room);
            shift = itemView.findViewById(R.id.shift);
            time = itemView.findViewById(R.id.time);
            department = itemView.findViewById(R.id.department);
            card = itemView.findViewById(R.id.card);
            arrow = itemView.findViewById(R.id.arrow);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The check below compares the context's exact runtime class. A subclass of
            // TodayScheduleActivity, or a context wrapping one, does not match.
            int position = getAdapterPosition();

            // Only today's schedule or an admin can open the student list of a class
            if(dContext.getClass().equals(TodayScheduleActivity.class)||user_role.equals("admin")) {
                // examID is always "0" from this screen. The other extras come from the tapped
                // row's class details, and periodID is taken from getSperiod.
                Intent intent = new Intent(dContext, StudentListActivity.class);
                intent.putExtra("examID", "0");
                intent.putExtra("classes", teacherClassDetailsList.get(position).getClassname());
                intent.putExtra("subject_name", teacherClassDetailsList.get(position).getSubject_name());
                intent.putExtra("teacherID", teacherClassDetailsList.get(position).getTeacherID());
                intent.putExtra("classesID", teacherClassDetailsList.get(position).getClassesID());
                intent.putExtra("departmentID", teacherClassDetailsList.get(position).getDepartmentID());
                intent.putExtra("department", teacherClassDetailsList.get(position).getDepartment());
                intent.putExtra("subjectID", teacherClassDetailsList.get(position).getSubjectID());
                intent.putExtra("periodID", teacherClassDetailsList.get(position).getSperiod());
                intent.putExtra("room", teacherClassDetailsList.get(position).getRoomNo());
                intent.putExtra("start_time", teacherClassDetailsList.get(position).getStart_time());
                intent.putExtra("end_time", teacherClassDetailsList.get(position).getEnd_time());
                dContext.startActivity(intent);
            }

        }
    }

    public UpcomingClassViewAdapter(Context context, List<TeacherUpcomingClassDetails> details) {
        this.dContext = context;
        this.teacherClassDetailsList = details;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dContext).inflate(R.layout.row_upcomming_class, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Preferences are read again on every bind. The result drives both the chevron below and
        // the later click test.
        prefs = dContext.getSharedPreferences("teacher_details", Context.MODE_PRIVATE);
        user_role = prefs.getString("user_role", "No name defined");

        // When the test fails, the arrow keeps whatever image it already has.
        if(dContext.getClass().equals(TodayScheduleActivity.class)||user_role.equals("admin")) {
            holder.arrow.setImageResource(R.drawable.right_chevron);
        }

        holder.subject.setText(teacherClassDetailsList.get(position).getSubject_name());
        holder.classs.setText("Class: " + teacherClassDetailsList.get(position).getClassname());
        holder.room.setText("Room No.: " + teacherClassDetailsList.get(position).getRoomNo());
        // For example, a start time of 9:00 and an end time of 10:00 show as "Time: 9:00 - 10:00".
        holder.time.setText("Time: " + teacherClassDetailsList.get(position).getStart_time() + " - " + teacherClassDetailsList.get(position).getEnd_time());
        // The label text is built in code, just like the class and room lines above.
        holder.department.setText("Department.: " + teacherClassDetailsList.get(position).getDepartment());
    }

    @Override
    public int getItemCount() {
        return teacherClassDetailsList.size();
    }

}
