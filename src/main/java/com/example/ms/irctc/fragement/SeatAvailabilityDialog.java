/*
 * Shows a no-title dialog for one train and journey, lets the user pick a seat class and a date,
 * and posts a seat-availability query as JSON through the Volley queue held by AppController.
 * Train details arrive only through the arguments Bundle built by newInstance. onCreate copies
 * them into fields, and onCreateView then fills the header texts from those fields. The chosen
 * class is kept in the seat field by onClickSeat, and the date is read from the date text when the
 * check button is tapped. A reply with response_code 200 goes to the host activity through
 * SubmitSeatResult and closes the dialog, while any other code relabels the button RETRY.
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

public class SeatAvailabilityDialog extends DialogFragment implements SatelliteDialog.onChangedialogListener {

	/**
	 * Root of the inflated layout, kept so Refresh can find the seat rows after onCreateView has
	 * returned.
	 */
	View view;
	private String doj, train_number, train_name, train_source, train_destination, source_fullname, dest_fullname;
	private TextView textSrcDest, texttrainNameNumber, textDate;
	private Button btn_check_availability;
	String c_date;
	SatelliteDialog satelliteDialog;
	SatelightProgressFragement satelightProgressFragement;
	private SpotsDialog progressDialog;
	/**
	 * Body of the last reply whose response_code was 200, as JSON text; null until then.
	 */
	public String response;
	/**
	 * Label text of the selected seat view, sent as seat_class; null until a seat view is chosen.
	 */
	private String seat;

	/**
	 * Host activity, set in onAttach and cleared in onDetach.
	 */
	private SubmitSeatResult mListener;
	/**
	 * Socket timeout for each attempt of the Volley request, in milliseconds.
	 */
	private static final int MY_SOCKET_TIMEOUT_MS = 60000;
	private static final String ARG_TRAINNUMBER = "trainNumber";
	private static final String ARG_TRAINNAME = "trainName";
	private static final String ARG_SOURCE = "trainSource";
	private static final String ARG_DESTINATION = "trainDestination";
	private static final String ARG_DATE = "trainDate";
	private static final String ARG_SOURCEFULLNAME = "trainSourcename";
	private static final String ARG_DESTINATIONFULLNAME = "trainDestinationname";


	public SeatAvailabilityDialog() {
		// Required empty public constructor
	}
	/**
	 * Builds the dialog with a no-title style and puts all seven values in its arguments Bundle,
	 * so a fragment recreated through the empty constructor gets the same data back.
	 */
	public static SeatAvailabilityDialog newInstance(String trainNumber, String trainName, String source, String destination, String date, String sourcefullname, String destfullname) {

		SeatAvailabilityDialog fragment = new SeatAvailabilityDialog();
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle args = new Bundle();
		args.putString(ARG_TRAINNUMBER, trainNumber);
		args.putString(ARG_TRAINNAME, trainName);
		args.putString(ARG_SOURCE, source);
		args.putString(ARG_DESTINATION, destination);
		args.putString(ARG_DATE, date);
		args.putString(ARG_SOURCEFULLNAME, sourcefullname);
		args.putString(ARG_DESTINATIONFULLNAME, destfullname);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments every train field stays null, and the progress dialog is also created
		// only in this branch.
		if (getArguments() != null) {
			train_number = getArguments().getString(ARG_TRAINNUMBER);
			train_name = getArguments().getString(ARG_TRAINNAME);
			train_source = getArguments().getString(ARG_SOURCE);
			train_destination = getArguments().getString(ARG_DESTINATION);
			doj = getArguments().getString(ARG_DATE);
			source_fullname = getArguments().getString(ARG_SOURCEFULLNAME);
			dest_fullname = getArguments().getString(ARG_DESTINATIONFULLNAME);
			progressDialog = new SpotsDialog(getActivity(), R.style.seat_availability);
			Log.d("data" , train_number + train_name);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The transparent window lets the layout's own background show, and a tap outside the
		// dialog does not close it.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		// Simulates a tap on the sleeper view, so its click handling runs once as the dialog
		// opens.
		view.findViewById(R.id.btnsleeper).performClick();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.dialog_seat_availability, container, false);
		textSrcDest = (TextView) view.findViewById(R.id.txt_sourcendest);
		texttrainNameNumber = (TextView) view.findViewById(R.id.txt_trainno_n_name);
		textDate=(TextView) view.findViewById(R.id.txt_date);
		btn_check_availability=(Button) view.findViewById(R.id.check_availability);
		// For example, number "12951" and name "Express" give "12951 - Express", and the two full
		// station names are joined with " to ".
		texttrainNameNumber.setText(train_number+" - "+train_name);
		textSrcDest.setText(source_fullname + " " + "to" + " " + dest_fullname);
		textDate.setText(doj);
		textDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Picking a date replaces the shown text with the URL-format date, which the check
				// button later sends as doj; the UI-format value is not used.
				MyDate.getDateformDatePicker(getActivity(), new MyDate.DateFormatforURLListener() {
					@Override
					public void getDateFormatforURL(String dateforUiI, String dateFormatforURL) {
						textDate.setText(dateFormatforURL);
					}
				});
			}
		});
		btn_check_availability.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The date comes from the text at tap time, so it is the picked date or, if none
				// was picked, the doj argument unchanged.
				c_date = textDate.getText().toString();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// Quota is always "GN", and seat is whatever onClickSeat stored last.
					CheckSeatAvailability(train_number, train_source, train_destination, seat, c_date, "GN");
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
		// Attaching to a host that does not implement SubmitSeatResult fails with a
		// RuntimeException.
		if (context instanceof SubmitSeatResult) {
			mListener = (SubmitSeatResult)context;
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
	 * Implemented by the host activity to receive the seat availability response.
	 */
	public interface SubmitSeatResult {
		void submitCheckSeatResponse(String response);
	}
	/**
	 * Clears every seat view, marks the tapped one selected and stores its label as seat, so only
	 * one class is selected at a time; the view passed in must be a TextView or the cast fails.
	 */
	public void onClickSeat(View view)
	{
		Refresh();
		view.setSelected(true);
		TextView seatView = (TextView) view;
		seat=seatView.getText().toString();


	}



	@Override
	public void onChangedialogApplied(String status) {

		// After the other dialog is dismissed, the check runs again with the stored seat and with
		// c_date from the last tap on the check button; c_date is null before any such tap.
		satelliteDialog.dismiss();
		CheckSeatAvailability(train_number, train_source, train_destination, seat, c_date, "GN");

	}
	/**
	 * Shows the progress dialog, then sends the six values as a JSON POST body, with the train
	 * number under the key train_number_name; Volley delivers the reply or the error to the
	 * listeners below on the main thread.
	 */
	private void CheckSeatAvailability(String trainNumber, String source, String destination, String _class, String _doj, String _quota) {
		progressDialog.show();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("train_number_name", trainNumber);
		hashMap.put("source", source);
		hashMap.put("destination", destination);
		hashMap.put("seat_class", _class);
		hashMap.put("doj", _doj);
		hashMap.put("quota", _quota);

		JSONObject jsonRequest = new JSONObject(hashMap);
		Log.d("seat avail input", jsonRequest.toString());

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://railapi.example/railApp/api/collection/seat_availability", jsonRequest, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				progressDialog.dismiss();
				// a reply to a dialog already closed has no host to go to
				if (!isAdded()) return;
				// optInt gives 0 when response_code is missing or not a number, so such replies
				// take the failure branch.
				int response_code = jsonObject.optInt("response_code");
				Log.d("SEAT AVAILABLE RESPONSE", jsonObject.toString());
				if (response_code == 200) {
					AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status sucess", "SEAT SEARCH");
					response = jsonObject.toString();
					// The host gets the full JSON text before the dialog closes.
					mListener.submitCheckSeatResponse(response);
					dismiss();
				} else {
					AppController.getInstance().trackEvent("Check Seat Search Status", " Seat Search Status failure", "SEAT SEARCH");
					progressDialog.dismiss();
					// Relabels the button so the user can send the request again with the current
					// seat and date.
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
	public  void Refresh()
	{
		// Rows ll1 and ll2 are cleared together, since the seat options are spread over both; this
		// needs view from onCreateView, so it can only run after the layout is inflated.
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		int childcount = ll1.getChildCount();
		for(int i =0 ;i <childcount;i++)
		{
			View v = ll1.getChildAt(i);
			v.setSelected(false);
		}
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
		int childcount2 = ll2.getChildCount();
		for(int i =0 ;i <childcount2;i++)
		{
			View v = ll2.getChildAt(i);
			v.setSelected(false);
		}

	}


}
