/*
 * Shows the policy screen with the app icon growing into view and a terms link. Accepting stores
 * the choice in shared preferences, opens the main screen and closes this one.
 */
package com.lorvono.cheetahmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.cheetahmobile.MainActivity;
import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.util.SharedprefManager;
import com.lorvono.cheetahmobile.util.Util;

public class Policy_Activity extends FragmentActivity {
    private TextView tvterms;
    private ImageView appIcon;
    private Button btnAccept;
    private SharedprefManager sharepref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        sharepref = new SharedprefManager(Policy_Activity.this);
        tvterms = findViewById(R.id.tvterms);
        btnAccept = findViewById(R.id.btnAccept);
        appIcon = findViewById(R.id.logoapp);
        // Scales both axes from 0 to 1 around the view's center; after 610 ms fillAfter keeps the
        // icon at full size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(610);
        scaleAnimation.setFillAfter(true);
        appIcon.setAnimation(scaleAnimation);
        tvterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openTerms(Policy_Activity.this);
            }
        });
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored before the main screen starts, so it is saved even if the
                // next screen fails.
                sharepref.setCheckedPolicy(true);
                startActivity(new Intent(Policy_Activity.this, MainActivity.class));
                // Finishing removes this screen, so going back from the main screen does not
                // return here.
                finish();
            }
        });
    }
}
