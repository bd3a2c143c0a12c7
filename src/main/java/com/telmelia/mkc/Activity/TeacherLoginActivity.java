/*
 * Password check for one teacher chosen before this screen opens: the launching intent supplies
 * the teacher's id, name, image, expected password hash, role and college key. The button hashes
 * the typed password with md5 and compares it to the supplied hash. On a match the teacher's
 * details and is_login "true" are committed to the "teacher_details" preferences that the
 * dashboard and schedule screens read, and the dashboard opens. Otherwise an alert is shown. This
 * screen is not finished after login, so it stays on the back stack below the dashboard.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.telmelia.mkc.AlertDialogManager;
import com.telmelia.mkc.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TeacherLoginActivity extends AppCompatActivity {
    String teacherName,teacherImg,teacherPass,teacherId,user_role,collage_api;
    ImageView pro_Img;
    EditText password;
    Button loginBtn;
    TextView teacher_name;
    AlertDialogManager alert = new AlertDialogManager();
    SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_login);
        getSupportActionBar().hide();

        pro_Img = findViewById(R.id.pro_Img);
        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);
        teacher_name = findViewById(R.id.teacher_name);

        // The launching intent must carry extras, or getExtras returns null and these calls throw;
        // a missing key yields a null string.
        teacherId = getIntent().getExtras().getString("teacherId");
        teacherName = getIntent().getExtras().getString("teacherName");
        teacherImg = getIntent().getExtras().getString("teacherImg");
        teacherPass = getIntent().getExtras().getString("teacherPass");
        user_role = getIntent().getExtras().getString("user_role");
        collage_api = getIntent().getExtras().getString("collage_api");

        teacher_name.setText(teacherName);

        Glide.with(this)
                .asBitmap()
                .load("https://"+collage_api+".campus-portal.example/uploads/images/" + teacherImg)
                .centerCrop()
                .into(pro_Img);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact and case-sensitive, and md5 returns lowercase hex, so
                // teacherPass must be in lowercase hex to match; a null teacherPass never matches.
                String en_pass = md5(password.getText().toString());
                    if (en_pass.equals(teacherPass)) {
                        SharedPreferences prfs = getSharedPreferences("teacher_details", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prfs.edit();
                        editor.putString("teacherId", teacherId);
                        editor.putString("teacherName", teacherName);
                        editor.putString("teacherImg", teacherImg);
                        editor.putString("user_role", user_role);
                        editor.putString("is_login", "true");
                        editor.putString("collage_api", collage_api);
                        // commit writes synchronously, so the values are in place before the
                        // dashboard reads them in its onCreate.
                        editor.commit();

                        Intent intent = new Intent(TeacherLoginActivity.this, TeacherDashboardActivity.class);
                        startActivity(intent);
                    }
                else {
                        // Username / password doesn't match
                        alert.showAlertDialog(TeacherLoginActivity.this, "Login failed..", "Username/Password is incorrect");
                    }
                }
        });

    }

    /**
     * Hashes the string's bytes in the platform default charset and renders the 16-byte digest as
     * 32 lowercase hex characters. Each byte is masked with 0xFF so a negative byte such as -1
     * becomes "ff" instead of a sign-extended "ffffffff", and values below 16 are left-padded, so
     * 0x0a becomes "0a" rather than "a". If the MD5 algorithm is unavailable the stack trace is
     * printed and an empty string is returned.
     */
    public static final String md5(String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                String s = Integer.toHexString(bytes[i] & 0xFF);
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
