/*
 * Holds one student's id, name, photo, roll and phone for the student list. All five are stored
 * exactly as passed and read back through getters only, with no setters.
 */
package com.telmelia.mkc.ModelClass;

/**
 * A student as the student list shows it.
 */
public class StudentDetailsList {
    private String studentID;
    private String studentName;
    private String studentPhoto;
    private String studentRoll;
    private String studentPhone;

    /**
     * No value is checked or trimmed here. A null stays null, so list code reading these fields
     * must handle it.
     */
    public StudentDetailsList(String studentID, String studentName, String studentPhoto, String studentRoll, String studentPhone) {
        this.studentID = studentID;
        this.studentName = studentName;
        this.studentPhoto = studentPhoto;
        this.studentRoll = studentRoll;
        this.studentPhone = studentPhone;
    }

    /**
     * The id is the only field here that tells apart two students who share a name or roll.
     */
    public String getStudentID() {
        return studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public String getStudentRoll() {
        return studentRoll;
    }

    public String getStudentPhone() {
        return studentPhone;
    }
}
