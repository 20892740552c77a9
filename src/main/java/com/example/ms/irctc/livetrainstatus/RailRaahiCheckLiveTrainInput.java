/*
 * Lets the user pick a train and a day up to four days back, then asks for that train's live
 * running status. onCreate fills an autocomplete box from a downloaded train code list. It also
 * fills a RecyclerView with the recent trains kept by SharedPreference. Tapping a recent item, or
 * pressing submit after the text is validated and split into number and name, calls
 * CHECKLIVETRAIN, which shows a timed progress bar while ApiPool fetches the status and, on a 201
 * code, stores the train as recent and opens RailRaahiLiveTrainStatusOutput with the raw reply.
 * The chosen day lives in date_pos and current_date, which SubmitDialogDate updates through
 * getDate, and onResume reloads the recent list each time the screen is shown.
 */
package com.example.ms.irctc.livetrainstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.ms.irctc.Api.ApiPool;
import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.AutoCompleteTrainFilterAdapter;
import com.example.ms.irctc.adapter.CustomTrainAdapter;
import com.example.ms.irctc.adapter.RecentTrainAdapter;
import com.example.ms.irctc.fragement.DateSelectionDialogFragement;
import com.example.ms.irctc.livetrainstatus.model.LiveTrainBaseModel;
import com.example.ms.irctc.model.seatsearch.TrainNoName;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.util.ValidationPattern;
import com.example.ms.irctc.utils.SharedPreference;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the dialog listener so DateSelectionDialogFragement can report the chosen day index
 * back through SubmitDialogDate.
 */
