/*
 * Screen that downloads all notices from the server, lists them with NotificationAdapter and
 * deletes a notice when its row's check box is toggled. An answered delete request triggers a
 * fresh fetch that clears and refills the shared noticeList, which the adapter reads directly. A
 * Lottie animation is the loading indicator: shown on start and on each delete, hidden when a
 * request answers or fails. Without a connection nothing is requested; the animation is hidden and
 * a no-internet message shown.
 */
package com.zenrabex.mcqking;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends AppCompatActivity {
    RecyclerView recyclerView;
    NotificationAdapter notificationAdapter;
    /**
     * Shared with the adapter by reference; fetchNotifications clears and fills it in place, so
     * the adapter sees new rows after a notify.
     */
    ArrayList<HashMap<String, String>> noticeList = new ArrayList<>();
    ImageView backBtn;
    LottieAnimationView lottieAnimationView;
    /**
     * Holds only the most recently parsed notice; each loop pass creates a new map, so entries
     * already added to noticeList are not overwritten.
     */
    HashMap<String, String> hashMap;
    TextView tvInfo;


    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_notifications);
        recyclerView = findViewById(R.id.recylerView);
        lottieAnimationView = findViewById(R.id.animationView);
        backBtn = findViewById(R.id.backBtn);
        tvInfo = findViewById(R.id.tvInfo);


        showAnimation();



        // The back button gets its click handler only in this branch, so offline none is set here.
        if (HomeFragment.isConnected(Notifications.this)) {
            // The request is queued before the adapter is created; its response listener uses
            // notificationAdapter when the reply arrives.
            fetchNotifications();
            notificationAdapter = new NotificationAdapter(noticeList);
            recyclerView.setAdapter(notificationAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            notificationAdapter.setOnItemClick(new NotificationAdapter.OnItemClick() {
                @Override
                public void onClick(String id) {
                    // Toggling a box deletes that notice on the server at once and shows the
                    // loader until the reply.
                    deleteNotification(id);
                    showAnimation();

                }
            });
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            hideAnimation();
            HomeFragment.noInternetToast(Notifications.this);
        }
    }

    void fetchNotifications() {
        // Emptied first so each call replaces the list with the server's current notices rather
        // than appending to it.
        noticeList.clear();
        String url = "https://quiz-server.example/QuizApp/admin_panel/notice/fetch_notice.php";

        // A POST with no body; the reply is read as a JSON array of objects with string fields
        // "id", "notice", "date" and "headline".
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An empty array means there are no notices: the loader goes away and tvInfo is
                // shown as the empty-state message.
                if (response.length() == 0) {
                    hideAnimation();
                    tvInfo.setVisibility(View.VISIBLE);

                } else {
                    for (int i = 0; i < response.length(); i++) {
                        try {

                            JSONObject jsonObject = response.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String notice = jsonObject.getString("notice");
                            String date = jsonObject.getString("date");
                            String headline = jsonObject.getString("headline");

                            hashMap = new HashMap<>();
                            hashMap.put("id", id);
                            hashMap.put("notice", notice);
                            hashMap.put("date", date);
                            hashMap.put("headline", headline);

                            noticeList.add(hashMap);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                        // These run once per parsed entry, so with three notices the adapter is
                        // refreshed three times and tvInfo hidden each time.
                        notificationAdapter.notifyDataSetChanged();
                        hideAnimation();
                        tvInfo.setVisibility(View.GONE);


                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure is shown as the error's text in a short toast.
                Toast.makeText(Notifications.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                hideAnimation();
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(Notifications.this);
        requestQueue.add(jsonArrayRequest);
    }

    private void deleteNotification(String id) {
        // The id is sent as the "id" form field by getParams below.
        String url = "https://quiz-server.example/QuizApp/admin_panel/notice/delete_notice.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The refetch clears noticeList at once, so the notify below redraws an empty list
                // until the new fetch answers and fills it again.
                fetchNotifications();
                // The server's reply text is shown as is.
                Toast.makeText(Notifications.this, "" + response, Toast.LENGTH_SHORT).show();
                notificationAdapter.notifyDataSetChanged();
                hideAnimation();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Notifications.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
                hideAnimation();
            }
        }) {
            @Nullable
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                return map;

            }
        };
        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showAnimation() {

        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();

    }

    private void hideAnimation() {

        // Stops playback before the view is set to GONE, so it also takes no layout space.
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);

    }
}
