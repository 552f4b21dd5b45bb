/*
 * Settings screen whose one card starts an account-deletion request. The stored "phone" and "key"
 * preferences are read once when the activity is created. When key matches, a confirmation dialog
 * is shown, and its positive button opens a chooser for a prefilled email naming the stored phone
 * value in the subject. Any other key gets a toast.
 */
package com.zenrabex.mcqking;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

public class Settings extends AppCompatActivity {

    CardView cardViewDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_settings);

        cardViewDelete = findViewById(R.id.cardViewDelete);

        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        // Both values are read only here, so a login or signup that happens while this activity is
        // open is not seen until it is recreated.
        String user_email = sharedPreferences.getString("phone", "");
        String key = sharedPreferences.getString("key", "");

        cardViewDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sign-up and login write "original_account" under "key". A missing or different value
                // gets the toast instead of the dialog.
                if (key.equals("original_account")) {

                    DiaogClass diaogClass = new DiaogClass();

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    diaogClass.show(fragmentManager, "DELETE_ACCOUNT");

                    diaogClass.setOnclickListener(new DiaogClass.OnclickListener() {
                        @Override
                        public void onPositiveClick() {
                            // EXTRA_EMAIL takes a String array of recipient addresses.
                            String[] recipients = {"account.requests@mailbox.example"};

                            // The stored phone value goes into the subject so the request
                            // identifies the account, e.g. "Account Deletion Request[0123]".
                            String subject = "Account Deletion Request[" + user_email + "]";
                            String message = "Please write the reason below otherwise this request will not be processed\n" +
                                    "-----------------------------\n";

                            Intent mIntent = new Intent(Intent.ACTION_SEND);
                            // The "message/rfc822" type limits the chooser to apps that handle
                            // email messages.
                            mIntent.setType("message/rfc822");
                            mIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                            mIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            mIntent.putExtra(Intent.EXTRA_TEXT, message);

                            try {
                                // If no app accepts the intent, the chooser call throws
                                // ActivityNotFoundException and the toast below is shown instead.
                                startActivity(Intent.createChooser(mIntent, "Send Email using"));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(Settings.this, "No email clients installed.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                            // Only closes the dialog, and no request is sent.
                            diaogClass.dismiss();
                        }
                    });

                } else {
                    Toast.makeText(Settings.this, "You do not have an account yet", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
}
