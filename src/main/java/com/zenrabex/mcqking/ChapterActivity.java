/*
 * Lists the chapters of one subject and category, both passed in the launching intent, and opens a
 * practice quiz for the chapter the user picks. onCreate checks connectivity first, and only when
 * connected does it read the extras, start the fetch and wire the adapter and buttons.
 * fetchChapter posts the subject and category, fills the shared chapterList in the reply callback
 * and tells the adapter to redraw. The adapter was handed that same list object, so it sees the
 * new rows without being rebuilt. A loading animation covers the wait and is hidden on reply, on
 * error or when there is no connection.
 */
package com.zenrabex.mcqking;

import android.content.Intent;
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

public class ChapterActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Shared by reference with chapterAdapter. Each row maps chapter_id, subject_name,
     * chapter_name and category to strings from the server.
     */
    ArrayList<HashMap<String,String>> chapterList= new ArrayList<>();
    ChapterAdapter chapterAdapter;
    ImageView backBtn,homeBtn;
    TextView tvSubjectName;
    LottieAnimationView lottieAnimationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_chapter);
        recyclerView=findViewById(R.id.recyclerView);
        backBtn=findViewById(R.id.backBtn);
        homeBtn=findViewById(R.id.homeBtn);
        lottieAnimationView=findViewById(R.id.animationView);
        tvSubjectName=findViewById(R.id.tvSubject);
        // The loader runs until the chapter reply arrives. Without a connection it is hidden
        // straight away and the no-internet toast is shown instead.
        showAnimation();


        if (HomeFragment.isConnected(ChapterActivity.this))
        {

            Intent intent = getIntent();
            String subject=intent.getStringExtra("subject");
            String category = intent.getStringExtra("category");

            tvSubjectName.setText(subject);

            // The request is queued before chapterAdapter exists. This works because Volley
            // delivers the reply later on the main thread, after onCreate has returned and
            // assigned the adapter.
            fetchChapter(subject,category);
            chapterAdapter = new ChapterAdapter(chapterList,ChapterActivity.this);
            recyclerView.setAdapter(chapterAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(ChapterActivity.this));

            chapterAdapter.setOnItemClick(new ChapterAdapter.OnItemClick() {
                @Override
                public void onClick(String subject, String chapter, String category) {
                    // QuizActivity gets names, not the chapter_id, so the chapter is identified by
                    // subject, category and chapter name, plus the practice_chapter key.
                    Intent intent1 = new Intent(ChapterActivity.this, QuizActivity.class);
                    intent1.putExtra("subject",subject);
                    intent1.putExtra("category",category);
                    intent1.putExtra("chapter",chapter);
                    intent1.putExtra("key","practice_chapter");
                    startActivity(intent1);
                }
            });

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing this screen after starting MainActivity means pressing back from
                    // there does not return to the chapter list.
                    Intent intent1 = new Intent(ChapterActivity.this, MainActivity.class);
                    startActivity(intent1);
                    finish();
                }
            });
        }else
        {
            hideAnimation();
            HomeFragment.noInternetToast(ChapterActivity.this);
        }

    }
    public void fetchChapter (String subject_name,String category)
    {
        // Clearing first keeps a repeated call from appending a second copy of the chapters.
        chapterList.clear();
        JSONArray jsonArray= new JSONArray();
        JSONObject jsonObject= new JSONObject();

        try {
            jsonObject.put("subject_name",subject_name);
            jsonObject.put("category",category);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // The body is a one-element array, for example
        // [{"subject_name":"Physics","category":"Science"}].
        jsonArray.put(jsonObject);
        String url = "https://quiz-server.example/QuizApp/practice_section/fetch_chapter.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each element must carry all four keys. getString throws JSONException on a
                // missing key, and that exception is rethrown unchecked.
                for (int i=0;i<response.length();i++)
                {
                    try {
                        JSONObject jsonObject1 = response.getJSONObject(i);
                        String chapter_id= jsonObject1.getString("chapter_id");
                        String subject_name= jsonObject1.getString("subject_name");
                        String chapter_name= jsonObject1.getString("chapter_name");
                        String category= jsonObject1.getString("category");

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("chapter_id",chapter_id);
                        hashMap.put("subject_name",subject_name);
                        hashMap.put("chapter_name",chapter_name);
                        hashMap.put("category",category);

                        chapterList.add(hashMap);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                Log.d("tester",chapterList.toString());
                // A full refresh, because the whole list was cleared and refilled.
                chapterAdapter.notifyDataSetChanged();
                hideAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideAnimation();
                // The toast shows the Volley error's string form.
                Toast.makeText(ChapterActivity.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        // Every call adds to the app's one request queue.
        RequestQueue requestQueue= MyMethods.requestQueue(ChapterActivity.this);
        requestQueue.add(jsonArrayRequest);

    }
    private void showAnimation() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }
    /**
     * Playback is cancelled as well as hidden, so the animation does not keep running out of
     * sight.
     */
    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);

    }
}
