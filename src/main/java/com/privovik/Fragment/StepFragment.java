/*
 * Shows a step count in one text view, taken from the pageCount field of the host HealthActivity.
 * onCreateView inflates the layout and calls initViews, which finds the TextView, copies pageCount
 * into steps and displays it. onResume reads pageCount again, so the number shown follows any
 * change made while the fragment was not visible. setSteps writes to stepsTextView, so it can only
 * run after initViews has found that view.
 */
package com.privovik.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;

import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

public class StepFragment extends Fragment {
    public View rootView;
    public TextView stepsTextView;
    public int steps=0;
    public String logTag="StepFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.step_fragment_layout, null);

        initViews();


        return rootView;
    }

    /**
     * 初始化视图和变量
     */
    public final void initViews() {
        stepsTextView = (TextView) rootView.findViewById(R.id.Steps_TextView);
        // The cast requires the host activity to be a HealthActivity; any other host throws
        // ClassCastException here while the view is being created.
        steps = ((HealthActivity) getActivity()).pageCount;
        setSteps(steps);
        Logger.logDebug(logTag, "" + steps);
    }
    public final void setSteps(int steps) {
        // Appending an empty string turns the int into its decimal text, e.g. 1234 becomes "1234";
        // passing the bare int to setText would be read as a string resource id instead.
        stepsTextView.setText(steps + "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onResume() {
        try {
            // Any exception in this block, such as a host that is not a HealthActivity, is caught
            // and ignored, and the count already on screen stays as it was.
            steps = ((HealthActivity) getActivity()).pageCount;
            Logger.logDebug(logTag, "" + steps);
            setSteps(steps);
        } catch (Exception ex) {

        }

        super.onResume();
    }

}
