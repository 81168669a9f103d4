/*
 * Builds and posts notifications in two ways. The first is to configure an instance through its
 * setters and call showNotification, which posts one notification from those fields under the
 * chosen id. showNotification also keeps the NotificationManager for later cancelNotification
 * calls. The second is showBigNotification or showSmallNotification, which take a title, a
 * URL-encoded message and a target intent directly and post under fixed ids. The big variant adds
 * a picture downloaded by getBitmapFromURL.
 */
package com.ralrobex.master.speed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class MyNotificationManager {

    /**
     * Used both as the PendingIntent request code and as the notification id. Each new big
     * notification therefore replaces the previous big one but never the small one.
     */
    public static final int ID_BIG_NOTIFICATION = 234;
    public static final int ID_SMALL_NOTIFICATION = 235;
    String title;
    String content;
    int icon;
    Bitmap largeicon;
    NotificationManager notificationManager;
    NotificationCompat.Builder builder;
    /**
     * Id used by showNotification; it is 0 unless setNotificationId was called.
     */
    int notID;
    PendingIntent pintent;
    /**
     * Context used for the builders, resources and system services.
     */
    Context cntxt;
    boolean bolAutoCancel;
    boolean bolOnGoing;

    public MyNotificationManager(Context context) {
        cntxt=context;

    }
    public void setNotificationTitle(String title) {
        this.title=title;
    }
    public String getNotificationTitle() {
        return title;
    }

    public void setNotificationContent(String content) {
        this.content=content;
    }
    public String getNotificationContent() {
        return content ;
    }

    public void setSmallNotificationIcon(int icon) {
        this.icon=icon;
    }
    public int getSmallNotificationIcon() {
        return icon ;
    }

    public void setLargeNotificationIcon(Bitmap largeicon) {
        this.largeicon=largeicon;
    }
    public Bitmap getLargeNotificationIcon() {
        return largeicon ;
    }

    public void setNotificationId(int notID) {
        this.notID=notID;
    }
    public int getNotificationId() {
        return notID ;
    }

    public void setNotificationPendingintent(PendingIntent pintent) {
        this.pintent=pintent;
    }
    public PendingIntent getNotificationPendingintent() {
        return pintent ;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException on unboxing.
     */
    public void setAutoCancel(Boolean bolAutoCancel) {
        this.bolAutoCancel=bolAutoCancel;
    }
    public boolean getAutoCancel() {
        return bolAutoCancel ;
    }

    /**
     * Same unboxing rule as setAutoCancel: null throws NullPointerException.
     */
    public void setOnGoing(Boolean bolOnGoing) {
        this.bolOnGoing=bolOnGoing;
    }
    public boolean getOnGoing() {
        return bolOnGoing ;
    }

    /**
     * Reads every setter-backed field, and unset fields stay null, 0 or false. Posting again with
     * the same id replaces the earlier notification.
     */
    public void showNotification(){
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder = new NotificationCompat.Builder(cntxt);
        builder.setContentTitle(getNotificationTitle());
        builder.setContentText(getNotificationContent());

        builder.setSmallIcon(getSmallNotificationIcon());
         builder.setLargeIcon(getLargeNotificationIcon());
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setContentIntent(getNotificationPendingintent());
        // Play default notification sound
        builder.setSound(notification);
        // Stored in the field so that cancelNotification can reuse it.
        notificationManager = (NotificationManager) cntxt.getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setAutoCancel(getAutoCancel());
        builder.setOngoing(getOnGoing());
        notificationManager.notify(getNotificationId(), builder.build());
    }

    public void cancelNotification(int id)
    {
        // notificationManager is assigned only in showNotification, so this must follow a
        // showNotification call on this instance; before that the field is null and this throws
        // NullPointerException.
        notificationManager.cancel(id);
    }

    public void showBigNotification(String title, String message, String imageUrl, Intent intent )
    {
        try {
            // Decodes %xx escapes and turns '+' into a space; if the charset is unsupported, the
            // message is kept as passed.
            message = URLDecoder.decode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras
        // with those of this intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(cntxt, ID_BIG_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips markup for the expanded summary, while the collapsed text uses the
        // decoded message as it is.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        // The image is downloaded synchronously on the calling thread; a failed download passes
        // null here.
        bigPictureStyle.bigPicture(getBitmapFromURL(imageUrl));
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(cntxt);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification bigNoti = mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setStyle(bigPictureStyle)
                .setSound(notification)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(cntxt.getResources(), R.mipmap.ic_launcher))
                .setContentText(message)
                .build();
        // FLAG_AUTO_CANCEL is also set on the built object, so a tap removes the notification.
        bigNoti.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) cntxt.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_BIG_NOTIFICATION, bigNoti);

    }

    public void showSmallNotification(String title, String message, Intent intent)
    {

        try {
            message = URLDecoder.decode(message, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Its own request code keeps this PendingIntent separate from the big notification's.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(cntxt, ID_SMALL_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(cntxt);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification1 = mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setSound(notification)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(cntxt.getResources(), R.mipmap.ic_launcher))
                .setContentText(message)

                .build();
        notification1.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) cntxt.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(ID_SMALL_NOTIFICATION, notification1);

    }
    /**
     * Opens an HTTP connection, decodes the response stream into a Bitmap and returns it. Any
     * IOException, including a malformed URL, is logged and gives null. BitmapFactory also returns
     * null for data it cannot decode.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
