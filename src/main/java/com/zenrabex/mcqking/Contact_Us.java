/*
 * Shows the app's contact channels (Messenger, WhatsApp, Gmail, phone and Facebook) with values
 * fetched from the server, and opens the matching app or page when a channel is tapped. onCreate
 * starts the fetch and wires the tap handlers straight away. The handlers read the shared hashMap
 * field, which the reply callback fills, so taps before the reply do nothing. The reply hides any
 * channel whose value is empty and fills the phone and email text from the last row. On error the
 * loader is hidden and an alert shows the error message.
 */
package com.zenrabex.mcqking;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact_Us extends AppCompatActivity {
    LinearLayout messenger, whatsapp, gmail, phone, facebook;
    TextView tvPhone,tvGmail;
    LottieAnimationView lottieAnimationView;
    /**
     * Collects every row received. The tap handlers and the text views use hashMap, the last row,
     * not this list.
     */
    List<HashMap<String,String>> info_list = new ArrayList<>();
    /**
     * Holds the last row from the fetch. It is null until a row arrives, and the tap handlers do
     * nothing until then.
     */
    HashMap<String,String>hashMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_contact_us);

        messenger = findViewById(R.id.messenger);
        whatsapp = findViewById(R.id.whatsapp);
        gmail = findViewById(R.id.gmail);
        phone = findViewById(R.id.phone);
        facebook = findViewById(R.id.facebook);
        tvPhone = findViewById(R.id.tvPhone);
        lottieAnimationView = findViewById(R.id.animationView);
        tvGmail = findViewById(R.id.tvGmail);

        fetchData();

        messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hashMap == null) return;

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The stored messenger value is parsed as the URI unchanged, so it must be a full
                // link that some app or browser can open.
                intent.setData(Uri.parse(hashMap.get("messenger")));
                startActivity(intent);

            }
        });
        //------------------whatsapp-----------------------------
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hashMap == null) return;
                final String phoneNumberWithCountryCode  = "880" + hashMap.get("whatsapp");
                final String message = "Hello, I want to chat with you!";

                // The catch covers both the encoding call and startActivity. A device with nothing
                // to open the link ends up at the toast.
                try{
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("https://wa.me/" + phoneNumberWithCountryCode  + "?text=" + URLEncoder.encode(message, "UTF-8")));
                    startActivity(sendIntent);
                }catch(Exception e){
                    Toast.makeText(getApplicationContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //---------------------gmail----------------------------------------------
        gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hashMap == null) return;
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // ACTION_SENDTO targets mail apps only with a mailto: URI, so the stored gmail
                // value must already be in that form. tvGmail shows the same string.
                intent.setData(Uri.parse(hashMap.get("gmail")));
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");

// Replace "com.google.android.gm" with the package name corresponding to the desired email app.
                intent.setPackage("com.google.android.gm");

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Gmail app is not installed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hashMap == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(hashMap.get("facebook")));
                startActivity(intent);

            }
        });
    }
    void fetchData() {

        String url = "https://quiz-server.example/QuizApp/information/fetch_info.php";
        JSONArray jsonArray = new JSONArray();

        // Posts an empty JSON array as the body.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The loader is hidden on any reply, even one with no rows.
                lottieAnimationView.setVisibility(View.GONE);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        String messenger = jsonObject.getString("messenger");
                        String whatsapp = jsonObject.getString("whatsapp");
                        String gmail = jsonObject.getString("gmail");
                        String phone = jsonObject.getString("phone");
                        String facebook = jsonObject.getString("facebook");

                       // A new map for each row replaces the field, so after the loop it holds the
                       // last row, and the handlers use that one.
                       hashMap=new HashMap<>();

                        hashMap.put("messenger",messenger);
                        hashMap.put("whatsapp",whatsapp);
                        hashMap.put("gmail",gmail);
                        hashMap.put("phone",phone);
                        hashMap.put("facebook",facebook);

                        info_list.add(hashMap);

                        // A channel is hidden when its value is the empty string. Visibility is
                        // never set back, so with several rows one empty value hides the channel
                        // even if a later row has a value.
                        if (messenger.equals("")||messenger==null)
                        {
                            Contact_Us.this.messenger.setVisibility(View.GONE);
                        }
                        if (whatsapp.equals("")||whatsapp==null)
                        {
                            Contact_Us.this.whatsapp.setVisibility(View.GONE);
                        }
                        if (gmail.equals("")||gmail==null)
                        {
                            Contact_Us.this.gmail.setVisibility(View.GONE);
                        }
                        if (phone.equals("")||phone==null)
                        {
                            Contact_Us.this.phone.setVisibility(View.GONE);
                        }
                        if (facebook.equals("")||facebook==null)
                        {
                            Contact_Us.this.facebook.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                }
                // The phone and email text come from the last row received; an empty reply leaves them
                // blank.
                if (hashMap == null) return;
                tvPhone.setText(hashMap.get("phone"));
                tvGmail.setText(hashMap.get("gmail"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lottieAnimationView.setVisibility(View.GONE);
                // Uses a dialog rather than a toast, so the message stays until the user dismisses
                // it.
                new AlertDialog.Builder(Contact_Us.this)
                        .setTitle("Error")
                        .setMessage(error.getMessage())
                        .show();

            }
        });
        // The fetch goes on the app's one request queue.
        RequestQueue requestQueue = MyMethods.requestQueue(Contact_Us.this);
        requestQueue.add(jsonArrayRequest);

    }
}
