/*
 * Shows a titled list dialog built from the R.array.classlist resource. Tapping a row passes its
 * zero-based index to the host activity through ClassListDialogListener.setClass, so the host must
 * implement that interface or the tap throws ClassCastException.
 */
package com.example.ms.irctc.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.example.ms.irctc.R;

/**
 * Lists R.array.classlist ("CODE-Name" entries) and reports the picked index to the host activity.
 */
public class ClassSelectionFragement extends DialogFragment {

    /**
     * Implemented by the host activity. position indexes R.array.classlist, so the host maps it
     * back to the array entry itself.
     */
    public interface ClassListDialogListener {
        void setClass(int position);
    }

    public ClassSelectionFragement() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select Class")
                .setItems(R.array.classlist, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        ((ClassListDialogListener) getActivity()).setClass(position);
                    }
                })
                .create();
    }
}
