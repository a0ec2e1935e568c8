/*
 * Turns numeric event type codes into display text from Android string resources or LangComm keys,
 * and tells which codes count as usable feeder notifications. Two getEventType forms share one
 * feeder mapping: one uses the Context held by the instance and the other takes it as a parameter.
 * A third form maps camera event codes. Codes with no mapping give null in the feeder forms and an
 * empty string in the camera form.
 */
package com.selnerel.platform.feeder.comm;

import android.content.Context;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;

public class PackageNotification {
    /**
     * Holds the Context given to the constructor; the instance getEventType uses it to read the
     * two R.string texts.
     */
    Context _cont;

    public PackageNotification(Context context) {
        _cont = context;
    }

    public String getEventType(int iEventType) {

        String sEventType = null;
        // Codes 50 and 51 come from R.string resources and codes 52 to 54 from LangComm keys. For
        // example, 53 gives the newFeeder_nofood text, while 55 leaves the result null.
        if (iEventType == 50) {
            sEventType = _cont.getString(R.string.Programmed_Feeding);//"定时喂食"
        } else if (iEventType == 51) {
            sEventType = _cont.getString(R.string.Manual_Feeding);//"手动喂食"
        }else if (iEventType == 53) {
            sEventType = LangComm.getString("newFeeder_nofood");//"缺粮"
        }else if (iEventType == 54) {
            sEventType = LangComm.getString("newFeeder_overfood");//"卡粮"
        }else if (iEventType == 52) {
            sEventType = LangComm.getString("newFeeder_dev_error");//"故障"
        }


        return sEventType;

    }

    public static String getEventType(Context context, int iEventType) {

        String sEventType = null;
        if (iEventType == 50) {
            sEventType = context.getString(R.string.Programmed_Feeding);//"定时喂食"
        } else if (iEventType == 51) {
            sEventType = context.getString(R.string.Manual_Feeding);//"手动喂食"
        }else if (iEventType == 53) {
            sEventType = LangComm.getString("newFeeder_nofood");//"缺粮"
        }else if (iEventType == 54) {
            sEventType = LangComm.getString("newFeeder_overfood");//"卡粮"
        }else if (iEventType == 52) {
            sEventType = LangComm.getString("newFeeder_dev_error");//"故障"
        }

        return sEventType;

    }



    public static final String getEventType(Context context, int iEventType,boolean isAllFilter)
    {
        // Starts empty, so any code outside the cases, such as 7, returns "" rather than null.
        String sEventType="";
        switch (iEventType)
        {
            case 0:
                // Code 0 gives the "all" filter text when isAllFilter is true and the full-time
                // recording text otherwise. Codes 1 and 4 share one key, and so do codes 3 and 6.
                sEventType = LangComm.getString(isAllFilter ?"evttype_all":"evttype_fulltime_recording");
                break;
            case 1:
                sEventType = LangComm.getString("evttype_motion_pass");
                break;
            case 2:
                sEventType = LangComm.getString("evttype_video_lost");
                break;
            case 3:
                sEventType = LangComm.getString("evttype_io_alarm_pass");
                break;
            case 4:
                sEventType = LangComm.getString("evttype_motion_pass");
                break;
            case 5:
                sEventType = LangComm.getString("R.string.evttype_video_resume");
                break;
            case 6:
                sEventType = LangComm.getString("evttype_io_alarm_pass");
                break;
            case 16:
                sEventType = LangComm.getString("evttype_expt_reboot");
                break;
            case 17:
                sEventType = LangComm.getString("evttype_sd_fault");
                break;
        }
        return sEventType;
    }


    /**
     * 判断通知是否有用
     */

    public static boolean checkEventUsefull(int iEventType) {

        // Accepts 50 through 54 plus 263 and 264. The last two have no feeder text, so
        // getEventType returns null for them.
        return (iEventType == 50 || iEventType == 51 || iEventType==53|| iEventType==54
                || iEventType==52 || iEventType==263|| iEventType==264);

    }
}
