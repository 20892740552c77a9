package com.example.ms.irctc.fragement;

import android.support.v4.app.DialogFragment;

/**
 * Named by SeatAvailabilityDialog as a field type only.
 */
public class SatelightProgressFragement extends DialogFragment {
}
