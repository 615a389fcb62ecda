package com.torravia.Dialogs;

import android.app.DialogFragment;

public class ChoiceDeliveryDialog extends DialogFragment {
}
