/*
 * Builds the text command frames sent to the anti-drop BLE device and reads fields back out of its
 * replies. Every frame is "<", a keyword, comma-separated fields and ">". Every frame except QUERY
 * carries the user key as its first field. The low-level builders take raw values.
 * openLedAntiDrop, openLedAntiDropNew and setKeyLedButtonAntiDrop pick LED settings out of an
 * AntiDropDetailDto, hand them to those builders, and return "" when nothing can be built.
 * getArrayData splits a reply into fields, and stateField and receiveFootSteps read fixed
 * positions from that list. Apart from the public ANTIDROP_IS_OTA flag, no state is kept between
 * calls.
 */
package com.selnerel.platform.ui.device.b01_4.utils;

import com.selnerel.platform.bean.AntiDropDetailDto;
import com.selnerel.platform.bean.AntiDropFootStepsBean;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.utils.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AntiDropBleOrderUtils {

    /**
     * Separator between the keyword and each field. Fields are appended raw with no escaping, so a
     * user key or LED value containing a comma, "<" or ">" splits differently in getArrayData. A
     * null field is written as the text "null", as both StringBuffer.append and string
     * concatenation do.
     */
    private static final String CMD_ORDER_D = ",";
    public static final String CMD_ORDER_HEAD = "<";
    public static final String CMD_ORDER_END = ">";
    public static final String CMD_ORDER_SUCCESS = "0";
    public static final String CMD_ORDER_FAILURE = "1";
    /**
     * The DTO-based builders compare these with equals against LedDTO.getLedStatus() and
     * getMode(); a value outside these five matches no branch.
     */
    public static final String LEDSTRTUS_SINGLE = "single";
    public static final String LEDSTRTUS_MULT = "mult";
    public static final String MODE_LIGHT="light";
    public static final String MODE_FLASH="flash";
    public static final String MODE_FLOW="flow";
    private static final String CMD_BIND = "BIND";
    private static final String CMD_UNBIND = "UNBIND";
    private static final String CMD_LIGHTALWAYS = "LIGHTALWAYS";
    private static final String CMD_LIGHTPOS = "LIGHTPOS";
    private static final String CMD_LIGHTBUTTON = "LIGHTBUTTON";
    private static final String CMD_LIGHTOFF = "LIGHTOFF";
    private static final String CMD_LIGHTFLASH = "LIGHTFLASH";
    private static final String CMD_LIGHTBREATH = "LIGHTBREATH";
    private static final String CMD_FIND = "FIND";
    private static final String CMD_UKSET = "UKSET";
    private static final String CMD_DCTSET = "DCTSET";
    private static final String CMD_RING = "RING";
    private static final String CMD_RINGOFF = "RINGOFF";
    private static final String CMD_BEEP = "BEEPFRE";
    private static final String CMD_FOOTSTEP = "FOOTSTEP";
    private static final String CMD_FOOTSTEPS = "FOOTSTEPS";
    private static final String CMD_FINDMP = "FINDMP";
    private static final String CMD_STATUS = "STATUS";
    private static final String CMD_RESET = "RESET";
    private static final String CMD_QUERY = "QUERY";
    private static final String CMD_SETTIME = "SETTIME";
    public static boolean ANTIDROP_IS_OTA = false;

    /**
     * Gives "<BIND,key>"; with key "42" that is "<BIND,42>".
     */
    public static String bindAntiDrop(String mBleMac,String userKey){
        return new StringBuffer().append(CMD_ORDER_HEAD).append(CMD_BIND).append(CMD_ORDER_D).append(userKey).append(CMD_ORDER_END).toString();
    }

    public static String unbindAntiDrop(String mBleMac,String userKey){
        return new StringBuffer().append(CMD_ORDER_HEAD).append(CMD_UNBIND).append(CMD_ORDER_D).append(userKey).append(CMD_ORDER_END).toString();
    }

    /**
     * Frame "<LIGHTALWAYS,key,minut>" followed by the LED values when there are any; key "42",
     * minut 300 and led ["a","b"] give "<LIGHTALWAYS,42,300,a,b>".
     */
    public static String openLedAntiDropAlaways(String mBleMac, String userKey,final long minut, List<String>led){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_LIGHTALWAYS).append(CMD_ORDER_D).append(userKey+CMD_ORDER_D).append(minut+"");
        // A null or empty list adds no separator either, so the frame ends right after minut.
        if (led!=null&&led.size()>0){
            buffer.append(CMD_ORDER_D);
            AppLog.Loge("找到对应的灯光数据");
            StringBuffer ledData=new StringBuffer();
            // Joins the values with commas: a comma follows every entry except the last, so
            // ["a","b","c"] becomes "a,b,c".
            for (int i=0;i<led.size();i++){
                if (i==led.size()-1){
                    ledData.append(led.get(i));
                }else{
                    ledData.append(led.get(i)+CMD_ORDER_D);
                }

            }
            buffer.append(ledData.toString());
        }
        buffer.append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Same layout as openLedAntiDropAlaways with keyword LIGHTBREATH; openLedAntiDrop routes the
     * "flow" mode here.
     */
    public static String openLedAntiDropBreath(String mBleMac, String userKey, final long minut, List<String>led){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_LIGHTBREATH).append(CMD_ORDER_D).append(userKey+CMD_ORDER_D).append(minut+"");
        if (led!=null&&led.size()>0) {
            buffer.append(CMD_ORDER_D);
            AppLog.Loge("找到对应的灯光数据");
            StringBuilder ledData = new StringBuilder();
            for (int i=0;i<led.size();i++){
                if (i==led.size()-1){
                    ledData.append(led.get(i));
                }else{
                    ledData.append(led.get(i)+CMD_ORDER_D);
                }

            }
            buffer.append(ledData.toString());
        }
        buffer.append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * 取值范围【1，5】
     * 1	常亮	    1A
     * 2    闪烁	    1B
     * 3	呼吸	    1C
     * 4	多彩闪烁	2B
     * 5	多彩呼吸	2C
     * @param mBleMac
     * @param userKey
     * @param pos
     * @return
     */
    public static  String openKeyLedAntiDrop(String mBleMac,String userKey,final long minut,int pos){
        // Frame "<LIGHTPOS,key,minut,pos>". pos is written as given and not checked against the
        // range above, so the 0 that openLedAntiDropNew falls back to goes out as is.
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_LIGHTPOS).append(CMD_ORDER_D).append(userKey+CMD_ORDER_D)
                .append(minut+CMD_ORDER_D).append(pos+"")
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Old key first, new key second: "<UKSET,old,new>".
     */
    public static String updateAntiDropUserKey(String mBleMac,String userKey,String userKeynew){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_UKSET).append(CMD_ORDER_D).append(userKey+CMD_ORDER_D)
                .append(userKeynew)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Frame "<LIGHTBUTTON,key,minut", then the five groups in order one to five, each joined the
     * same way as the LED list in openLedAntiDropAlaways, then ">". For example, one ["a"], two
     * empty, three ["c"], four ["d","e"] and five null give "<LIGHTBUTTON,k,60,a,c,d,e>".
     */
    public static String openAntiDropLedButton(String mBleMac, String userKey,
                                               final long minut, List<String>one,List<String>two,
                                               List<String>three,List<String>four,List<String>five){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_LIGHTBUTTON).append(CMD_ORDER_D).append(userKey+CMD_ORDER_D).append(minut+"");
        // A null or empty group adds nothing at all, not even a separator, so the later groups
        // move up one place.
        if (one!=null&&one.size()>0){
            buffer.append(CMD_ORDER_D);
            StringBuffer buffer1 = new StringBuffer();
            for (int i=0;i<one.size();i++){
                if (i==one.size()-1){
                    buffer1.append(one.get(i));
                }else{
                    buffer1.append(one.get(i)+CMD_ORDER_D);
                }
            }
            buffer.append(buffer1.toString());
            AppLog.Loge("单色常亮："+buffer1.toString());
        }
        if (two!=null&&two.size()>0){
            buffer.append(CMD_ORDER_D);
            StringBuffer buffer1=new StringBuffer();
            for (int i=0;i<two.size();i++){
                if (i==two.size()-1){
                    buffer1.append(two.get(i));
                }else{
                    buffer1.append(two.get(i)+CMD_ORDER_D);
                }
            }
            buffer.append(buffer1.toString());
            AppLog.Loge("单色闪烁："+buffer1.toString());
        }
        if (three!=null&&three.size()>0){
            buffer.append(CMD_ORDER_D);
            StringBuffer buffer1=new StringBuffer();
            for (int i=0;i<three.size();i++){
                if (i==three.size()-1){
                    buffer1.append(three.get(i));
                }else{
                    buffer1.append(three.get(i)+CMD_ORDER_D);
                }
            }
            buffer.append(buffer1.toString());
            AppLog.Loge("单色呼吸："+buffer1.toString());
        }

        if (four!=null&&four.size()>0){
            buffer.append(CMD_ORDER_D);
            StringBuffer buffer1=new StringBuffer();
            for (int i=0;i<four.size();i++){
                if (i==four.size()-1){
                    buffer1.append(four.get(i));
                }else{
                    buffer1.append(four.get(i)+CMD_ORDER_D);
                }
            }
            buffer.append(buffer1.toString());
            AppLog.Loge("多色闪烁："+buffer1.toString());
        }
        if (five!=null&&five.size()>0){
            buffer.append(CMD_ORDER_D);
            StringBuffer buffer1=new StringBuffer();
            for (int i=0;i<five.size();i++){
                if (i==five.size()-1){
                    buffer1.append(five.get(i));
                }else{
                    buffer1.append(five.get(i)+CMD_ORDER_D);
                }
            }
            buffer.append(buffer1.toString());
            AppLog.Loge("多色呼吸："+buffer1.toString());
        }
        buffer.append(CMD_ORDER_END);
        return buffer.toString();
    }


    /**
     * Same layout as openLedAntiDropAlaways with keyword LIGHTFLASH.
     */
    public static  String openLedAntiDropFlash(String mBleMac,String userKey,final long minut,List<String>led){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_LIGHTFLASH).append(CMD_ORDER_D).append(userKey+CMD_ORDER_D).append(minut+"");
        if (led!=null&&led.size()>0){
            buffer.append(CMD_ORDER_D);
            AppLog.Loge("找到对应的灯光数据");
            StringBuffer ledData=new StringBuffer();
            for (int i=0;i<led.size();i++){
                if (i==led.size()-1){
                    ledData.append(led.get(i));
                }else{
                    ledData.append(led.get(i)+CMD_ORDER_D);
                }

            }
            buffer.append(ledData.toString());
        }
        buffer.append(CMD_ORDER_END);
        return buffer.toString();
    }

    public static  String openAntiDropKeyLedButton(String mBleMac,String userKey,
                                                   final long minut,
                                                   String oneDemand,
                                                   String twoDemand,
                                                   String threeDemand,
                                                   String[] fourDemand,
                                                   String[] fiveDemand){
        // Each single value is wrapped even when it is null, so groups one to three always produce
        // a field, and a null one goes out as "null".
        List<String> oneRealDemand=new ArrayList<>();
        oneRealDemand.add(oneDemand);

        List<String> twoRealDemand=new ArrayList<>();
        twoRealDemand.add(twoDemand);

        List<String> threeRealDemand=new ArrayList<>();
        threeRealDemand.add(threeDemand);

        // A null or empty fourDemand or fiveDemand array just leaves that group out.
        List<String> fourRealDemand=new ArrayList<>();
        if (fourDemand!=null){
            fourRealDemand.addAll(Arrays.asList(fourDemand));
        }

        List<String> fiveRealDemand=new ArrayList<>();
        if (fiveDemand!=null){
            fiveRealDemand.addAll(Arrays.asList(fiveDemand));
        }

        String result=openAntiDropLedButton(mBleMac,
                userKey,minut,
                oneRealDemand,
                twoRealDemand,
                threeRealDemand,
                fourRealDemand,
                fiveRealDemand);
        return result;
    }

    public static String closeLedAntiDrop(String mBleMac, String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_LIGHTOFF).append(CMD_ORDER_D).append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Frame "<RING,key,minut>"; minut goes in as its decimal text.
     */
    public static  String openRingAntiDrop(String mBleMac,String userKey,final long minut){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_RING).append(CMD_ORDER_D)
                .append(userKey+CMD_ORDER_D)
                .append(minut).append(CMD_ORDER_END);
        return buffer.toString();
    }

    public static  String closeRingAntiDrop(String mBleMac,String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_RINGOFF).append(CMD_ORDER_D)
                .append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Frame "<FIND,key,minut,data>"; data is appended as given, so commas inside it add fields.
     */
    public static  String findAntiDrop(String mBleMac,String userKey,
                                       final long minut,String data){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_FIND).append(CMD_ORDER_D)
                .append(userKey+CMD_ORDER_D)
                .append(minut+CMD_ORDER_D)
                .append(data)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    public static String findMpAntiDrop(String mBleMac,String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_FINDMP).append(CMD_ORDER_D)
                .append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Builds exactly the same FINDMP frame as findMpAntiDrop.
     */
    public static String reqfindMpAntiDrop(String mBleMac,String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_FINDMP).append(CMD_ORDER_D)
                .append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Field order is speaker flag, LED flag, then minut: setDctAntiDrop("m","42",1,0,30) gives
     * "<DCTSET,42,1,0,30>".
     */
    public static  String setDctAntiDrop(String mBleMac,String userKey, int hasSpeaker,int hasLED,final long minut){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_DCTSET).append(CMD_ORDER_D)
                .append(userKey+CMD_ORDER_D)
                .append(hasSpeaker+CMD_ORDER_D)
                .append(hasLED+CMD_ORDER_D)
                .append(minut+"")
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Request frame "<FOOTSTEP,key>".
     */
    public static  String getFootSteppAntiDrop(String mBleMac, String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_FOOTSTEP).append(CMD_ORDER_D)
                .append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Uses the same FOOTSTEP keyword as getFootSteppAntiDrop and differs only by the three extra
     * fields, written as PacketSum, PacketCount, then datass: "<FOOTSTEP,key,sum,count,data>".
     */
    public static  String noticeFootStepsAntiDrop(String mBleMac, String userKey,String PacketSum,String PacketCount,String datass){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_FOOTSTEP).append(CMD_ORDER_D)
                .append(userKey+CMD_ORDER_D)
                .append(PacketSum+CMD_ORDER_D)
                .append(PacketCount+CMD_ORDER_D)
                .append(datass)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Frame "<BEEPFRE,key,beep>", with beep as its decimal text.
     */
    public static String setBeepAntiDrop(String mBleMac, String userKey, final long beep){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_BEEP).append(CMD_ORDER_D)
                .append(userKey+CMD_ORDER_D)
                .append(beep+"")
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    public static String statusAntiDrop(String mBleMac, String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_STATUS).append(CMD_ORDER_D)
                .append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    public static String resetAntiDrop(String mBleMac, String userKey){
        StringBuffer buffer=new StringBuffer();
        buffer.append(CMD_ORDER_HEAD).append(CMD_RESET).append(CMD_ORDER_D)
                .append(userKey)
                .append(CMD_ORDER_END);
        return buffer.toString();
    }

    /**
     * Builds a LIGHTALWAYS, LIGHTBREATH or LIGHTFLASH frame from the first LED entry marked in
     * use. Returns "" when the bean is null, the list is null or empty, no entry is in use, or the
     * entry's mode is none of light, flow and flash.
     */
    public static String openLedAntiDrop(String mBleMac, String userKey, AntiDropDetailDto mRefreshBean){
        if (mRefreshBean!=null){
            // The time field is getLedMinute() times 60, so a value of 5 goes out as 300.
            final long led_time = mRefreshBean.getLedMinute()*60;
            List<LedDTO> leds = mRefreshBean.getLed();
            if (leds!=null&&leds.size()>0){
                LedDTO ledDTO=null;
                // Stops at the first entry whose isUseStatus() is true; any later entries marked
                // in use are ignored.
                for (int i=0;i<leds.size();i++){
                    if (leds.get(i).isUseStatus()){
                        ledDTO=leds.get(i);
                        break;
                    }
                }
                if (ledDTO!=null){
                    String ledMode = ledDTO.getMode();
                    String ledStatus = ledDTO.getLedStatus();
                    List<String> aaa=new ArrayList<>();
                    // "single" gives one value and "mult" gives all of getMultValue(). Any other
                    // status leaves the list empty, so the frame then carries no LED values.
                    if (ledStatus.equals(LEDSTRTUS_SINGLE)){
                        aaa.add(ledDTO.getSingleValue());
                    }else if (ledStatus.equals(LEDSTRTUS_MULT)){
                        String[] multValue = ledDTO.getMultValue();
                        aaa.addAll(Arrays.asList(multValue));
                    }
                    // "flow" maps to the LIGHTBREATH frame, not to a separate flow keyword.
                    if (ledMode.equals(MODE_LIGHT)){
                        return AntiDropBleOrderUtils.openLedAntiDropAlaways(mBleMac,userKey,led_time,aaa);
                    }else if (ledMode.equals(MODE_FLOW)){
                        return AntiDropBleOrderUtils.openLedAntiDropBreath(mBleMac,userKey,led_time,aaa);
                    }else if (ledMode.equals(MODE_FLASH)){
                        return AntiDropBleOrderUtils.openLedAntiDropFlash(mBleMac,userKey,led_time,aaa);
                    }
                }
            }
        }
        return "";
    }

    /**
     * Picks the in-use entry and the time the same way as openLedAntiDrop, but sends only a preset
     * number through openKeyLedAntiDrop instead of the LED values.
     */
    public static String openLedAntiDropNew(String mBleMac, String userKey, AntiDropDetailDto mRefreshBean){
        if (mRefreshBean!=null){
            final long led_time = mRefreshBean.getLedMinute()*60;
            List<LedDTO> leds = mRefreshBean.getLed();
            if (leds!=null&&leds.size()>0){
                LedDTO ledDTO=null;
                for (int i=0;i<leds.size();i++){
                    if (leds.get(i).isUseStatus()){
                        ledDTO=leds.get(i);
                        break;
                    }
                }
                if (ledDTO!=null){
                    String ledMode = ledDTO.getMode();
                    String ledStatus = ledDTO.getLedStatus();

                    // Stays 0 when the status and mode pair has no entry in the table below, such
                    // as "mult" with "light" or an unknown mode, and that 0 is still sent;
                    // "single" with "flow" gives 3.
                    int pos=0;
                    //取值范围【1，5】
                    //                     * 1	常亮	    1A
                    //                     * 2    闪烁	    1B
                    //                     * 3	呼吸	    1C
                    //                     * 4	多彩闪烁	2B
                    //                     * 5	多彩呼吸	2C
                    if (ledStatus.equals(LEDSTRTUS_SINGLE)){
                        if (ledMode.equals(MODE_LIGHT)){
                            pos=1;
                        }else if (ledMode.equals(MODE_FLASH)){
                            pos=2;
                        }else if (ledMode.equals(MODE_FLOW)){
                            pos=3;
                        }
                    }else if (ledStatus.equals(LEDSTRTUS_MULT)){
                        if (ledMode.equals(MODE_FLASH)){
                            pos=4;
                        }else if (ledMode.equals(MODE_FLOW)){
                            pos=5;
                        }
                    }

                    return AntiDropBleOrderUtils.openKeyLedAntiDrop(mBleMac,userKey,led_time,pos);
                }
            }
        }
        return "";
    }

    /**
     * Fills all five LIGHTBUTTON groups from the whole LED list, not just the in-use entry.
     * Returns "" only when the bean or its list is null or empty.
     */
    public static String setKeyLedButtonAntiDrop(String mBleMac, String userKey, AntiDropDetailDto mRefreshBean){
        if (mRefreshBean!=null){
            List<LedDTO> listData = mRefreshBean.getLed();

            if (listData!=null&&listData.size()>0){

                String allDataLightLEDShowAlaways =null;//1A
                String allDataLightLEDShowFlash=null;//1B
                String allDataLightLEDShowFlow=null;//1C
                String[] allDataLightLEDShowMultFlash =null;//2B
                String[] allDataLightLEDShowMultFlow = null;//2C
                // Entries are read in list order, so when two share a mode the later one's values
                // win; null entries are skipped.
                for (int i=0;i<listData.size();i++){
                    LedDTO mLedDTO = listData.get(i);
                    if (mLedDTO!=null){
                        String ledMode = mLedDTO.getMode();
                        // "light" supplies only a single value, while "flash" and "flow" supply
                        // both a single value and a multi-value array. A mode with no entry leaves
                        // its slots null.
                        if (ledMode.equals(MODE_LIGHT)){
                            allDataLightLEDShowAlaways=mLedDTO.getSingleValue();
                        }else if (ledMode.equals(MODE_FLASH)){
                            allDataLightLEDShowFlash=mLedDTO.getSingleValue();
                            allDataLightLEDShowMultFlash=mLedDTO.getMultValue();
                        }else if (ledMode.equals(MODE_FLOW)){
                            allDataLightLEDShowFlow=mLedDTO.getSingleValue();
                            allDataLightLEDShowMultFlow=mLedDTO.getMultValue();
                        }
                    }
                }
                // Null single slots still become a "null" field in openAntiDropKeyLedButton, while
                // null arrays drop their group. The time is again getLedMinute() times 60.
                String result = AntiDropBleOrderUtils.openAntiDropKeyLedButton(mBleMac,userKey,mRefreshBean.getLedMinute()*60,allDataLightLEDShowAlaways
                        ,allDataLightLEDShowFlash,
                        allDataLightLEDShowFlow,allDataLightLEDShowMultFlash,allDataLightLEDShowMultFlow);
                return result;
            }
        }
        return "";
    }

    /**
     * The only frame without a user key: always "<QUERY>".
     */
    public static String queryAntiDrop(String mBleMac){
        return CMD_ORDER_HEAD+ CMD_QUERY+CMD_ORDER_END;
    }

    /**
     *同步时间
     * 待实现
     * @param mBleMac
     * @param userKey
     * @return
     */
    public static String setTimeAntiDrop(String mBleMac,String userKey){
        return "";
    }

    /*
     * The forms without the MAC address, as the B01-B04 view models call them; the address is
     * not part of any frame.
     */
    public static String queryAntiDrop() {
        return queryAntiDrop(null);
    }

    public static String findAntiDrop(String userKey, final long minut, String data) {
        return findAntiDrop(null, userKey, minut, data);
    }

    public static String closeLedAntiDrop(String userKey) {
        return closeLedAntiDrop(null, userKey);
    }

    public static String openLedAntiDropAlaways(String userKey, final long minut, List<String> led) {
        return openLedAntiDropAlaways(null, userKey, minut, led);
    }

    public static String openLedAntiDropFlash(String userKey, final long minut, List<String> led) {
        return openLedAntiDropFlash(null, userKey, minut, led);
    }

    public static String openLedAntiDropBreath(String userKey, final long minut, List<String> led) {
        return openLedAntiDropBreath(null, userKey, minut, led);
    }

    public static String getFootSteppAntiDrop(String userKey) {
        return getFootSteppAntiDrop(null, userKey);
    }

    public static String noticeFootStepsAntiDrop(String userKey, String PacketSum, String PacketCount, String datass) {
        return noticeFootStepsAntiDrop(null, userKey, PacketSum, PacketCount, datass);
    }

    /**
     * The fields of a reply frame: "<LIGHTOFF,0>" gives ["LIGHTOFF", "0"].
     */
    public static List<String> getArrayData(String data) {
        // Removes every "<", ">" and NUL character anywhere in the text, not just at the ends,
        // then trims; data must not be null.
        String inside = data.replace(CMD_ORDER_HEAD, "").replace(CMD_ORDER_END, "").replace("\0", "").trim();
        // String.split drops trailing empty strings, so "<A,0,,>" gives ["A","0"]. The list from
        // Arrays.asList is fixed-size, so callers cannot add or remove entries.
        return Arrays.asList(inside.split(CMD_ORDER_D));
    }

    /**
     * A QUERY reply holds the light, find and charging states in fields 5, 6 and 7, a STATUS
     * reply in fields 3, 4 and 5; any other reply gives "".
     */
    private static String stateField(String data, int index) {
        List<String> list = getArrayData(data);
        // The first field decides the offset: for a QUERY reply with eight fields, getChargeStatus
        // reads field 5 + 2 = 7, the last one.
        int base = CMD_QUERY.equals(list.get(0)) ? 5 : CMD_STATUS.equals(list.get(0)) ? 3 : -1;
        // An index past the end gives "" instead of throwing; a STATUS reply of five fields makes
        // getChargeStatus ask for field 3 + 2 = 5 and get "".
        return base < 0 || base + index >= list.size() ? "" : list.get(base + index);
    }

    public static String getLightStatus(String data) {
        return stateField(data, 0);
    }

    public static String getFindStatus(String data) {
        return stateField(data, 1);
    }

    public static String getChargeStatus(String data) {
        return stateField(data, 2);
    }

    /**
     * A FOOTSTEPS reply: user key, packet count, packet number, data length and the step data.
     * Fields that are missing or not numbers keep their defaults.
     */
    public static AntiDropFootStepsBean receiveFootSteps(String mac, String data) {
        List<String> list = getArrayData(data);
        AntiDropFootStepsBean bean = new AntiDropFootStepsBean();
        bean.mac = mac;
        try {
            // Fields are parsed in order inside one try, so the first missing or non-numeric field
            // also leaves every later field at its default, even valid ones. With four fields,
            // userkey, total and num are set, but length and footStepData are not.
            bean.userkey = Integer.parseInt(list.get(1));
            bean.total = Integer.parseInt(list.get(2));
            bean.num = Integer.parseInt(list.get(3));
            bean.length = Integer.parseInt(list.get(4));
            // The step data is kept as text, with no number check.
            bean.footStepData = list.get(5);
        } catch (Exception ignored) {
        }
        return bean;
    }
}