public class RailRaahiCheckLiveTrainInput extends AppCompatActivity implements DateSelectionDialogFragement.SubmitDialogDateListener {
    private static final String TAG = RailRaahiCheckLiveTrainInput.class.getName();
    /**
     * Set to this in onCreate and used as the Context for adapters, preferences, toasts and API
     * calls.
     */
    private Activity activity;
    private AutoCompleteTextView editTextCheckTrain;
    private Button btn_go;
    public ProgressBar progressBar;
    public TextView textprogress;
    private ImageView back;
    public String train_number;
    public String train_name;
    /**
     * Shared between the UI thread and the progress thread in CHECKLIVETRAIN: the thread counts it
     * up toward 80, and a response callback setting it to 100 ends that loop.
     */
    public int progressStatus = 0;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the progress thread run on the thread that may touch views.
     */
    public Handler handler = new Handler();
    /**
     * Recent trains as returned by preference.getLive; positions reported by recentTrainAdapter
     * index into this list, so it is replaced together with the adapter's data.
     */
    private ArrayList<TrainNoName> arrayList;
    public SharedPreference preference;
    public RecyclerView recyclerView;
    public RecentTrainAdapter recentTrainAdapter;
    private TextView txtheader_below,txtheader_top,text_date,txt_history;
    private ImageView im_clear;
    private RelativeLayout relative_date;
    public LiveTrainBaseModel liveTrainBaseModel;
    public int day;
    public int month;
    public int year;
    /**
     * Holds the day sent to getLiveTrainStatus in "dd MMM yyyy" form, because callers assign
     * getDate's return to it after getDate has briefly stored the "dd-MM-yyyy" form here.
     */
    public String current_date;
    /**
     * Index n stands for n days before today; getDate turns the same index into a date and the
     * date dialog shows these labels.
     */
    public String[] datelist={"Today","Yesterday","2 Days ago","3 Days ago","4 Days ago"};
    /**
     * -1 means no choice yet; getDate matches none of its branches for it and so gives today, the
     * same as index 0.
     */
    public int date_pos=-1;
    public String c_date,c_month,c_year;
    public int height;
    public int width;
    public CustomTrainAdapter adapter;
    public boolean status;
    /**
     * Label of the chosen day, starting as datelist[0] and replaced on each dialog pick.
     */
    public String date_final_value;
    private View emptyView;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.rail_raahi_check_live_train_input);
        progressStatus = 0;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        editTextCheckTrain = (AutoCompleteTextView) findViewById(R.id.editTrainNameorNo);
        txtheader_below = (TextView) findViewById(R.id.txtheader_below);
        im_clear=(ImageView)findViewById(R.id.im_clear);
        txtheader_top=(TextView)findViewById(R.id.txtheader_top);
        emptyView=(View)findViewById(R.id.emptyView);
        relative_date=(RelativeLayout)findViewById(R.id.relative_date);
        text_date=(TextView) findViewById(R.id.text_date);
        btn_go = (Button) findViewById(R.id.submit);
        back=(ImageView)findViewById(R.id.back);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        textprogress=(TextView)findViewById(R.id.textprogress);
        txt_history=(TextView)findViewById(R.id.history);
        // When the caller sets the status extra, the train_name extra is put into the box so the
        // user can check that train again.
        status=getIntent().getBooleanExtra("status",false);

        arrayList=new ArrayList<>();
        Log.d("sizeeeeee",arrayList.size()+"");

        preference=new SharedPreference();

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        // A one-column vertical grid lays the recent trains out as a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,1,GridLayoutManager.VERTICAL,false));
                  /*set item dicoration*/
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        // date_pos is still -1 here, so the first query is for today, matching the datelist[0]
        // label set next.
        current_date=getDate(date_pos);
        date_final_value=datelist[0];
        Log.d("current Date",current_date);

        if(status)
        {
            String train_number=getIntent().getStringExtra("train_name");
            editTextCheckTrain.setText(train_number);
            // The text watcher is added further down, so this setText does not run it and the
            // clear icon must be shown by hand.
            im_clear.setVisibility(View.VISIBLE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editTextCheckTrain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only for two or more characters; a single character hides
                // it.
                if(editable.length()>1)
                    im_clear.setVisibility(View.VISIBLE);
                else
                    im_clear.setVisibility(View.GONE);
            }
        });
        im_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextCheckTrain.setText("");
                im_clear.setVisibility(View.GONE);
            }
        });

        recentTrainAdapter=new RecentTrainAdapter(activity, arrayList, new  RecentTrainAdapter.Callback(){
            @Override
            public void onItemClick(int position) {
                // Clears any earlier empty-box error before the box is refilled from the tapped
                // item.
                editTextCheckTrain.setError(null);
                // The text below follows the same "number - name" layout that the submit button
                // parses.
                train_number=arrayList.get(position).number;
                train_name=arrayList.get(position).name;
                editTextCheckTrain.setText(train_number+" - "+train_name);
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // Uses current_date, so a tapped recent train is checked for whichever day is
                    // chosen at that moment.
                    CHECKLIVETRAIN(train_name,current_date,train_number);
                } else {
                    Toast.makeText(activity,getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onItemRemove(int position) {
                // The bound check skips a position the list no longer has; after removal the list
                // is reloaded from preference rather than edited in place, so the screen matches
                // what is stored.
                if(arrayList.size()>position) {
                    preference.removeLive(activity,arrayList.get(position));
                    arrayList=preference.getLive(activity);
                    recentTrainAdapter.update(arrayList);
                    recentTrainAdapter.notifyDataSetChanged();
                    if (arrayList != null && arrayList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        txtheader_top.setVisibility(View.VISIBLE);
                        txtheader_below.setVisibility(View.GONE);
                        txt_history.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        txtheader_below.setVisibility(View.VISIBLE);
                        txtheader_top.setVisibility(View.GONE);
                        txt_history.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        recyclerView.setAdapter(recentTrainAdapter);

        relative_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current index and the labels; its pick comes back through
                // SubmitDialogDate.
                DateSelectionDialogFragement.newInstance( date_pos,datelist,"live").show(getSupportFragmentManager(), TAG);

            }
        });

        // Downloads the train code list once per onCreate; until it arrives the box has no
        // suggestions, and a failed request leaves it without any.
        ApiPool.getInstance().getTrainList(activity, "http://api.example/railApp/api/collection/getTrainCodes",new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject=null;
                try {
                    jsonObject=new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson=new Gson();
                // Only the data array of the reply is turned into TrainNoName objects for the
                // filter adapter.
                TrainNoName[] object=gson.fromJson(jsonObject.optJSONArray("data").toString(),TrainNoName[].class);


                final AutoCompleteTrainFilterAdapter adapter=new AutoCompleteTrainFilterAdapter(activity,Arrays.asList(object));

                editTextCheckTrain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the adapter's filtered list, not the full one, since
                        // the dropdown only shows filtered items; the hint text is what the submit
                        // button later validates and splits.
                        editTextCheckTrain.setText(adapter.getFiteredObjects().get(i).getHint());
                    }
                });
                editTextCheckTrain.setAdapter(adapter);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // An empty box gets an inline error and no request is made.
                    if (editTextCheckTrain.length() == 0 || editTextCheckTrain.equals("") || editTextCheckTrain==null) {
                        editTextCheckTrain.setError(getResources().getString(R.string.train_number_null));
                    }  else {
                        // Freely typed text must pass ValidationPattern.CheckTrainNumber,
                        // otherwise the user is asked to pick a suggestion instead.
                        if (ValidationPattern.CheckTrainNumber(editTextCheckTrain.getEditableText().toString()))
                        {/*call api karna*/

                            String text=editTextCheckTrain.getText().toString();
                            // Only the first line is used, so anything after a line break in the
                            // box is ignored.
                            String[] lines = text.split("\n");

                            String firstLine=lines[0];
                            // The text after the last '-' is the name and the text before the
                            // first '-' is the number. Only the number is sent as the train to
                            // the live status call.
                            train_name= firstLine.substring( firstLine.lastIndexOf('-')+1);
                            // With the text "12345 - Some Express", the name becomes " Some
                            // Express" with its leading space and the number "12345 " with a
                            // trailing space; neither is trimmed before the call.
                            train_number=firstLine.substring(0, text.indexOf('-'));
                            CHECKLIVETRAIN(train_name,current_date,train_number);

                        } else {
                            //please select train from sugesstions
                            Toast.makeText(activity,getResources().getString(R.string.slect_train_sugesstion), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    Toast.makeText(activity,getResources().getString(R.string.internet_no_connection), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the label that CHECKLIVETRAIN leaves as "Checked" or "Retry", so coming back from
        // the output screen shows the button fresh.
        this.btn_go.setText("check status");
        SharedPreference preference=new SharedPreference();
        // Reloaded on every resume so that a train saved by a successful check appears when the
        // user comes back.
        arrayList=preference.getLive(activity);
        if (arrayList != null && arrayList.size() > 0) {
            recentTrainAdapter.update(arrayList);
            emptyView.setVisibility(View.GONE);
            txtheader_top.setVisibility(View.VISIBLE);
            txtheader_below.setVisibility(View.GONE);
            txt_history.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            txtheader_below.setVisibility(View.VISIBLE);
            txtheader_top.setVisibility(View.GONE);
            txt_history.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the status of trainNumber on currentDate; trainName is only passed on to the output
     * screen, while the recent-list entry is built from the train_number and train_name fields,
     * which both callers set just before calling.
     */
    public void CHECKLIVETRAIN(final String trainName, final String currentDate, final String trainNumber)
    {
        progressStatus = 0;
        // The button is hidden while waiting, so no second request can be started from it until a
        // reply or an error shows it again.
        btn_go.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textprogress.setVisibility(View.VISIBLE);
        // The thread only animates: it raises progressStatus by one every 200 ms toward 80, which
        // takes about 16 seconds, and stops after its next sleep once a callback has set the value
        // to 100.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                /*progressstatus you can set to whatever you want to show*/
                while (progressStatus < 80)
                {
                    progressStatus += 1;
                    // Update the progress bar

                    handler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            progressBar.setProgress(progressStatus);

                        }
                    });
                    try
                    {
                        Thread.sleep(200);

                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

        // The reply's code field chooses the outcome: 201 opens the output screen, 202 and 203
        // show a Retry button with a message, and any other code only leaves the button reading
        // Checked.
        ApiPool.getInstance().getLiveTrainStatus(activity,trainNumber,currentDate, new ApiPool.ApiRequestListner() {
            @Override
            public void onResponse(String response) {
                Log.d("LIVE TRAIN RESPONSE",response);
                progressStatus = 100;
                progressBar.setProgress(progressStatus);
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Checked");

                Gson gson=new Gson();

                liveTrainBaseModel=gson.fromJson(response,LiveTrainBaseModel.class);
                if(liveTrainBaseModel.code==201){/*show output screen*/
                    TrainNoName trainNoName=new TrainNoName();
                    trainNoName.number=train_number;
                    trainNoName.name=train_name;
                    // The train is removed and then added back in preference, so the list that
                    // onResume reloads includes it after this check.
                    preference.removeLive(activity,trainNoName);
                    preference.addLive(activity,trainNoName);
                    Intent in=new Intent(activity,RailRaahiLiveTrainStatusOutput.class);
                    in.putExtra("live_trainResponse",response);
                    in.putExtra("train_name",trainName);
                    in.putExtra("train_number",trainNumber);
                    // The output screen gets the day label, such as Yesterday, rather than the
                    // formatted date, together with date_pos.
                    in.putExtra("current_date",text_date.getText().toString());
                    in.putExtra("date_pos",date_pos);
                    startActivity(in);
                } else if(liveTrainBaseModel.code==202) {
                    progressStatus = 100;
                    progressBar.setProgress(progressStatus);
                    progressBar.setVisibility(View.GONE);
                    textprogress.setVisibility(View.GONE);
                    btn_go.setVisibility(View.VISIBLE);
                    btn_go.setText("Retry");
                    Toast.makeText(activity,getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
                } else if(liveTrainBaseModel.code==203) {
                    progressStatus = 100;
                    progressBar.setProgress(progressStatus);
                    progressBar.setVisibility(View.GONE);
                    textprogress.setVisibility(View.GONE);
                    btn_go.setVisibility(View.VISIBLE);
                    btn_go.setText("Retry");
                    Toast.makeText(activity," Train does not run on selected date", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Setting 100 stops the progress thread's loop; the bar itself is only hidden, not
                // filled.
                progressStatus = 100;
                progressBar.setVisibility(View.GONE);
                textprogress.setVisibility(View.GONE);
                btn_go.setVisibility(View.VISIBLE);
                btn_go.setText("Retry");
            }
        });

    }

    @Override
    public void SubmitDialogDate(int position) {
        date_pos=position;
        current_date=getDate(date_pos);
        text_date.setText(datelist[date_pos]);
        date_final_value=datelist[date_pos];

    }
    /**
     * Builds the day pos days before today and overwrites the year, month, day, c_date, c_month
     * and c_year fields with its parts on each call; any pos outside 1 to 4 gives today.
     */
    public String getDate(int pos)
        {
            Calendar now = Calendar.getInstance();
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DATE);
            if(pos==0)
            {
                day=day+0;
            }
            else if(pos==1)
            {
                day=day-1;
            }
            else if(pos==2)
            {
                day=day-2;
            }
            else if(pos==3)
            {
                day=day-3;
            }
            else if(pos==4)
            {
                day=day-4;
            }
            // let the calendar roll over into the previous month when needed
            now.set(Calendar.DATE, day);
            // Reading the fields back picks up the resolved values: on day 2 with pos 3 the day is
            // set to -1, which the lenient Calendar turns into the second-last day of the previous
            // month, possibly in the previous year.
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
            day = now.get(Calendar.DATE);

            // Month and day are zero-padded to two digits, so month 3 becomes "03" while day 12
            // stays "12", matching the dd-MM pattern that getDateFormat parses.
            if (month < 10)
            {
                c_month = "0" + month;
            } else
            {
                c_month = "" + month;
            }
            if (day < 10)
            {
                c_date = "0" + day;
            } else
            {
                c_date = "" + day;
            }

            c_year = "" + year;
            Log.d("date", "" + c_date + " " + c_month + " " + c_year);
            current_date = c_date + "-" + c_month + "-" + c_year;


            // The dd-MM-yyyy string just stored in current_date is passed through getDateFormat,
            // so the caller receives the dd MMM yyyy form.
            return getDateFormat(current_date);


        }
    /**
     * Parses a dd-MM-yyyy string and formats the same day as dd MMM yyyy, so a month of 03 comes
     * out as its short name in the default locale, such as Mar, with day and year kept as they
     * were.
     */
    public static String getDateFormat(String dateFormatforURL) {
        Log.d("dateFormatforURL", dateFormatforURL);
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date d1 = null;
        try {
            d1 = df.parse(dateFormatforURL);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat df1 = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = df1.format(d1);
        return formattedDate;
    }
}
