/*
 * Holds one student of a tabulation sheet together with the class, section, department, group and
 * subject the marks belong to. The part marks entered so far travel as a single comma-separated
 * string. Fields are set once in the constructor and only read afterwards.
 */
package com.telmelia.mkc.ModelClass;

/**
 * A student of the tabulation sheet with the part marks entered so far, comma-separated.
 */
public class StudentInfo {
    private String studentID;
    private String studentName;
    private String studentRoll;
    private String classesID;
    private String sectionID;
    private String departmentID;
    private String groupID;
    private String subjectID;
    /**
     * Kept whole, as one string. Anyone who needs single part marks has to split it on commas, and
     * an empty string means no part has been entered.
     */
    private String partwise_receive_mark;

    /**
     * studentPhoto and studentPhone are taken so the argument list matches a full student row, yet
     * neither is stored. Nothing on this class returns them.
     */
    public StudentInfo(String studentID, String studentName, String studentPhoto, String studentRoll, String studentPhone, String classesID, String sectionID, String departmentID, String groupID, String subjectID, String partwise_receive_mark) {
        this.studentID = studentID;
        this.studentName = studentName;
        this.studentRoll = studentRoll;
        this.classesID = classesID;
        this.sectionID = sectionID;
        this.departmentID = departmentID;
        this.groupID = groupID;
        this.subjectID = subjectID;
        this.partwise_receive_mark = partwise_receive_mark;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentRoll() {
        return studentRoll;
    }

    public String getClassesID() {
        return classesID;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getSubjectID() {
        return subjectID;
    }

    /**
     * Returns the raw comma-separated string unchanged, with no parsing or totalling.
     */
    public String getPartwise_receive_mark() {
        return partwise_receive_mark;
    }
}
