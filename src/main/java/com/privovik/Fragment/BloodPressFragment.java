/*
 * Shows the shares of normal, high and low blood-pressure readings as three percentage rings. The
 * counts come from the hosting HealthActivity's health list when the view is built, and the rings
 * are recomputed on every resume.
 */
package com.privovik.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;
import com.privovik.custom.RoundProgressBar;

public class BloodPressFragment extends Fragment
{
    public View rootView;

    public RoundProgressBar normalProgress;
    public RoundProgressBar highProgress;
    public RoundProgressBar lowProgress;

    /**
     * Read from the activity in initViews and reused by onResume to refresh the rings.
     */
    public ReturnHealthListModel.HealthRatio healthRatio;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.blood_press_layout, null);

        initViews();

        return rootView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        try
        {
            // Any exception here is swallowed so that super.onResume still runs.
            updateProgress(healthRatio);
        }
        catch (Exception e)
        {
        }
        super.onResume();
    }

    public final void initViews()
    {

        normalProgress = rootView.findViewById(R.id.blood_press_normal);
        highProgress = rootView.findViewById(R.id.blood_press_high);
        lowProgress = rootView.findViewById(R.id.blood_press_low);

        // The host must be a HealthActivity, because any other activity makes this cast throw.
        healthRatio = ((HealthActivity) getActivity()).healthList.HealthRatio;
        updateProgress(healthRatio);
    }

    public final void updateProgress(ReturnHealthListModel.HealthRatio healthRatio)
    {
        int NormalRatio=0;
        int HighRatio=0;
        int LowRatio=0;

        try
        {
            // Integer percentage of Total, multiplied before dividing so it isn't truncated to 0:
            // Normal 3 of Total 4 gives 300 / 4 = 75. A zero Total or a null ratio throws on this
            // first line, so every ring shows 0.
            NormalRatio=healthRatio.Normal*100 / healthRatio.Total;
            HighRatio=healthRatio.High*100 / healthRatio.Total;
            LowRatio=healthRatio.Low*100 / healthRatio.Total;
        }
        catch(Exception e)
        {

        }

        normalProgress.setProgress(NormalRatio);
        highProgress.setProgress(HighRatio);
        lowProgress.setProgress(LowRatio);
    }
}
