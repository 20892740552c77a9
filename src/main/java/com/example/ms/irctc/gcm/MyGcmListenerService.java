/*
 * Turns each incoming push message into a system notification. onMessageReceived copies the
 * payload's title, message, code, news_id and, for code 101, response_data into instance fields,
 * then starts DownloadImage on the smallIcon URL. When the download ends, onPostExecute calls
 * sendNotification, which reads those same fields. A message that arrives before an earlier
 * download finishes therefore overwrites the values the earlier notification will show.
 * sendNotification picks the tap target and style by code (101, 102 or 801) and posts nothing for
 * any other code.
 */
package com.example.ms.irctc.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.example.ms.irctc.Newsfeed_Description;
import com.example.ms.irctc.PnrActivity;
import com.example.ms.irctc.R;
import com.example.ms.irctc.Splash;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.InputStream;
import java.net.URL;

public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";
    Bitmap bitmap;
    ProgressDialog mProgressDialog;
    /**
     * title, message, code, news_id and pnr_number are written by onMessageReceived and read later
     * on the main thread, so they hold only the latest message's values.
     */
    private String title;
    private String message;
    private String location;
    private String radius;
    private String pnr_number;
private String code;
    private String news_id;

    private String offer_id;
/**
 * Holds the tap intent built by the last sendNotification call; a code other than 101, 102 or 801
 * leaves it unchanged and posts nothing.
 */
private PendingIntent pendingIntent;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        title = data.getString("title");
        String image_url = data.getString("smallIcon");
        message = data.getString("message");
        code=data.getString("code");


        news_id=data.getString("news_id");
        Log.d("smallicon",  data.toString());
        // The payload must carry code, since it is dereferenced here without a null check;
        // response_data is read only for code 101, so for other codes pnr_number keeps whatever an
        // earlier 101 message stored.
        if(code.equalsIgnoreCase("101")) {
            pnr_number = data.getString("response_data");
            Log.d("smallicon", pnr_number);
        }
            // The notification is posted only after this background download ends, whether or not
            // it succeeds; a failed download passes null as the picture.
            new DownloadImage().execute(image_url);
    }

    /**
     * Builds the tap intent and the notification for the current code; title and message arrive as
     * arguments, but code, pnr_number and news_id are read from the fields at call time.
     */
    private void sendNotification(String title, String message, Bitmap largeIcon) {

        Class activityName;

        // Each tap intent is one-shot with request code 0, so it can be used only once; every new
        // one takes the same request slot and updates its extras to the latest message's.
        if(code.equalsIgnoreCase("101"))
                {
                    activityName = PnrActivity.class;
                    Intent intent = new Intent(this, activityName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("response_data", pnr_number);
                    intent.putExtra("from", "gcm");
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);        }

else if(code.equalsIgnoreCase("102")) {
            activityName = Splash.class;
            Intent intent = new Intent(this, activityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("location", location);
            intent.putExtra("radius", radius);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);        }


else if(code.equalsIgnoreCase("801")) {
            activityName = Newsfeed_Description.class;
            Intent intent = new Intent(this, activityName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("location", location);
            intent.putExtra("other","gcm");
            intent.putExtra("news_id", news_id);
            intent.putExtra("radius", radius);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT|PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);        }


        // The bundled app drawable is the large icon in every branch; the downloaded bitmap
        // appears only as the expanded picture.
        Bitmap bitmap_image = BitmapFactory.decodeResource(this.getResources(), R.drawable.railway_new_icon_updated);
        // largeIcon is null when the download failed; this picture style is applied for codes 102
        // and 801 only.
        NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(largeIcon);
        s.setSummaryText(message);






        // Every branch posts with notification id 0, so each new notification replaces the one
        // before it instead of stacking.
        if(code.equalsIgnoreCase("102"))
        {   Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.rail_icon)
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(bitmap_image)
                    .setLargeIcon(bitmap_image)
                    .setStyle(s);


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0, notificationBuilder.build());

        }

        else if(code.equalsIgnoreCase("101")) {
            // For code 101 the expanded view shows the full message text rather than the
            // downloaded picture.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.rail_icon)
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(bitmap_image)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0, notificationBuilder.build());

        }

else if(code.equalsIgnoreCase("801")) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.rail_icon)
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setLargeIcon(bitmap_image)
                    .setLargeIcon(bitmap_image)
                    .setStyle(s);


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0, notificationBuilder.build());

        }
    }


    /**
     * Fetches the picture off the main thread and hands the result to sendNotification back on the
     * main thread.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(String... Url) {

            // Only the first argument is used.
            String imageURL = Url[0];
            Bitmap bitmap1 = null;
            // Any failure, such as a malformed or null URL or a network error, is caught and
            // leaves null; decodeStream also returns null for data it cannot decode.
            try {
                // Download Image from URL
                InputStream input = new URL(imageURL).openStream();
                // Decode Bitmap
                bitmap1 = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap1;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // title and message are read from the fields now, not as they were when the task
            // started.
            sendNotification(title, message,result);
        }
    }
}
