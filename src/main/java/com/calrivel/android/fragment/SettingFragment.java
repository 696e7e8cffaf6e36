/*
 * Lists the language codes from the languages array as single-choice rows. A tap stores the chosen
 * code in the session and then calls updateData on the hosting activity, which must implement
 * OnDataUpdateListener.
 */
package com.calrivel.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrivel.android.R;
import com.calrivel.android.base.App;

/**
 * Settings page: the app's languages. Choosing one stores it in the session and tells the
 * hosting activity.
 */
public class SettingFragment extends Fragment {
    private OnDataUpdateListener listener;

    /**
     * Implemented by the hosting activity to refresh views that show session data, such as the
     * home page's language line.
     */
    public interface OnDataUpdateListener {
        void updateData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when attaching to an activity that does not implement
        // the interface.
        listener = (OnDataUpdateListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ListView lvSettingLanguage = view.findViewById(R.id.lvSettingLanguage);
        String[] languages = getResources().getStringArray(R.array.languages);
        lvSettingLanguage.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvSettingLanguage.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, languages));
        lvSettingLanguage.setOnItemClickListener((parent, itemView, position, id) -> {
            // Stored before the listener is told, so whatever updateData reads already sees the
            // new language.
            App.sm.setLanguage(languages[position]);
            listener.updateData();
        });
        return view;
    }
}
