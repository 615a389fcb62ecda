/*
 * A form dialog for creating or editing a Uint from a name, a price, an optional offer price with
 * date, and a barcode. Arguments, when present, pre-fill the form and supply the id. The barcode
 * comes from ScannerCodeActivity after permissions are granted. The offer date comes from a
 * DateDialog. The add button validates the fields, builds a Uint, hands it to every registered
 * listener and dismisses.
 */
package com.torravia.Dialogs;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torravia.R;
import com.torravia.activities.ScannerCodeActivity;
import com.torravia.models.Uint;
import com.torravia.utils.Utility;
import com.intentfilter.androidpermissions.PermissionManager;

import java.util.ArrayList;
import java.util.List;

public class DialogAddContent extends DialogFragment {


    /**
     * Every registered listener receives the built Uint; adding one never removes another.
     */
    ArrayList<OnItemSelectedListener> listener = new ArrayList<>();


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener.add(listener);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Uint add);
    }



    @BindView(R.id.name_content)
    EditText name_content;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.offer_price)
    EditText offer_price;
    @BindView(R.id.is_offer)
    AppCompatCheckBox is_offer;
    @BindView(R.id.lay_offer)
    LinearLayout lay_offer;
    @BindView(R.id.offer_date)
    TextView offer_date;
    @BindView(R.id.barcode)
    TextView barcode;
    @BindView(R.id.add)
    Button add;

    /**
     * Empty for a new unit; replaced by the "id" argument when editing.
     */
    String id = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_add_content, null, false);
        // Binding must precede any use of the annotated view fields below.
        ButterKnife.bind(this, view);


        // The offer section stays hidden unless the arguments or the checkbox turn it on.
        lay_offer.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            name_content.setText(bundle.getString("name"));
            // getDouble yields 0.0 for a missing key. String concatenation turns 12.5 into "12.5".
            price.setText(bundle.getDouble("price") + "");
            barcode.setText(bundle.getString("barcode"));
            // An is_offer value of 1 shows the offer fields and loads the offer price and date.
            // Datee is also seeded, so an edit can be saved without picking a date again.
            if (bundle.getInt("is_offer") == 1) {
                lay_offer.setVisibility(View.VISIBLE);
                is_offer.setChecked(true);
                offer_price.setText(bundle.getDouble("price_offer")+"");
                offer_date.setText(bundle.getString("date"));
                Datee = bundle.getString("date");
            }else {
                is_offer.setChecked(false);
                lay_offer.setVisibility(View.GONE);
            }
            id = bundle.getString("id");
            // Relabels the add button when the form is pre-filled for editing.
            add.setText("تعديل");

        }


        builder.setView(view);
        Dialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;

    }


    @OnClick(R.id.re_barcode)
    public void re_barcode(){
        readBarcod();
    }

    @OnClick(R.id.barcode)
    public void barcode(){
        readBarcod();
    };


    /**
     * Asks for storage and camera permissions together. The scanner opens only if all are granted,
     * and denial does nothing.
     */
    public void readBarcod() {
        List<String> permission = new ArrayList<>();
        {
            permission.add(READ_EXTERNAL_STORAGE);
            permission.add(WRITE_EXTERNAL_STORAGE);
            permission.add(CAMERA);
        }

        PermissionManager.getInstance(getActivity())
                .checkPermissions(permission, new PermissionManager.PermissionRequestListener() {
                    @Override
                    public void onPermissionGranted() {

                        Intent intent = new Intent(getActivity(), ScannerCodeActivity.class);
                        // Request code 636 is the one onActivityResult matches to read the scanned
                        // code.
                        startActivityForResult(intent, 636);
                    }

                    @Override
                    public void onPermissionDenied() {

                    }
                });
    }

    @OnClick(R.id.is_offer)
    public void onViewClickedok() {
        // Keeps the offer section's visibility in step with the checkbox after each click.
        if (is_offer.isChecked()) {
            lay_offer.setVisibility(View.VISIBLE);
        } else {
            lay_offer.setVisibility(View.GONE);
        }
    }

    /**
     * Empty (or the edited unit's date) until a date is picked, and null if the date dialog is cancelled; sent as the offer
     * date.
     */
    String  Datee = "";
    @OnClick(R.id.offer_date)
    public void onViewoffer_date() {

        DateDialog dateDialog = new DateDialog();
        dateDialog.setOnItemSelectedListener(new DateDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String date) {
                // Overwrites Datee even with null from a cancelled picker, which then fails the
                // offer check on submit.
                Datee = date;
                offer_date.setText(Datee);
            }
        });
        dateDialog.show(getFragmentManager(), "sdfsdf");
    }

    @OnClick(R.id.add)
    public void onViewClickedhand_lay() {

        // Name and price must both be non-empty. The price text is parsed with Double.parseDouble,
        // so it must hold a number.
        if (!name_content.getText().toString().isEmpty()&&!price.getText().toString().isEmpty()){
            if (is_offer.isChecked()) {
                // With an offer, the offer price must be non-empty and Datee non-null and
                // non-empty; otherwise a toast is shown and the dialog stays open.
                if (!offer_price.getText().toString().isEmpty() && Datee != null && !Datee.isEmpty()) {

                    // In this branch is_offer is always checked, so the unit is built with 1.
                    Uint uint = new Uint(id,name_content.getText().toString(), Datee, Double.parseDouble(price.getText().toString()),
                            Double.parseDouble(offer_price.getText().toString()), is_offer.isChecked() ? 1 : 0,
                            barcode.getText().toString());
                    if (listener != null) {
                        for (OnItemSelectedListener listener1 : listener) {
                            listener1.onItemSelected(uint);
                        }
                    }

                    // Dismissal happens only after every listener has been called.
                    dismiss();
                }else {
                    Utility.showToast(getString(R.string.enter_fields),false);

                }
            }else {
                // Without an offer, the date is sent as "0" and the offer price as 0.0, with
                // is_offer evaluating to 0.
                Uint uint = new Uint(id,name_content.getText().toString(), "0", Double.parseDouble(price.getText().toString()),
                        0.0, is_offer.isChecked() ? 1 : 0,
                        barcode.getText().toString());
                if (listener != null) {
                    for (OnItemSelectedListener listener1 : listener) {
                        listener1.onItemSelected(uint);
                    }
                }
                dismiss();
            }
        }else {
            Utility.showToast(getString(R.string.enter_fields),false);
        }

    }

    public void getData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("fusedLocation" ,resultCode+" "+ requestCode);
        // data is null when the scanner returns without an intent. In that case the barcode is
        // left unchanged.
        if (requestCode == 636 && data != null) {
            // "000" is the fallback when no "code" extra exists, and it is treated as no scan.
            String code = data.getExtras().getString("code", "000");
            if (!code.equals("000")) {
                barcode.setText(code);
            }
        }

    }

}
