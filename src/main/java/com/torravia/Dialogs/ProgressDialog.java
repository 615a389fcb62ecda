/*
 * A progress dialog fragment that the user cannot cancel, with no title and a transparent
 * background. show skips re-adding an attached instance and commits while allowing state loss.
 * dismiss is routed through dismissAllowingStateLoss, so both dismissal paths tolerate an
 * already-saved host state.
 */
package com.torravia.Dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.torravia.R;

public class ProgressDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.progress_dialog, null);
        // Back presses and outside touches do not close it; only dismiss calls do.
        setCancelable(false);

        Dialog builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setContentView(view);

        return
                builder;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips the add when this instance is already attached, so repeated shows do not add it
        // twice.
        if(isAdded())
            return;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed lets show run after the host has saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Routing dismiss here means every dismissal allows state loss.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        Log.i("ssssssssss", "ssssssssssssssssdismiss");

    }
}
