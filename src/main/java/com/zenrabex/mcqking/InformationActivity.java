/*
 * Shows the profile values passed in the starting Intent in editable fields and, when the phone
 * format is valid, posts the edited values to the server. The Intent's email is sent as email and
 * the edited field as new_email, both passed through MyMethods.encryptedData. A reply containing
 * "data updated" copies the fields into the "user_profile_info" preferences that
 * HomeFragment.loadUserDetails also writes, then closes the screen. Any other reply or a network
 * error only hides the animation and reports it. The category field is shown but neither sent nor
 * saved.
 */
package com.zenrabex.mcqking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

public class InformationActivity extends AppCompatActivity {

    TextInputEditText edName, edEmail, edCategory, edGender, edDistrict, edInfoPhone;
    Button updateButton;
    LottieAnimationView lottieAnimationView;
    /**
     * name, email and mobile keep the Intent values. email stays the value from before editing and
     * is sent as the email parameter next to new_email.
     */
    String name, email, mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_information);

        edName = findViewById(R.id.edInfoName);
        edEmail = findViewById(R.id.edInfoEmail);
        edCategory = findViewById(R.id.edInfoCategory);
        edGender = findViewById(R.id.edInfoGender);
        edDistrict = findViewById(R.id.edInfoDistrict);
        updateButton = findViewById(R.id.updateBtn);
        edInfoPhone = findViewById(R.id.edInfoPhone);
        lottieAnimationView = findViewById(R.id.animationView);


        if (HomeFragment.isConnected(this)) {
            // Hidden at the start. It is shown only while an update request is in flight, from the
            // click below until a reply or error.
            hideAnimation();

            Intent intent = getIntent();
            // A missing extra comes back as null, and setText(null) leaves that field empty.
            name = intent.getStringExtra("name");
            email = intent.getStringExtra("email");
            mobile = intent.getStringExtra("mobile");
            String cat = intent.getStringExtra("cat");
            String gender = intent.getStringExtra("gender");
            String district = intent.getStringExtra("district");


            //get user info and set name, email, phone, category, gen and dist
            edName.setText(name);
            edEmail.setText(email);
            edInfoPhone.setText(mobile);
            edCategory.setText(cat);
            edGender.setText(gender);
            edDistrict.setText(district);


            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //check phone validation
                    if (validPhone(edInfoPhone.getText().toString())) {
                        //animation show
                        showAnimation();
                        //volley
                        VolleyRequest();
                    } else {
                        //show error message
                        edInfoPhone.setError("Invalid Phone Number");
                    }

                }
            });


        } else {
            // Offline, the fields stay empty and no click listener is set, so the update button
            // does nothing.
            hideAnimation();
            HomeFragment.noInternetToast(InformationActivity.this);
        }
    }

    //update user profile
    void VolleyRequest() {
        // Posts the field contents, the two encrypted email values and MyMethods.MY_KEY. The reply
        // text is shown to the user whether or not it reports success.
        String url = "https://api.quizportal.example/QuizApp/manage_profile/update_profile.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //when no error occur
                if (response.contains("data updated")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("user_profile_info", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // profile_membership is not written, so the value HomeFragment saved earlier
                    // is kept.
                    editor.putString("profile_user_name", edName.getText().toString());
                    editor.putString("profile_email", edEmail.getText().toString());
                    editor.putString("profile_mobile", edInfoPhone.getText().toString());
                    editor.putString("profile_gender", edGender.getText().toString());
                    editor.putString("profile_district", edDistrict.getText().toString());
                    // commit writes to disk synchronously and returns before finish runs.
                    editor.commit();

                    // finish only schedules the close, so hideAnimation and the toast below still
                    // run.
                    finish();
                    //hide animation after successful task completed
                    hideAnimation();

                    //show message
                    Toast.makeText(InformationActivity.this, "" + response, Toast.LENGTH_SHORT).show();

                } else {

                    //hide animation and show message
                    hideAnimation();
                    //show message
                    Toast.makeText(InformationActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //animation hide
                hideAnimation();

                new AlertDialog.Builder(InformationActivity.this)
                        .setTitle("Error").setMessage(error.toString())
                        .show();

            }
        }) {
            @NonNull
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> myMap = new HashMap<>();

                myMap.put("name", edName.getText().toString());
                myMap.put("gender", edGender.getText().toString());
                myMap.put("mobile", edInfoPhone.getText().toString());
                myMap.put("district", edDistrict.getText().toString());

                try {
                    myMap.put("new_email", MyMethods.encryptedData(edEmail.getText().toString()));
                    myMap.put("email", MyMethods.encryptedData(email));
                } catch (Exception e) {
                    Log.e("EncryptionError", "Encryption failed", e);
                    throw new RuntimeException("Encryption failed");
                }

             myMap.put("key", MyMethods.MY_KEY);

                return myMap;
            }
        };

        RequestQueue requestQueue = MyMethods.requestQueue(this);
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

    //check phone number prefix and length
    boolean validPhone(String phone) {
        boolean valid = false;
        if (phone.length() == 11 && (phone.substring(0, 3).equals("018") || phone.substring(0, 3).equals("017") || phone.substring(0, 3).equals("016") || phone.substring(0, 3).equals("015") || phone.substring(0, 3).equals("014") || phone.substring(0, 3).equals("013") || phone.substring(0, 3).equals("019"))) {
            valid = true;
        }
        return valid;
    }
}
