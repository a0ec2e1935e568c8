/*
 * Raises alerts for the app: posts a status-bar notification, plays a sound through RingUtil and
 * vibrates through VibratorUtil, then stops sound and vibration after a delay. One eagerly created
 * instance holds the RingUtil and VibratorUtil last fetched and a Handler on the main looper. Each
 * public alert overload refreshes those two fields, shows the notification, starts the effects and
 * replaces any pending stop task with a new one. The overloads that take a PendingIntent all post
 * through playShowNotify; tingzhizdboyin stops the effects at once, and the clean methods remove
 * posted notifications.
 */
package com.selnerel.platform.feeder.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.RingUtil;
import com.selnerel.platform.utils.VibratorUtil;

import java.util.Random;

public class AlertUtil {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares the
	 * same fields and Handler.
	 */
	private static AlertUtil alertUtil = new AlertUtil();
	private VibratorUtil vibratorUtil;
	private RingUtil ringUtil;
	/**
	 * Bound to the main looper, so the delayed stop tasks run on the main thread whichever thread
	 * posted them; only those stop tasks are posted here, which lets a wholesale clear cancel
	 * them.
	 */
	private Handler mHandler;
	/**
	 * Offset added to caller ids when posting, e.g. id 5 is posted as notification 105.
	 */
	public static final int NOTIFI = 100;

