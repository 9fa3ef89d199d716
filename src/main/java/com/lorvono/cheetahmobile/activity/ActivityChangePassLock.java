/*
 * Runs a three-stage lock setup screen: the user draws a pattern, redraws it to confirm, then
 * types a PIN. The pattern listener and the next button share the step counter and firstPattern,
 * and each acts only in certain steps. Steps 0 and 1 advance from pattern input and step 2 from
 * the next button. Pattern and PIN are written to shared preferences together only after both are
 * valid, and the view animator moves one page forward at each stage.
 */
package com.lorvono.cheetahmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvono.cheetahmobile.MainActivity;
import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.appview.patternlock.MaterialLockView;
import com.lorvono.cheetahmobile.appview.reveallayout.ViewRevealAnimator;
import com.lorvono.cheetahmobile.util.SharedprefManager;

import java.util.List;

public class ActivityChangePassLock extends AppCompatActivity {
    ViewRevealAnimator mViewAnimator;
    private TextView tvNoti, tvPre, tvNext, notimapin;
    private MaterialLockView materialLockView;
    /**
     * Step 0 is the first drawing, 1 is the confirmation, 2 is PIN entry and 3 is the finished
     * page.
     */
    private int step = 0;
    /**
     * Pattern accepted at step 0; step 1 compares against it and step 2 stores it.
     */
    private String firstPattern = "";
    private EditText edtPin;
    private SharedprefManager sharedprefManager;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassapplock);
        sharedprefManager = new SharedprefManager(ActivityChangePassLock.this);
        initView();

        {
            tvPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // At step 0 next only repeats the drawing prompt; at steps 1 and 3 it does
                    // nothing.
                    if (step == 0) {

                        tvNoti.setText(getString(R.string.vemaukhau));
                    } else if (step == 2) {


                        // The PIN must be exactly 6 characters, so an input of 5 or 7 shows the
                        // message and stays at step 2.
                        if (edtPin.getText().toString().length() == 6) {
                            step++;


                            // Nothing is stored before this point, so leaving during steps 0 to 2
                            // keeps any earlier lock unchanged.
                            sharedprefManager.setPassLock(firstPattern);
                            sharedprefManager.setPinLock(edtPin.getText().toString());

                            Log.v("Ket Qua", "pattern and pin saved");
                            // Moves to the last page, hides next and turns the back button into
                            // the finish action.
                            mViewAnimator.showNext();
                            tvNext.setVisibility(View.GONE);
                            tvPre.setText(getString(R.string.ketthuc));
                        } else {
                            notimapin.setText(getString(R.string.khongduocdetrong));
                        }

                    }


                }
            });
            materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
                @Override
                public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                    if (step == 0) {
                        // A pattern shorter than 4 is marked wrong and step stays 0, so the user
                        // draws again.
                        if (SimplePattern.length() < 4) {
                            tvNoti.setText(getString(R.string.pattern_phai_gom_4_ky_tu));
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        } else {
                            // Cleared so the grid is empty for the confirmation drawing.
                            materialLockView.clearPattern();
                            firstPattern = SimplePattern;
                            tvNoti.setText(getString(R.string.velai));
                            step++;
                        }

                    } else if (step == 1) {

                        // On a mismatch step stays 1, so every retry is checked against the same
                        // first pattern.
                        if (!SimplePattern.equals(firstPattern)) {
                            materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                            tvNoti.setText(getString(R.string.deokhopvelai));
                        } else {
                            // Shows the PIN page; from here the next button handles input.
                            mViewAnimator.showNext();
                            step++;
                        }
                    }

                    super.onPatternDetected(pattern, SimplePattern);
                }
            });
        }
    }

    private void initView() {
        mViewAnimator = findViewById(R.id.animator);
        materialLockView = findViewById(R.id.pattern);
        tvNoti = findViewById(R.id.tvNoti);
        tvPre = findViewById(R.id.tvPre);
        tvNext = findViewById(R.id.tvNext);
        notimapin = findViewById(R.id.notimapin);
        edtPin = findViewById(R.id.edtPin);
    }

    @Override
    public void onBackPressed() {
        // A non-empty stored pattern means a lock already exists, so the screen just closes;
        // otherwise the main screen is opened.
        if (sharedprefManager.getPassLock().length() != 0) {
            finish();
        } else {
            this.startActivity(new Intent(ActivityChangePassLock.this, MainActivity.class));
        }

    }
}
