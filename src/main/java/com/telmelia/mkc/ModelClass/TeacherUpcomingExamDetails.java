/*
 * Holds one exam of a teacher's exam schedule: the ids of exam, class, department, teacher,
 * section and subject, plus date, time window, room and the display names. The constructor takes
 * eighteen values and keeps fourteen. Every kept value is returned unchanged by its getter.
 */
package com.telmelia.mkc.ModelClass;

/**
 * One exam of a teacher's exam schedule.
 */
public class TeacherUpcomingExamDetails {
    private String examID;
    private String classesID;
    private String departmentID;
    private String teacherID;
    private String sectionID;
    private String subjectID;
    private String edate;
    private String examfrom;
    private String examto;
    private String room;
    private String class_name;
    private String department_name;
    private String subject_name;
    private String exam_name;

    /**
     * examscheduleID, year, GPSystem and teacher are accepted but dropped. Of the exam's
     * identifiers, only examID can be read back.
     */
    public TeacherUpcomingExamDetails(String examscheduleID, String examID, String classesID, String departmentID, String teacherID, String sectionID, String subjectID, String edate, String examfrom, String examto, String room, String year, String GPSystem, String class_name, String department_name, String subject_name, String exam_name, String teacher) {
        this.examID = examID;
        this.classesID = classesID;
        this.departmentID = departmentID;
        this.teacherID = teacherID;
        this.sectionID = sectionID;
        this.subjectID = subjectID;
        // edate, examfrom and examto are kept as the raw strings passed in. Parsing or
        // reformatting them happens outside this class.
        this.edate = edate;
        this.examfrom = examfrom;
        this.examto = examto;
        this.room = room;
        this.class_name = class_name;
        this.department_name = department_name;
        this.subject_name = subject_name;
        this.exam_name = exam_name;
    }

    /**
     * The ids returned by these getters can be handed on as they are to the screen that takes
     * attendance for this exam.
     */
    public String getExamID() {
        return examID;
    }

    public String getClassesID() {
        return classesID;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getSubjectID() {
        return subjectID;
    }

    /**
     * Returns the date string unparsed, so a text that is not a valid date still comes back as it
     * was given.
     */
    public String getEdate() {
        return edate;
    }

    public String getExamfrom() {
        return examfrom;
    }

    public String getExamto() {
        return examto;
    }

    public String getRoom() {
        return room;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getExam_name() {
        return exam_name;
    }
}
