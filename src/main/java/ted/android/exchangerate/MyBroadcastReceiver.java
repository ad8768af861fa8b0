/*
 * Reacts to a broadcast by opening an activity. When the intent has no extras it starts
 * MainActivity, but only if SuperApplication.isFinish() returns true. When the extras hold a url
 * it opens WebViewActivity with that url; extras without a url do nothing.
 */
package ted.android.exchangerate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle=intent.getExtras();
        if(bundle==null){
            if(SuperApplication.isFinish()){
                Intent mainIntent=new Intent(context,MainActivity.class);
                // A receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
        else{
            String url=bundle.getString("url");
            // Extras without a url key are ignored.
            if(url!=null){
                Intent pushIntent=new Intent(context, WebViewActivity.class);
                pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pushIntent.putExtra("url",url);
                context.startActivity(pushIntent);
            }
        }
    }
}
