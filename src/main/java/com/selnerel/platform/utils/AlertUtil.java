/*
 * Raises alarm notifications with optional looping sound and vibration, and clears them again. A
 * single eager instance holds the latest RingUtil and VibratorUtil and a Handler on the main
 * looper. Most alert methods refresh those helpers from the application context and post a
 * notification through showNotification and playShowNotify. They then start sound or vibration and
 * schedule a stop 10 s later. Clearing the handler's queue before posting leaves only the newest
 * pending stop.
 */
package com.selnerel.platform.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.ui.pet.utils.ShareUtil;

import java.util.Random;

public class AlertUtil {
    /**
     * Created when the class loads. The private constructor makes getInstance the only way to
     * reach it.
     */
    private static AlertUtil alertUtil  = new AlertUtil();
    /**
     * Replaced on each alert call. The delayed stop tasks read this field when they run, so they
     * stop whichever player is current at that moment.
     */
    private RingUtil ringUtil;
    private VibratorUtil vibratorUtil;

    /**
     * Bound to the main looper, so the delayed stop tasks run on the UI thread whatever thread
     * raised the alert.
     */
    private Handler mHandler;
	/**
	 * Added to typeAlarm to form notification ids, so typeAlarm 3 posts id 103 and alerts of the
	 * same type replace each other.
	 */
	public static final int NOTIFI = 100;

    private AlertUtil() {
		mHandler = new Handler(Looper.getMainLooper());
    }

	public static AlertUtil getInstance() {
		return alertUtil;
	}

	public Handler getHandler() {
		return mHandler;
	}
    
