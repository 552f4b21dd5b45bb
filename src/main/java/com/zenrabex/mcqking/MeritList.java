/*
 * Loads one exam's ranking once, in onCreate, into meritList, and after construction the adapter
 * receives only the filtered copies that filter builds from that list. fetchMeritList posts the
 * exam id and date and numbers the rows by their order in the reply. It then refilters with
 * whatever the search box holds, so the shown rows match the query however loading and typing
 * interleave. When the device is offline, nothing is requested and the list stays empty.
 */
package com.zenrabex.mcqking;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ranking of one live exam. ResultFragment passes the exam id as "exam_number" and the exam's
 * date. The server answers best mark first, so the reply order gives the places.
 */
public class MeritList extends AppCompatActivity {
    RecyclerView recyclerView;
    SearchView searchView;
    ImageView backBtn;
    LottieAnimationView lottieAnimationView;
    MeritListAdapter meritListAdapter;
    /**
     * The full ranking. filter always reads from here, so clearing the query brings every row
     * back.
     */
    List<MeritListClass> meritList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_merit_list);

        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);
        backBtn = findViewById(R.id.backBtn);
        lottieAnimationView = findViewById(R.id.animationView);

        showAnimation();

        meritListAdapter = new MeritListAdapter(meritList, MeritList.this);
        recyclerView.setAdapter(meritListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(MeritList.this));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Filtering already runs on every text change, so submit adds nothing and returns false to
        // leave the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });

        if (HomeFragment.isConnected(MeritList.this)) {
            // Both extras are sent as given; JSONObject.put drops a key whose value is null, so a
            // missing extra leaves that key out of the request body.
            fetchMeritList(getIntent().getStringExtra("exam_number"), getIntent().getStringExtra("date"));
        } else {
            hideAnimation();
            HomeFragment.noInternetToast(MeritList.this);
        }
    }

    /**
     * Shows the rows whose name contains the query, ignoring case. Rows keep their place numbers.
     */
    void filter(String query) {
        List<MeritListClass> filteredList = new ArrayList<>();
        for (MeritListClass item : meritList) {
            // Both sides are lowercased, so the query "AN" matches "Jane". An empty query is
            // contained in every name, so all rows stay.
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }
        meritListAdapter.setFilteredList(filteredList);
    }

    void fetchMeritList(String examId, String date) {
        // The request body is an array holding a single object with exam_id and date, not a bare
        // object.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("exam_id", examId);
            jsonObject.put("date", date);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quizhost.example/QuizApp/result/fetch_merit_list.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared first, so a repeated reply replaces the rows instead of appending a
                // second copy.
                meritList.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        // Places are reply positions counted from 1, so the third object becomes
                        // place 3. Equal marks still get different places.
                        meritList.add(new MeritListClass(i + 1, object.getString("name"), object.getString("mark")));
                    }
                } catch (JSONException e) {
                    // A bad object stops the loop at that point; rows parsed before it stay in
                    // meritList and are still shown by the filter call below.
                    e.printStackTrace();
                    Toast.makeText(MeritList.this, "Error parsing data", Toast.LENGTH_SHORT).show();
                }
                // Applies any query typed while loading; an empty one shows every row.
                filter(searchView.getQuery().toString());
                hideAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog shows Volley's error text. The list keeps whatever it held, which is
                // empty on the first load.
                new AlertDialog.Builder(MeritList.this).setMessage(error.toString()).setTitle("Error Message").show();
                hideAnimation();
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(MeritList.this);
        requestQueue.add(jsonArrayRequest);
    }

    private void showAnimation() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
    }
}
