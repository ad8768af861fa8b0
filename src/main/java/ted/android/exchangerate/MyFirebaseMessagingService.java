/*
 * Turns incoming push data messages into tappable notifications and stores the messaging token
 * whenever it changes. onMessageReceived copies the data payload and builds a high-priority
 * notification whose text is the "message" entry. Tapping it sends a broadcast to
 * MyBroadcastReceiver that carries "url" only when "is_show" is true. The static id counter is
 * shared by every call: it serves as both notification id and request code, and is incremented
 * after each notification is posted.
 */
package ted.android.exchangerate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import ted.android.exchangerate.my.MySave;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Counter used as both the notification id and the PendingIntent request code, so each message
     * gets its own notification and tap intent. It starts from the clock, so a recreated process
     * does not reuse the id of a notification that is still shown.
     */
    private static int id = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        HashMap<String,String> map = new HashMap<>(message.getData());

        Log.w("ted","data = "+map);

        // A message with an empty data map, such as one carrying only a notification payload,
        // produces nothing here.
        if(map.size()==0)
            return;

        String channelId=getString(R.string.channel_id);

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,channelId);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(map.get("message"));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(map.get("message")));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(Notification.DEFAULT_ALL);

        Intent intent=new Intent(this,MyBroadcastReceiver.class);
        // Boolean.parseBoolean gives false for null or any text other than "true" (any case), so a
        // missing is_show leaves the intent without a url extra.
        if(Boolean.parseBoolean(map.get("is_show")))
            intent.putExtra("url",map.get("url"));
        // A distinct request code per message keeps each PendingIntent separate; with a reused
        // code, FLAG_UPDATE_CURRENT would overwrite the older one's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,MyFirebaseMessagingService.id,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        NotificationManager manager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager==null)
            return;
        // Channels exist only from Android O on; creating an already existing channel again does
        // not duplicate it.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            NotificationChannel channel=new NotificationChannel(channelId,"Channel Title",NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        manager.notify(MyFirebaseMessagingService.id,builder.build());

        // The increment comes after notify, so the next message gets a new id; past
        // Integer.MAX_VALUE it wraps to negative values.
        MyFirebaseMessagingService.id++;
    }

    @Override
    public void onNewToken(String token) {
        MySave.setNotification(this,token);
    }
}
