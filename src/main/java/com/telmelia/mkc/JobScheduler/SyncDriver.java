/*
 * Runs on an AsyncTask background thread. It posts every string of the given list through one
 * Volley queue, then blocks on a CountDownLatch sized to the list until each request has its
 * answer. The class, subject and period echoed in each response select the local rows whose sync
 * status becomes OK or FAILED.
 */
package com.telmelia.mkc.JobScheduler;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Database.DbContract;
import com.telmelia.mkc.Database.DbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads each stored attendance entry as a separate POST. The result of each upload is written
 * back to the database when its response arrives, and the task ends once every upload is answered.
 */
public class SyncDriver extends AsyncTask<List<String>, Void, List<String>> {
    /**
     * Built in doInBackground from collage_api, so it is null until the task runs. A collage_api
     * of "ubc" gives the path ubcApi/studentattendance.php.
     */
    public String UPLOADURL ;

    Context ctx;
    String collage_api;

    public SyncDriver(Context ctx,String collage_api) {
        this.ctx = ctx;
        this.collage_api=collage_api;
    }

    @Override
    protected List<String> doInBackground(List<String>... datas) {
        UPLOADURL = "https://college-cms.example/"+collage_api+"Api/studentattendance.php";
        List<String> responseList = new ArrayList<>();

        // Only the first list passed to execute is used. Each element is sent unchanged as one
        // request.
        List<String> attendance = datas[0];
        // one queue carries all the uploads; it stops once each has its answer
        RequestQueue queue = Volley.newRequestQueue(ctx);
        // One count per entry. With an empty list the latch starts at zero and await returns at
        // once.
        final CountDownLatch answered = new CountDownLatch(attendance.size());
        for (int i = 0; i < attendance.size(); i++) {
            StringRequest stringRequest;
            // Held final so this request's listeners and getParams all refer to their own entry.
            final String jsonStr=attendance.get(i);
            System.out.println("SERVER MY DATA Sync "+ jsonStr);
            stringRequest = new StringRequest(Request.Method.POST, UPLOADURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("SERVER RESPONSE Sync  "+response);
                    System.out.println("SERVER MY DATA Sync "+ jsonStr);
                    try {
                        JSONObject object = new JSONObject(response);
                        // The rows to update are chosen from these echoed values, not from the
                        // sent entry. A missing key throws, and the rows stay unchanged.
                        String result = object.getString("data");
                        String class_name = object.getString("class");
                        String subject = object.getString("subject");
                        String period = object.getString("period");
                        // Any "data" value other than "success" marks the rows as failed.
                        if (result.equals("success")) {
                            new DbHelper(ctx).updateAttendenceResponse(class_name, subject, period, DbContract.SYNC_STATUS_OK);
                            System.out.println("job done");
                        } else {
                            new DbHelper(ctx).updateAttendenceResponse(class_name, subject, period, DbContract.SYNC_STATUS_FAILED);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Result error"+e.getMessage());
                    }
                    // Counted down after the try so an unparsable response still releases the
                    // wait.
                    answered.countDown();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println("SERVER error "+error.getMessage());
                    // A failed request leaves the database untouched but must still count down, or
                    // await would never return.
                    answered.countDown();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley sends these as a form-encoded POST body with the single field
                    // Attendance.
                    Map<String, String> jobParameters = new HashMap<>();
                    jobParameters.put("Attendance",jsonStr);
                    return jobParameters;
                }
            };
            queue.add(stringRequest);
        }

        // Volley sends requests on its own threads and answers on the main thread, so this waits
        // here until every upload is answered. onPostExecute therefore runs after the uploads.
        try {
            answered.await();
        } catch (InterruptedException e) {
            // An interrupt, such as from cancel(true), ends the wait early. The queue is then
            // still stopped below.
            e.printStackTrace();
        }
        // Stops the queue's threads. After an interrupt, requests still pending get no answer.
        queue.stop();
        return responseList;
    }

}
