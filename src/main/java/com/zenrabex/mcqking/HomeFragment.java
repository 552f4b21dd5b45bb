/*
 * Builds the home screen. When the device is online it loads the user profile (unless the stored
 * guest key marks a guest), the slider images and the category list, then restores the last chosen
 * category. Choosing a category saves it and starts two separate server calls. VolleyRequest posts
 * the category. fetchTotalExamAndTime shows the live-exam count and duration and then calls
 * fetchAttendExam, which shows the total minus the attended count. The listener and these
 * callbacks share itemSelected, email, totalExam and storedPos, and every reply that finishes
 * hides the one loading animation. When offline only the no-internet toast is shown.
 */
package com.zenrabex.mcqking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    Button liveGoBtn;
    CardView practice;
    Spinner categoryList;
    /**
     * Backed by spinner_items, so fetchCategoryData refills that list in place and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    ArrayAdapter<CategoryItemClass> adapter;
    /**
     * Reassigned for every parsed category, so after a load it only refers to the last item
     * created.
     */
    CategoryItemClass categoryItemClass;
    /**
     * Both are set in onItemSelected. itemSelected is read again when VolleyRequest builds its
     * parameters, so those carry whatever selection is current when the request is sent.
     */
    String currentDate, itemSelected;
    /**
     * Filled in onCreateView from the "phone" entry of the "login" preferences, or an empty string
     * when absent. VolleyRequest sends it encrypted and fetchAttendExam sends it as user_mail.
     */
    String email;
    TextView tvLiveExams, tvDuration, tvRemLiveExam;
    /**
     * totalExam holds the last id_count reply and is the amount fetchAttendExam subtracts from.
     * catPosition is the spinner index saved on each selection. storedPos is the saved index that
     * is restored once categories arrive.
     */
    int totalExam, catPosition, storedPos;
    LottieAnimationView lottieAnimationView;
    DiaogClass diaogClass;
    ImageSlider imageSlider;
    /**
     * Cleared at the start of each getImages call so repeated loads replace the slides rather than
     * adding to them.
     */
    List<SlideModel> imgList = new ArrayList<>();
    List<CategoryItemClass> spinner_items = new ArrayList<>();


    public HomeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Removes any views already in the container. The inflated view is not attached here
        // (attachToRoot is false); the fragment framework adds the returned view itself.
        if (container != null) {
            container.removeAllViews();
        }

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        liveGoBtn = view.findViewById(R.id.liveGoBtn);
        practice = view.findViewById(R.id.practice);
        categoryList = view.findViewById(R.id.categoryList);
        imageSlider = view.findViewById(R.id.slider);
        tvLiveExams = view.findViewById(R.id.tvLiveExams);
        tvDuration = view.findViewById(R.id.tvDuration);
        lottieAnimationView = view.findViewById(R.id.animationView);
        tvRemLiveExam = view.findViewById(R.id.tvRemLiveExam);

        // A stored key that contains "guest_account" marks a guest, and then the profile is not
        // fetched. A missing key reads as an empty string, which counts as a signed-in user.
        SharedPreferences i_am_guest_preferences = getActivity().getSharedPreferences("i_am_a_guest", Context.MODE_PRIVATE);
        String key = i_am_guest_preferences.getString("key", "");

        diaogClass = new DiaogClass();


        // All requests, the adapter and the click listeners are set up only inside this branch.
        // Offline, the spinner gets no adapter and the buttons do nothing.
        if (isConnected(getActivity())) {
            if (!key.contains("guest_account")) {
                loadUserDetails();
            }

            // Started once here and hidden by the first reply that calls hideAnimation, so later
            // requests may still be running after it disappears.
            showAnimation();
            getImages();

            SharedPreferences loginPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            email = loginPreferences.getString("phone", "");


            // Forces black text on the closed spinner and black text on a white background in the
            // dropdown, whatever the theme. Row text comes from CategoryItemClass.toString(),
            // because ArrayAdapter displays toString() for items that are not CharSequence.
            adapter = new ArrayAdapter<CategoryItemClass>(getActivity(), android.R.layout.simple_spinner_item, spinner_items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = view.findViewById(android.R.id.text1);
                    // Set text color when spinner is closed
                    textView.setTextColor(getResources().getColor(R.color.black));
                    return view;
                }


                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                    TextView textView = view.findViewById(android.R.id.text1);
                    // Set text color when spinner dropdown is open
                    textView.setTextColor(getResources().getColor(R.color.black));
                    return view;
                }
            };


            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categoryList.setAdapter(adapter);
            // Sent before storedPos is read below, but the reply is delivered asynchronously after
            // onCreateView returns, so storedPos is already set when the reply calls setSelection
            // with it.
            fetchCategoryData();

            SharedPreferences sharedPreference_category_pos = getActivity().getSharedPreferences("category_space", Context.MODE_PRIVATE);
            storedPos = sharedPreference_category_pos.getInt("cat_position", 0);


            // Runs once categories are present and a position is selected, including the restore
            // through setSelection(storedPos). The first totals and counts are therefore loaded
            // from here, not directly in onCreateView.
            categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The cast holds because the adapter only ever contains CategoryItemClass
                    // items.
                    CategoryItemClass selectedItem = (CategoryItemClass) parent.getItemAtPosition(position);
                    itemSelected = selectedItem.toString();
                    catPosition = position;

                    // The instance is not kept; only the static CurrentDateAndTime.date is read
                    // afterwards.
                    new CurrentDateAndTime();
                    // Both fields are set before the requests start. The totals reply passes the same
                    // date and category on to fetchAttendExam.
                    currentDate = CurrentDateAndTime.date;

                    // These two requests are independent, and their replies can arrive in either
                    // order.
                    fetchTotalExamAndTime(currentDate, itemSelected);
                    VolleyRequest();


                    // This is the same "category_space" file that onCreateView reads cat_position
                    // from, so the next visit restores this index. apply() writes in the
                    // background.
                    SharedPreferences sharedPreference_CatName = getActivity().getSharedPreferences("category_space", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreference_CatName.edit();

                    //save given user data in local phone
                    editor.putString("cat_name", itemSelected);
                    //save current position
                    editor.putInt("cat_position", catPosition);
                    editor.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });


            liveGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //open live exam activity
                    startActivity(new Intent(getContext(), LiveExam.class));
                }
            });


            practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //open practice activity
                    startActivity(new Intent(getContext(), PracticeActivity.class));
                }
            });

        } else {
            hideAnimation();
            noInternetToast(getActivity());
        }


        return view;
    }

    /**
     * Posts the selected category, the login value passed through MyMethods.encryptedData, and
     * MyMethods.MY_KEY. On success the reply body is not read and the animation is hidden.
     */
    void VolleyRequest() {
        String url = "https://api.quizportal.example/QuizApp/category/category_update.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                hideAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getActivity() is null once Home has been left, and then the reply is dropped.
                if (getActivity() == null) return;
                new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.toString()).show();

            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> myMap = new HashMap<>();

                myMap.put("cat", itemSelected);
                try {
                    myMap.put("email", MyMethods.encryptedData(email));
                } catch (Exception e) {
                    Log.e("EncryptionError", "Encryption failed", e);
                    throw new RuntimeException("Encryption failed");
                }
                myMap.put("key", MyMethods.MY_KEY);

                return myMap;
            }
        };

        // The request runs off the main thread, and Volley delivers both listeners back on the
        // main thread, where views can be touched.
        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    //     fetch category from online database
    public void fetchCategoryData() {
        String url = "https://api.quizportal.example/QuizApp/live_data/fetch_category.php";
        // POST with no body. The reply must be a JSON array of objects, each with a "category"
        // string.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (getActivity() == null) return;
                // Cleared before refilling so a repeated load replaces the categories rather than
                // appending to them.
                spinner_items.clear();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String category = object.getString("category");

                        categoryItemClass = new CategoryItemClass();
                        categoryItemClass.setCategory(category);

                        spinner_items.add(categoryItemClass);
                    } catch (JSONException e) {
                        // Any element without a "category" string throws out of this callback, so
                        // notifyDataSetChanged and setSelection are not reached for that reply.
                        throw new RuntimeException(e);
                    }
                }
                adapter.notifyDataSetChanged();
                //calling category position, once the categories are in the spinner
                categoryList.setSelection(storedPos);
