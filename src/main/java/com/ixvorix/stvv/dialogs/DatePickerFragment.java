/*
 * Shows a date picker preset to today and posts the chosen date on the shared event bus as a
 * DateChosen event carrying zero-padded "dd-MM-" text followed by the year.
 */
package com.ixvorix.stvv.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.DateChosen;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Use the current date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
        // adjustment is needed here.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        //Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String dayString = String.valueOf(day);
        // DatePicker reports months from 0, so the month is shifted by one before formatting; the
        // padding test uses month < 9 for the same reason, e.g. month 7 becomes "08" and month 9
        // becomes "10". Day 5 with month 0 gives "05-01-" followed by the year.
        String monthString = String.valueOf(month + 1);
        BusProvider.getInstance().post(
                new DateChosen(
                        ((day < 10) ? ("0" + dayString) : dayString) + "-" + ((month < 9) ? ("0" + monthString) : monthString) + "-" + year
                )
        );
    }
}
