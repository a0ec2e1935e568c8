/*
 * Checks the collar BLE text protocol in both directions: builders are compared against literal
 * frames, and replies are parsed into beans or posted as events. Each test instance registers with
 * the default EventBus before its test and unregisters afterwards. Every EBFragment posted
 * meanwhile is appended to posted in arrival order, which the event tests inspect by index. CONFIG
 * frames are matched with a regex because one field is the phone's current clock, which is
 * bracketed by timestamps taken before and after the build.
 */
package com.selnerel.platform.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.selnerel.platform.bean.BleFootStepData;
import com.selnerel.platform.bean.BleQueryBean;
import com.selnerel.platform.bean.Collar5InformationBean;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.collar.ble.BleNomalBean;
import com.selnerel.platform.ui.device.collar.ble.BleQueryServerData;
import com.selnerel.platform.ui.device.collar.ble.C5RecvNotifyEvent;
import com.selnerel.platform.utils.BleOrderUtils;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The collars' BLE text protocol: "<NAME,arg,...>" command frames (utils.BleOrderUtils for the
 * current screens, collar5.utils.BleOrderUtils for the old ones) and the parsing of the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class CollarBleOrderTest {
    private static final String MAC = "C0:11:22:33:44:55";
    /**
     * JUnit makes a fresh instance per test, so this list only ever holds the events of the
     * running test.
     */
    private final List<EBFragment> posted = new ArrayList<>();

    @Before
    public void listen() {
        // Registration must precede the dealwithC5Recv calls, and unregistering in stopListening
        // keeps finished instances from collecting later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EBFragment event) {
        posted.add(event);
    }

    @Test
    public void commandFramesCarryTheirArgumentsInOrder() throws Exception {
        assertEquals("<LOC>", BleOrderUtils.locCollar5(MAC));
        assertEquals("<QUERY>", BleOrderUtils.checkStatusCollar5(MAC));
        assertEquals("<QUERYSERVER>", BleOrderUtils.queryServerCollar5(MAC));
        assertEquals("<FINDOFF>", BleOrderUtils.closeUrgencyCollar5(MAC));
        assertEquals("<FINDON,20260101120000>", BleOrderUtils.openUrgencyCollar5(MAC, "20260101120000"));
        assertEquals("<SETSERVER,c5.collar.example,12000>", BleOrderUtils.setServerCollar5(MAC, "c5.collar.example", 12000));
        // The integer size 2048 appears in the frame as "2048.0".
        assertEquals("<UPGRADE,V1.2.0,2048.0>", BleOrderUtils.upgradeCollar5(MAC, "V1.2.0", 2048));
        assertEquals("<REQFOOTSTEP,260115>", BleOrderUtils.footStepCollar9(MAC, "260115"));
        assertEquals("<WORKSTATUS,1,60>", BleOrderUtils.testWorkStatus(MAC, 1, 60));
        assertEquals("<NTREG,30>", BleOrderUtils.ntregTimeCollar5(MAC, 30));
        assertEquals("<APN,cmnet>", BleOrderUtils.setAPNCollar5(MAC, "cmnet"));
        assertEquals("<LIGHTON,300,a,b>", BleOrderUtils.openLedCollar5(MAC, 300L, Arrays.asList("a", "b")));
        // With an empty colour list, only the duration remains after LIGHTON.
        assertEquals("<LIGHTON,300>", BleOrderUtils.openLedCollar5(MAC, 300L, Collections.<String>emptyList()));
        // This builder returns an empty string instead of a frame.
        assertEquals("", BleOrderUtils.stepCtrlCollar5(MAC, 1));

        // CONFIG: distance step, swing amplitude, upload interval, the phone's clock, time zone,
        // Wi-Fi cache count, then the mac flag (C9 adds three sleep settings).
        long before = System.currentTimeMillis() / 1000;
        // Worked example: the C5 call passes the count 10 first and the time zone "8.0". The frame
        // places "8" after the clock and the 10 after that, so the zone loses its ".0". The C9
        // call keeps "-5.5" as given and appends its three extra values after the mac flag.
        String c5 = BleOrderUtils.initDevCollar5(MAC, 10, "30", "5", "600", "8.0", "1");
        String c9 = BleOrderUtils.initDevCollar9(MAC, 6, "30", "5", "600", "-5.5", "0", "50", "600", "300");
        long after = System.currentTimeMillis() / 1000;
        Matcher m5 = Pattern.compile("<CONFIG,30,5,600,(\\d{14}),8,10,1>").matcher(c5);
        assertTrue(c5, m5.matches());
        Matcher m9 = Pattern.compile("<CONFIG,30,5,600,(\\d{14}),-5.5,6,0,50,600,300>").matcher(c9);
        assertTrue(c9, m9.matches());
        // The stamp is read back in the default locale's time zone and must fall between the two
        // readings, with one second of slack below.
        long clock = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(m5.group(1)).getTime() / 1000;
        assertTrue("the collar is set to the phone's clock", clock >= before - 1 && clock <= after);

        // The frame goes out as its bytes with one 0x00 after them.
        assertArrayEquals("<LOC>\0".getBytes(StandardCharsets.US_ASCII), BleOrderUtils.sendOrder(MAC, "<LOC>"));
    }

    @Test
    public void lightOnSendsTheColoursOfTheLightInUseForMinutesTimesSixty() {
        // The light and flash templates vary useStatus and ledStatus, and colours supplies the
        // device colour list.
        String light = "{\"mode\":\"light\",\"ledStatus\":\"single\",\"singleValue\":\"G\",\"useStatus\":%s}";
        String flash = "{\"mode\":\"flash\",\"ledStatus\":\"%s\",\"singleValue\":\"R\",\"useStatus\":true}";
        String colours = ",\"c5LightColors\":{\"device\":[\"R\",\"G\",\"B\"]}";
        // With a 5-minute duration every frame shows 300. An unused light plus a single-colour
        // flash gives "R,R", and a light in use gives its single value "G". A "mult" flash sends
        // the device colours, but only if c5LightColors is present. An empty ledValue sends no
        // colours at all.
        assertEquals("<LIGHTON,300,R,R>", lightOn("[" + String.format(light, false) + "," + String.format(flash, "single") + "]", colours));
        assertEquals("<LIGHTON,300,G>", lightOn("[" + String.format(light, true) + "," + String.format(flash, "single") + "]", colours));
        assertEquals("<LIGHTON,300,R,G,B>", lightOn("[" + String.format(flash, "mult") + "]", colours));
        assertEquals("<LIGHTON,300>", lightOn("[" + String.format(flash, "mult") + "]", ""));
        assertEquals("<LIGHTON,300>", lightOn("", colours));

        // The old collar screens build the same frame from their own bean.
        Collar5InforDTO old = new Gson().fromJson("{\"ledValue\":" + new Gson().toJson("[" + String.format(flash, "mult") + "]")
                + colours + "}", Collar5InforDTO.class);
        assertEquals("<LIGHTON,300,R,G,B>", com.selnerel.platform.collar5.utils.BleOrderUtils.openLedCollar5(MAC, 5L, old));
    }

    /**
     * This builds the bean from a ledValue string plus an optional colours fragment, and always
     * asks for a 5-minute light.
     */
    private static String lightOn(String ledValue, String colours) {
        Collar5InformationBean bean = new Gson().fromJson("{\"ledValue\":" + new Gson().toJson(ledValue) + colours + "}",
                Collar5InformationBean.class);
        return BleOrderUtils.openLedCollar5(MAC, 5, bean);
    }

    @Test
    public void statusReplyFillsEachFieldByPositionAndSkipsBadOnes() {
        // The fifteen fields after QUERY are mapped purely by position: sn, imei, iccid, power,
        // signal, version, and so on through wifiMaxCount.
        String reply = "<QUERY,SN01,860000000000001,8986000000000000001,80,25,V1.0.3,1,120,3400,0,1700000000,300,1700000100,8,10>";
        BleQueryBean q = BleOrderUtils.acceptC5Data(MAC, reply);
        assertEquals(reply, q.getDeviceData());
        assertEquals(MAC, q.getMac());
        assertEquals("SN01", q.getSn());
        assertEquals("860000000000001", q.getImei());
        assertEquals("8986000000000000001", q.getIccid());
        assertEquals(80, q.getPower());
        assertEquals(25, q.getSig());
        assertEquals("V1.0.3", q.getVersion());
        assertEquals(1, q.getLedStatus());
        assertEquals(120, q.getUrgencyFootstep());
        assertEquals(3400, q.getNormalFootstep());
        assertEquals(0, q.getIsUrgency());
        assertEquals(1700000000L, q.getStopUrgencyTime());
        assertEquals(300, q.getUploadFootstepInterval());
        assertEquals(1700000100L, q.getDevNowTime());
        assertEquals(8, q.getDevTimeZone());
        assertEquals(10, q.getWifiMaxCount());

        // In this short reply the ICCID slot is empty and stays "", "low" cannot be read as a
        // number so power keeps 0, the signal is still read, and the missing version stays null.
        BleQueryBean shortReply = BleOrderUtils.acceptC5Data(MAC, "<QUERY,SN02,IMEI2,,low,25>");
        assertEquals("SN02", shortReply.getSn());
        assertEquals("", shortReply.getIccid());
        assertEquals("an unparsable power is skipped", 0, shortReply.getPower());
        assertEquals("the fields after it are still read", 25, shortReply.getSig());
        assertNull(shortReply.getVersion());

        // The angle brackets are stripped and the frame is split on commas, leaving the trailing
        // empty fields out of the array.
        assertArrayEquals(new String[]{"FOOTSTEP", "t", "10", "20"}, BleOrderUtils.dealWithC5Data("<FOOTSTEP,t,10,20,,>"));
    }

    @Test
    public void repliesArePostedUnderTheirCommandsCode() {
        // Eleven replies go in but only seven events come out. FINDON, LOC, a CONFIG frame with no
        // value and the empty string post nothing. The second QUERYSERVER reply, whose port is not
        // a number, still posts.
        for (String reply : new String[]{"<CONFIG,0>", "<LIGHTON,0>", "<LIGHTOFF,1>", "<QUERY,SN01,IMEI1>",
                "<FOOTSTEP,260115,10,20>", "<QUERYSERVER,app.example,9000,def.example,9001>", "<QUERYSERVER,app.example,x>",
                "<FINDON,0>", "<LOC,1>", "<CONFIG>", ""}) {
            BleOrderUtils.dealwithC5Recv(new C5RecvNotifyEvent(MAC, reply));
        }
        List<Integer> codes = new ArrayList<>();
        for (EBFragment e : posted) codes.add(e.eventType);
        assertEquals(Arrays.asList(1292, 1293, 1294, 1536, 1295, 24577, 24577), codes);

        // Index 0 comes from "<CONFIG,0>", whose single argument becomes the data string.
        BleNomalBean config = (BleNomalBean) posted.get(0).data;
        assertEquals(MAC, config.getAddress());
        assertEquals("0", config.getData());
        assertEquals("1", ((BleNomalBean) posted.get(2).data).getData());
        assertEquals("SN01", ((BleQueryBean) posted.get(3).data).getSn());
        // For FOOTSTEP, the first argument is the device time and the remaining arguments form the
        // step list.
        BleFootStepData steps = (BleFootStepData) posted.get(4).data;
        assertEquals("260115", steps.getDevTime());
        assertEquals(Arrays.asList("10", "20"), steps.getStepData());
        // QUERYSERVER carries two url,port pairs. The badPort case below shows that an unparsable
        // port leaves both servers null, not just the first.
        BleQueryServerData servers = (BleQueryServerData) posted.get(5).data;
        assertEquals("app.example", servers.getAppServer().url);
        assertEquals(9000, servers.getAppServer().port);
        assertEquals("def.example", servers.getDefultServer().url);
        assertEquals(9001, servers.getDefultServer().port);
        BleQueryServerData badPort = (BleQueryServerData) posted.get(6).data;
        assertNull(badPort.getAppServer());
        assertNull(badPort.getDefultServer());
    }

    @Test
    public void oldCollar5ConfigDefaultsItsIntervalsAndRepliesArePosted() {
        // Worked example: the null first interval and the "0" second interval both become 300,
        // while "120" is kept. The zone comes from the phone as a whole number, and "2.50" is
        // written as 2.5.
        String config = com.selnerel.platform.collar5.utils.BleOrderUtils.initDevCollar5(MAC, null, "0", "120", "2.50");
        assertTrue(config, config.matches("<CONFIG,300,300,120,\\d{14},-?\\d+,2\\.5,1>"));

        // The old package has its own event and bean classes but posts the same codes, 1536 for
        // QUERY and 1295 for FOOTSTEP, into the same EventBus.
        com.selnerel.platform.collar5.utils.BleOrderUtils.dealwithC5Recv(
                new com.selnerel.platform.collar5.utils.C5RecvNotifyEvent(MAC, "<QUERY,SN01,IMEI1,ICCID1,80>"));
        com.selnerel.platform.collar5.utils.BleOrderUtils.dealwithC5Recv(
                new com.selnerel.platform.collar5.utils.C5RecvNotifyEvent(MAC, "<FOOTSTEP,260115,7>"));
        assertEquals(2, posted.size());
        assertEquals(1536, posted.get(0).eventType);
        com.selnerel.platform.collar5.bean.BleQueryBean q = (com.selnerel.platform.collar5.bean.BleQueryBean) posted.get(0).data;
        assertEquals("SN01", q.getSn());
        assertEquals(80, q.getPower());
        assertEquals(1295, posted.get(1).eventType);
        assertEquals(Collections.singletonList("7"),
                ((com.selnerel.platform.collar5.bean.BleFootStepData) posted.get(1).data).getStepData());
    }
}
