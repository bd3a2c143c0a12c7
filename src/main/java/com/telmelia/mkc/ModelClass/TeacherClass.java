/*
 * Holds one teacher of the institution as the teacher list shows them. The constructor takes a
 * full row of seventeen values and keeps seven. user_role is filled in by the app rather than
 * coming from that row.
 */
package com.telmelia.mkc.ModelClass;

/**
 * A teacher of the institution as show_teacherlist lists them; user_role is set by the app.
 */
public class TeacherClass {
    private String teacherID;
    private String name;
    private String designation;
    private String phone;
    private String photo;
    /**
     * Stored exactly as given and returned by getPassword.
     */
    private String password;
    private String user_role;

    /**
     * Of the seventeen parameters only teacherID, name, designation, phone, photo, password and
     * user_role are stored. dob, sex, religion, email, address, jod, username, user_status,
     * usertype and groupID are dropped.
     */
    public TeacherClass(String teacherID, String name, String designation, String dob, String sex, String religion, String email, String phone, String address, String jod, String photo, String username, String password, String user_status, String usertype, String groupID, String user_role) {
        this.teacherID = teacherID;
        this.name = name;
        this.designation = designation;
        this.phone = phone;
        this.photo = photo;
        this.password = password;
        this.user_role = user_role;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns whatever role string the caller passed in; this class puts no limits on its values.
     */
    public String getUser_role() {
        return user_role;
    }
}
