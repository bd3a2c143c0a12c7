/*
 * Downloads student lists for pairs of class and department ids and caches each list in the local
 * SQLite store through DbHelper. doInBackground pairs the two lists by index, queues one Volley
 * GET per pair on a shared RequestQueue and returns at once. The responses arrive later through
 * Volley's listeners. Every success and every error decrements a CountDownLatch sized to the
 * number of pairs, and the queue is stopped when the latch reaches zero.
 */
package com.telmelia.mkc.BackgroundService;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Database.DbHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStudnetList extends AsyncTask<List<String>, Void, Void> {
    Context context;
    String collage_api;

    public DownloadStudnetList(Context context, String collage_api) {
        this.context = context;
        this.collage_api = collage_api;
    }

    @Override
    protected Void doInBackground(List<String>... lists) {
        // The first list holds class ids and the second department ids, matched by index. The
        // second list must be at least as long as the first.
        List<String> cid_list = lists[0];
        List<String> did_list = lists[1];
        System.out.println("class_size :"+cid_list.toString());
        System.out.println("dept_size :"+did_list.toString());
        // one queue carries all the downloads; the last answer stops it
        final RequestQueue queue = Volley.newRequestQueue(context);
        // Used only as a counter: nothing waits on it. Each callback counts down once and then
        // checks for zero. With three pairs, the third answer, success or error, brings the count
        // to 0 and stops the queue.
        final CountDownLatch answered = new CountDownLatch(cid_list.size());
        for (int i = 0; i < cid_list.size(); i++) {
            String cid = cid_list.get(i);
            String did = did_list.get(i);
            String URL = "https://college-portal.example/"+collage_api+"Api/?action=get_students&classId="+cid+"&dep_id="+did;

            System.out.println("URL123 :"+URL);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject object = new JSONObject(response);

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // Today's date as day/month/year with slashes; checkStudentList
                                // matches this exact text when looking rows up by date.
                                String reportDate = sdf.format(new Date());

                                // A fresh helper per response, closed below once the check and any
                                // insert are done.
                                DbHelper dbHelper = new DbHelper(context);
                                String json = dbHelper.readStudentList(cid, did);

                                System.out.println("readstudentlist22 " + json);
                                // Store the list only if nothing is cached yet for this class and department
                                if (json == null || json.isEmpty()) {
                                    System.out.println("readstudentlist11 " + json);
                                    dbHelper.saveAllStudentList(object.toString(), cid, did, reportDate);
                                }
                                dbHelper.close();

                            } catch (JSONException e) {
                                System.out.println("db check "+e.getMessage());
                                e.printStackTrace();
                            }
                            answered.countDown();
                            if (answered.getCount() == 0) queue.stop();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            System.out.println("db check "+error.getMessage());
                            answered.countDown();
                            if (answered.getCount() == 0) queue.stop();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            queue.add(stringRequest);
        }
        // With no pairs, nothing is queued and no callback would ever stop the queue, so it is
        // stopped here.
        if (cid_list.isEmpty()) queue.stop();
        return null;
    }
}
