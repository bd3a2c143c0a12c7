/*
 * Carries one student's attendance entry: name, roll, and the "YES"/other flag that marks
 * presence. The constructor takes a whole row of ids but keeps only these three.
 */
package com.telmelia.mkc.ModelClass;

/**
 * One student's row of a taken attendance; is_checked is "YES" for present.
 */
public class StudentAttendanceClass {
    private String studentName;
    private String is_checked;
    private String studentRoll;

    /**
     * studentId, periodID, classesID, department_id, teacher_id and subjectID are accepted and
     * then dropped. No getter returns them.
     */
    public StudentAttendanceClass(String studentId, String periodID, String classesID, String department_id, String teacher_id, String studentName, String is_checked, String studentRoll, String subjectID) {
        this.studentName = studentName;
        this.is_checked = is_checked;
        this.studentRoll = studentRoll;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public String getStudentRoll() {
        return studentRoll;
    }
}