	/**
	 * 报警接口，音乐提示
	 * @param cxt
	 * @param content
     * @param typeAlarm
	 */
    public void notificationAlert(Context cxt, String content, int typeAlarm, boolean isLakOfFood,String deviceCode) {
		// Returns before touching any helper, so a null context leaves sound, vibration and
		// pending stops as they were.
		if (cxt == null) {
			return;
		}

	    ringUtil = RingUtil.getInstance(cxt.getApplicationContext());
	    vibratorUtil = VibratorUtil.getInstance(cxt.getApplicationContext());
            // Null or empty content skips the notification, but sound and vibration still run.
            if (!TextUtils.isEmpty(content)) {
                showNotification(cxt, content, typeAlarm);
            }
        // Sound in this overload depends on the lack-of-food flag, not on typeAlarm.
        if (isLakOfFood){
			alertSound(cxt);
		}
        // Sound and vibration end after 10 s (10 * 1000 ms). An earlier alert's pending stop is
        // removed first, so it cannot cut this alert short; this alert's stop ends both instead.
        mHandler.removeCallbacksAndMessages(null);
        //判断是否震动
        if (ShareUtil.getBoolean(ShareUtil.VIBRATE + deviceCode, false)) {
            //震动
            vibratorUtil.startVibra(cxt, 0);
            // The vibrate setting is read per device code with a default of false. Either way, a
            // stop for both ring and vibration is posted for 10 s later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ringUtil.mediaStop();
                    vibratorUtil.stopVibra();
                }
            }, 10 * 1000);
        }else {
            //停止提示音
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ringUtil.mediaStop();
                    vibratorUtil.stopVibra();
                }
            }, 10 * 1000);
        }
    }

    /**
     * 报警接口，通知栏提示
     * @param cxt
     * @param content
     * @param typeAlarm
     */
    public void notificationAlert(Context cxt, String content, PendingIntent pendingIntent, int typeAlarm) {
        if (cxt == null) {
            return;
        }

        // Only posts the notification. No sound or vibration starts, no stop is scheduled and the
        // helper fields are left untouched.
        if (!TextUtils.isEmpty(content)) {
            showNotification(cxt, content,pendingIntent,typeAlarm);
        }

    }

    /*设置声音*/
    public void notificationSoundAndVibrator(Context cxt, boolean needSound ,boolean needVibrator, long time) {
        if (cxt == null) {
            return;
        }

        ringUtil = RingUtil.getInstance(cxt.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(cxt.getApplicationContext());

        if(needSound){
            alertSound(cxt);
        }
        if(needVibrator){
            vibratorUtil.startVibra(cxt,0);
        }

        // Removes any earlier pending stop before posting this one, so a new call restarts the 10
        // s window instead of being cut short.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
            }
        }, 10 * 1000);
    }

    /**
     * Stops at once whatever the helpers are playing. The null checks cover a call made before any
     * alert has set them.
     */
    public void tingzhizdboyin(){
        if(ringUtil != null) {
            ringUtil.mediaStop();
        }
        if(vibratorUtil != null) {
            vibratorUtil.stopVibra();
        }
    }

    /*设置声音*/
    public void notificationAlert(Context cxt, String content, PendingIntent pendingIntent, int typeAlarm, boolean needSound) {
        if (cxt == null) {
            return;
        }

        ringUtil = RingUtil.getInstance(cxt.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(cxt.getApplicationContext());
        if (!TextUtils.isEmpty(content)) {
            showNotification(cxt, content,pendingIntent,typeAlarm);
        }

        if(needSound){
            alertSound(cxt);
        }

        // Vibration starts here whatever needSound is, so this overload always vibrates.
        vibratorUtil.startVibra(cxt,0);

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringUtil.mediaStop();
                vibratorUtil.stopVibra();
            }
        }, 10 * 1000);

    }


    public void notificationAlert(Context cxt, String content, PendingIntent pendingIntent, int typeAlarm, boolean needSound ,boolean needVibra) {
        if (cxt == null) {
            return;
        }

        ringUtil = RingUtil.getInstance(cxt.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(cxt.getApplicationContext());

        if (!TextUtils.isEmpty(content)) {
            showNotification(cxt, content,pendingIntent,typeAlarm);
        }

        if(needSound){
            alertSound(cxt);
        }

        // Clearing the pending stops and scheduling the 10 s stop happen only inside this branch.
        // A call without vibration schedules no stop.
        if(needVibra){
            vibratorUtil.startVibra(cxt,0);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ringUtil.mediaStop();
                    vibratorUtil.stopVibra();
                }
            }, 10 * 1000);
        }

    }

    /**
     * 设置多条通知栏
     */
    public void notificationAlert(Context cxt,String id,String title, String content, PendingIntent pendingIntent, boolean needSound ,boolean needVibra,String TYPE) {
        if (cxt == null) {
            return;
        }

        ringUtil = RingUtil.getInstance(cxt.getApplicationContext());
        vibratorUtil = VibratorUtil.getInstance(cxt.getApplicationContext());

        if (!TextUtils.isEmpty(content)) {
            showNotification(cxt,title,content,id,pendingIntent);
        }

        if(needSound){
            // TYPE must be non-null whenever needSound or needVibra is true, because equals is
            // called on it. LACK_FOOD plays through alertSound (third mediaPlayer argument true);
            // any other type plays through alertSound2 (false).
            if (TYPE.equals("LACK_FOOD")){
                alertSound(cxt);
            }else {
                alertSound2(cxt);
            }

        }

        if (needVibra) {
            mHandler.removeCallbacksAndMessages(null);
            // Both TYPE cases start vibration and post the same 10 s stop.
            if (TYPE.equals("LACK_FOOD")) {
                vibratorUtil.startVibra(cxt,0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ringUtil.mediaStop();
                        vibratorUtil.stopVibra();
                    }
                }, 10 * 1000);
            }else{
                vibratorUtil.startVibra(cxt, 0);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ringUtil.mediaStop();
                        vibratorUtil.stopVibra();
                    }
                }, 10 * 1000);

            }

        }
    }

    /**
     * 播放震动
     * @param cxt
     */
    private void alertVibra(Context cxt) {
		if (cxt == null) {
			return;
		}
        Vibrator vib = (Vibrator)cxt.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);//震动
        // Vibrator patterns alternate wait and vibrate times in ms, so this gives four 400 ms
        // pulses, each after a 100 ms pause.
        long[] pattern = new long[]{100,400,100,400,100,400,100,400};
        vib.vibrate(pattern,-1); //只一次
    }

	/**
	 * 播放声音
	 * @param cxt
	 */
    private void alertSound(Context cxt) {
		if (cxt == null) {
			return;
		}
	    try {
            // Playback exceptions are printed and swallowed, so a sound that fails to play does
            // not stop the notification or vibration.
            ringUtil.mediaPlayer(cxt, "ling8_selnerel", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void alertSound2(Context cxt) {
        if (cxt == null) {
            return;
        }
        try {
            ringUtil.mediaPlayer(cxt, "ling8_selnerel", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示通知栏消息
     * @param cxt
     * @param msg
     */
    private void showNotification(Context cxt, String msg, int typeAlarm) {
		// One channel per alarm type: typeAlarm 3 gives channel my_channel_3 and notification id
		// 103. The channel is named after the message text and created with low importance.
		String channelId_ = "my_channel_" + typeAlarm;
		Notification notification = null;
    	NotificationManager nm = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification needs a channel. Below that, the compat builder is used
		// without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(channelId_, msg, NotificationManager.IMPORTANCE_LOW);
			nm.createNotificationChannel(notificationChannel);

			notification = new Notification.Builder(cxt).setChannelId(channelId_)
					.setContentTitle(cxt.getString(R.string.app_selnerel_name))//标题
					.setContentText(msg)//内容
					.setSmallIcon(R.mipmap.feed_dog_logo)//图标
					.setAutoCancel(true)//自动消失
					.build();
		} else {
			//其它兼容包版本
			notification = new NotificationCompat.Builder(cxt).setContentTitle(cxt.getString(R.string.app_selnerel_name))
					.setContentText(msg)
					.setSmallIcon(R.mipmap.feed_dog_logo)
					.setAutoCancel(true)
					.build();
		}

		nm.notify(typeAlarm + NOTIFI, notification);
    }

    /**
     * 显示通知栏消息
     * @param cxt
     * @param msg
     * @param pendingIntent
     */
    private void showNotification(Context cxt, String msg, PendingIntent pendingIntent,int typeAlarm) {
		// Uses the same per-type channel and id scheme as above, with typeAlarm 3 giving
		// my_channel_3 and id 103. A typeAlarm of 0 falls into playShowNotify's random-id branch.
		playShowNotify(cxt,"my_channel_" + typeAlarm,cxt.getString(R.string.app_selnerel_name),msg, pendingIntent,typeAlarm);
    }

    /*设置多条状态栏*/
    private void showNotification(Context cxt, String title, String msg, String notifi_id, PendingIntent pendingIntent) {
        // Type 0 makes playShowNotify pick a random id, so each call adds a new entry instead of
        // replacing one. The caller's id only names the channel.
        playShowNotify(cxt,notifi_id,title,msg, pendingIntent,0);
    }

    /**
     * Builds an auto-cancelling notification on channel uuid whose tap fires pendingIntent. It
     * posts it under type + NOTIFI, or under a random id when type is 0.
     */
    private void playShowNotify(Context cxt,String uuid, String title, String msg, PendingIntent pendingIntent,int type) {
		NotificationManager nm = (NotificationManager) cxt.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	    Notification notification = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel(uuid, msg, NotificationManager.IMPORTANCE_LOW);
			nm.createNotificationChannel(notificationChannel);

			Notification.Builder builder = new Notification.Builder(cxt);
			builder.setChannelId(uuid);
			builder.setContentTitle(title);//标题
			builder.setContentText(msg);//内容
			builder.setSmallIcon(R.mipmap.feed_dog_logo);//图标
			builder.setAutoCancel(true);//自动消失
			//点击跳转的activity
			builder.setContentIntent(pendingIntent);
			builder.build();//构建通知
			notification = builder.build();
		} else {
			//其它兼容包版本
			NotificationCompat.Builder builder = new NotificationCompat.Builder(cxt);
			builder.setChannelId(uuid);
			builder.setContentTitle(title);//标题
			builder.setContentText(msg);//内容
			builder.setSmallIcon(R.mipmap.feed_dog_logo);//图标
			builder.setAutoCancel(true);//自动消失
			//点击跳转的activity
			builder.setContentIntent(pendingIntent);
			builder.build();//构建通知
			notification = builder.build();
		}

	    notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if(type != 0){
			nm.notify(type + NOTIFI, notification);
		}else{
			// nextInt(Integer.MAX_VALUE) yields 0 to 2147483646, so the id is never negative.
			int notifi_id = new Random().nextInt(Integer.MAX_VALUE);//随机通知ID
			nm.notify(notifi_id, notification);
		}
    }

    public static int getFlagWithInMutable(int flags) {
		// From API 31 every PendingIntent has to declare its mutability. From that level the
		// caller's flags are kept and FLAG_IMMUTABLE is added. Below it they are returned
		// unchanged.
		return Build.VERSION.SDK_INT >= 31 ? (flags | PendingIntent.FLAG_IMMUTABLE) : flags;
    }


	/**
	 * Cancels noti_id and then all of this app's notifications, so every entry is cleared whatever
	 * id is passed.
	 */
	public void cleanNotificationById(Context mContext,int noti_id){
		AppLog.Loge("登录成功，清除通知栏");
		NotificationManager nm = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(noti_id);
        nm.cancelAll();
   }

	public void cleanAllNotification(Context mContext) {
		NotificationManager nm = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
}
