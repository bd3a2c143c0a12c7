/*
 * Creates and queries the app's SQLite database of cached JSON strings for teacher details, the
 * timetable, student lists and attendance responses. Every table stores a json text column, and
 * some add id columns used as lookup keys. The single-value readers walk their cursor to the end
 * and return the json of the last row, or "" when nothing matches. The list readers return every
 * match. Attendance rows carry a sync status, which readAttendanceResponseSync filters on and
 * updateAttendenceResponse changes.
 */
package com.telmelia.mkc.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import static com.telmelia.mkc.Database.DbContract.*;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which discards all stored data.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // The inserts never supply id, so SQLite assigns the integer primary key itself.
        db.execSQL("create table if not exists " + TABLE + "(id integer primary key not null," +
                JSON + " text," +
                SYNC_STATUS + " integer)");

        db.execSQL("create table if not exists " + TIMETABLE + "(id integer primary key not null," +
                JSON + " text," +
                SYNC_STATUS + " integer)");

        db.execSQL("create table if not exists " + STUDENTLISTTABLE + "(id integer primary key not null," +
                JSON + " text," +
                CLASSID + " text," +
                SECTIONID + " text," +
                DEPARTMENTID + " text," +
                DATE + " text)");


        db.execSQL("create table if not exists " + ATTENDANCERESPONSE + "(id integer primary key not null," +
                JSON + " text," +
                CLASSID + " text," +
                SPERIOD + " text," +
                DEPARTMENTID + " text," +
                SUBJECTID + " text," +
                DATE + " text," +
                SYNC_STATUS + " integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table and recreates it, so an upgrade loses all cached lists and attendance
        // rows, synced or not.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TIMETABLE);
        db.execSQL("DROP TABLE IF EXISTS " + STUDENTLISTTABLE);
        db.execSQL("DROP TABLE IF EXISTS " + ATTENDANCERESPONSE);
        onCreate(db);
    }

    /**
     * Empties all four tables but keeps their schemas, unlike onUpgrade.
     */
    public void deleteAllDatabase() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        sqLiteDatabase.execSQL("delete from " + TABLE);
        sqLiteDatabase.execSQL("delete from " + TIMETABLE);
        sqLiteDatabase.execSQL("delete from " + STUDENTLISTTABLE);
        sqLiteDatabase.execSQL("delete from " + ATTENDANCERESPONSE);
    }

//================QUERY FOR TABLE TEACHER DETAILS =======================//
    public void saveToLocalDatabase(String DB, String json, int sync_status) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        System.out.println("hello" + json.toString());
        contentValues.put(JSON, json);
        contentValues.put(SYNC_STATUS, sync_status);
        database.insert(DB, null, contentValues);
    }

    /**
     * Uses the caller's database handle. Each row overwrites returnValue, so the result is the
     * json of the last row the unordered select returns, or "" for an empty table.
     */
    public String readFromLocalDatabase(String DB, SQLiteDatabase database) {
        String returnValue = "";
        Cursor cursor = database.rawQuery("select * from " + DB, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            }
        }
        cursor.close();
        return returnValue;
    }
