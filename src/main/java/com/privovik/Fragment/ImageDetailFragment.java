/*
 * Shows one image, loaded from a URL, in a fragment. newInstance stores the URL in the arguments
 * under "url", and onCreate reads it back and sets up the loader. onCreateView inflates the layout
 * and finds the image view, and onActivityCreated starts the load once both exist.
 */
package com.privovik.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.privovik.aiday.R;

import net.tsz.afinal.FinalBitmap;

public class ImageDetailFragment extends Fragment {
    public String imageUrl;
    public ImageView imageView;
    public FinalBitmap imageLoader;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was created without arguments, for example when it was not made
        // through newInstance.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
        imageLoader = FinalBitmap.create(getActivity());
        try {
            imageLoader.configLoadingImage(R.drawable.photo_loadfailed);
            imageLoader.configLoadfailImage(R.drawable.photo_loadfailed);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.image);
        final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so imageView is already set; any loader error is printed and
        // the view is left without the image.
        try {
            imageLoader.clearDiskCache();
            imageLoader.display(imageView, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
