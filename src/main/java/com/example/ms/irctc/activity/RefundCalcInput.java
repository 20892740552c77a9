/*
 * Collects a journey date, departure time, passenger count, travel class and ticket amount, then
 * posts them as JSON to a refund calculation endpoint and opens Refund_output_Calculator with the
 * reply. onCreate prefills the date and time from the clock and wires the pickers, spinner, class
 * dialog and submit button. Those listeners write the shared fields current_date, time_set,
 * passenger_count and the class TextView, and the submit handler and RefundCalc read them back. A
 * progress dialog is shown for the request and closed in both the success and error callbacks.
 */
package com.example.ms.irctc.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.fragement.ClassSelectionFragement;
import com.example.ms.irctc.utils.MyDate;

import dmax.dialog.SpotsDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RefundCalcInput extends AppCompatActivity implements ClassSelectionFragement.ClassListDialogListener {
    private static final String TAG = RefundCalcInput.class.getName();
    private RelativeLayout departure_date_layout,departure_time_layout,class_selection_layout;
    private TextView editDateOFJourney;
    private TextView departure_time;
    public String current_date,c_month,c_day,c_year;
    private Spinner select_passenger;
    public Activity activity;
    /**
     * Starts at 1 to match the spinner's first item, which is selected before any user choice.
     */
    int passenger_count=1;
    private SpotsDialog progressDialog;
    int year ;
    int month ;
    int day ;
    private TextView editSeat;
    public String[] classlist;
    /**
     * Socket timeout in milliseconds for the refund request's retry policy, so each attempt may
     * wait up to one minute.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 60000;

    /**
     * Six entries: spinner position p stands for p + 1 passengers.
     */
    String[] passenger_list = {
            "1 Passenger",
            "2 Passengers",
            "3 Passengers",
            "4 Passengers",
            "5 Passengers",
            "6 Passengers"
    };
    private Button calculate_refund;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the library apply its configured fonts
        // to the views inflated for this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private ImageView back;
    private EditText edit_ticket_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.refund_calc_input);
        // setClass indexes this array with the position chosen in the class dialog, so both must
        // come from the same list.
        classlist = getResources().getStringArray(R.array.classlist);
        editSeat =(TextView)findViewById( R.id.editClass);
        departure_time = (TextView) findViewById(R.id.departure_time);
        departure_time_layout =(RelativeLayout)findViewById(R.id.departure_time_layout);
        editDateOFJourney = (TextView) findViewById(R.id.editDateOFJourney);
        select_passenger=(Spinner)findViewById(R.id.select_passenger);
        edit_ticket_amount=(EditText)findViewById(R.id.edit_ticket_amount);
        calculate_refund=(Button)findViewById(R.id.submit);
        back=(ImageView)findViewById(R.id.back);
        progressDialog=new SpotsDialog(this, R.style.refund_calc);
        calculate_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date_input=editDateOFJourney.getText().toString();
                String time_input=departure_time.getText().toString();
                String no_of_pasenger_input=passenger_count+"";
                String class_input=editSeat.getText().toString();
                String amount_input=edit_ticket_amount.getEditableText().toString();
                // The checks run in order: date, time, class, amount. Only the first empty field
                // gets an error, and RefundCalc runs only when all four have text. The request
                // sends current_date, not the shown date text, because the picker may show a
                // different format from the one sent.
                if((date_input.length()!=0)&&(!date_input.equals(""))&&(date_input!=null))
                {
                    if ((time_input.length()!=0)&&(!time_input.equals(""))&&(time_input!=null)) {
                        if ((class_input.length()!=0)&&(!class_input.equals(""))&&(class_input!=null)) {
                            if ((amount_input.length()!=0)&&(!amount_input.equals(""))&&(amount_input!=null)) {
                                RefundCalc(current_date,time_input,no_of_pasenger_input,class_input,amount_input);
                            }
                            else
                            {
                                edit_ticket_amount.setError("Plz Enter Amount");
                            }
                        }
                        else{
                            editSeat.setError("Plz Select Class");
                        }
                    }
                    else{
                        departure_time.setError("Plz Select Time");
                    }
                }
                else{
                    editDateOFJourney.setError("Plz Select Date");
                }


            }
        });
        // The spinner shows passenger_list, and its listener turns the chosen position into
        // passenger_count.
        ArrayAdapter<String> select_passengerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_simple_list_item, passenger_list);
        select_passenger.setAdapter(select_passengerAdapter);
        editSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowClassDialog();
            }
        });

        final Calendar calender = Calendar.getInstance();
         year = calender.get(Calendar.YEAR);
         // Calendar.MONTH counts from zero, so one is added. For example, month index 2 becomes 3
         // and is then padded to "03".
         month=calender.get(Calendar.MONTH)+1;
        day= calender.get(Calendar.DAY_OF_MONTH);

        if(month<10)
        {
            c_month="0"+month;
        }
        else {
            c_month=month+"";
        }

        // Day and month are zero-padded to two digits. Day 7 gives "07", so the date reads as
        // dd-MM-yyyy, for example "07-03-" followed by the year.
        if(day<10)
        {
            c_day="0"+day;
        }
        else {
            c_day=day+"";
        }
        c_year=year+"";

        // At first the shown text and the value sent are the same string, so the request is valid
        // without ever opening the picker.
        current_date=c_day+"-"+c_month+"-"+c_year;
        editDateOFJourney.setText(current_date);


        editDateOFJourney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyDate returns two strings: one for display, which goes into the TextView, and
                // one for the request, which replaces current_date.
                MyDate.getDateformDatePicker(activity, new MyDate.DateFormatforURLListener() {
                    @Override
                    public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
                        editDateOFJourney.setText(dateforUiI);
                        current_date=dateFormatforURL;}
                });
            }
        });




        // A 24-hour HH:mm format, the same format the picker produces. time_set is filled here, so
        // the next screen gets a time even if the picker is never used.
        DateFormat df = new SimpleDateFormat("HH:mm");
        time_set=df.format(Calendar.getInstance().getTime());
        departure_time.setText(""+time_set);
        departure_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender was read once in onCreate, so the dialog always opens on the time the
                // screen was created, not on the current time or the last time chosen.
                hour = calender.get(Calendar.HOUR_OF_DAY);
                minute = calender.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(RefundCalcInput.this, R.style.TimePickerTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                // Hour and minute are padded to HH:mm like the prefilled time. The
                                // request sends the TextView text, and the next screen receives
                                // time_set, so both are set together.
                                time_set=String.format("%02d:%02d", selectedHour, selectedMinute);
                                departure_time.setText(time_set);
                            }
                        },hour , minute, true);// 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        select_passenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 ("1 Passenger") gives 1, and position 5 gives 6.
                passenger_count=position+1;
                Log.d("count",""+passenger_count);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void setClass(int position) {
        editSeat.setError(null);
        editSeat.setTextColor(ContextCompat.getColor(this,R.color.cardview_dark_background));
        editSeat.setText(classlist[position]);
    }
    /**
     * The dialog reports the chosen class through setClass, because this activity implements the
     * dialog's listener interface.
     */
    public void ShowClassDialog() {
        DialogFragment dialogFragment = new ClassSelectionFragement();
        dialogFragment.show(getSupportFragmentManager(), "ClassFragement");
    }
  /**
   * time_set holds the chosen time for the next screen. hour and minute only seed the time picker
   * dialog.
   */
  String time_set;
    int hour, minute;
    /**
     * All five values arrive as strings and go into the JSON body unchanged, except the class,
     * which is shortened first.
     */
    public void RefundCalc(String date,String time,String passenger,String class_,String amount) {

        // The class label must contain '-'. The text before the first '-' is kept with all
        // whitespace removed, so a label like "AC 2 - Two Tier" is sent as "AC2".
        final String class_select = class_.substring(0, class_.indexOf('-')).replaceAll("\\s+", "");

        // The dialog stays open until one of the two Volley callbacks dismisses it.
        progressDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("date", date);
        hashMap.put("time", time);
        hashMap.put("number_of_passenger", passenger);
        hashMap.put("class", class_select);
        hashMap.put("amount", amount);


        // Because the map holds only strings, the passenger count and amount are sent as JSON
        // strings, not numbers.
        JSONObject jsonRequest = new JSONObject(hashMap);
         Log.d("REFUND CALC INPUT", jsonRequest.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/railApp/api/collection/refund_calculate", jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                   Log.d("REFUND CALC RESPONSE", jsonObject.toString());
                progressDialog.dismiss();
                // optInt gives 0 when response_code is missing or not numeric, so such replies
                // take the failure branch and only show the error toast.
                if (jsonObject.optInt("response_code") == 200) {

                    // The next screen gets the raw response JSON and the values this screen holds
                    // now: current_date in request format, time_set and passenger_count as a
                    // string.
                    Intent refud_output = new Intent(RefundCalcInput.this, Refund_output_Calculator.class);
                    refud_output.putExtra("response", jsonObject.toString());
                    refud_output.putExtra("date",current_date);
                    refud_output.putExtra("time",time_set);
                    refud_output.putExtra("passenger_count",passenger_count+"");
                    startActivity(refud_output);

                    // The success event is recorded after the next activity starts. The failure
                    // branch records its own event before the toast.
                    AppController.getInstance().trackEvent("Check Refund Calculator"," Refund Calculator sucess", "Refund Calculator Status");
                } else {
                    AppController.getInstance().trackEvent("Check Refund Calculator"," Refund Calculator failure", "Refund Calculator Status");
                    Toast.makeText(RefundCalcInput.this, RefundCalcInput.this.getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and parse errors close the progress dialog and give the error message.
                progressDialog.dismiss();
                Toast.makeText(RefundCalcInput.this, RefundCalcInput.this.getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();

            }
        });
        // Each attempt waits up to MY_SOCKET_TIMEOUT_MS, with Volley's default retry count and
        // backoff multiplier.
        jsonObjectRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        MY_SOCKET_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, TAG);

    }
}
