/*
 * Shows four lists of helpline contacts and lets the user open the phone dialer, or a messaging
 * app, for the row they tap. Each list gets a pair of string arrays, one of labels and one of
 * numbers, matched by index. onCreate hands each pair to its adapter along with this activity. The
 * adapter reports a tap back through one of the four listener methods with the row position, and
 * that method looks up the number at the same index. Most lookups end in dialContactPhone. The
 * screen size measured in onCreate is kept in fields and later used to size the two-number chooser
 * dialogs.
 */
package com.example.ms.irctc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ms.irctc.adapter.Enquiery_adapter;
import com.example.ms.irctc.adapter.Helplineno_adapter;
import com.example.ms.irctc.adapter.Pzones_adapter;
import com.example.ms.irctc.adapter.Tourism_adapter;
import com.example.ms.irctc.util.DividerItemDecoration;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the callback interface of each of the four adapters, so every list reports its taps
 * back to a method of this activity.
 */
public class Helpline_no extends AppCompatActivity implements Helplineno_adapter.CallbuttonClick,Enquiery_adapter.EnquieryCallbuttonClick
        ,Pzones_adapter.PzonesCallbuttonClick,Tourism_adapter.TourismCallbuttonClick{
    RecyclerView recycleimp_hno,recycleccenquieryimp_hno,recyclepnozones_hno,recycletourism_hno;
    ImageView back;
    Helplineno_adapter helplineno_adapter;
    Enquiery_adapter enquiery_adapter;
    Pzones_adapter pzones_adapter;
    Tourism_adapter tourism_adapter;
    /**
     * Holds only the first list's manager; the other lists get fresh instances because a
     * LayoutManager can be attached to only one RecyclerView.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Labels are matched by index with imp_hnoArray_no. In that array, entries 1 and 2 each hold
     * two numbers separated by a newline, and entry 5 is an SMS instruction rather than a number.
     * CallbuttonListener therefore handles those positions itself instead of dialing the raw
     * string.
     */
    String[] imp_hnoArray={"Railway Train Enquiry (Chargeable)","Catering (Toll Free Number)","Security (Toll Free Number)",
                            "Report an incident or seek \nemergency help during travel","For all other complaints /\nServices during travel","Clean My Coach"};
    String[] imp_hnoArray_no={"139","1800-111-139 \n1800-111-321","1800-111-322 \n1800-111-182",
                            "180","138","SMS to 58888"};
    /**
     * Matched by index with enquieryimp_hnoArray_no; both hold seven entries, and
     * enquieryCallbuttonListener relies on that pairing.
     */
    String[] enquieryimp_hnoArray={"Indian Railways Customer \nCare Number Delhi","Indian Railways Customer \nCare Number Chandigarh",
                                "Indian Railways Customer \nCare Number Chennai","Indian Railways Customer \nCare Number Ahmedabad",
                                "Indian Railways Customer \nCare Number Hyderabad","Indian Railways Customer \nCare Number Mumbai",
                                "Indian Railways Customer \nCare Number Bangalore"};
    String[] enquieryimp_hnoArray_no={"011-3934-0000","0172-2530-0000",
            "044-2530-0000","079-2530-0000",
            "040-2530-0000","022-2530-0000","080-2530-0000"};
    /**
     * Matched by index with pnozones_hnoArray_no; both hold six entries.
     */
    String[] pnozones_hnoArray={"Central Control Phone Number","North Zone Phone Number",
            "East Zone Phone Number","South Central Zone Phone Number",
            "West Zone Phone Number","South Zone Phone Number"};
    String[] pnozones_hnoArray_no={"011-23345300","011-23221147","033-266601743","040-27716145",
                                "022-22618067","044-25353341"};
    /**
     * Matched by index with tourism_hnoArray_no; both hold five entries. The numbers contain a
     * space after the dash and are passed to the dialer exactly as written.
     */
    String[] tourism_hnoArray={"IRCTC Tourism Chennai \nHelpline Number","IRCTC Tourism Kolkata \nHelpline Number",
                                "IRCTC Tourism Delhi \nHelpline Number","IRCTC Tourism Mumbai \nHelpline Number",
                                "IRCTC Tourism Hyderabad \nHelpline Number"};
    String[] tourism_hnoArray_no={"044- 64594959","033- 22439045","011- 23701100","022- 22644378",
                                "040- 66201263"};


    /**
     * Screen width and height in pixels, filled in by onCreate and read when the chooser dialogs
     * are sized; they stay 0 until onCreate runs.
     */
    int width;
    int height;
    /**
     * Refers to this same activity and is used as the Dialog's context inside the listener
     * methods.
     */
    final Context context = this;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font settings to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helplineno);
        getSupportActionBar().hide();

        // The display size is captured once here, so a later dialog uses the size measured when
        // the activity was created.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        back=(ImageView)findViewById(R.id.back);
        recycleimp_hno=(RecyclerView)findViewById(R.id.recycleimp_hno);
        recycleccenquieryimp_hno=(RecyclerView)findViewById(R.id.recycleccenquieryimp_hno);
        recyclepnozones_hno=(RecyclerView)findViewById(R.id.recyclepnozones_hno);
        recycletourism_hno=(RecyclerView)findViewById(R.id.recycletourism_hno);

        layoutManager=new LinearLayoutManager(Helpline_no.this,LinearLayoutManager.VERTICAL,false);
        recycleimp_hno.setLayoutManager(layoutManager);
        // Passing this activity as the callback target is what routes a row tap to
        // CallbuttonListener.
        helplineno_adapter=new Helplineno_adapter(imp_hnoArray,imp_hnoArray_no,Helpline_no.this);
        recycleimp_hno.addItemDecoration(new DividerItemDecoration(Helpline_no.this,R.drawable.divider));
        // Turns off nested scrolling so this list does not consume scroll gestures itself.
        recycleimp_hno.setNestedScrollingEnabled(false);
        recycleimp_hno.setAdapter(helplineno_adapter);

        recycleccenquieryimp_hno.setLayoutManager(new LinearLayoutManager(Helpline_no.this,LinearLayoutManager.VERTICAL,false));
        enquiery_adapter=new Enquiery_adapter(enquieryimp_hnoArray,enquieryimp_hnoArray_no,Helpline_no.this);
        recycleccenquieryimp_hno.addItemDecoration(new DividerItemDecoration(Helpline_no.this,R.drawable.divider));
        recycleccenquieryimp_hno.setNestedScrollingEnabled(false);
        recycleccenquieryimp_hno.setAdapter(enquiery_adapter);


        recyclepnozones_hno.setLayoutManager(new LinearLayoutManager(Helpline_no.this,LinearLayoutManager.VERTICAL,false));
        pzones_adapter=new Pzones_adapter(pnozones_hnoArray,pnozones_hnoArray_no,Helpline_no.this);
        recyclepnozones_hno.addItemDecoration(new DividerItemDecoration(Helpline_no.this,R.drawable.divider));
        recyclepnozones_hno.setNestedScrollingEnabled(false);
        recyclepnozones_hno.setAdapter(pzones_adapter);

        recycletourism_hno.setLayoutManager(new LinearLayoutManager(Helpline_no.this,LinearLayoutManager.VERTICAL,false));
        tourism_adapter=new Tourism_adapter(tourism_hnoArray,tourism_hnoArray_no,Helpline_no.this);
        recycletourism_hno.addItemDecoration(new DividerItemDecoration(Helpline_no.this,R.drawable.divider));
        recycletourism_hno.setNestedScrollingEnabled(false);
        recycletourism_hno.setAdapter(tourism_adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that started it.
                finish();
            }
        });
    }

    @Override
    public void enquieryCallbuttonListener(int position) {
        // Opens the dialer with the enquiry number in the same row as the tapped label, for
        // example position 0 gives "011-3934-0000".
        dialContactPhone(enquieryimp_hnoArray_no[position]);
    }

    @Override
    public void CallbuttonListener(int position) {
        // Position 5 is the "Clean My Coach" row, whose entry is an SMS short code, so a messaging
        // app is opened instead of the dialer.
        if(position==5){
            // The sms: URI addresses the message to 58888 in whatever messaging app handles
            // ACTION_VIEW.
            Intent intentsms = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:58888"));
            // no message text is prefilled; the user writes it
            intentsms.putExtra("sms_body", "");
            try{
                startActivity(intentsms);
            }catch (ActivityNotFoundException e){
                // Reached when no installed app can handle the SMS intent.
                Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
            }
        }else if(position==1){
            // Position 1 has two numbers, so a full-screen dialog lets the user pick one.
            final Dialog dialog = new Dialog(context,
                    android.R.style.Theme_Light);
            //Remove title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background means only the dialog layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_phnno);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The existing attributes are copied first, so only width and height change; both are
            // set to the screen size measured in onCreate.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.CENTER);

            final TextView no1=(TextView)dialog.findViewById(R.id.txt_no1);
            final TextView no2=(TextView)dialog.findViewById(R.id.txt_no2);

            // These numbers are written out here as well as in imp_hnoArray_no[1], so editing one
            // place does not update the other.
            no1.setText("1800-111-139");
            no2.setText("1800-111-321");

            no1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "1800-111-139", null));
                        startActivity(intentCall);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
                    }
                    // The dialog is dismissed whether or not the dialer opened.
                    dialog.dismiss();
                }
            });

            no2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "1800-111-321", null));
                        startActivity(intentCall);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }else if(position==2){
            // Position 2 uses the same dialog layout and steps as position 1, with its own pair of
            // numbers.
            final Dialog dialog = new Dialog(context,
                    android.R.style.Theme_Light);
            //Remove title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_phnno);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().setGravity(Gravity.CENTER);

            final TextView no1=(TextView)dialog.findViewById(R.id.txt_no1);
            final TextView no2=(TextView)dialog.findViewById(R.id.txt_no2);

            // Like the position 1 dialog, these are a separate copy of imp_hnoArray_no[2].
            no1.setText("1800-111-322");
            no2.setText("1800-111-182");

            no1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "1800-111-322", null));
                        startActivity(intentCall);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
                    }
                    // Dismissal happens after the intent attempt, including when the toast was
                    // shown.
                    dialog.dismiss();
                }
            });

            no2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "1800-111-182", null));
                        startActivity(intentCall);
                    }catch (ActivityNotFoundException e){
                        Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        else{
            // Only positions 0, 3 and 4 reach this branch, for example position 3 dials "180" and
            // position 0 dials "139".
            dialContactPhone(imp_hnoArray_no[position]);
        }
    }

    @Override
    public void pzonesCallbuttonListener(int position) {
        try{
            // Looks up the zone number at the tapped row's index, for example position 1 gives
            // "011-23221147".
            dialContactPhone(pnozones_hnoArray_no[position]);
        }catch (ActivityNotFoundException e){
            Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void tourismCallbuttonListener(int position) {
        try{
            // Looks up the tourism number at the tapped row's index, for example position 2 gives
            // "011- 23701100".
            dialContactPhone(tourism_hnoArray_no[position]);
        }catch (ActivityNotFoundException e){
            Toast.makeText(getApplicationContext(),"App failed",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user. The number goes in as the tel scheme-specific part of the URI.
     */
    private void dialContactPhone(String phoneNumber)
    {
        try{
            startActivity(new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel",phoneNumber, null)));
        }catch (ActivityNotFoundException e){
            // Shown when no installed activity can handle the dial intent. The exception is caught
            // here, so callers do not see it.
            Toast.makeText(getApplicationContext(),"insert sim",Toast.LENGTH_LONG).show();
        }
    }
}
