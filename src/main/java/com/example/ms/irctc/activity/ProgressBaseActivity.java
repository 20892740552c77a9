/*
 * Adds nothing to AppCompatActivity; its onCreate only delegates to the superclass.
 */
package com.example.ms.irctc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ProgressBaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
