/*
 * Loads the common questions into a list and opens the answer for the tapped question. The
 * questions and answers are kept in two parallel lists that share an index. The adapter shows the
 * questions list, and refresh refills both lists from the server response.
 */
package com.torravia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.WebViewActivity;
import com.torravia.utils.Utility;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common questions (get_common_questions); a tap opens the question's answer in
 * WebViewActivity.
 */
public class CommonQuestionsFragment extends Fragment {
    /**
     * questions and answers are parallel: index i of both comes from the same JSON object. The
     * adapter is backed directly by questions.
     */
    ArrayList<String> questions = new ArrayList<>();
    ArrayList<String> answers = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_questions, container, false);
        Utility.setTitle("الأسئلة الشائعة", (AppCompatActivity) getActivity());
        ListView questions_list = view.findViewById(R.id.questions_list);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner, questions);
        questions_list.setAdapter(adapter);
        questions_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The tapped position indexes both lists, so they must stay the same length.
                intent.putExtra("title", questions.get(position));
                intent.putExtra("data", answers.get(position));
                startActivity(intent);
            }
        });
        // The load starts as soon as the view is created, with the spinner indicator shown during
        // it.
        refresh((AVLoadingIndicatorView) view.findViewById(R.id.avi));
        return view;
    }

    public void refresh(final AVLoadingIndicatorView avi) {
        if (Utility.isConnectingToInternet(getActivity())) {
            avi.setVisibility(View.VISIBLE);
            StringRequest req = new StringRequest(Request.Method.POST, "https://shop.example/Api/get_common_questions", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    avi.setVisibility(View.GONE);
                    Log.i("response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Here the status is checked on the raw response text, while the message
                        // is read from the parsed object.
                        if (Utility.checkRequestStatus(response)) {
                            // Both lists are cleared together so a refresh does not duplicate
                            // entries and the lists stay aligned.
                            questions.clear();
                            answers.clear();
                            JSONArray list = jsonObject.getJSONArray("questions");
                            for (int i = 0; i < list.length(); i++) {
                                // optString yields "" for a missing field, so each object adds
                                // exactly one entry to each list.
                                questions.add(list.getJSONObject(i).optString("question"));
                                answers.add(list.getJSONObject(i).optString("answer"));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Utility.showToast(jsonObject.optString("message"), false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utility.showToast(R.string.some_error, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The indicator is hidden on failure too, and the lists keep their previous
                    // contents.
                    avi.setVisibility(View.GONE);
                    error.printStackTrace();
                    Utility.showToast(R.string.connection_error, false);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(App.getInstance(), "token"));
                    params.put("lang", Utility.getLangDefult(App.getInstance()));
                    return params;
                }
            };
            App.getInstance().addToRequestQueue(req);
        } else {
            Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
        }
    }
}
