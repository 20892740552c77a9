/*
 * Shows a no-title dialog for one train and journey, lets the user pick a passenger age group and
 * a date, and posts a fare query as JSON through the Volley queue held by AppController. onCreate
 * copies the arguments from newInstance into fields, and onCreateView fills the header from them.
 * onClickSelectSeat turns the tapped age label into an age value stored in the age field, and the
 * done button reads the date text and sends both. A reply with response_code 200 goes to the host
 * through SubmitGetFareResult, together with the date the request used, and then the dialog
 * closes. Any other code relabels the button RETRY.
 */
package com.example.ms.irctc.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.ms.irctc.Api.AppController;
import com.example.ms.irctc.R;
import com.example.ms.irctc.util.NetworkUtil;
import com.example.ms.irctc.utils.MyDate;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class TrainFareDialog extends DialogFragment implements SatelliteDialog.onChangedialogListener {


	/**
	 * Root of the inflated layout, kept so Refresh can find the age row later.
	 */
	View view;
	private String  train_number, train_name, train_source, train_destination, source_fullname, dest_fullname, doj;
	private TextView textSrcDest, texttrainNameNumber, textDate;
	private Button btn_check_availability;
	String c_date;
	SatelliteDialog satelliteDialog;
	private SpotsDialog progressDialog;
	/**
	 * Body of the last reply whose response_code was 200, as JSON text; null until then.
	 */
	public String response;
	/**
	 * Age value sent in the request, derived from the tapped label by onClickSelectSeat; null
	 * until a label is tapped.
	 */
	private String age;
	private static final int MY_SOCKET_TIMEOUT_MS = 60000;
	private static final String ARG_TRAINNUMBER = "trainNumber";
	private static final String ARG_TRAINNAME = "trainName";
	private static final String ARG_SOURCE = "trainSource";
	private static final String ARG_DESTINATION = "trainDestination";
	private static final String ARG_DATE = "trainDate";
	private static final String ARG_SOURCEFULLNAME = "trainSourcename";
	private static final String ARG_DESTINATIONFULLNAME = "trainDestinationname";

	private SubmitGetFareResult mListener;


	/**
	 * Implemented by the host activity; receives the reply JSON text and the journey date that the
	 * request used.
	 */
	public interface SubmitGetFareResult {

		void submitCheckFareResponse(String response,String dateofJouney);
	}


	public TrainFareDialog() {
		// Required empty public constructor
	}
	/**
	 * Builds the dialog with a no-title style and puts all seven values in its arguments Bundle,
	 * so a recreated fragment gets the same data back.
	 */
	public static TrainFareDialog newInstance(String trainNumber, String trainName, String source, String destination, String date, String sourcefullname, String destfullname) {


		TrainFareDialog dialogfragment = new TrainFareDialog();
		dialogfragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle args = new Bundle();
		args.putString(ARG_TRAINNUMBER, trainNumber);
		args.putString(ARG_TRAINNAME, trainName);
		args.putString(ARG_SOURCE, source);
		args.putString(ARG_DESTINATION, destination);
		args.putString(ARG_DATE, date);
		args.putString(ARG_SOURCEFULLNAME, sourcefullname);
		args.putString(ARG_DESTINATIONFULLNAME, destfullname);
		dialogfragment.setArguments(args);
		return dialogfragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			train_number = getArguments().getString(ARG_TRAINNUMBER);
			train_name = getArguments().getString(ARG_TRAINNAME);
			train_source = getArguments().getString(ARG_SOURCE);
			train_destination = getArguments().getString(ARG_DESTINATION);
			source_fullname = getArguments().getString(ARG_SOURCEFULLNAME);
			dest_fullname = getArguments().getString(ARG_DESTINATIONFULLNAME);
			doj = getArguments().getString(ARG_DATE);
			// The progress dialog is created only when arguments exist, using the fare style.
			progressDialog = new SpotsDialog(getActivity(), R.style.get_fare);
			Log.d("data" , train_number + train_name);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		// Simulates a tap on the adults view, so its click handling runs once as the dialog opens.
		view.findViewById(R.id.age_adults).performClick();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dialog_trainfare, container, false);
		textSrcDest = (TextView) view.findViewById(R.id.txt_sourcendest);
		texttrainNameNumber = (TextView) view.findViewById(R.id.txt_trainno_n_name);
		textDate=(TextView) view.findViewById(R.id.txt_date);
		btn_check_availability=(Button) view.findViewById(R.id.done);
		texttrainNameNumber.setText(train_number+" - "+train_name);
		textSrcDest.setText(source_fullname + " " + "to" + " " + dest_fullname);
		textDate.setText(doj);
		textDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyDate.getDateformDatePicker(getActivity(), new MyDate.DateFormatforURLListener() {
					@Override
					public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
						// The picked URL-format date replaces the text, and that text is what gets
						// sent as doj.
						textDate.setText(dateFormatforURL);
					}
				});
			}
		});

		btn_check_availability.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The date comes from the text at tap time: the picked date, or the doj argument
				// if none was picked.
				c_date = textDate.getText().toString();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					CheckGetFare(train_number, train_source, train_destination, age, c_date, "GN");
				} else {
					Toast.makeText(getActivity(), "Please check your internet status", Toast.LENGTH_LONG).show();
				}
			}
		});



		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host that does not implement SubmitGetFareResult fails with a
		// RuntimeException.
		if (context instanceof SubmitGetFareResult) {
			mListener = (SubmitGetFareResult)context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}



	/**
	 * Clears the age row, marks the tapped view selected and maps its label to one age, ignoring
	 * case: "Kids 5-12" gives "4", "Adult 12+" gives "15" and "Sr. citizen" gives "60". Any other
	 * label is sent as its own text, and the view must be a TextView.
	 */
	public void onClickSelectSeat(View view)
	{
		Refresh();
		view.setSelected(true);
		TextView ageView = (TextView) view;
		age=ageView.getText().toString();
		if(age.equalsIgnoreCase("Kids 5-12"))
			age =  "4";
		else if(age.equalsIgnoreCase("Adult 12+"))
			age = "15";
		else if(age.equalsIgnoreCase("Sr. citizen"))
			age= "60";
		Log.d("seat",age);
	}


	@Override
	public void onChangedialogApplied(String status) {

		// This path reuses c_date from the last tap on the done button instead of reading the date
		// text again, so c_date is null before any such tap.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			CheckGetFare(train_number, train_source, train_destination, age, c_date, "GN");
		} else {
			Toast.makeText(getActivity(), "Please check your internet status", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Only row ll1 holds age options here, so clearing all its children keeps a single selection;
	 * this needs view from onCreateView.
	 */
	public  void Refresh()
	{
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		int childcount = ll1.getChildCount();
		for(int i =0 ;i <childcount;i++)
		{
			View v = ll1.getChildAt(i);
			v.setSelected(false);
		}

	}

	/**
	 * Shows the progress dialog and posts number, source, destination, age, doj and quota as a
	 * JSON body; Volley delivers the reply or the error to the listeners below on the main thread.
	 */
	private void CheckGetFare(String trainNumber, String source, String destination, String _age, String _doj, String _quota) {
		progressDialog.show();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("train_number", trainNumber);
		hashMap.put("source", source);
		hashMap.put("destination", destination);
		hashMap.put("age", _age);
		hashMap.put("doj", _doj);
		hashMap.put("quota", _quota);

		JSONObject jsonRequest = new JSONObject(hashMap);
		Log.d("Get Fare input", jsonRequest.toString());

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://railapi.example/railApp/api/collection/trainfare", jsonRequest, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				progressDialog.dismiss();
				// a reply to a dialog already closed has no host to go to
				if (!isAdded()) return;
				// optInt gives 0 when response_code is missing or not a number, so such replies
				// take the failure branch.
				int response_code = jsonObject.optInt("response_code");
				Log.d("GET FARE RESPONSE", jsonObject.toString());
				if (response_code == 200) {
					AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status sucess", "SEAT SEARCH");
					response = jsonObject.toString();
					// _doj is the date this request sent, not a later edit of the date text, so
					// the host gets the date that matches the fare.
					mListener.submitCheckFareResponse(response,_doj);
					dismiss();
				} else {
					AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status failure", "SEAT SEARCH");
					progressDialog.dismiss();
					// Relabels the button so the user can send the request again with the current
					// age and date.
					btn_check_availability.setText("RETRY");
					Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_LONG).show();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressDialog.dismiss();
			}
		});
		// Each attempt may wait up to MY_SOCKET_TIMEOUT_MS, and the retry count and backoff
		// multiplier are Volley's defaults.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				MY_SOCKET_TIMEOUT_MS,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(jsonObjectRequest, "");

	}




}
