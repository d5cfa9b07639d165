/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification.
 * onMessageReceived reads the content, url and image keys from the data payload and downloads the
 * image synchronously with getBitmapfromUrl. It then makes sure the notification channel exists
 * and hands the text and image to sendNotification. The channel id created in
 * createNotificationChannel and the one set on the builder must stay identical, or on Android 8.0
 * and later the notification would target a channel that does not exist and would not be shown.
 */
package me.garrelia.cgpacalculator;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    /**
     * Set from each message's image download and then passed on; it is null whenever the download
     * or decoding failed.
     */
    Bitmap bitmap;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        String content = message.getData().get("content");
        String url = message.getData().get("url");
        String imageUrl = message.getData().get("image");

        // Blocks until the download finishes or fails; a missing image key also ends in a null
        // bitmap, because any exception is caught inside.
        bitmap = getBitmapfromUrl(imageUrl);

        // Runs on every message, since the channel must exist before notifying; creating it again
        // with the same id does not change an existing channel's sound or importance.
        createNotificationChannel();
        sendNotification(content,url,bitmap);

    }

    private void createNotificationChannel(){
        // Channels exist only from API 26 (O); below that, the sound comes from the builder in
        // sendNotification.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            String channelId = "cgpa-calculator-bd";
            String channelName = "My_chanel";
            NotificationChannel serviceChannel = null;
            // The sound is addressed by the tone's raw resource id, as in sendNotification.
            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_tone);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            serviceChannel = new NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
            );
            serviceChannel.setDescription("New DSescription");
            serviceChannel.setSound(soundUri,audioAttributes);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }



    private void sendNotification(String content, String url, Bitmap bitmap) {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("content", content);
        // Request code 0 with FLAG_ONE_SHOT: the intent fires once, and every message shares the
        // same request code, so FLAG_UPDATE_CURRENT puts this message's content in its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri sound = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notification_tone);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setLargeIcon(bitmap)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(content)
                .setChannelId("cgpa-calculator-bd")
                .setContentTitle("CGPA Calculator")
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id of 0 means each new message replaces the previous notification instead of
        // adding another.
        manager.notify(0, builder.build());


    }

    /**
     * Returns the decoded image, or null on any failure; BitmapFactory.decodeStream also returns
     * null when the bytes are not a decodable image.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            // Runs on both success and failure, so the connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
