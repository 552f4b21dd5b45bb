/*
 * Shows the live exams in a list and opens an exam's result or merit list only once the server
 * says that exam's end time has passed. onCreateView starts two independent POST requests on the
 * shared Volley queue. One fills questionClassList with exam rows, and the other fills userData
 * with the exam ids linked to the stored "phone" value. Both lists were handed to the one
 * ResultAdapter, and each response calls notifyDataSetChanged and hides the loading animation.
 * Typing in the search box narrows the rows through filter. The adapter's two buttons go through
 * resultShowTime, which fetches the exam's end and checks it with hasExamEnded against the clock
 * read at the click.
 */
package com.zenrabex.mcqking;

import static android.content.Context.MODE_PRIVATE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.zenrabex.mcqking.HomeFragment.noInternetToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends Fragment {
    RecyclerView recyclerView;
    SearchView searchView;
    LottieAnimationView lottieAnimationView;
    LinearLayout infoBar;
    ImageView infoView, closeBtn;
    ResultAdapter resultAdapter;
    /**
     * btnClick is "resultShow" or "meritShow", set by the adapter click handlers just before
     * resultShowTime reads it. examDate and examTime hold the end fetched by the most recent
     * resultShowTime reply.
     */
    String btnClick = "", examDate, examTime;

    /**
     * userData and questionClassList are the lists given to the adapter at construction, and
     * filteredList is rebuilt by filter from questionClassList.
     */
    List<ExamAttendClass> userData = new ArrayList<>();
    List<QuestionClass> questionClassList = new ArrayList<>();
    List<QuestionClass> filteredList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Removes any child views the container still holds before the new layout is inflated.
        // Passing false to inflate leaves attaching the view to the fragment machinery.
        if (container != null) {
            container.removeAllViews();
        }

        View view = inflater.inflate(R.layout.fragment_result, container, false);

        recyclerView = view.findViewById(R.id.recylerView);
        lottieAnimationView = view.findViewById(R.id.animationView);
        searchView = view.findViewById(R.id.searchView);
        infoBar = view.findViewById(R.id.infoBar);
        infoView = view.findViewById(R.id.infoView);
        closeBtn = view.findViewById(R.id.closeBtn);

        showAnimation();

        // Offline, no request is sent and no listener is set, so the search box, info buttons and
        // list stay inert and only the toast shows.
        if (HomeFragment.isConnected(getActivity())) {

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("login", MODE_PRIVATE);
            // A missing "phone" entry gives "", and that empty value is still sent by
            // getUserStatus.
            String user_mail = sharedPreferences.getString("phone", "");

            // Refreshes the current date and time values
            new CurrentDateAndTime();
            // This runs before resultAdapter is created. That works because Volley delivers the
            // response on the main thread, which is busy here until onCreateView returns.
            getUserStatus(user_mail);

            infoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoBar.setVisibility(VISIBLE);
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoBar.setVisibility(GONE);
                }
            });

            searchView.setQueryHint("Search");
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters on every keystroke. Returning false leaves the SearchView's default
                    // handling in place.
                    filter(newText);
                    return false;
                }
            });


            // The adapter receives the same list objects that jsonObjectRequest and getUserStatus
            // fill, so their callbacks only need notifyDataSetChanged.
            resultAdapter = new ResultAdapter(questionClassList, userData, getContext());
            recyclerView.setAdapter(resultAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            jsonObjectRequest();


            // Each click compares the exam end against the moment of the click.
            resultAdapter.setOnItemClickListener(new ResultAdapter.OnItemClickListener() {
                @Override
                public void onResultBtnClick(String date, String exam_id, String key) {
                    // resultShowTime keeps this choice for its own response, so a second click
                    // before the first response arrives does not change it.
                    btnClick = "resultShow";

                    // The clock values passed below are read right after this refresh, so they
                    // reflect the moment of this click.
                    new CurrentDateAndTime();
                    resultShowTime(exam_id, CurrentDateAndTime.formattedTime, CurrentDateAndTime.date, date, key);

                }

                @Override
                public void onMeritListClick(String date, String exam_id, String key) {
                    btnClick = "meritShow";

                    new CurrentDateAndTime();
                    resultShowTime(exam_id, CurrentDateAndTime.formattedTime, CurrentDateAndTime.date, date, key);

                }
            });
        } else {
            hideAnimation();
            noInternetToast(getActivity());
        }

        return view;
    }

    /**
     * Rebuilds filteredList from the full questionClassList on each call, keeping items whose
     * date, title or topic contains the query regardless of case. An empty query keeps every item,
     * because contains("") is true. For example, "math" keeps a row titled "Math Quiz".
     */
    public void filter(String query) {
        filteredList.clear();
        recyclerView.setVisibility(VISIBLE);

        String queryLowerCase = query.toLowerCase();  // Convert the query to lowercase once to avoid repeated calls

        for (QuestionClass item : questionClassList) {
            // Convert strings to lowercase and use contains to find matches
            if (item.getDate().toLowerCase().contains(queryLowerCase) ||
                    item.getTitle().toLowerCase().contains(queryLowerCase) ||
                    item.getTopic().toLowerCase().contains(queryLowerCase)) {
                filteredList.add(item);
            }
        }


        // Update the existing adapter's data set
        if (filteredList.isEmpty()) {
            // With no match the list is only hidden. The adapter keeps its previous filtered data
            // until a query that matches something replaces it.
            recyclerView.setVisibility(GONE);

        } else {
            resultAdapter.setFilteredList(filteredList);
            recyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Parses both dates with "MMMM d, yyyy" and both times with "h:mm a", then compares the dates
     * first and the times only when the dates are equal. On the same date, a current "3:15 PM"
     * against an end of "2:00 PM" gives true, while exactly "2:00 PM" gives false because after is
     * strict. A later current date gives true whatever the times, and an earlier one gives false.
     */
    boolean hasExamEnded(String currentDate, String examDate, String currentTime, String examTime) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        try {
            // Parse date and time strings into Date objects
            Date currentDateObj = dateFormat.parse(currentDate);
            Date examDateObj = dateFormat.parse(examDate);
            Date currentTimeObj = timeFormat.parse(currentTime);
            Date examTimeObj = timeFormat.parse(examTime);

            // Compare dates
            if (currentDateObj.after(examDateObj)) {
                return true;
            } else if (currentDateObj.equals(examDateObj)) {
                // If dates are the same, compare times
                return currentTimeObj.after(examTimeObj);
            } else {
                // Current date is before exam date
                return false;
            }
        } catch (ParseException e) {

            // A null input string ends here and the method returns false. An unparseable string
            // raises java.text.ParseException, which is rethrown unchecked below and so reaches
            // the caller.
            System.err.println("Error parsing date or time: " + e.getMessage());
            e.printStackTrace();
        } catch (NullPointerException e) {

            System.err.println("One of the input strings is null: " + e.getMessage());
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            throw new RuntimeException(e);
        }

        return false;
    }

    /**
     * Clears questionClassList and POSTs with no body. Each element of the reply array must carry
     * id, title, topics, category, date and exam_number, and each becomes one QuestionClass. An
     * empty array only hides the animation.
     */
    void jsonObjectRequest() {

        questionClassList.clear();


        String url = "https://quizhost.example/QuizApp/admin_panel/fetch_live_exam_data.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    if (response.length() == 0) {
                        hideAnimation();
                    } else {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject jsonObject = response.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String title = jsonObject.getString("title");
                            String topics = jsonObject.getString("topics");
                            String category = jsonObject.getString("category");
                            String date = jsonObject.getString("date");
                            String exam_number = jsonObject.getString("exam_number");

                            QuestionClass dataModal = new QuestionClass();

                            dataModal.setExam_id(id);
                            dataModal.setTitle(title);
                            dataModal.setTopic(topics);
                            dataModal.setCategory(category);
                            dataModal.setDate(date);
                            dataModal.setExam_number(exam_number);

                            questionClassList.add(dataModal);
                        }
                        resultAdapter.notifyDataSetChanged();
                        hideAnimation();
                    }
                } catch (JSONException e) {
                    // If a key is missing, the rows parsed before it stay in questionClassList,
                    // and this toast shows without notifying the adapter.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error parsing data", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() is null once Results has been left, and then the reply is dropped.
                if (getActivity() == null) return;
                new AlertDialog.Builder(getActivity()).setMessage(error.toString()).setTitle("Error Message").show();
                hideAnimation();
                Toast.makeText(getActivity(), "Live Question is not coming", Toast.LENGTH_SHORT).show();
                Log.d("error", error.toString());
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Sends a one-element array holding {"gmail": user_mail}. Each reply object's exam_id becomes
     * an ExamAttendClass in userData, which the adapter reads alongside the exam rows.
     */
    void getUserStatus(String user_mail) {
        userData.clear();
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gmail", user_mail);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        jsonArray.put(jsonObject);

        String url = "https://quizhost.example/QuizApp/result/getExamStatus.php";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    if (response.length() == 0) {
                        hideAnimation();
                    } else {
                        for (int i = 0; i < response.length(); i++) {
                            String exam_id = response.getJSONObject(i).getString("exam_id");

                            ExamAttendClass examAttendClass = new ExamAttendClass();
                            examAttendClass.setAttended_class(exam_id);
                            userData.add(examAttendClass);
                        }
                        // The animation is hidden by whichever of the two startup requests
                        // finishes first.
                        resultAdapter.notifyDataSetChanged();
                        hideAnimation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error parsing data", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                new AlertDialog.Builder(getActivity()).setMessage(error.toString()).setTitle("Error Message").show();
                hideAnimation();
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(getContext());
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Fetches the exam's date and end_time, then opens the screen that btnClick chose at the call
     * only if that end has passed. key is passed on to QuizActivity unchanged.
     */
    void resultShowTime(String exam_id, String currentTime, String currentDate, String date, String key) {
        String clicked = btnClick;

        JSONObject jsonPostData = new JSONObject();

        try {
            jsonPostData.put("exam_id", exam_id);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String url = "https://quizhost.example/QuizApp/result/result_show_time.php";

        // The reply must be a JSON object with "date" and "end_time". If either is missing, the
        // listener throws a RuntimeException instead of showing a message.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonPostData, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;

                if (response == null) {
                    new AlertDialog.Builder(getContext()).setMessage("Empty response from server").setTitle("Error Message").show();
                    hideAnimation();
                } else {
                    try {
                        // These fields are overwritten on every reply. The intents below carry the
                        // adapter-supplied date parameter, not examDate.
                        examDate = response.getString("date");
                        examTime = response.getString("end_time");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // The clock values here are the ones read at the click.
                    if (ResultFragment.this.hasExamEnded(currentDate, examDate, currentTime, examTime)) {

                        // Uses clicked, captured when the request was built, so the screen chosen
                        // matches the button that started this request.
                        if (clicked.equals("resultShow")) {
                            Intent intent = new Intent(getContext(), QuizActivity.class);
                            intent.putExtra("key", key);
                            intent.putExtra("exam_id", exam_id);
                            intent.putExtra("date", date);

                            startActivity(intent);
                        } else if (clicked.equals("meritShow")) {
                            Intent intent = new Intent(getActivity(), MeritList.class);

                            intent.putExtra("date", date);
                            // MeritList receives the exam id under the extra name "exam_number".
                            intent.putExtra("exam_number", exam_id);
                            startActivity(intent);
                        }

                        hideAnimation();
                    } else {
                        // When the end has not passed, nothing opens and the toast shows the
                        // fetched end time.
                        Toast.makeText(getActivity(), "Result will be Published after" + examTime, Toast.LENGTH_SHORT).show();
                        hideAnimation();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue = MyMethods.requestQueue(getContext());
        requestQueue.add(jsonObjectRequest);
    }

    private void showAnimation() {
        lottieAnimationView.setVisibility(VISIBLE);
        lottieAnimationView.playAnimation();
    }

    /**
     * Each request callback ends its success, empty and not-ended paths here, so the spinner stops
     * once that reply is handled.
     */
    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(GONE);
    }
}
