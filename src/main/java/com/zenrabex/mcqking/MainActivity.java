package com.zenrabex.mcqking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

/**
 * Launcher screen. A user who is neither signed in nor a guest goes to LoginActivity. Otherwise
 * the bottom bar switches Home, Result and Profile in frameLayout, and the drawer opens
 * Notifications, Settings and Contact_Us.
 */
public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    MaterialToolbar materialToolBar;
    BottomNavigationView bottomNavBar;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sign-up and login store "phone" in "login"; the guest button stores "key" in
        // "i_am_a_guest". An empty value counts as missing, as in LiveExam.
        SharedPreferences loginPreferences = getSharedPreferences("login", MODE_PRIVATE);
        SharedPreferences guestPreferences = getSharedPreferences("i_am_a_guest", MODE_PRIVATE);
        if (loginPreferences.getString("phone", "").isEmpty() && guestPreferences.getString("key", "").isEmpty()) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
            return;
        }

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navigationView);
        materialToolBar = findViewById(R.id.materialToolBar);
        bottomNavBar = findViewById(R.id.bottomNavBar);
        frameLayout = findViewById(R.id.frameLayout);

        // A recreated screen keeps the fragment the manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) == null) {
            loadFragment(new HomeFragment());
        }

        // R ids are not constants here, so if/else rather than switch.
        bottomNavBar.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.home) {
                    loadFragment(new HomeFragment());
                } else if (item.getItemId() == R.id.leaderboard) {
                    loadFragment(new ResultFragment());
                } else if (item.getItemId() == R.id.profile) {
                    loadFragment(new ProfileFragment());
                }
                return true;
            }
        });

        materialToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (item.getItemId() == R.id.notifications) {
                    startActivity(new Intent(MainActivity.this, Notifications.class));
                } else if (item.getItemId() == R.id.settings) {
                    startActivity(new Intent(MainActivity.this, Settings.class));
                } else if (item.getItemId() == R.id.aboutUs) {
                    startActivity(new Intent(MainActivity.this, Contact_Us.class));
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // A callback rather than an onBackPressed override, so both the system back and the
        // dispatcher reach it. An open drawer closes first; otherwise the exit dialog asks.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    showExitDialog();
                }
            }
        });

        if (!HomeFragment.isConnected(MainActivity.this)) {
            showNoInternetDialog();
        }
    }

    void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }

    private void showExitDialog() {
        DiaogClass diaogClass = new DiaogClass();
        diaogClass.setOnclickListener(new DiaogClass.OnclickListener() {
            @Override
            public void onPositiveClick() {
                diaogClass.dismiss();
                // Closes every screen of the app, not only this one.
                finishAffinity();
            }

            @Override
            public void onNegativeClick() {
                diaogClass.dismiss();
            }
        });
        diaogClass.show(getSupportFragmentManager(), "EXIT APP");
    }

    /**
     * Retry does nothing but the usual toast while still offline. Once connected, it dismisses the
     * dialog and recreates the screen, so the fragments load again.
     */
    private void showNoInternetDialog() {
        DiaogClass diaogClass = new DiaogClass();
        diaogClass.setOnRetryClick(new DiaogClass.OnRetryClick() {
            @Override
            public void onRetry() {
                if (HomeFragment.isConnected(MainActivity.this)) {
                    diaogClass.dismiss();
                    recreate();
                } else {
                    HomeFragment.noInternetToast(MainActivity.this);
                }
            }
        });
        diaogClass.show(getSupportFragmentManager(), "NO_INTERNET");
    }
}
