/*
 * Requests the server list once, in onCreate, and fills an ArrayAdapter with the servers' names.
 * The adapter exists before any view, so the list that onCreateView attaches fills in whenever the
 * response arrives. A good response replaces the shared App.serverList. An error status or a
 * failed call only shows a toast and leaves both lists as they were.
 */
package com.calrivel.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calrivel.android.R;
import com.calrivel.android.base.App;
import com.calrivel.android.module.server.Server;
import com.calrivel.android.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Server list page: loads the servers when created, keeps them in App.serverList and lists their
 * names.
 */
public class ServerListFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView, so a response that arrives before the view
        // exists still has an adapter to fill, and a recreated view reattaches to the same filled
        // adapter.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        // The application context is used so the callbacks' toasts do not depend on this fragment
        // still being attached.
        setServerList(requireContext().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_list, container, false);
        ListView lvServerList = view.findViewById(R.id.lvServerList);
        lvServerList.setAdapter(adapter);
        return view;
    }

    private void setServerList(Context context) {
        // App sets the callback executor to the main looper, so the callbacks below may change the
        // adapter directly.
        Call<Server> call = App.apiInterface.getServerListApi(Utils.getBearerToken(), Utils.getAccept());
        call.enqueue(new Callback<Server>() {
            @Override
            public void onResponse(Call<Server> call, Response<Server> response) {
                try {
                    Server detail = response.body();
                    // Retrofit leaves the body null for an error status, so in that case the
                    // status code picks the message instead.
                    if (detail != null && response.isSuccessful()) {
                        // Clearing first means a repeated load replaces the list.
                        App.serverList.clear();
                        App.serverList.addAll(detail.getData());
                        adapter.clear();
                        for (Server.Data server : App.serverList) {
                            adapter.add(server.getName());
                        }
                    } else {
                        Utils.showToast(context, errorMessage(response.code()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast(context, "Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Server> call, Throwable t) {
                t.printStackTrace();
                Utils.showToast(context, "server issue!");
            }
        });
    }

    /**
     * The same texts as SplashActivity.setServerList shows for a status without a parsed body.
     */
    private static String errorMessage(int code) {
        // For example, a 405 answer shows "Method Not Allowed."; any status not listed, such as
        // 500, shows "server issue!".
        switch (code) {
            case 400:
                return "Bad Request.";
            case 405:
                return "Method Not Allowed.";
            case 460:
                return "Username has not been found.";
            case 461:
                return "Username has not been validated.";
            default:
                return "server issue!";
        }
    }
}
