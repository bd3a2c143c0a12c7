/*
 * Loads the stored attendance entries and hands them to a SyncDriver. The job stays open until the
 * driver's onPostExecute clears the syncPref preferences and calls jobFinished.
 */
package com.telmelia.mkc.JobScheduler;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.telmelia.mkc.Database.DbHelper;

import java.util.List;

public class Synchronization extends JobService {

    SyncDriver driver;
    String collage_api;


    @Override
    public boolean onStartJob(final JobParameters params) {
        final Context context = getApplicationContext();
        // If the collage_api preference is missing, its default text ends up in the upload URL.
        collage_api = getSharedPreferences("teacher_details", Context.MODE_PRIVATE).getString("collage_api", "No name defined");
        List<String> list = new DbHelper(context).readAttendanceResponseSync();
        driver = new SyncDriver(getApplication(),collage_api) {
            @Override
            protected void onPostExecute(List<String> responseList) {
                super.onPostExecute(responseList);
                Toast.makeText(context, "Job done by dada", Toast.LENGTH_SHORT).show();

                SharedPreferences syncPref=getSharedPreferences("syncPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=syncPref.edit();
                editor.clear();
                editor.commit();


                // Passing false means the job is not rescheduled. This runs once every upload has
                // been answered.
                jobFinished(params, false);
            }
        };
        driver.execute(list);


        // Returning true tells the system the work continues on another thread until jobFinished
        // is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {

        if (driver != null) {
            driver.cancel(true);
        }
        // cancel(true) interrupts the wait in doInBackground. AsyncTask then calls onCancelled
        // instead of onPostExecute, which skips the preference clear and jobFinished. Returning
        // false asks that the job not be rescheduled.
        return false;
    }
}
