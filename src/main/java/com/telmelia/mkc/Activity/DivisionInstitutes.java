/*
 * Lists the institutions of one division and institute type, with a live search. onCreate builds
 * DIVISIONS_URL from the "instituteTypeID" and "division_id" extras and loads the list. Each
 * search keystroke rebuilds the URL with a key and loads again. Each reply refills two parallel
 * lists: the names are shown, and tapping a row passes that row's db_key to MainActivity as
 * "collage_api". Every request is tagged with the activity, so starting a new load cancels the one
 * still pending.
 */
package com.telmelia.mkc.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telmelia.mkc.Adapter.DivisionInstituteListViewAdapter;
import com.telmelia.mkc.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivisionInstitutes extends AppCompatActivity implements DivisionInstituteListViewAdapter.ItemClickListener{
    RecyclerView division_view;
    /**
     * Names shown in the list. Index i lines up with db_keyList and with the adapter position.
     */
    private List<String> institutionsList = new ArrayList<>();
    private List<String> db_keyList = new ArrayList<>();
    /**
     * DIVISIONS_URL is shared by onCreate and the search listener. getDivisionLists reads it when
     * called, so it must be assigned first.
     */
    private String instituteTypeID,DIVISIONS_URL,division_id;
    RequestQueue sendrequestQ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_division_institutes);
        // one queue serves the first load and every search; it stops with the screen
        sendrequestQ = Volley.newRequestQueue(this);
        instituteTypeID = getIntent().getExtras().getString("instituteTypeID");
        division_id = getIntent().getExtras().getString("division_id");
        division_view = findViewById(R.id.division_view);
        DIVISIONS_URL = "https://school-portal.example/monitoringApi/?action=get_division_institutions&insId="+instituteTypeID+"&divId="+division_id;
        getDivisionLists();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(DivisionInstitutes.this, MainActivity.class);
        // The position comes from the adapter built on the same lists, so it indexes the matching
        // db_key.
        intent.putExtra("collage_api", db_keyList.get(position));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        MenuItem menuItem  = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView)menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit to SearchView's default handling. The search
                // has already run on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every keystroke rebuilds the URL with the query and sends a new request, and the
                // earlier one is cancelled so its reply can't replace this one's.
                // Uri.encode keeps spaces or & in the query from splitting the URL.
                DIVISIONS_URL = "https://school-portal.example/monitoringApi/?action=get_division_institutions&insId="+instituteTypeID+"&divId="+division_id+"&key="+Uri.encode(s);
                getDivisionLists();
                    return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    private void getDivisionLists() {
        System.out.println("instituteTypeID :"+DIVISIONS_URL);
        StringRequest str = new StringRequest(Request.Method.GET, DIVISIONS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("URL..." + response);
                try{
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray institutes = jsonObj.getJSONArray("institutions");
                    // Clearing happens only after "institutions" is found. If a reply lacks it,
                    // the old entries stay and are shown again.
                    institutionsList.clear();
                    db_keyList.clear();
                    for (int i = 0; i < institutes.length(); i++){
                        JSONObject jsonObject = institutes.getJSONObject(i);
                        String institute = jsonObject.getString("institute");
                        String db_key = jsonObject.getString("db_key");
                        institutionsList.add(institute);
                        db_keyList.add(db_key);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // A new adapter is built on every reply, even when parsing failed.
                DivisionInstituteListViewAdapter adapter = new DivisionInstituteListViewAdapter(DivisionInstitutes.this, institutionsList);
                adapter.setClickListener(DivisionInstitutes.this);
                division_view.setAdapter(adapter);
                division_view.setLayoutManager(new LinearLayoutManager(DivisionInstitutes.this));
                // The layout stays unfrozen, so a list longer than the screen scrolls.
                division_view.setLayoutFrozen(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // Tag first, then cancel. Earlier requests still pending under this tag are cancelled and
        // deliver no response, while the new one is added after the cancel and survives it.
        str.setTag(this);
        sendrequestQ.cancelAll(this);
        sendrequestQ.add(str);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no search reply is processed after the
        // screen is gone.
        sendrequestQ.stop();
        super.onDestroy();
    }


}
