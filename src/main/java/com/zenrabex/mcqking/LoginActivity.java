/*
 * Collects an id and password, checks only that neither is empty, and hands them to VolleyRequest,
 * which encrypts both in getParams and posts them through the shared queue from MyMethods. The
 * click shows the Lottie animation, and the reply and error listeners both hide it again. State
 * reaches MainActivity through two SharedPreferences files: "login" for an account and
 * "i_am_a_guest" for a guest. MainActivity sends the user back here when both are empty, so each
 * path from this screen that opens MainActivity writes one of them first.
 */
package com.zenrabex.mcqking;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.zenrabex.mcqking.HomeFragment.noInternetToast;
import static com.zenrabex.mcqking.MyMethods.MY_KEY;
import static com.zenrabex.mcqking.MyMethods.encryptedData;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Login screen. It posts the encrypted id and password with the app key; on success it stores the
 * login state as sign-up does and moves to MainActivity. It also leads to sign-up, guest use and
 * the forgotten-password mail.
 */
public class LoginActivity extends AppCompatActivity {

    TextInputEditText edPhone, edPassword;
    AppCompatButton loginBtn, guestBtn;
    TextView signUpBtn, forgetPassword;
    LottieAnimationView lottieAnimationView;
    /**
     * Read on each login click and kept in fields because getParams and the reply listener run
     * later, after onClick has returned, and need the values that were sent.
     */
    String phone, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);

        edPhone = findViewById(R.id.edPhone);
        edPassword = findViewById(R.id.edPassword);
        loginBtn = findViewById(R.id.loginBtn);
        signUpBtn = findViewById(R.id.signUpBtn);
        guestBtn = findViewById(R.id.guestBtn);
        forgetPassword = findViewById(R.id.forgetPassword);
        lottieAnimationView = findViewById(R.id.animationView);

        // The animation stays hidden until a login request is sent.
        hideAnimation();

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken as typed with no trimming, so a field holding only a space passes the
                // empty checks below.
                phone = edPhone.getText().toString();
                password = edPassword.getText().toString();

                // Checks stop at the first empty field, so with both fields empty only edPhone is
                // flagged.
                if (phone.isEmpty()) {
                    edPhone.setError("Email is required");
                } else if (password.isEmpty()) {
                    edPassword.setError("Password is required");
                } else {
                    // Both Volley listeners run on the main thread after this onClick returns, so
                    // showing the animation after queuing still comes before either listener hides
                    // it.
                    VolleyRequest();
                    showAnimation();
                }
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
                // The login screen is finished, so Back from sign-up does not return to it.
                finish();
            }
        });

        guestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeFragment and ProfileFragment look for "guest_account" in "key"; ProfileFragment
                // shows guest_name.
                SharedPreferences.Editor editor = getSharedPreferences("i_am_a_guest", MODE_PRIVATE).edit();
                editor.putString("key", "guest_account");
                editor.putString("guest_name", "Guest");
                // commit() writes before returning, so the guest entries are stored before
                // MainActivity checks them in onCreate.
                editor.commit();

                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish() here, so Back from EmailVerification returns to this login screen.
                startActivity(new Intent(LoginActivity.this, EmailVerification.class));
            }
        });
    }

    /**
     * The reply is matched by substring. Any reply without "Login Success" (a wrong password, an
     * unknown id) is shown as it is.
     */
    void VolleyRequest() {
        String httpLink = "https://quizhost.example/QuizApp/account_manage/login.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpLink, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideAnimation();

                // Any reply that contains the phrase counts as success, whatever text surrounds
                // it.
                if (response.contains("Login Success")) {
                    // The same entries as sign-up, written with commit() before MainActivity starts.
                    SharedPreferences.Editor editor = getSharedPreferences("login", MODE_PRIVATE).edit();
                    editor.putString("phone", phone);
                    editor.putString("key", "original_account");
                    editor.commit();

                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "" + response, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideAnimation();
                // Every Volley failure gets the same no-internet toast, whether it is a timeout,
                // no connection or an error status from the server.
                noInternetToast(LoginActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> myMap = new HashMap<String, String>();
                try {
                    // Only the user's two values are encrypted here; MY_KEY was already encrypted
                    // by MyMethods when it was set.
                    myMap.put("phone", encryptedData(phone));
                    myMap.put("pass", encryptedData(password));
                } catch (Exception e) {
                    Log.e("EncryptionError", "Encryption failed", e);
                    // No plaintext is sent when encryption fails.
                    throw new RuntimeException("Encryption failed");
                }
                myMap.put("key", MY_KEY);

                return myMap;
            }
        };
        // Login requests share the app-wide queue rather than each creating a queue of its own.
        RequestQueue requestQueue = MyMethods.requestQueue(LoginActivity.this);
        requestQueue.add(stringRequest);
    }

    private void showAnimation() {
        lottieAnimationView.setVisibility(VISIBLE);
        lottieAnimationView.playAnimation();
    }

    private void hideAnimation() {
        // Cancelled before hiding, so the animation does not keep running while the view is gone.
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(GONE);
    }
}
