package com.selnerel.platform.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnerel.platform.bean.MealInfo;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.comm.StatiFeed.LyStatShowInfo;
import com.selnerel.platform.feeder.comm.feedInfoPackage;
import com.selnerel.platform.utils.FeedInfoPackage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feeders' binary payloads: the feeding plan sent with IO control 8332 and read back from the
 * 8333 reply, and the Wi-Fi settings sent over UDP while adding a feeder in AP mode.
 */
@RunWith(RobolectricTestRunner.class)
public class FeederPacketTest {

    /** The 8333 reply as the feeder sends it: result 0, report type 1, then the plan as it was set. */
    private static byte[] reply(byte[] plan) {
        byte[] reply = new byte[368];
        reply[4] = 1;
        System.arraycopy(plan, 4, reply, 8, 360);
        return reply;
    }

    /** What the screens pass to the parser: the 360 bytes after the reply's 8-byte head. */
    private static byte[] body(byte[] reply) {
        byte[] body = new byte[368];
        System.arraycopy(reply, 8, body, 0, 360);
        return body;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void planSentToTheFeederReadsBackAsTheSamePlan() {
        List<MealInfo> plan = new ArrayList<>();
        MealInfo breakfast = new MealInfo(7, 30, 20, true, 2, 1);
        breakfast.setMealInfoALias("breakfast", 0, 1, 1);
        MealInfo dinner = new MealInfo(18, 5, 300, false, 0, 2);
        dinner.setMealInfoALias("0123456789012345678901234567890123456789extra", 1, 0, 2);
        plan.add(breakfast);
        plan.add(dinner);

        byte[] set = FeedInfoPackage.parseC0ntentSetFeedInfoT(plan);
        assertEquals(368, set.length);
        assertArrayEquals("header 1, then the meal count", bytes(1, 0, 0, 0, 2, 0, 0, 0), Arrays.copyOfRange(set, 0, 8));
        // Each meal is 60 bytes from 8: index, the 14-byte task (0xFFFF, 1, 10, three zeros, hour,
        // minute, weight, type<<4|switch, food id, music), small-tank and changed flags, 40-byte name.
        assertArrayEquals(bytes(1, 0, 0, 0, 0xFF, 0xFF, 1, 10, 0, 0, 0, 7, 30, 20, 0, 0x11, 1, 2, 0, 1),
                Arrays.copyOfRange(set, 8, 28));
        assertEquals("breakfast", new String(set, 28, 9, StandardCharsets.US_ASCII));
        assertEquals(0, set[37]);
        assertArrayEquals(bytes(2, 0, 0, 0, 0xFF, 0xFF, 1, 10, 0, 0, 0, 18, 5, 0x2C, 0x01, 0x10, 2, 0, 1, 0),
                Arrays.copyOfRange(set, 68, 88));
        assertEquals("the name is cut at 40 bytes", "0123456789012345678901234567890123456789",
                new String(set, 88, 40, StandardCharsets.US_ASCII));
        assertArrayEquals("slots past the plan stay zero", new byte[368 - 128], Arrays.copyOfRange(set, 128, 368));
        assertArrayEquals("asking for the plan", new byte[8], FeedInfoPackage.parseContentGetFeedingInfo());

        // The current screens (HomeF01Vm, BaseF01PlanVm) read the 8333 reply back.
        byte[] body = body(reply(set));
        List<MealInfo> read = new ArrayList<>();
        assertEquals(0, com.selnerel.platform.utils.LyStatShowInfo.InitRealMealListByTtyData(read, body, 0, body[0]));
        assertEquals(2, read.size());
        MealInfo first = read.get(0);
        assertEquals(7, first.getHour());
        assertEquals(30, first.getMin());
        assertEquals(20, first.mealWeight);
        assertTrue(first.isEnable);
        assertEquals(2, first.musicIndex);
        assertEquals(1, first.mealIndex);
        assertEquals("breakfast", first.mealAliase);
        assertEquals(1, first.bIsChangeNeedSendToMcu);
        MealInfo second = read.get(1);
        assertEquals(18, second.getHour());
        assertEquals(300, second.mealWeight);
        assertFalse(second.isEnable);
        assertEquals(2, second.mealIndex);
        assertEquals(1, second.isSmalltank);
        assertEquals("0123456789012345678901234567890123456789", second.mealAliase);

        // The old screens build the same packet from their own meals and read it back alike.
        List<com.selnerel.platform.feeder.AppBean.MealInfo> oldPlan = new ArrayList<>();
        com.selnerel.platform.feeder.AppBean.MealInfo oldMeal = new com.selnerel.platform.feeder.AppBean.MealInfo(7, 30, 20, true, 2, 1);
        oldMeal.setMealInfoALias("breakfast", 0, 1, 1);
        oldPlan.add(oldMeal);
        oldPlan.add(new com.selnerel.platform.feeder.AppBean.MealInfo(18, 5, 300, false, 0, 2));
        oldPlan.get(1).setMealInfoALias("0123456789012345678901234567890123456789extra", 1, 0, 2);
        assertArrayEquals(set, feedInfoPackage.parseC0ntentSetFeedInfoT(oldPlan));
        List<com.selnerel.platform.feeder.AppBean.MealInfo> oldRead = new ArrayList<>();
        assertEquals(0, LyStatShowInfo.InitRealMealListByTtyData(oldRead, body, 0, body[0]));
        assertEquals(2, oldRead.size());
        assertEquals(30, oldRead.get(0).getMin());
        assertEquals(300, oldRead.get(1).mealWeight);
        assertFalse(oldRead.get(1).isEnable);
        assertEquals(2, oldRead.get(1).mealIndex);
        assertEquals(2, oldRead.get(1).nMealId);
        assertEquals("0123456789012345678901234567890123456789", oldRead.get(1).mealAliase);
    }

    @Test
    public void replyWithAFieldOutOfRangeIsRefused() {
        List<MealInfo> plan = new ArrayList<>();
        plan.add(new MealInfo(7, 30, 20, true, 2, 1));
        plan.get(0).setMealInfoALias("a", 0, 0, 1);
        plan.add(new MealInfo(8, 0, 20, true, 2, 2));
        plan.get(1).setMealInfoALias("b", 0, 0, 2);
        byte[] good = body(reply(FeedInfoPackage.parseC0ntentSetFeedInfoT(plan)));

        // In the body meal i starts at 4 + 60 * i: hour at +11, weight at +13, food id at +16.
        byte[] badWeight = good.clone();
        badWeight[4 + 60 + 13] = (byte) 0x87; // second meal 391 g (0x0187), over the 390 g limit
        badWeight[4 + 60 + 14] = 0x01;
        byte[] badHour = good.clone();
        badHour[4 + 11] = 25;
        byte[] noFood = good.clone();
        noFood[4 + 60 + 16] = 0; // a meal after the first without a food id
        for (byte[] bad : new byte[][]{badWeight, badHour, noFood}) {
            assertEquals(-1, com.selnerel.platform.utils.LyStatShowInfo.InitRealMealListByTtyData(new ArrayList<>(), bad, 0, 2));
            assertEquals(-1, LyStatShowInfo.InitRealMealListByTtyData(new ArrayList<>(), bad, 0, 2));
        }
    }

    @Test
    public void apModeWifiSettingsPacket() {
        byte[] ssid = "HomeNet".getBytes(StandardCharsets.US_ASCII);
        byte[] pwd = "secret12".getBytes(StandardCharsets.US_ASCII);
        // D2AddDevByApActivity (old) and ApConnectSmartLinkVm (current) send this to the feeder's hotspot.
        byte[] old = IotCameraMethod.SetUdpWifiParseContent((short) 169, ssid, pwd, (byte) 0, (byte) 10, (byte) 99);
        byte[] current = com.selnerel.platform.utils.IotCameraMethod.SetUdpWifiParseContent((short) 169, ssid, pwd, (byte) 0, (byte) 10, (byte) 99);
        byte[] expected = new byte[200];
        System.arraycopy("MO_I".getBytes(StandardCharsets.US_ASCII), 0, expected, 0, 4);
        expected[4] = (byte) 0xA9; // command 169, little-endian
        expected[16] = (byte) 140; // content length 4 + 64 + 64 + 8
        System.arraycopy(ssid, 0, expected, 24, ssid.length);
        System.arraycopy(pwd, 0, expected, 24 + 64, pwd.length);
        assertArrayEquals(expected, old);
        assertArrayEquals(expected, current);

        // A password longer than 16 bytes goes whole into its 64-byte field.
        byte[] longPwd = "averylongwifipassword123".getBytes(StandardCharsets.US_ASCII);
        for (byte[] sent : new byte[][]{
                IotCameraMethod.SetUdpWifiParseContent((short) 169, ssid, longPwd, (byte) 0, (byte) 10, (byte) 99),
                com.selnerel.platform.utils.IotCameraMethod.SetUdpWifiParseContent((short) 169, ssid, longPwd, (byte) 0, (byte) 10, (byte) 99)}) {
            assertArrayEquals(longPwd, Arrays.copyOfRange(sent, 24 + 64, 24 + 64 + longPwd.length));
        }

        // Pan-tilt commands of the camera feeders: control, horizontal and vertical speed.
        assertArrayEquals(bytes(3, 0, 0, 0, 2, 0, 0, 0, 0xF4, 0x01, 0, 0),
                com.selnerel.platform.utils.IotCameraMethod.SMsgAVIoctrlPtzCmd.parseContent(3, 2, 500));
    }
}
