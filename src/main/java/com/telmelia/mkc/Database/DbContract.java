/*
 * Holds the SQLite database name and the table and column names that DbHelper builds its SQL from.
 * Several column names, such as json, classId, departmentId and date, are shared by more than one
 * table.
 */
package com.telmelia.mkc.Database;

public class DbContract {
    public static final String TABLE = "TeacherDetails";

    public static final String JSON = "json";
    public static final String SYNC_STATUS = "sync_status";

    /**
     * Values stored in sync_status. readAttendanceResponseSync selects the SYNC_STATUS_FAILED rows.
     */
    public static final int SYNC_STATUS_OK = 0;
    public static final int SYNC_STATUS_FAILED = 1;
    public static final String DATABASE_NAME = "school";

    public static final String TIMETABLE = "CurrentTimeTable";

    public static final String STUDENTLISTTABLE = "studentListTable";
    public static final String CLASSID = "classId";
    public static final String SECTIONID = "sectionId";
    public static final String DEPARTMENTID = "departmentId";
    public static final String DATE = "date";

    /**
     * Rows in this table are matched by class, subject, period and department, and they carry a
     * sync_status.
     */
    public static final String ATTENDANCERESPONSE = "attendanceResponse";

    public static final String SPERIOD = "speriod";
    public static final String SUBJECTID = "subjectId";
    public static final String TEACHERSUBJECT = "teacherSubjectMap";
    public static final String MARKSRESPONSE = "marksresponse";
}
