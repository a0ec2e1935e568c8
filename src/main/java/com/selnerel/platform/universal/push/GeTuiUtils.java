/*
 * Static wrappers over the push SDK's PushManager singleton. initialize registers GtPushService
 * and GtIntentService against the application context; the other methods forward their arguments
 * and return the SDK's result unchanged, and setTag first converts plain strings into Tag objects.
 */
package com.selnerel.platform.universal.push;

import android.content.Context;

import com.selnerel.platform.utils.AppLog;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.List;

public class GeTuiUtils {
    public static void initialize(Context ctx){
        try {
            //初始化SDK
            PushManager.getInstance().initialize(ctx.getApplicationContext(), GtPushService.class);
            PushManager.getInstance().registerPushIntentService(ctx.getApplicationContext(), GtIntentService.class);
        }catch (Exception e){
            // Failures are logged, not rethrown, so app startup continues without push
            // registration.
            AppLog.Loge("个推初始化失败："+e.getMessage());
        }
    }
    public static String getClientId(Context ctx){
        return PushManager.getInstance().getClientid(ctx);
    }
    public static boolean bindAlias(Context ctx,String alias){
        return PushManager.getInstance().bindAlias(ctx, alias);
    }
    public static boolean unBindAlias(Context ctx,String alias,boolean isSelf){
        return PushManager.getInstance().unBindAlias(ctx, alias, isSelf);
    }
    public static int setTag(Context ctx,List<String> Tags){
        // The array is sized to the list, so an empty list sends a zero-length array, and a null
        // list throws to the caller.
        Tag[] tags =new Tag[Tags.size()];
        for (int i=0;i<Tags.size();i++){
            Tag tag=new Tag();
            tag.setName(Tags.get(i));
            tags[i]=tag;
        }
        // The current client id is fetched again on every call and passed as the third argument.
        return PushManager.getInstance().setTag(ctx,tags,getClientId(ctx));
    }

    public static void openPush(Context ctx){
        PushManager.getInstance().turnOnPush(ctx);
    }

    public static void closePush(Context ctx){
        PushManager.getInstance().turnOffPush(ctx);
    }

    public static void stopPush(Context ctx){

    }
    public static boolean isServerRuning(Context ctx){
        return PushManager.getInstance().isPushTurnedOn(ctx);
    }
    public static String getVersion(Context ctx){
        return PushManager.getInstance().getVersion(ctx);
    }

    public static boolean setSilentTime(Context ctx,int beginHour,int DurationHour){
        // The hours are passed through without range checks here; validation is left to the SDK.
        return PushManager.getInstance().setSilentTime(ctx, beginHour, DurationHour);
    }

    public static boolean sendFeedbackMessage(Context ctx,String taskId,String messageId,int what){
        return PushManager.getInstance().sendFeedbackMessage(ctx, taskId, messageId, what);
    }
}
