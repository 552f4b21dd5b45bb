/*
 * Shows the user's profile by filling text views from values cached in the "user_profile_info"
 * preferences, or by POSTing to the profile endpoint when that cache lacks a name, email or
 * membership and then caching the reply. Accounts whose saved key contains "guest_account" show
 * only the guest name with a "G" initial, and their edit button shows a toast instead of opening
 * InformationActivity. A Lottie animation starts when the view is built and is hidden once data is
 * shown, the request fails or the device is offline. onResume re-reads the cache, so values
 * written there while the screen was away appear on return.
 */
package com.zenrabex.mcqking;

import static android.content.Context.MODE_PRIVATE;
import static com.zenrabex.mcqking.HomeFragment.isConnected;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    TextView tvName;
    TextView tvMembership;
    TextView tvEmail;
    TextView tvDistrict;
    TextView tvGender;

    TextView tvPhone;
    TextView profileImage;
    TextView tvCat;
    ImageButton editProfile;
    /**
     * Last loaded profile values: onCreateView fills them from the cache and the response listener
     * overwrites them with the server reply.
     */
    String name;
    String membership;
    String email;
    String mobile;
    String gender;
    String district;
    /**
     * guestName and key are set only in the online branch of onCreateView and are reused by
     * onResume, so after an offline start key stays null.
     */
    String guestName;
    String key;
    LottieAnimationView lottieAnimationView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clear the container
        if (container != null) {
            container.removeAllViews();
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        tvName = view.findViewById(R.id.tvName);
        editProfile = view.findViewById(R.id.editProfile);
        tvCat = view.findViewById(R.id.tvCat);
        tvMembership = view.findViewById(R.id.tvMembership);
        profileImage = view.findViewById(R.id.profileImage);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvGender = view.findViewById(R.id.tvGender);
        tvDistrict = view.findViewById(R.id.tvDistrict);
        lottieAnimationView = view.findViewById(R.id.animationView);
        tvPhone = view.findViewById(R.id.tvPhone);
        // The animation starts before any branch is chosen, so each branch must end in
        // hideAnimation; the fetch branch does this in its callbacks instead.
        showAnimation();
        if (isConnected(getActivity())) {
            SharedPreferences preferences = getActivity().getSharedPreferences("category_space", MODE_PRIVATE);
            // With no saved category the empty default leaves tvCat blank.
            String category = preferences.getString("cat_name", "");
            tvCat.setText(category);
            SharedPreferences getNamePreferences = getActivity().getSharedPreferences("i_am_a_guest", MODE_PRIVATE);
            guestName = getNamePreferences.getString("guest_name", "");
            key = getNamePreferences.getString("key", "");
            SharedPreferences getProfilePrefs = getActivity().getSharedPreferences("user_profile_info", MODE_PRIVATE);
            name = getProfilePrefs.getString("profile_user_name", "");
            membership = getProfilePrefs.getString("profile_membership", "");
            mobile = getProfilePrefs.getString("profile_mobile", "");
            // Unlike the other fields, a missing email gets a non-empty default, so it alone never
            // forces the server fetch below.
            email = getProfilePrefs.getString("profile_email", "user@mail.example");
            gender = getProfilePrefs.getString("profile_gender", "");
            district = getProfilePrefs.getString("profile_district", "");
            // key defaults to "", which does not contain "guest_account", so a missing key is
            // treated as a registered account.
            if (key.contains("guest_account")) {
                tvName.setText(guestName);
                profileImage.setText("G");
                hideAnimation();
            } else {
                // The cache is used only when name, email and membership are all non-empty; for
                // example, a cached name with an empty membership falls through to
                // jsonObjectRequest.
                if (!name.isEmpty() && name != null && !email.isEmpty() && email != null && !membership.isEmpty() && membership != null) {
                    tvName.setText(name);
                    tvMembership.setText(membership);
                    tvEmail.setText(email);
                    tvGender.setText(gender);
                    tvPhone.setText(mobile);
                    tvDistrict.setText(district);
                    // The initial is the first character as stored, while the response and
                    // onResume paths uppercase it.
                    profileImage.setText(name.charAt(0)+"");
                    hideAnimation();
                } else {
                    jsonObjectRequest();
                }
            }
            // The listener is attached only in the online branch, so offline the edit button does
            // nothing.
            editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (key.contains("guest_account")){
                  Toast.makeText(getActivity(),"Create an account first!",Toast.LENGTH_SHORT).show();
                    }else {
                        // Extras are read from the visible text views, so the edit screen gets
                        // whatever is currently shown, whether from the cache or from the server.
                        Intent editIntent = new Intent(getActivity(), InformationActivity.class);
                        editIntent.putExtra("name", tvName.getText().toString());
                        editIntent.putExtra("email", tvEmail.getText().toString());
                        editIntent.putExtra("mobile", tvPhone.getText().toString());
                        editIntent.putExtra("cat", tvCat.getText().toString());
                        editIntent.putExtra("gender", tvGender.getText().toString());
                        editIntent.putExtra("district", tvDistrict.getText().toString());
                        startActivity(editIntent);
                    }
                }
            });
            return view;
        }else {
            // Offline, the fields stay blank and only the no-internet toast is shown.
            hideAnimation();
            HomeFragment.noInternetToast(getActivity());
        }
        return view;
    }
    void jsonObjectRequest() {
            // The user is identified by the phone saved in the "login" preferences; if none is
            // saved, an empty string is sent.
            SharedPreferences loginPreferences = getActivity().getSharedPreferences("login", MODE_PRIVATE);
            String phone = loginPreferences.getString("phone", "");
        String url = "https://quiz-backend.example/QuizApp/manage_profile/profile.php";

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is a JSON object with exactly two fields, the app key and that
            // phone.
            jsonObject.put("key", MyMethods.MY_KEY);
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // getActivity() is null once the profile screen has been left, and then the reply
                // is dropped.
                if (getActivity() == null) return;
                if (response == null) {
                    new AlertDialog.Builder(getContext()).setMessage("Empty response from server").setTitle("Error Message").show();
                    hideAnimation();
                } else {
                    try {
                        // All six fields are read before any view is touched, so a reply missing
                        // any of them throws before the screen changes.
                        name = response.getString("name");
                        membership = response.getString("membership");
                        email = response.getString("phone");
                        mobile = response.getString("mobile");
                        gender = response.getString("gender");
                        district = response.getString("district");
                        tvName.setText(name);
                        // This requires a non-empty name, because charAt(0) needs at least one
                        // character.
                        profileImage.setText(String.valueOf(name.charAt(0)).toUpperCase());
                        tvMembership.setText(membership);
                        tvEmail.setText(email);
                        tvPhone.setText(mobile);
                        tvGender.setText(gender);
                        tvDistrict.setText(district);
                        // Caching the reply lets the next onCreateView take the cached path
                        // without a network call.
                        SharedPreferences preferences = getActivity().getSharedPreferences("user_profile_info", MODE_PRIVATE);
                        SharedPreferences.Editor prefEditor = preferences.edit();
                        prefEditor.putString("profile_user_name", name);
                        prefEditor.putString("profile_membership", membership);
                        prefEditor.putString("profile_email", email);
                        prefEditor.putString("profile_mobile", mobile);
                        prefEditor.putString("profile_gender", gender);
                        prefEditor.putString("profile_district", district);
                        // apply() writes to disk in the background, so the values are readable
                        // from this preferences object at once.
                        prefEditor.apply();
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
                // A failed request is reported three ways: a dialog, a toast and the error text
                // placed in the name field.
                new AlertDialog.Builder(getContext()).setMessage(error.toString()).setTitle("Error Message").show();
                hideAnimation();
                tvName.setText(error.toString());
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        // Every call adds to the app's one request queue.
        RequestQueue requestQueue = MyMethods.requestQueue(getActivity());
        requestQueue.add(jsonObjectRequest);
        }

    @Override
    public void onResume() {
        super.onResume();
            // onResume also runs right after onCreateView on first show; while a fetch is still
            // pending the cache is empty, so the fields go blank and the initial shows "N" until
            // the reply arrives. Membership and category are not refreshed here.
            if (isConnected(getActivity())) {
                // Check if the user is a guest or a registered user
                if (key != null && key.contains("guest_account")) {
                    tvName.setText(guestName);
                    profileImage.setText("G");
                } else {
                    // Fetch user data from SharedPreferences
                    SharedPreferences preferences = getActivity().getSharedPreferences("user_profile_info", MODE_PRIVATE);
                    String updatedName = preferences.getString("profile_user_name", "");
                    String updatedEmail = preferences.getString("profile_email", "");
                    String updatedMobile = preferences.getString("profile_mobile", "");
                    String updatedGender = preferences.getString("profile_gender", "");
                    String updatedDistrict = preferences.getString("profile_district", "");

                    // Update the UI with the retrieved data
                    tvName.setText(updatedName);
                    tvEmail.setText(updatedEmail);
                    tvGender.setText(updatedGender);
                    tvPhone.setText(updatedMobile);
                    tvDistrict.setText(updatedDistrict);

                    if (updatedName != null && !updatedName.isEmpty()) {
                        profileImage.setText(String.valueOf(updatedName.charAt(0)).toUpperCase());
                    } else {
                        // "N" is the placeholder initial when no name is cached.
                        profileImage.setText("N");
                    }
                }
            }else {
                // On a first show while offline, this toast appears twice, once from onCreateView
                // and once from here.
                hideAnimation();
                HomeFragment.noInternetToast(getActivity());
            }
        }
    private void showAnimation() {
        // Show the Lottie animation
        lottieAnimationView.setVisibility(View.VISIBLE);
        lottieAnimationView.playAnimation();
    }

    /**
     * cancelAnimation stops playback, and GONE removes the view from the layout so it takes up no
     * space.
     */
    private void hideAnimation() {
        // Hide the Lottie animation
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.setVisibility(View.GONE);
    }
}
