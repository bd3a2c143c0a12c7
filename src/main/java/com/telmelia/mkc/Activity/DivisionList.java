/*
 * Lists the divisions for one institute type. A single request goes to a URL built from the
 * "instituteTypeID" extra. The reply fills parallel name and ID lists, and the names are shown.
 * Tapping a row opens DivisionInstitutes with the type ID and that division's ID, using a slide
 * animation.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Adapter.DivisionListViewAdapter;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionList extends AppCompatActivity implements DivisionListViewAdapter.ItemClickListener{
    RecyclerView division_view;
    /**
     * Division names in reply order. They are index-aligned with division_idList and the adapter
     * positions.
     */
    private List<String> divisionList = new ArrayList<>();
    private List<String> division_idList = new ArrayList<>();
    private String DIVISIONS_URL,instituteTypeID;
    RequestQueue sendrequestQ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_division_list);
        // the screen's request queue, stopped with the screen
        sendrequestQ = Volley.newRequestQueue(this);
        instituteTypeID = getIntent().getExtras().getString("instituteTypeID");
        division_view = findViewById(R.id.division_view);
        DIVISIONS_URL = "https://school-portal.example/monitoringApi/?action=get_division&insId="+instituteTypeID;

        getDivisionLists();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(DivisionList.this, DivisionInstitutes.class);
        intent.putExtra("instituteTypeID", instituteTypeID);
        // The position indexes division_idList, which is filled in the same loop and order as the
        // names shown.
        intent.putExtra("division_id", division_idList.get(position));
        startActivity(intent);
        // Called right after startActivity so the custom enter and exit animations apply to this
        // transition.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }

    private void getDivisionLists() {
        System.out.println("instituteTypeID :"+DIVISIONS_URL);
        StringRequest str = new StringRequest(Request.Method.GET, DIVISIONS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL..." + response);
                try{
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray divisions = jsonObj.getJSONArray("divisions");
                    // Clearing happens only once "divisions" is found. A reply without it leaves
                    // the lists as they were.
                    divisionList.clear();
                    division_idList.clear();
                    for (int i = 0; i < divisions.length(); i++){
                        JSONObject jsonObject = divisions.getJSONObject(i);
                        String division = jsonObject.getString("division");
                        String divisionID = jsonObject.getString("divisionID");
                        divisionList.add(division);
                        division_idList.add(divisionID);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is set even when parsing failed, in which case it shows whatever the
                // lists hold.
                DivisionListViewAdapter adapter = new DivisionListViewAdapter(DivisionList.this, divisionList);
                adapter.setClickListener(DivisionList.this);
                division_view.setAdapter(adapter);
                division_view.setLayoutManager(new LinearLayoutManager(DivisionList.this));
                // The layout stays unfrozen, so a list longer than the screen scrolls.
                division_view.setLayoutFrozen(false);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // The request is untagged because it is sent only once, from onCreate.
        sendrequestQ.add(str);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so a late reply is not processed after the
        // screen is gone.
        sendrequestQ.stop();
        super.onDestroy();
    }


}
