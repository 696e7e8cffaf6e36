/*
 * Shows two lines read from the session through formatted string resources. They are filled once
 * the views are inflated, and again whenever updateData is called from outside.
 */
package com.calrivel.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrivel.android.R;
import com.calrivel.android.base.App;

/**
 * Home page: the signed-in user's name and the chosen language.
 */
public class HomeFragment extends Fragment {
    private TextView tvHomeUserName, tvHomeLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tvHomeUserName = view.findViewById(R.id.tvHomeUserName);
        tvHomeLanguage = view.findViewById(R.id.tvHomeLanguage);
        // The view fields must already be set here, since updateData writes to them; calling
        // updateData before onCreateView has run would reach null fields.
        updateData();
        return view;
    }

    /**
     * Reads the session again, after the settings page changed it.
     */
    public void updateData() {
        tvHomeUserName.setText(getString(R.string.home_user_name, App.sm.getUserName()));
        tvHomeLanguage.setText(getString(R.string.home_language, App.sm.getLanguage()));
    }
}
