package com.privovik.custom;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that the older design closed with a swipe; each sets its own content view.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
