/*
 * Sign-up screen that checks the form locally and then posts it to the signup endpoint. MY_KEY is
 * set once in onCreate, and the request's getParams later sends it with the name, the joining date
 * and encrypted copies of the phone and password fields. A reply containing "Sign Up Success!"
 * stores "phone" and "key" = "original_account" in the "login" preferences, which Settings and
 * ResultFragment read. It then replaces this screen with MainActivity.
 */
package com.zenrabex.mcqking;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.zenrabex.mcqking.HomeFragment.noInternetToast;
import static com.zenrabex.mcqking.MyMethods.MY_KEY;
import static com.zenrabex.mcqking.MyMethods.encryptedData;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SignupActivity extends AppCompatActivity {

    TextView loginBtn;
    TextInputEditText edName, edEmail, edPassword;
    /**
     * name, email and password are copied from the fields on each sign-up click. date is written
     * as a side effect by getMonth.
     */
    String name, email, password, date;
    AppCompatButton signUpBtn;

    StringRequest stringRequest;
    int year, month, day;

    CheckBox checkBox;
    LinearLayout termsConditions;
    LottieAnimationView lottieAnimationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_signup);

        loginBtn = findViewById(R.id.loginBtn);
        edName = findViewById(R.id.edInfoName);
        edEmail = findViewById(R.id.edPhone);
        edPassword = findViewById(R.id.edPassword);
        signUpBtn = findViewById(R.id.signUpBtn);
        checkBox = findViewById(R.id.checkBox);
        termsConditions = findViewById(R.id.termsConditions);
        lottieAnimationView = findViewById(R.id.animationView);

        // The animation starts hidden and is shown only once a request is actually sent.
        hideAnimation();

        // Offline, no click listener is attached, so neither button responds.
        if (HomeFragment.isConnected(SignupActivity.this)) {

            termsConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String url = "https://policysite.example/QuizApp/privacy_policy.php";
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(url));
                    startActivity(myIntent);

                }
            });


            try {
                // The result is stored in the shared MY_KEY field, which getParams reads when the
                // request body is built. An encryption failure here ends onCreate with an
                // exception.
                MY_KEY = encryptedData("YOUR_APP_KEY");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            signUpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    name = edName.getText().toString();
                    email = edEmail.getText().toString();
                    password = edPassword.getText().toString();

                    // checkEmail runs before every other check, so input failing its test gets the
                    // example error whatever the other fields hold. After that the checks run in
                    // order and the first failure wins; for example, a 5-character password is
                    // rejected before the checkbox is looked at.
                    if (checkEmail(email)) {
                        if (name.isEmpty()) {
                            edName.setError("Name is required");
                            hideAnimation();
                        } else if (email.isEmpty()) {
                            edEmail.setError("Phone number is required");
                            hideAnimation();
                        } else if (password.isEmpty()) {
                            edPassword.setError("Password is required");
                            hideAnimation();
                        } else if (password.length() < 6) {
                            edPassword.setError("Password must be at least 6 characters long");
                            hideAnimation();

                        } else if (!checkBox.isChecked()) {
                            checkBox.setError("Accept Terms and Conditions");
                            hideAnimation();

                        } else {
                            // Each click that passes validation sends a new request and replaces
                            // the stringRequest field.
                            VolleyRequest();
                            showAnimation();

                        }
                    } else {
                        edEmail.setError("ex: abcd@gmail.com");
                        hideAnimation();
                    }
                }
            });

            loginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                    finish();

                }
            });
        } else {
            hideAnimation();
            noInternetToast(SignupActivity.this);
        }

    }


    void VolleyRequest() {
        // Computed once, when the request is built. getParams captures the value through the final
        // local variable.
        String joiningDate = datePick();

        String httpLink = "https://quizhost.example/QuizApp/account_manage/signup.php";

        stringRequest = new StringRequest(Request.Method.POST, httpLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Replies are matched by substring, so any response text containing one of these
                // phrases takes that branch.
                if (response.contains("Sign Up Success!")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);

                    // Store login state in SharedPreferences
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Stores the plain field text. Only the request body carries the encrypted
                    // form.
                    editor.putString("phone", edEmail.getText().toString());
                    editor.putString("key", "original_account");

                    // commit writes synchronously, so the preferences are saved before
                    // MainActivity is started.
                    editor.commit();

                    startActivity(new Intent(SignupActivity.this, MainActivity.class));
                    finish();
                    hideAnimation();
                    Toast.makeText(SignupActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                } else if (response.contains("User Exists")) {
                    hideAnimation();
                    Toast.makeText(SignupActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Error handling
                hideAnimation();
                noInternetToast(SignupActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> myMap = new HashMap<String, String>();
                myMap.put("name", name);
                myMap.put("joining_date", joiningDate);

                try {
                    // Perform encryption inside the try block
                    myMap.put("phone", encryptedData(edEmail.getText().toString()));
                    myMap.put("pass", encryptedData(edPassword.getText().toString()));
                } catch (Exception e) {
                    // Log the error and handle it appropriately
                    Log.e("EncryptionError", "Encryption failed", e);

                    // An encryption failure propagates out of getParams as this RuntimeException,
                    // and no parameters are returned.
                    throw new RuntimeException("Encryption failed");
                }

                myMap.put("key", MY_KEY);

                return myMap;
            }
        };
        RequestQueue requestQueue = MyMethods.requestQueue(SignupActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Also stores the parts in the year, month and day fields. A Calendar day 7 with MONTH 2 gives
     * month 3, and the result is "7 March," followed directly by the year with no space.
     */
    String datePick() {

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1; // Adding 1 because Calendar months are zero-based
        day = calendar.get(Calendar.DAY_OF_MONTH);

        return day + " " + getMonth(month) + "," + year;
    }

    /**
     * Maps 1 to 12 to English month names and anything else to "Invalid Month". It also leaves the
     * result in the date field.
     */
    String getMonth(int month) {
        switch (month) {
            case 1:
                date = "January";
                break;
            case 2:
                date = "February";
                break;
            case 3:
                date = "March";
                break;
            case 4:
                date = "April";
                break;
            case 5:
                date = "May";
                break;
            case 6:
                date = "June";
                break;
            case 7:
                date = "July";
                break;
            case 8:
                date = "August";
                break;
            case 9:
                date = "September";
                break;
            case 10:
                date = "October";
                break;
            case 11:
                date = "November";
                break;
            case 12:
                date = "December";
                break;
            default:
                date = "Invalid Month";
                break;
        }
        return date;
    }


    boolean checkEmail(String email) {
        return email.contains("@gmail") && email.endsWith(".com") && !email.contains(" ");
    }

    private void showAnimation() {
        lottieAnimationView.setVisibility(VISIBLE);
        lottieAnimationView.playAnimation();
    }

    private void hideAnimation() {
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(GONE);
    }
}
