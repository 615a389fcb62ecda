/*
 * Shows basket items in an AlertDialog. It reads a JSON string and a type tag from the fragment
 * arguments, turns them into a list of Meal objects and gives that list to a list adapter. When
 * the tag is "Meal", the JSON is read directly as meals. Otherwise it is read as cart entries, and
 * each entry's meal fields and quantity are copied into a new Meal. The arguments are read only in
 * onCreateDialog, so they must be set before the dialog is created.
 */
package com.torravia.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torravia.Custom.WrapContentListView;
import com.torravia.CustomAdapter.Content_Basket_Profuct_View_Adapter;
import com.torravia.R;
import com.torravia.models.CartEntity;
import com.torravia.models.Meal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BasketsContentProductDialog extends DialogFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    @BindView(R.id.order_details)
    WrapContentListView listView_cart_order;

    /**
     * setOnItemSelectedListener appends to this list, so adding the same listener twice stores it
     * twice.
     */
    ArrayList<OnItemSelectedListener> listener = new ArrayList<>();
    Content_Basket_Profuct_View_Adapter basketContentAdapter;

    ArrayList<Meal> tracking_cart = new ArrayList<>();

    /**
     * Defaults to an empty JSON array. With no arguments, type stays empty, the non-"Meal" branch
     * parses "[]" and the dialog shows an empty list.
     */
    String Data = "[]";

    String type="";


    public BasketsContentProductDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.content_basket_orduct, null, false);
        // listView_cart_order stays null until this binding fills it, so binding must come before
        // the adapter is set below.
        ButterKnife.bind(this, view);
        Bundle arg = getArguments();
        if (arg != null) {
            Data = arg.getString("Data");
            type=arg.getString("type");
            Log.d("dddddddddddddddddddddd", Data);

        }

        if(type.equals("Meal")){

            tracking_cart=new Gson().fromJson(Data,new TypeToken<ArrayList<Meal>>(){}.getType());

        }else{
            // Emptying the list first keeps items from an earlier creation of this dialog out of
            // the new list.
            tracking_cart.clear();
            ArrayList<CartEntity> cartEntities = new Gson().fromJson(Data, new TypeToken<ArrayList<CartEntity>>() {
            }.getType());
            for (int i=0;i<cartEntities.size();i++){

                // The entry's quantity is passed to Meal as text, so a quantity of 3 becomes "3".
                tracking_cart.add(new Meal(cartEntities.get(i).getMeal().getId(),cartEntities.get(i).getMeal().getName(),cartEntities.get(i).getMeal().getIs_offer(),
                        cartEntities.get(i).getMeal().getPrice(),cartEntities.get(i).getMeal().getOffer_price(),cartEntities.get(i).getQuantity()+"", cartEntities.get(i).getMeal().getFeatured_image()));
            }
        }

        basketContentAdapter=new Content_Basket_Profuct_View_Adapter(getActivity(),tracking_cart);
        listView_cart_order.setAdapter(basketContentAdapter);



        builder.setView(view);

        final Dialog dialog = builder.create();
        // The transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener.add(listener);
    }
}
