/*
 * Lists the live exams that are open right now for the saved category and lets a signed-up user
 * start one. onResume drives each load: it stamps the current date and clock time, then
 * getUserStatus fetches the exam ids this user already attempted into userData, while
 * jsonObjectRequest fetches the exams for currentDate and keeps only rows whose start and end
 * window contains the current time. Both lists are handed by reference to LiveExamAdapter, so each
 * response changes them in place and calls notifyDataSetChanged. Tapping Start records the attempt
 * through storeUserExamData and opens QuizActivity. The info button shows the live notice in a
 * dialog.
 */
package com.zenrabex.mcqking;

import android.app.AlertDialog;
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
import com.android.volley.toolbox.StringRequest;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveExam extends AppCompatActivity {
    RecyclerView recyclerView;
    LiveExamAdapter examAdapter;
    ImageView backArrow, infoButton;
    LottieAnimationView lottieAnimationView;
    /**
     * Exam ids this user has already attempted, filled by getUserStatus; the adapter holds this
     * same list and disables the button of any matching row.
     */
    List<ExamAttendClass> userData = new ArrayList<>();
    /**
     * Exams inside their time window, filled by jsonObjectRequest and shared with the adapter; the
     * whole list, not only the tapped row, goes to QuizActivity.
     */
    List<QuestionClass> questionList = new ArrayList<>();
    /**
     * notice and headline hold the last notice row fetched, and the dialog listener reads them
     * later; category and categoryName are both read from the same "cat_name" preference.
     */
    String categoryName, category, notice, headline;
    String gmail;
    TextView tvInfo;
    /**
     * Indexed by Calendar.MONTH, which is zero-based, so index 0 gives "January" and index 11
     * gives "December".
     */
    String[] monthName = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * Filled by initDate; only month, day and year feed currentDate, which the requests send as
     * their date.
     */
    int day, year, month, hour, minute;

    /**
     * currentDate reads like "March 5, " followed by the year; currentTime reads like "3:07 PM",
     * the same "h:mm a" pattern that isQuizOngoing parses.
     */
    String currentDate, currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_live_exam);

        recyclerView = findViewById(R.id.recyclerView);
        backArrow = findViewById(R.id.backArrow);
        infoButton = findViewById(R.id.infoBtn);
        lottieAnimationView = findViewById(R.id.animationView);
        tvInfo = findViewById(R.id.tvInfo);

        // The animation plays from creation until a response or the offline branch hides it.
        showAnimation();
        // Offline, nothing is wired up and examAdapter stays null, which onResume checks.
        if (HomeFragment.isConnected(LiveExam.this)) {
            // initDate must run before currentDate is built. displayCurrentTime fills currentTime,
            // which jsonObjectRequest filters on. onResume computes both again before each load.
            initDate();
            displayCurrentTime();

            // A day of 5 with month index 2 gives "March 5, " followed by the four-digit year; the
            // same format is rebuilt in onResume.
            currentDate = monthName[month] + " " + day + ", " + year;

            SharedPreferences loginSharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
            // An empty "phone" value stands for a user who has not signed up, and the start
            // handler checks exactly that.
            gmail = loginSharedPreferences.getString("phone", "");

            SharedPreferences categorySharedPreferences = getSharedPreferences("category_space", MODE_PRIVATE);
            category = categorySharedPreferences.getString("cat_name", "");

            // The adapter gets the same list objects that the requests later clear and refill, so
            // no new list is ever passed to it.
            examAdapter = new LiveExamAdapter(LiveExam.this, questionList, userData);
            recyclerView.setAdapter(examAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(LiveExam.this));


            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAnimation();
                    fetchNotifications();
                }
            });

            SharedPreferences sharedPreferences = getSharedPreferences("category_space", MODE_PRIVATE);
            categoryName = sharedPreferences.getString("cat_name", "");


            // The adapter parses duration and negativeMark from the tapped row; examNumber there
            // is the row's exam id.
            examAdapter.setOnStartExamBtnClick(new LiveExamAdapter.OnStartExamBtnClick() {
                @Override
                public void onClick(long duration, String examNumber, double negativeMark) {
                    // Removes any stored guest identity before the quiz starts; commit writes it
                    // synchronously.
                    SharedPreferences guestPreferences = getSharedPreferences("i_am_a_guest", MODE_PRIVATE);
                    SharedPreferences.Editor editor = guestPreferences.edit();
                    editor.remove("key");
                    editor.remove("guest_name");
                    editor.commit();

                    // Without a stored "phone" value the user is sent to signup and this screen
                    // closes.
                    if (gmail.isEmpty()) {
                        startActivity(new Intent(LiveExam.this, SignupActivity.class));
                        Toast.makeText(LiveExam.this, "Please Signup First!", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        showAnimation();
                        // The attempt is posted without waiting; QuizActivity starts at once, and
                        // the attempt response only hides the animation.
                        storeUserExamData(gmail, examNumber, categoryName);

                        Intent intent = new Intent(LiveExam.this, QuizActivity.class);
                        // The list is cast to Serializable to fit the extra, so every exam in
                        // questionList goes along, not only the tapped one.
                        intent.putExtra("questionList", (Serializable) questionList);
                        intent.putExtra("duration", duration);
                        intent.putExtra("exam_number", examNumber);
                        intent.putExtra("negative_mark", negativeMark);
                        intent.putExtra("gmail", gmail);
                        // currentDate is the value stamped on the latest resume.
                        intent.putExtra("date", currentDate);
                        startActivity(intent);
                    }

                }
            });
        } else {
            hideAnimation();
            HomeFragment.noInternetToast(LiveExam.this);
        }

    }

    /**
     * Reads the device calendar in the default time zone; hour and minute are stored but this
     * class only uses the date parts.
     */
    public void initDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
    }

    /**
     * Formats in the default locale, so the AM/PM marker matches what isQuizOngoing parses with
     * Locale.getDefault().
     */
    public void displayCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
        currentTime = sdf.format(calendar.getTime());


    }

    /**
     * All three strings parse onto the same base day, so only clock times are compared. The start
     * is inclusive and the end exclusive: with start "10:00 AM" and end "11:00 AM", "10:00 AM" and
     * "10:59 AM" return true, but "11:00 AM" returns false. Any string that fails to parse makes
     * the result false, which drops that exam.
     */
    public boolean isQuizOngoing(String startTimeStr, String endTimeStr, String currentTimeStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
        try {
            Date startTime = dateFormat.parse(startTimeStr);
            Date endTime = dateFormat.parse(endTimeStr);
            Date currentTime = dateFormat.parse(currentTimeStr);

            if ((currentTime.equals(startTime) || currentTime.after(startTime)) && currentTime.before(endTime)) {
                System.out.println("Current time is within the quiz duration.");
                return true; // Current time is within the quiz duration
            } else {
                System.out.println("Current time is outside the quiz duration.");
                return false; // Current time is outside the quiz duration
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Clearing first makes each resume replace the list instead of appending duplicate rows.
     */
    void jsonObjectRequest() {
        questionList.clear();

        // The POST body is a one-element JSON array holding the current date and category; the
        // server answers with exam rows as a JSON array.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", currentDate);
            jsonObject.put("cat", category);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quizserver.example/QuizApp/live_data/fetch_live_topic.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    // An empty answer leaves questionList empty and shows tvInfo.
                    if (response.length() == 0) {
                        hideAnimation();
                        tvInfo.setVisibility(View.VISIBLE);
                    } else {
                        // Every field is read with getString, so a row missing any key throws
                        // JSONException and ends the loop in the catch below; rows added before it
                        // stay in the list.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String exam_id = jsonObject.getString("id");
                            String start_time = jsonObject.getString("start_time");
                            String end_time = jsonObject.getString("end_time");
                            String duration = jsonObject.getString("duration");
                            String title = jsonObject.getString("title");
                            String topics = jsonObject.getString("topics");
                            // This local category shadows the field and only tags the row.
                            String category = jsonObject.getString("category");
                            String exam_number = jsonObject.getString("exam_number");
                            String negative_mark = jsonObject.getString("negative_mark");
                            String total_mark = jsonObject.getString("total_mark");

                            QuestionClass questionClass = new QuestionClass();
                            questionClass.setExam_id(exam_id);
                            questionClass.setStart_time(start_time);
                            questionClass.setEnd_time(end_time);
                            questionClass.setDuration(duration);
                            questionClass.setTitle(title);
                            questionClass.setTopic(topics);
                            questionClass.setCategory(category);
                            questionClass.setExam_number(exam_number);
                            questionClass.setNegative_mark(negative_mark);
                            questionClass.setTotal_mark(total_mark);

                            // Rows outside their window are dropped. tvInfo shows when none pass
                            // this filter.
                            if (isQuizOngoing(questionClass.getStart_time(), questionClass.getEnd_time(), currentTime)) {
                                questionList.add(questionClass);
                            }
                        }
                        // Notifying before tvInfo is toggled rebinds every row against both the
                        // new exam list and the current userData.
                        examAdapter.notifyDataSetChanged();
                        hideAnimation();
                        tvInfo.setVisibility(questionList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideAnimation();
                // Network or server errors end the loading state and show the error text in a
                // dialog.
                new AlertDialog.Builder(LiveExam.this).setMessage(error.toString()).setTitle("Error Message").show();
                Log.d("error", error.toString());
            }
        });
        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Records the attempt as form fields; the category argument shadows the field and receives
     * categoryName from the start handler.
     */
    private void storeUserExamData(final String email, final String examNumber, final String category) {
        String url = "https://quizserver.example/QuizApp/exam_attempt/exam_attempt.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        hideAnimation();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        new AlertDialog.Builder(LiveExam.this).setMessage(error.toString()).show();
                    }
                }
        )

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("date", currentDate);
                params.put("category", category);
                params.put("exam_number", String.valueOf(examNumber));
                params.put("key", MyMethods.MY_KEY);
                try {
                    // The email is encrypted by MyMethods.encryptedData before sending, and a
                    // failure there becomes a RuntimeException.
                    params.put("email", MyMethods.encryptedData(email));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return params;
            }
        }

        ;
        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    void getUserStatus() {
        // Clearing first means the attended set holds only what the latest response returns.
        userData.clear();

        // The body pairs currentDate with the user's stored value, so only this user's attempts
        // for that date come back.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("date", currentDate);
            jsonObject.put("gmail", gmail);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quizserver.example/QuizApp/exam_attempt/getExamStatus.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    // An empty answer means no attempts for currentDate, so every row keeps an
                    // enabled Start button.
                    if (response.length() == 0) {
                        hideAnimation();
                    } else {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String exam_id = jsonObject.getString("exam_id");

                            ExamAttendClass examAttendClass = new ExamAttendClass();
                            // Only the exam_id of each object is kept; the adapter matches it
                            // against each row's exam id.
                            examAttendClass.setAttended_class(exam_id);

                            userData.add(examAttendClass);
                        }

                        // Rebinding lets the adapter re-check each exam id against the new
                        // attended set.
                        examAdapter.notifyDataSetChanged();
                        hideAnimation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new AlertDialog.Builder(LiveExam.this).setMessage(error.toString()).setTitle("Error Message").show();
                Log.d("error", error.toString());
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Posts the fixed key "Live Exam" and shows the returned headline and notice in a DiaogClass
     * dialog.
     */
    void fetchNotifications() {
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("key", "Live Exam");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(jsonObj);

        String url = "https://quizserver.example/QuizApp/admin_panel/notice/fetch_live_notice.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // An empty response only shows the toast, and no dialog opens.
                if (response.length() == 0) {
                    hideAnimation();
                    Toast.makeText(LiveExam.this, "No response", Toast.LENGTH_SHORT).show();
                    return;
                }

                hideAnimation();

                // Each row overwrites notice and headline, so the dialog shows only the last row.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        notice = jsonObject.getString("notice");
                        headline = jsonObject.getString("headline");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

                // The dialog is shown before its listener is set; the listener fills the title and
                // message views with the fields read above.
                DiaogClass diaogClass = new DiaogClass();
                diaogClass.show(getSupportFragmentManager(), "PRACTICE_INFO");
                diaogClass.setOnNotificationListener(new DiaogClass.OnNotificationListener() {
                    @Override
                    public void onClick(TextView tvMessage, TextView tvTitle) {
                        tvTitle.setText(headline);
                        tvMessage.setText(notice);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only show a toast with the error text.
                Toast.makeText(LiveExam.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    private void showAnimation() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    /**
     * Both parallel loads call this, so the first response to arrive ends the animation.
     */
    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
    }

    /**
     * This also runs right after onCreate, so the first load happens here. Returning from
     * QuizActivity refreshes the attended state. The two requests run in parallel, and each one
     * hides the animation on its own response. A screen that was opened offline is created again
     * once the connection is back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (HomeFragment.isConnected(LiveExam.this)) {
            // examAdapter is null only after onCreate took its offline branch; returning right
            // after recreate keeps the requests from running on a screen with no adapter.
            if (examAdapter == null) {
                recreate();
                return;
            }
            // Restamping on each resume means an exam whose window opened or closed while the
            // screen was in the background is filtered against the new time.
            initDate();
            displayCurrentTime();
            currentDate = monthName[month] + " " + day + ", " + year;
            getUserStatus();
            jsonObjectRequest();
        } else {
            hideAnimation();
            HomeFragment.noInternetToast(LiveExam.this);
        }
    }
}