//animation dismiss
                hideAnimation();

            }
        }, new Response.ErrorListener() {
            // On failure the spinner keeps its current items, and the error is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                hideAnimation();
                Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(jsonArrayRequest);
    }


    void getImages() {
        imgList.clear();
        String url = "https://api.quizportal.example/QuizApp/images/fetch_images.php";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        String id = object.getString("id");
                        String imageUrl = object.getString("slide_images");

                        // Each slide is built from the object's "slide_images" value and scaled
                        // with FIT.
                        imgList.add(new SlideModel(imageUrl, ScaleTypes.FIT));

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
//set sliding images
                imageSlider.setImageList(imgList, ScaleTypes.FIT);

                hideAnimation();
                Log.d("sujuki", imgList.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Sends date and category as a JSON body. An empty JSON object in reply ends the chain here.
     * Otherwise id_count and total_duration are shown and fetchAttendExam follows with the same
     * date and category.
     */
    void fetchTotalExamAndTime(String date, String category) {
        JSONObject object = new JSONObject();
        try {
            object.put("date", date);
            object.put("category", category);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String url = "https://api.quizportal.example/QuizApp/live_data/fetch_time_and_exam_number.php";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;

                // An empty reply leaves the previous texts and totalExam as they were and skips
                // fetchAttendExam, so the remaining count is not refreshed.
                if (response.length() == 0) {
                    hideAnimation();

                } else {
                    try {
                        // id_count arrives as a string and must parse as an int. For example, "4"
                        // sets totalExam to 4 and tvLiveExams to "4".
                        totalExam = Integer.parseInt(response.getString("id_count"));
                        String duration = response.getString("total_duration");
                        tvLiveExams.setText("" + totalExam);

                        //show total exam duration
                        if (duration.contains("null") || duration.isEmpty()) {
                            tvDuration.setText("0 min");
                        } else {

                            tvDuration.setText(duration + " min");
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    hideAnimation();
                    // This runs only after the totals reply, so totalExam is already set when the
                    // remaining count is computed, for the same date and category.
                    fetchAttendExam(date, category, email);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                hideAnimation();
                Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Posts date, category and user_mail as form fields. The reply body must be a bare integer
     * giving the number of exams already attended.
     */
    void fetchAttendExam(String date, String category, String user_mail) {
        String url = "https://api.quizportal.example/QuizApp/live_data/fetch_Attended_exam.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Integer.parseInt needs the whole reply to be an int, with no surrounding
                // whitespace. "2" works, but "2\n" throws NumberFormatException.
                int attendedExam = Integer.parseInt(response);

                // For example, totalExam 5 with a reply of "2" shows "3". A reply larger than
                // totalExam shows a negative number.
                tvRemLiveExam.setText("" + (totalExam - attendedExam));

                hideAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                hideAnimation();

                Toast.makeText(getActivity(), "" + error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> myMap = new HashMap<>();

                myMap.put("date", date);
                myMap.put("category", category);
                myMap.put("user_mail", user_mail);

                return myMap;
            }
        };


        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(stringRequest);

    }

    //show animation method
    private void showAnimation() {
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }


    // Hide the animation after the task is done
    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
    }

    //check connectivity
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

//fetch user information and store local phone user_profile_info id
    void loadUserDetails() {
        SharedPreferences loginPreferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        String phone = loginPreferences.getString("phone", "");

        String url = "https://api.quizportal.example/QuizApp/manage_profile/profile.php";

        JSONObject object = new JSONObject();
        try {
            object.put("key", MyMethods.MY_KEY);
            object.put("phone", phone);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (getActivity() == null) return;
                //check whether response is empty or not
                if (response == null) {
                    new AlertDialog.Builder(getContext()).setMessage("Empty response from server").setTitle("Error Message").show();
                    hideAnimation();
                } else {
                    try {
                        // All six keys must be present. A missing one throws JSONException, which
                        // is rethrown, and then apply is never reached, so nothing is saved.
                        String name = response.getString("name");
                        String membership = response.getString("membership");
                        // The reply's "phone" value is what gets stored as profile_email.
                        String email = response.getString("phone");
                        String mobile = response.getString("mobile");
                        String gender = response.getString("gender");
                        String district = response.getString("district");


                        SharedPreferences sharedPreferences_for_UserInfo = getActivity().getSharedPreferences("user_profile_info", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_UserInfo = sharedPreferences_for_UserInfo.edit();

                        //save given user data in local phone
                        editor_UserInfo.putString("profile_user_name", name);
                        editor_UserInfo.putString("profile_membership", membership);
                        editor_UserInfo.putString("profile_email", email);
                        editor_UserInfo.putString("profile_mobile", mobile);
                        editor_UserInfo.putString("profile_gender", gender);
                        editor_UserInfo.putString("profile_district", district);
                        editor_UserInfo.apply();


                        hideAnimation();

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                new AlertDialog.Builder(getContext()).setMessage(error.toString()).setTitle("Error Message!").show();
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });


        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);

    }


    /**
     * Inflates the no_internet_toast layout into a custom-view toast, centred with a vertical
     * offset of 1000. It is static so other screens can call it with any Context.
     */
    public static void noInternetToast(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.no_internet_toast, null);
        TextView toastText = layout.findViewById(R.id.tvToast);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 1000);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

}
