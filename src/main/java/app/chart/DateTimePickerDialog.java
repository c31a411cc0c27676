/*
 * Shows a date or date-and-time picker as soon as it is constructed, seeded from a text value, and
 * keeps a formatted text of the current selection. Any change on either picker runs onDateChanged,
 * which reads both pickers, rebuilds dateTimeText and shows it as the dialog title. The confirm
 * button passes that text and the picker type to the static callback, which is shared by every
 * instance, so setCallback must be called before the user confirms.
 */
package app.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import app.util.Logger;

import com.privovik.aiday.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickerDialog implements DatePicker.OnDateChangedListener, DatePickerDialog.OnDateSetListener,
        TimePicker.OnTimeChangedListener
{

    public interface OnDateTimeSelectedListener
    {
        void onDateTimeSelected(String selectedDate, String pickerType);
    }

    public AlertDialog               dialog;

    public Activity                  activity;

    public DatePicker                datePicker;

    public TimePicker                timePicker;

    /**
     * Static, so the most recently set listener serves every dialog, including dialogs already
     * open.
     */
    public static OnDateTimeSelectedListener callback;

    public String  dateText;

    public String  dateTimeText;

    public String  pickerType;

    /**
     * The dialog is shown from the constructor; a dateText that does not parse throws
     * ParseException out of it before any dialog appears.
     */
    public DateTimePickerDialog(Activity activity, String dateText, String pickerType) throws ParseException
    {
        this.activity = activity;
        this.dateText = dateText;
        this.pickerType = pickerType;
        showDialog();
    }

    public AlertDialog showDialog() throws ParseException
    {

        LayoutInflater inflater = activity.getLayoutInflater();
        LinearLayout dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.data_time_pick_dialog_view, null);

        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);

        // Only the exact value "Date" hides the time picker; any other type keeps it and reports
        // minutes in the result.
        if(this.pickerType.equals("Date"))
        {
            timePicker.setVisibility(View.GONE);
        }

        initDateTime(datePicker, timePicker);

        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);

        dialog = new AlertDialog.Builder(activity).setTitle(this.dateText).setView(dateTimeLayout)
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        getCallback().onDateTimeSelected(dateTimeText, pickerType);

                    }
                }).setNegativeButton(R.string.app_Cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                }).show();

        // This must run after dialog is assigned, because onDateChanged sets its title. It also
        // fills dateTimeText, so confirming without touching the pickers still reports the
        // starting value.
        onDateChanged(null, 0, 0, 0);
        return dialog;
    }

    public void initDateTime(DatePicker datePicker, TimePicker timePicker) throws ParseException
    {
        // A 10-character value is taken as a date only and given a midnight time, so the
        // minute-level pattern below can parse it.
        if(dateText.length() == 10)
        {
            dateText += " 00:00:00";
        }

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // parse reads only the leading text that fits the pattern, so trailing seconds are
        // ignored.
        Date timestp = ft.parse(dateText);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timestp);

        // This rewritten text, whose month part is Calendar's zero-based value, becomes the first
        // dialog title until onDateChanged replaces it.
        dateText = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "- " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Logger.logDebug("shanghai123", "datePicker.getYear():" + datePicker.getYear() + ",datePicker.getMonth():" + datePicker.getMonth());
        Calendar selectdateTime = Calendar.getInstance();
        selectdateTime.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker
                .getCurrentMinute());

        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        if (this.pickerType.equals("Date"))
        {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");

        }
        this.dateTimeText = dateTimeFormat.format(selectdateTime.getTime());

        Logger.logDebug("shanghai123", "dateTime:" + this.dateTimeText);
        dialog.setTitle(this.dateTimeText);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Only logs; the selection is tracked by onDateChanged instead.
        Logger.logDebug("shanghai123", "datePicker.getYear():" + year + ",datePicker.getMonth():" + monthOfYear);

    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
    {
        // A time change reuses the date path, so dateTimeText and the title update the same way.
        onDateChanged(null, 0, 0, 0);
    }

    public static OnDateTimeSelectedListener getCallback()
    {
        return callback;
    }

    public static void setCallback(OnDateTimeSelectedListener callback)
    {
        DateTimePickerDialog.callback = callback;
    }

}
