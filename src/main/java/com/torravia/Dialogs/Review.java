/*
 * Shows a dialog where the user picks a star rating and types a comment, then posts both to the
 * server as a market or product review. onCreateDialog reads the target id and type from the
 * arguments, picks the endpoint and id key, tints the stars and wires the send button. The send
 * handler checks connectivity and queues a Volley POST. On a reply that passes the status check,
 * it tells every registered listener the id and rating and then closes the dialog.
 */
package com.torravia.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.R;
import com.torravia.utils.Utility;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Review  extends DialogFragment {
    RatingBar ratingBar;
    /**
     * Callbacks run in registration order after the server accepts a review. Each add appends, so
     * registering the same listener twice calls it twice.
     */
    ArrayList<OnItemSelectedListener> listener = new ArrayList<>();
    String rest_id;
    String page;
    EditText commet_edit;
    String type;
    ProgressDialog progressDialog;

    TextView tv;
    /**
     * Form field name for the target id, set together with page in onCreateDialog and read by
     * getParams.
     */
    String id_paemeter ="";
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.review, null,false);
        commet_edit = v.findViewById(R.id.commet_edit);

        Bundle bundle = getArguments();
        if (bundle != null) {
            rest_id = bundle.getString("rest_id");
            type =  bundle.getString("type");

        }
        // Only the exact string Markets selects add_market_review with key market_id. Any other
        // type, such as the Products value sent by ViewProductDialog, posts to add_product_review
        // with key product_id.
        if(type.equals("Markets")){
            page = "add_market_review"  ;
            id_paemeter = "market_id";
        }else {
            page  = "add_product_review";
            id_paemeter = "product_id";
        }
        ratingBar = v.findViewById(R.id.ratingBar3);
        ratingBar.setMax(5);
        // The cast needs the bar's progress drawable to be a LayerDrawable with at least three
        // layers. Layers 2 and 1 get the star color and layer 0 the accent color.
        final LayerDrawable ratingBarDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        setRatingStarColor(ratingBarDrawable.getDrawable(2), ContextCompat.getColor(getActivity(), R.color.star));
        setRatingStarColor(ratingBarDrawable.getDrawable(1), ContextCompat.getColor(getActivity(), R.color.star));
        setRatingStarColor(ratingBarDrawable.getDrawable(0), ContextCompat.getColor(getActivity(), R.color.colorAccent));

        Button btnsend =  v.findViewById(R.id.sendreat);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new progress dialog is created on each tap and replaces the field, so the
                // handlers below dismiss the one shown for this request.
                progressDialog = new ProgressDialog();
                if(Utility.isConnectingToInternet(getActivity())){
                    progressDialog.show(getActivity().getFragmentManager(),"sds");
                    Log.d("dddzxxxxxxx" , page +"  "  +id_paemeter);
                    StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/Api/"+page,
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    progressDialog.dismiss();
                                    Log.i("dddzxxxxxxx" , response);
                                    // When the status check fails, the spinner is gone but nothing
                                    // else happens: no toast, no callbacks, and the dialog stays
                                    // open for another try.
                                    if(Utility.checkRequestStatus(response)){
                                        Utility.showToast(R.string.sent_success,true);
                                        // Each listener gets rest_id and the float rating, e.g.
                                        // "12" and 4.0 after four stars.
                                        for (OnItemSelectedListener listener1 : listener) {
                                            listener1.onItemSelected(rest_id, ratingBar.getRating());
                                        }
                                        dismiss();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // error
                                    progressDialog.dismiss();
                                    error.printStackTrace();
                                    // Network or HTTP failures also leave the dialog open, so send
                                    // can be tapped again.
                                    Utility.showToast(R.string.connection_error,false);
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String>  params = new HashMap<String, String>();
                            params.put("token", Utility.getStringFromPref(getActivity(),"token"));
                            params.put(id_paemeter, rest_id);
                            // The float is sent as text, so three stars gives "3.0".
                            params.put("rating",""+ratingBar.getRating());
                            params.put("lang",  Utility.getLangDefult(getActivity()));
                            // An empty comment is sent as a single space rather than an empty
                            // value.
                            params.put("text", commet_edit.getText().toString().isEmpty() ? " ":commet_edit.getText().toString());
                            return params;
                        }
                    };
                    App.getInstance().addToRequestQueue(postRequest);
                }else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getResources().getString(R.string.wrong))
                            .setContentText(getResources().getString(R.string.no_internet))
                            .show();
                }
            }
        });
        builder.setView(v);
        // Create the AlertDialog object and return it
        final Dialog d = builder.create();
        // A transparent window background removes the default dialog backdrop, so only the
        // inflated layout is drawn.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }


    /**
     * From API 21 the drawable is tinted through DrawableCompat. Below that, a SRC_IN color filter
     * paints the color over the drawable's opaque pixels.
     */
    private void setRatingStarColor(Drawable drawable, @ColorInt int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            DrawableCompat.setTint(drawable, color);
        }
        else
        {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener.add(listener);
    }
    public interface OnItemSelectedListener {
        void onItemSelected(String id, float rating);
    }
}
