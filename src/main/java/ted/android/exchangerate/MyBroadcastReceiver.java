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
                Intent mainActivity=new Intent(context,MainActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainActivity);
            }
        }
        else{
            String url=bundle.getString("url");
            if(url!=null){
                Intent pushActivity=new Intent(context, WebViewActivity.class);
                pushActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pushActivity.putExtra("url",url);
                context.startActivity(pushActivity);
            }
        }
    }
}
