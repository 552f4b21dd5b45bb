/*
 * Lists the practice subjects of the category stored in preferences, fetched from the server, and
 * opens either the chapter list or a practice quiz for a tapped subject. The info button fetches
 * the live notice for the practice section and shows it in a DiaogClass dialog. Both server calls
 * post a one-element JSON array and read a JSON array back, while a Lottie animation serves as the
 * loading indicator and is hidden when either call answers or fails. Offline, no request is made
 * and no click handlers are set.
 */
package com.zenrabex.mcqking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticeActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    PracticeAdapter practiceAdapter;
    /**
     * Shared with PracticeAdapter by reference; fetchSubject fills it in place and then notifies
     * the adapter.
     */
    ArrayList<HashMap<String, String>> subjectList = new ArrayList<>();
    ImageView backBtn, infoBtn;
    LottieAnimationView lottieAnimationView;
    /**
     * Written by the notice loop and read later by the dialog callback, so they hold the texts of
     * the last notice processed.
     */
    String notice, headline;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_practice);

        recyclerView = findViewById(R.id.recyclerView);
        backBtn = findViewById(R.id.backBtn);
        infoBtn = findViewById(R.id.infoBtn);
        lottieAnimationView = findViewById(R.id.animationView);
        showAnimation();


        if (HomeFragment.isConnected(PracticeActivity.this)) {

            // The "cat_name" entry of the "category_space" preferences picks the category; when it
            // is unset, the empty string is what gets sent.
            SharedPreferences sharedPreferences = getSharedPreferences("category_space", MODE_PRIVATE);
            String cat = sharedPreferences.getString("cat_name", "");
            // Only queues the request; practiceAdapter, which the response listener uses, is
            // assigned on the next line.
            fetchSubject(cat);
            practiceAdapter = new PracticeAdapter(subjectList, this);
            recyclerView.setAdapter(practiceAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            infoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap queues a new notice request, and each non-empty reply creates and
                    // shows its own dialog.
                    showAnimation();
                    fetchNotifications();
                }
            });
            practiceAdapter.setOnItemClick(new PracticeAdapter.OnItemClick() {
                @Override
                public void onClick(String subject) {
                    // Tapping the row opens ChapterActivity with the subject name and the category
                    // read from preferences.
                    Intent intent = new Intent(PracticeActivity.this, ChapterActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("category", cat);
                    startActivity(intent);
                }

                @Override
                public void onExamButtonClick(String subject, String category) {
                    // The exam button instead passes the category from the subject's own server
                    // row, plus key "practice", to QuizActivity.
                    Intent intent = new Intent(PracticeActivity.this, QuizActivity.class);
                    intent.putExtra("subject", subject);
                    intent.putExtra("category", category);
                    intent.putExtra("key", "practice");
                    startActivity(intent);
                }
            });

        } else {
            hideAnimation();
            HomeFragment.noInternetToast(PracticeActivity.this);
        }
    }

    public void fetchSubject(String cat) {
        // Emptied so each call replaces rather than appends; the adapter is notified only when a
        // reply arrives.
        subjectList.clear();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", cat);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The body becomes a one-element array, for example [{"category":"X"}] when the stored
        // category is X.
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/practice_section/fetch_subject.php";
        // The reply is read as an array of objects with string fields "subject_id", "subject_name"
        // and "category"; a missing field makes getString throw, which is rethrown unchecked.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String subject_id = jsonObject.getString("subject_id");
                        String subject_name = jsonObject.getString("subject_name");
                        String category = jsonObject.getString("category");


                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("subject_id", subject_id);
                        hashMap.put("subject_name", subject_name);
                        hashMap.put("category", category);

                        subjectList.add(hashMap);


                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                Log.d("quizdev",subjectList.toString());
                // One notify after the whole loop; an empty reply leaves the list empty and just
                // hides the loader.
                practiceAdapter.notifyDataSetChanged();
                hideAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideAnimation();
                Toast.makeText(PracticeActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = MyMethods.requestQueue(PracticeActivity.this);
        requestQueue.add(jsonArrayRequest);
    }

    void fetchNotifications() {
        // Same request shape as fetchSubject, but with the fixed key "Practice" in place of a
        // category.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", "Practice");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        String url = "https://quiz-server.example/QuizApp/admin_panel/notice/fetch_live_notice.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // No notice: the loader is hidden, a toast says so and no dialog is created.
                if (response.length() == 0) {
                    hideAnimation();
                    Toast.makeText(PracticeActivity.this, "No response", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hidden before parsing, so the loader is gone even if an entry then fails to
                // parse.
                hideAnimation();

                // Only the last notice in the response is kept
                for (int i = 0; i < response.length(); i++) {
                    try {

                        JSONObject jsonObject = response.getJSONObject(i);

                        // With entries A then B, the second pass replaces A's texts, leaving B's
                        // headline and notice for the dialog.
                        notice = jsonObject.getString("notice");
                        headline = jsonObject.getString("headline");

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }


                }
                // An empty array returned above, so the dialog shows a fetched notice.
                DiaogClass diaogClass = new DiaogClass();
                // Tag "PRACTICE_INFO" names the dialog in the fragment manager; every successful
                // reply adds a new DiaogClass instance.
                diaogClass.show(getSupportFragmentManager(), "PRACTICE_INFO");
                // Registered after show. The callback puts the headline into tvTitle and the notice
                // into tvMessage.
                diaogClass.setOnNotificationListener(new DiaogClass.OnNotificationListener() {
                    @Override
                    public void onClick(TextView tvMessage, TextView tvTitle) {
                        // The fields are read when the callback runs, not when it is registered,
                        // so they reflect the last notice parsed by then.
                        tvTitle.setText(headline);
                        tvMessage.setText(notice);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures hide the loader and show the error text in a toast.
                hideAnimation();
                Toast.makeText(PracticeActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    private void showAnimation() {

        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();

    }

    private void hideAnimation() {

        lottieAnimationView.cancelAnimation();
        // Stops playback before the view is set to GONE, so it also takes no layout space.
        lottieAnimationView.setVisibility(View.GONE);

    }
}
