/*
 * Broadcast receiver that turns an incoming intent's extras into a status-bar notification. The
 * heading and message come from the notificationHeading and notificationmessage extras. Below
 * Honeycomb it posts a bare notification with id 0. From Honeycomb on it posts a
 * NotificationCompat notification with id 1 that has icons, title and text, cancels itself, and
 * opens AndroidLauncher when tapped.
 */
package puzzle.brain.games;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class TimeAlarm extends BroadcastReceiver {
	NotificationManager nm;
	String heading = "Content Heading";
	 String message="Message";
	 String tickerHeading=" ";
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Bundle bundle= intent.getExtras();
		message= bundle.getString("notificationmessage");
		heading=bundle.getString("notificationHeading");
		
		// If either extra is null, both are replaced, so the notification never mixes real text
		// with placeholder text.
		if(message==null || heading==null)
		{
			message="dummy Message since empty";
			heading="dummy Heading since empty";
		}
		
		System.out.println("Message : "+message);
		System.out.println("Heading : "+heading);
		
		int sdk = Build.VERSION.SDK_INT;
		
		nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
		Intent myIntent = new Intent(context, AndroidLauncher.class);
	 
		// Request code 0 means every notification shares one PendingIntent for the launcher
		// activity.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, myIntent, 0);
		
		if(sdk<Build.VERSION_CODES.HONEYCOMB)
		{
			Notification n = new Notification(R.drawable.notification_icon_72_72, " API < 11 Msg", 0);
		  	n.flags = Notification.FLAG_AUTO_CANCEL;
	        nm.notify(0, n);
		}
		else
		{
		    Bitmap icon;
		    Resources res = context.getResources();
		    
			 NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			 builder.setContentIntent(resultPendingIntent);
			 builder.setSmallIcon(R.drawable.notification_icon_72_72); 
			 icon = BitmapFactory.decodeResource(res, R.drawable.notification_icon_114_114);	
			 builder.setLargeIcon(icon);
			 builder.setTicker(tickerHeading);
			 builder.setWhen(System.currentTimeMillis());
			 builder.setAutoCancel(true);
			 
			 builder.setContentTitle(heading);
			 builder.setContentText(message);

			 Notification notification = builder.build();
			 // Because the id is always 1, a later alarm replaces the earlier notification instead
			 // of adding another.
			 nm.notify(1, notification);
        }
	}
}
