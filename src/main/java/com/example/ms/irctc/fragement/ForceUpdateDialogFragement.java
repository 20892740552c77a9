/*
 * Builds an update dialog that cannot be cancelled, from a title and message that newInstance
 * stores in the fragment arguments. Either one falls back to its string resource when it is null
 * or empty. The host context is cast to OnForceUpdateListener on attach, and the single positive
 * button reports true to it.
 */
package com.example.ms.irctc.fragement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.example.ms.irctc.R;

public class ForceUpdateDialogFragement extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private OnForceUpdateListener listener;

    /**
     * Title and message travel in the arguments Bundle, which the framework restores with a
     * recreated fragment, unlike constructor parameters.
     */
    public static ForceUpdateDialogFragement newInstance(String title, String message) {
        ForceUpdateDialogFragement fragment = new ForceUpdateDialogFragement();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement OnForceUpdateListener, so
        // only such hosts can show this dialog.
        listener = (OnForceUpdateListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Blocks the back key and outside taps, which leaves the update button as the only way to
        // close the dialog.
        setCancelable(false);
        String title = getArguments().getString(ARG_TITLE);
        String message = getArguments().getString(ARG_MESSAGE);
        return new AlertDialog.Builder(getActivity())
                .setTitle(TextUtils.isEmpty(title) ? getString(R.string.force_update_title) : title)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.force_update_message) : message)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onForceAppliedApplied(true);
                    }
                })
                .create();
    }

    public interface OnForceUpdateListener {
        void onForceAppliedApplied(boolean update);
    }
}