// ======================QUERY FOR TABLE STUDENT LIST======================//
    public void saveAllStudentList(String json, String cid, String did, String date) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(JSON, json);
        contentValues.put(CLASSID, cid);
        contentValues.put(DEPARTMENTID, did);
        contentValues.put(DATE, date);
        database.insert(STUDENTLISTTABLE, null, contentValues);
    }

    /**
     * Compares the stored date text exactly, so date must match the form the writer used, such as
     * DownloadStudnetList's day/month/year. When several rows share that date, the last one
     * returned wins.
     */
    public String checkStudentList(String date) {
        String returnValue = "";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select " + JSON+" from "+STUDENTLISTTABLE+" where "+DATE+" = ? " , new String[] {date});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            }
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Returns "" rather than null when no row exists, which lets DownloadStudnetList's empty check
     * decide whether to insert.
     */
    public String readStudentList(String cid, String did) {
        String returnValue = "";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select " + JSON+" from "+STUDENTLISTTABLE+" where "+CLASSID+" = ? AND "+DEPARTMENTID+" = ? " , new String[] {cid, did});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            }
        }
        cursor.close();
        return returnValue;
    }

    //====================QUERY FOR TABLE ATTENDANCE RESPONSE===========================//
    public void saveAttendanceResponse(String json, String cid, String speriod, String did, String SubjectID, String date, int sync_status) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(JSON, json);
        contentValues.put(CLASSID, cid);
        contentValues.put(SPERIOD, speriod);
        contentValues.put(DEPARTMENTID, did);
        contentValues.put(SUBJECTID, SubjectID);
        contentValues.put(DATE, date);
        contentValues.put(SYNC_STATUS, sync_status);
        database.insert(ATTENDANCERESPONSE, null, contentValues);
    }

    public String readAttendanceRecords(String cid, String SubjectID, String speriod, String did) {
        String returnValue = "";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select " + JSON+" from "+ATTENDANCERESPONSE+" where "+CLASSID+" = ? AND "+SUBJECTID+" = ? AND "+SPERIOD+" = ? AND "+DEPARTMENTID+" = ? " , new String[] {cid, SubjectID, speriod, did});
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            while (cursor.moveToNext()) {
                returnValue = cursor.getString(cursor.getColumnIndex(JSON));
            }
        }
        cursor.close();
        return returnValue;
    }

    /**
     * Each string has six backtick-separated fields in the order json, date, subjectId,
     * departmentId, classId, sync_status, and speriod is left out. A row with subject 7,
     * department 2, class 5 and status 1 becomes json`date`7`2`5`1.
     */
    public List<String> readAllAttendanceResponse() {
        List<String> responses = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("select * from "+ATTENDANCERESPONSE,null);
        // Each row is joined into one backtick-separated string
        if (cursor.moveToFirst()) {
            String data = cursor.getString(cursor.getColumnIndex(JSON))+
                    "`"+cursor.getString(cursor.getColumnIndex(DATE))+
                    "`"+cursor.getString(cursor.getColumnIndex(SUBJECTID))+
                    "`"+cursor.getString(cursor.getColumnIndex(DEPARTMENTID))+
                    "`"+cursor.getString(cursor.getColumnIndex(CLASSID))+
                    "`"+cursor.getString(cursor.getColumnIndex(SYNC_STATUS));
            System.out.println("final test " + data);
            responses.add(data);
            while (cursor.moveToNext()) {
                responses.add(cursor.getString(cursor.getColumnIndex(JSON))+
                        "`"+cursor.getString(cursor.getColumnIndex(DATE))+
                        "`"+cursor.getString(cursor.getColumnIndex(SUBJECTID))+
                        "`"+cursor.getString(cursor.getColumnIndex(DEPARTMENTID))+
                        "`"+cursor.getString(cursor.getColumnIndex(CLASSID))+
                        "`"+cursor.getString(cursor.getColumnIndex(SYNC_STATUS)));
            }
        }
        cursor.close();
        return responses;
    }

    /**
     * Returns the json of every row whose sync_status equals SYNC_STATUS_FAILED, passed as its
     * text form "1", or an empty list when none match.
     */
    public List<String> readAttendanceResponseSync() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        List<String> response = new ArrayList<>();
        Cursor cursor = sqLiteDatabase.rawQuery("select " + JSON+" from "+ATTENDANCERESPONSE+" where "+SYNC_STATUS+" = ?  " , new String[] {String.valueOf(SYNC_STATUS_FAILED)});
        if (cursor != null && cursor.moveToFirst()) {
            response.add(cursor.getString(cursor.getColumnIndex(JSON)));
            while (cursor.moveToNext()) {
                response.add(cursor.getString(cursor.getColumnIndex(JSON)));
            }
        }
        cursor.close();
        return response;
    }

    /**
     * Sets status on every attendance row whose class, subject and period match, across all dates
     * and departments. LIKE compares ASCII letters case-insensitively and treats % and _ in the
     * arguments as wildcards.
     */
    public void updateAttendenceResponse(String classid, String SubjectID, String sperid, int status) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SYNC_STATUS, status);
        String selection = CLASSID+" Like ? AND "+SUBJECTID+" LIKE ? AND "+SPERIOD+" LIKE ?";
        String[] selection_args = {classid, SubjectID, sperid};
        System.out.println("selection_args :"+classid+"-"+SubjectID+"-"+sperid+"-"+status);
        sqLiteDatabase.update(ATTENDANCERESPONSE, contentValues, selection, selection_args);
    }
}
