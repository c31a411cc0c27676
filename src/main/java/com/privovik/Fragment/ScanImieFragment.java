package com.privovik.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.AddDeviceActivity;

/**
 * The QR tab of AddDeviceActivity. Its button asks for the camera permissions; once granted,
 * AddDeviceActivity starts the scanner and checks the scanned IMEI.
 */
public class ScanImieFragment extends Fragment {
    public Button scanButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.scan_imei_view, null);
        scanButton = root.findViewById(R.id.Scan_Button);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 111 and mode 1 (camera plus read-storage) start the scan on grant.
                ((AddDeviceActivity) getActivity()).requestPermission(111, 1);
            }
        });
        return root;
    }
}