	private AlertUtil() {
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	public static AlertUtil getInstance() {
		return alertUtil;
	}

	/**
	 * 消息提示：声音，震动，显示
	 * 
	 * @param tx
	 */
	public void notificationAlert(Context mContext, String tx, int id,
								  boolean isReceive) {
		if (mContext == null)
			return;
		// Fetched again on every call and kept in the fields, because the delayed stop task and
		// tingzhizdboyin read them later.
		ringUtil = RingUtil.getInstance(mContext.getApplicationContext());
		vibratorUtil = VibratorUtil.getInstance(mContext.getApplicationContext());
		// When AppUtils.IsNullString rejects the text only the notification is skipped; vibration
		// still starts below.
		if (!AppUtils.IsNullString(tx))
			showNotification(mContext, tx, id);
		if (isReceive) {
			alertSound(mContext);
		}
		// Vibration starts whatever isReceive is; only the sound depends on it.
		vibratorUtil.startVibra(mContext, 0);
		// Stops sound and vibration after 30 seconds. Earlier pending stop tasks are removed first,
		// so they cannot cut this alert short.
		mHandler.removeCallbacksAndMessages(null);
		// The runnable reads ringUtil and vibratorUtil when it runs, so it stops whatever
		// instances the latest alert stored.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ringUtil.mediaStop();
				vibratorUtil.stopVibra();
			}
		}, 30 * 1000);
	}

	/**
	 * Only posts the notification with the given tap action: no sound, no vibration, no stop task,
	 * and the effect fields keep their old values.
	 */
	public void notificationAlert(Context mContext, String tx, PendingIntent intent, int id) {
		if (mContext == null)
			return;
		if (!AppUtils.IsNullString(tx))
			showNotification(mContext, tx, intent, id);
	}

	/**
	 * time is the delay in milliseconds before both effects stop, e.g. 10000 stops them after 10
	 * s; the stop task is scheduled even when both flags are false and still replaces an older
	 * pending one.
	 */
	public void notificationSoundAndVibrator(Context mContext, boolean hasSound,
											 boolean hasVibrator, long time) {
		if (mContext == null)
			return;
		ringUtil = RingUtil.getInstance(mContext.getApplicationContext());
		vibratorUtil = VibratorUtil.getInstance(mContext.getApplicationContext());
		if (hasSound) {
			alertSound(mContext);
		}
		if (hasVibrator) {
			vibratorUtil.startVibra(mContext, 0);
		}
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ringUtil.mediaStop();
				vibratorUtil.stopVibra();
			}
		}, time);
	}

	/**
	 * Stops both effects at once; the null checks cover calls made before any alert has filled the
	 * fields, and a pending delayed stop is not removed, so it still runs later.
	 */
	public void tingzhizdboyin() {
		LgqLogPlus.e("停止进来1111111");
		if (null != ringUtil)
			ringUtil.mediaStop();
		if (null != vibratorUtil)
			vibratorUtil.stopVibra();
	}

	/**
	 * Same steps as the overload without a PendingIntent, but the notification carries the
	 * caller's tap action and goes through playShowNotify.
	 */
	public void notificationAlert(Context mContext, String tx,
								  PendingIntent intent, int id, boolean isReceive) {
		if (mContext == null)
			return;
		ringUtil = RingUtil.getInstance(mContext.getApplicationContext());
		vibratorUtil = VibratorUtil.getInstance(mContext.getApplicationContext());
		if (!AppUtils.IsNullString(tx))
			showNotification(mContext, tx, intent, id);
		if (isReceive) {
			alertSound(mContext);
		}
		vibratorUtil.startVibra(mContext, 0);
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ringUtil.mediaStop();
				vibratorUtil.stopVibra();
			}
		}, 30 * 1000);
	}

	public void notificationAlert(Context mContext, String tx,
								  PendingIntent intent, int id, boolean isReceive, boolean isShake) {
		if (mContext == null)
			return;
		ringUtil = RingUtil.getInstance(mContext.getApplicationContext());
		vibratorUtil = VibratorUtil.getInstance(mContext.getApplicationContext());
		if (!AppUtils.IsNullString(tx))
			showNotification(mContext, tx, intent, id);
		if (isReceive) {
			alertSound(mContext);
		}
		// Without isShake no stop task is scheduled and any earlier one stays pending, so a sound
		// started above ends only through that task, tingzhizdboyin or a later alert.
		if (isShake) {
			vibratorUtil.startVibra(mContext, 0);
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ringUtil.mediaStop();
					vibratorUtil.stopVibra();
				}
			}, 30 * 1000);
		}
	}

	/**
	 * Channel id and title come from the caller, and playShowNotify gets id 0, so each call posts
	 * under a fresh random id instead of replacing an earlier notification.
	 */
	public void notificationAlert(Context mContext, String notificationChannelId, String title, String tx,
								  PendingIntent intent, boolean isReceive, boolean isShake, String type) {
		if (mContext == null)
			return;
		ringUtil = RingUtil.getInstance(mContext.getApplicationContext());
		vibratorUtil = VibratorUtil.getInstance(mContext.getApplicationContext());
		if (!AppUtils.IsNullString(tx))
			showNotification(mContext, title, tx, notificationChannelId, intent);
		if (isReceive) {
			// type is dereferenced here and below, so it must be non-null whenever isReceive or
			// isShake is true; LACK_FOOD plays the sound with flag true, every other type with
			// false.
			if(type.equals("LACK_FOOD")){
				alertSound(mContext);
			}else{
				alertSound2(mContext);
			}
		}
		if (isShake) {
			// Cleared before either branch, so the new timer is the only one pending: 5 s for
			// LACK_FOOD, 30 s otherwise.
			mHandler.removeCallbacksAndMessages(null);

			if(type.equals("LACK_FOOD")){
				vibratorUtil.startVibra(mContext, 0);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ringUtil.mediaStop();
						vibratorUtil.stopVibra();
					}
				}, 5 * 1000);
			}else {
				vibratorUtil.startVibra(mContext, 0);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ringUtil.mediaStop();
						vibratorUtil.stopVibra();
					}
				}, 30 * 1000);
			}
		}

	}

	// 震动
	private void alertVibra(Context mContext) {
		if (mContext == null)
			return;
		Vibrator vibrator = (Vibrator) mContext.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Even entries are pauses and odd entries vibration, each in milliseconds.
		long[] pattern = {100, 400, 100, 400, 100, 400, 100, 400}; // OFF/ON/OFF/ON...
		// Repeat index -1 plays the pattern once, about 2 s in all (4 × 100 + 4 × 400 ms).
		vibrator.vibrate(pattern, -1);
	}

	// 声音提醒
	private void alertSound(Context mContext) {
		if (mContext == null)
			return;
		try {
			// The boolean is the only difference from alertSound2; any exception from RingUtil is
			// printed and swallowed, so the alert's notification and vibration still go ahead.
			ringUtil.mediaPlayer(mContext, "ling8_selnerel", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void alertSound2(Context mContext) {
		if (mContext == null)
			return;
		try {
			ringUtil.mediaPlayer(mContext, "ling8_selnerel", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 在Notification上显示
	private void showNotification_old(Context context, String text) {
		if (context == null)
			return;
		if (TextUtils.isEmpty(text))
			return;
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.feed_dog_logo);
		mBuilder.setContentTitle(context.getString(R.string.appSelnerelName));
		mBuilder.setTicker(text);
		mBuilder.setAutoCancel(true);
		mBuilder.setContentText(text);
		Intent resultIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		Notification notification = mBuilder.build();
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		// A fixed id, so each post replaces the previous one from this method.
		mNotificationManager.notify(NOTIFI, notification);
	}

	/**
	 * 在Notification上显示
	 */
	private void showNotification(Context context, String text, int id) {
		// One channel per caller id, e.g. id 3 uses "my_channel_3"; on Android O and above the
		// channel is named after the message text and has low importance.
		String channelId = "my_channel_" + id;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		Notification notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId, (CharSequence) text,
					NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
			notification = new Notification.Builder(context).setChannelId(channelId).setContentTitle(context.getString(
					R.string.appSelnerelName)).setContentText(text).setSmallIcon(R.drawable.feed_dog_logo).setAutoCancel(
					true).build();
		} else {
			notification = new NotificationCompat.Builder(context).setContentTitle(context.getString(
					R.string.appSelnerelName)).setContentText(text).setSmallIcon(R.drawable.feed_dog_logo).setAutoCancel(
					true).build();
		}
		// Reposting the same id replaces the earlier notification: id 3 is always shown as 103.
		mNotificationManager.notify(id + NOTIFI, notification);
	}

	private void showNotification(Context context, String text, PendingIntent intent, int id) {
		// Uses the same my_channel_ id scheme as the overload above, with the app name as title.
		playShowNotify(context, TextUtils.concat("my_channel_", "" + id).toString(), context.getString(R.string.appSelnerelName), text, intent, id);
	}

	private void showNotification(Context context, String title, String text, String notificationChannelId, PendingIntent intent) {
		playShowNotify(context, notificationChannelId, title, text, intent, 0);
	}

	private void playShowNotify(Context context, String notificationChannelId, String title, String text, PendingIntent intent, int id) {
		Notification notify;
		NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel must exist before a notification referencing it is posted; creating it
			// again with the same id does not add a second channel.
			NotificationChannel channel = new NotificationChannel(notificationChannelId, (CharSequence) text,
					NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
			Notification.Builder builder = new Notification.Builder(context);
			builder.setChannelId(notificationChannelId);
			builder.setContentTitle(title);
			builder.setContentText(text);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				builder.setSmallIcon(R.drawable.feed_dog_logo);
			} else {
				builder.setSmallIcon(R.drawable.ic_no_launcher);
			}
			builder.setAutoCancel(true);
			builder.setContentIntent(intent);
			builder.build();
			notify = builder.build();
		} else {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder.setChannelId(notificationChannelId);
			builder.setContentTitle(title);
			builder.setContentText(text);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				builder.setSmallIcon(R.drawable.feed_dog_logo);
			} else {
				builder.setSmallIcon(R.drawable.ic_no_launcher);
			}
			builder.setAutoCancel(true);
			builder.setContentIntent(intent);
			builder.build();
			notify = builder.build();
		}

		// 点击之后状态栏的图标自动熄灭消失
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 0 means no caller id: a random non-negative id keeps the notification beside earlier
		// ones, while any other id is offset by NOTIFI and replaces the one posted with that id.
		if (id != 0) {
			mNotificationManager.notify(id + NOTIFI, notify);
		} else {
			mNotificationManager.notify(new Random().nextInt(Integer.MAX_VALUE), notify);
		}
	}

	public void cleanNotificationById(Context mContext, int id) {
		AppLog.Loge("登录成功，清除通知栏");
		NotificationManager nm = (NotificationManager) mContext.getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		// cancelAll right after removes every notification the app posted, so the given id does
		// not limit what is cleared.
		nm.cancel(id);
		nm.cancelAll();
	}

	public void cleanAllNotification(Context mContext) {
		NotificationManager nm = (NotificationManager) mContext.getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

}
