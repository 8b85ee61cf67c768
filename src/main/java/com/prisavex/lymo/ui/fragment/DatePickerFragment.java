/*
 * Wraps DatePickerDialog in a dialog fragment so the starting date survives re-creation. show puts
 * year, month and day in the arguments Bundle and sets the listener, onCreate reads them back, and
 * onCreateDialog builds the dialog from them.
 */
package com.prisavex.lymo.ui.fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DatePickerFragment extends DialogFragment {

    private static final String ARG_YEAR = "year";
    private static final String ARG_MONTH = "month";
    private static final String ARG_DAY = "day";
    private int year;
    private int month;
    private int day;
    /**
     * Plain field, not saved in the Bundle. After the system re-creates the fragment, onCreate
     * takes the parent fragment when it is the listener.
     */
    private OnDateSetListener listener;

    public static void show(FragmentManager fragmentManager, int year, int month, int day, OnDateSetListener listener) {
        DatePickerFragment dialog = new DatePickerFragment();
        dialog.setOndateSetListener(listener);
        Bundle args = new Bundle();
        // month follows DatePickerDialog's zero-based scale, so 0 is January and 11 is December.
        args.putInt(ARG_YEAR, year);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_DAY, day);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "date-picker");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields keep their default of 0.
        if(getArguments() != null) {
            year = getArguments().getInt(ARG_YEAR);
            month = getArguments().getInt(ARG_MONTH);
            day = getArguments().getInt(ARG_DAY);
        }
        if (listener == null && getParentFragment() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getParentFragment();
        }
    }

    public void setOndateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The listener can still be null here when neither show nor a parent fragment supplied
        // one.
        return new DatePickerDialog(getActivity(), listener, year, month, day);
    }

}
