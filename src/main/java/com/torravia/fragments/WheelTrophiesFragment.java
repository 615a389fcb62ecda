package com.torravia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torravia.utils.Utility;

/**
 * No menu reaches this screen (its drawer item is never listed); it only shows its title.
 */
public class WheelTrophiesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Utility.setTitle("عجلة الجوائز", (AppCompatActivity) getActivity());
        return new FrameLayout(getActivity());
    }
}
