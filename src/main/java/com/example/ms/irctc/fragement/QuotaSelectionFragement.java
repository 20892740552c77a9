/*
 * Shows a titled list dialog built from the R.array.quotalist resource. Tapping a row passes its
 * zero-based index to the host activity through QuotaListDialogListener.setQuota, so the host must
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
 * Lists R.array.quotalist ("CODE-Name" entries) and reports the picked index to the host activity.
 */
public class QuotaSelectionFragement extends DialogFragment {

    /**
     * Implemented by the host activity. position indexes R.array.quotalist, so the host maps it
     * back to the array entry itself.
     */
    public interface QuotaListDialogListener {
        void setQuota(int position);
    }

    public QuotaSelectionFragement() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Select Quota")
                .setItems(R.array.quotalist, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        ((QuotaListDialogListener) getActivity()).setQuota(position);
                    }
                })
                .create();
    }
}
