/*
 * Screen holding an email field and a button; pressing the button builds a plain-text send intent
 * with a fixed recipient, subject and body and offers it through the system chooser.
 */
package com.zenrabex.mcqking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class EmailVerification extends AppCompatActivity {

    EditText edEmail;
    AppCompatButton searchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_email_verification);


        edEmail=findViewById(R.id.edEmail);
        searchBtn=findViewById(R.id.searchBtn);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SEND with text/plain matches any app that shares text, not only mail
                // apps, and the chooser lets the user pick one.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");

                // Set the recipient email address
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

                // Set the subject
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject of the email");

                // Set the body of the email
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Body of the email");

                // resolveActivity returns null when no installed app accepts the intent, and
                // starting it then would throw ActivityNotFoundException, so a toast is shown
                // instead.
                if (emailIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                } else {
                    Toast.makeText(EmailVerification.this, "No email client installed", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
}
