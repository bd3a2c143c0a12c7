/*
 * Holds one class period of a teacher's weekly routine: the time window, class, department, room,
 * subject and speriod. The constructor takes thirteen values, keeps eleven and exposes each
 * through a getter. Nothing is parsed, so times stay the strings they were given.
 */
package com.telmelia.mkc.ModelClass;

/**
 * One class of a teacher's weekly routine.
 */
public class TeacherUpcomingClassDetails {
    /**
     * start_time and end_time are stored unparsed. Formatting them or comparing them as times is
     * left to the code that reads them.
     */
    private String start_time;
    private String end_time;
    private String teacherID;
    private String classesID;
    private String classname;
    private String departmentID;
    private String department;
    private String roomNo;
    private String subjectID;
    private String speriod;
    private String subject_name;

    /**
     * day and has_attendance are accepted but not stored, so a built object cannot tell which
     * weekday it is for or whether attendance was taken.
     */
    public TeacherUpcomingClassDetails(String start_time, String end_time, String teacherID, String day, String classesID, String classname, String departmentID, String department, String roomNo, String has_attendance, String subjectID, String speriod, String subject_name) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.teacherID = teacherID;
        this.classesID = classesID;
        this.classname = classname;
        this.departmentID = departmentID;
        this.department = department;
        this.roomNo = roomNo;
        this.subjectID = subjectID;
        this.speriod = speriod;
        this.subject_name = subject_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getClassesID() {
        return classesID;
    }

    public String getClassname() {
        return classname;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public String getDepartment() {
        return department;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getSubjectID() {
        return subjectID;
    }

    /**
     * Returns speriod as passed, with no conversion.
     */
    public String getSperiod() {
        return speriod;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
