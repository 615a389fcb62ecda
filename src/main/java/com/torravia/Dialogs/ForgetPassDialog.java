/*
 * A bottom-anchored dialog collects a mobile number and POSTs it with the app language to the
 * forget_pass endpoint through the app's Volley queue. A ProgressDialog is shown for the request's
 * duration and dismissed in both the success and the error callback. A success status toasts and
 * closes the dialog, while other outcomes toast the server message or a generic error. Whenever
 * the dialog is dismissed while hosted by SplashActivity, that activity is finished too.
 */
package com.torravia.Dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.R;
import com.torravia.activities.SplashActivity;
import com.torravia.utils.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassDialog extends DialogFragment {
    /**
     * Created in onCreateDialog, so sendForgetPassRequest must run after it exists.
     */
    ProgressDialog progressDialog;
    Unbinder unbinder;
    Unbinder unbinder1;
    Unbinder unbinder2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_forget_password, null);
        // The returned binder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog();
        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // The dialog sits at the screen bottom with no dimming behind it.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // Requesting to turn the title OFF
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        wlp.copyFrom(dialog.getWindow().getAttributes());
        // Size the dialog relative to the screen size
        wlp.width = size.x-100;
        wlp.height = size.y*2/3;
        window.setAttributes(wlp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The enter and exit animation style is set once the dialog window exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    /**
     * Its text is sent as the "mobile" parameter.
     */
    @BindView(R.id.email_edit)
    EditText emailEdit;

    @OnClick(R.id.send_btn)
    public void onViewClicked() {
        String email = emailEdit.getText().toString();

        // Only emptiness is checked before the network test; the format is not validated.
        if (email.isEmpty()) {
            emailEdit.setError(getString(R.string.enter_fields));
        } else {
            if (Utility.isConnectingToInternet(getActivity())) {
                sendForgetPassRequest();
            } else {
                Utility.showErrorDialog(getActivity(), getString(R.string.no_internet));
            }
        }
    }

    private void sendForgetPassRequest() {
        // Shown before the request is queued; both response paths dismiss it.
        progressDialog.show(getFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/Api/forget_pass",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.i("response", response);
                        try {
                            JSONObject responseObject = new JSONObject(response);

                            // Utility.checkRequestStatus decides success from the parsed JSON.
                            if (Utility.checkRequestStatus(responseObject)) {
                                Utility.showToast(R.string.mobile_sent_successfully, true);
                                // The state-loss variant lets the response close the dialog even
                                // if it arrives after the host saved its state.
                                ForgetPassDialog.this.dismissAllowingStateLoss();
                            } else if (responseObject.has("message")) {
                                Utility.showToast(responseObject.getString("message"), false);
                            } else {
                                Utility.showToast(R.string.some_error, false);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utility.showToast(R.string.some_error, false);

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        error.printStackTrace();
                        Utility.showToast(R.string.connection_error, false);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when building the body, so the field's text is read at
                // send time, not at click time.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", emailEdit.getText().toString());
                params.put("lang", Utility.getLangDefult(getActivity()));
                return params;
            }
        };

// Adding request to request queue
        App.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This runs on every dismissal, including after a successful send, so a splash host always
        // finishes with the dialog.
        if (getActivity() instanceof SplashActivity) {
            getActivity().finish();
        }
    }
}
