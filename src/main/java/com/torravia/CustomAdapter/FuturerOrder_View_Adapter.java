/*
 * Lists future orders in a RecyclerView and lets the user cancel one from the row's delete icon.
 * onBindViewHolder fills in the order number, delivery type, date and image, and wires the delete
 * icon to a confirmation dialog. Confirming calls Delete, which posts the cancellation through the
 * app-wide Volley queue while a progress dialog is shown. On an accepted reply the matching order
 * is dropped from the shared items list and the whole list is redrawn.
 */
package com.torravia.CustomAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.torravia.App;
import com.torravia.Dialogs.ProgressDialog;
import com.torravia.R;
import com.torravia.models.Order;
import com.torravia.utils.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FuturerOrder_View_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Order> items;
    LayoutInflater inflater;
    Activity mcontext;
    Order item;
    String Type;

    public FuturerOrder_View_Adapter(Activity mcontext, ArrayList<Order> items) {

        this.mcontext = mcontext;
        this.items = items;
        inflater = (LayoutInflater) this.mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_future_order, parent, false);
        return new FuturerOrder_View_Adapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final FuturerOrder_View_Adapter.MyViewHolder viewHolder = (FuturerOrder_View_Adapter.MyViewHolder) holder;

        final Order item = items.get((position));

        // The default picture is set first so a recycled row does not show the previous order's
        // image while Glide loads. If the load fails, Glide shows the placeholder instead.
        viewHolder.imageView.setImageResource(R.drawable.prfile_img);

        Glide.with(App.getInstance())
                .load("https://market.example/uploads/meals/" + item.getImage())
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imageView);

        viewHolder.namec.setText("طلبية رقم: " + item.getId());
        // Only the value "1" picks the first fixed label, and any other value gets the second.
        if (item.getWithout_delivery().equals("1")) {
            viewHolder.without_delivery.setText("استلام من المتجر");
        } else {
            viewHolder.without_delivery.setText("توصيل للمنزل");
        }

        viewHolder.date.setText(item.getDate());
        // The listener is replaced on each bind so the dialog always acts on the order now bound
        // to this row.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent unless the confirm button is pressed, since only the confirm
                // listener calls Delete.
                new SweetAlertDialog(mcontext, SweetAlertDialog.WARNING_TYPE)
                        .setCancelText(mcontext.getString(R.string.cancel))
                        .setConfirmText(mcontext.getString(R.string.confirm))
                        .setContentText(mcontext.getString(R.string.confirm_deltle_order_msg))
                        .setTitleText("").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();
                        // The server reply removes the row by the order's id, so the right row
                        // goes even if the list changed in between.
                        Delete( item.getId(), position,mcontext);
                    }
                }).show();

            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {

        ImageView imageView;
        ImageView delete;
        TextView namec, without_delivery, date;

        public MyViewHolder(final View view) {

            super(view);
            imageView = view.findViewById(R.id.imageprff);
            delete = view.findViewById(R.id.delete);
            namec = view.findViewById(R.id.namec);
            without_delivery = view.findViewById(R.id.without_delivery);
            date = view.findViewById(R.id.date);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sends the cancellation only when Utility reports a network connection. Otherwise it shows
     * the no-internet error dialog and leaves the list untouched. Both the success and the error
     * listener dismiss the progress dialog, so every reply or failure closes it.
     */
    public void Delete(final String order_id, final int index, final Activity mcontext) {

        if (Utility.isConnectingToInternet(mcontext)) {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.show(mcontext.getFragmentManager(), "dfdf");

            StringRequest reg = new StringRequest(Request.Method.POST, "https://market.example/Api/user_cancel_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A reply that checkRequestStatus rejects leaves the list unchanged,
                            // and only the progress dialog is closed.
                            if (Utility.checkRequestStatus(response)) {
                                // Only the first order with a matching id is removed. If none
                                // matches, the list stays the same but is still redrawn.
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i).getId().equals(order_id)) {
                                        items.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            progressDialog.dismiss();
                            Log.i("getResturants", "" + response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    // Network or server errors leave the list unchanged and only show a
                    // connection-error toast.
                    Utility.showToast(R.string.connection_error, false);

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Utility.getStringFromPref(mcontext, "token"));
                    params.put("order_id", order_id);
                    params.put("lang", Utility.getLangDefult(mcontext));

                    return params;
                }
            };

            App.getInstance().addToRequestQueue(reg);
        }else {
            Utility.showErrorDialog(mcontext, mcontext.getString(R.string.no_internet));
        }

    }

}
