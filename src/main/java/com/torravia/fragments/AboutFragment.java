/*
 * Shows the static about layout and sets the host activity's title while the view is created.
 */
package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torravia.R;
import com.torravia.utils.Utility;

/**
 * The app's name, logo and about text.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires an AppCompatActivity host; any other host would throw
        // ClassCastException.
        Utility.setTitle(getString(R.string.about_app), (AppCompatActivity) getActivity());
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
