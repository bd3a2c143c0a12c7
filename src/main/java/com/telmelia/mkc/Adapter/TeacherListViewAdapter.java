/*
 * Lists teachers in a RecyclerView. Each row shows the name, designation, phone and photo. Tapping
 * a card starts TeacherLoginActivity for that teacher. Binding reads the stored list by position,
 * and the click handler reads it at the holder's current position. collage_api is both the
 * subdomain of the photo host and an extra passed on to the login screen.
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

import com.bumptech.glide.Glide;
import com.telmelia.mkc.Activity.TeacherLoginActivity;
import com.telmelia.mkc.ModelClass.TeacherClass;
import com.telmelia.mkc.R;

import java.util.List;

public class TeacherListViewAdapter extends RecyclerView.Adapter<TeacherListViewAdapter.MyViewHolder> {

    private List<TeacherClass> teacherList;
    private Context dContext;
    private String collage_api;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView teacherProfile;
        TextView teacherName;
        TextView teacherDesignation;
        TextView teacherPhone;
        RelativeLayout teacher_card;

        public MyViewHolder(View itemView) {
            super(itemView);
            teacherProfile = itemView.findViewById(R.id.teacherProfile);
            teacherName = itemView.findViewById(R.id.teacherName);
            teacherDesignation = itemView.findViewById(R.id.teacherDesignation);
            teacherPhone = itemView.findViewById(R.id.teacherPhone);
            teacher_card = itemView.findViewById(R.id.teacher_card);
        }
    }

    /**
     * The argument order differs from StudentListViewAdapter: here collage_api comes before the
     * list.
     */
    public TeacherListViewAdapter(Context context, String collage_api, List<TeacherClass> details) {
        this.dContext = context;
        this.collage_api = collage_api;
        this.teacherList = details;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(dContext).inflate(R.layout.row_teacherlist_item, parent, false);
        final MyViewHolder dviewHolder = new MyViewHolder(view);

        // Attached once per holder at creation. The tapped teacher is found through
        // getAdapterPosition when the click happens, so recycled holders open the teacher they
        // currently show.
        dviewHolder.teacher_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(dContext, TeacherLoginActivity.class);
                // Every extra comes from the same TeacherClass at the tapped position: its id,
                // name, photo, password field and user role. collage_api is added so the next
                // screen uses the same host.
                intent.putExtra("teacherId", teacherList.get(dviewHolder.getAdapterPosition()).getTeacherID());
                intent.putExtra("teacherName", teacherList.get(dviewHolder.getAdapterPosition()).getName());
                intent.putExtra("teacherImg", teacherList.get(dviewHolder.getAdapterPosition()).getPhoto());
                intent.putExtra("teacherPass", teacherList.get(dviewHolder.getAdapterPosition()).getPassword());
                intent.putExtra("user_role", teacherList.get(dviewHolder.getAdapterPosition()).getUser_role());
                intent.putExtra("collage_api", collage_api);

                dContext.startActivity(intent);
            }
        });

        return dviewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.teacherName.setText(teacherList.get(position).getName());
        holder.teacherDesignation.setText(teacherList.get(position).getDesignation());
        // Designation and phone are shown as stored, with no label added, unlike the student rows.
        holder.teacherPhone.setText(teacherList.get(position).getPhone());

        // Same URL pattern as the student list: collage_api as subdomain, a fixed uploads path,
        // then the teacher's photo file name. Glide loads it asynchronously.
        Glide.with(dContext)
                .load("https://" + collage_api + ".collegeportal.example/uploads/images/" + teacherList.get(position).getPhoto())
                .into(holder.teacherProfile);

    }

    @Override
    public int getItemCount() {
        return teacherList.size();
    }

}
