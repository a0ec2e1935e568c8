package com.selnerel.platform.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnerel.platform.utils.GPSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The collars report WGS-84 fixes and the Baidu map shows BD-09: GPSUtil's conversions, with the
 * expected values worked out from the published GCJ-02/BD-09 formulas.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsConversionTest {

    @Test
    public void collarFixesConvertToBaiduAndBack() {
        // Beijing: GCJ-02 lies about 160 m north and 530 m east of WGS-84; BD-09 adds its own shift.
        assertArrayEquals(new double[]{39.91009549393981, 116.40372056710368}, GPSUtil.gps84_To_Gcj02(39.908692, 116.397477), 1e-9);
        assertArrayEquals(new double[]{39.91643482818266, 116.41009355979178}, GPSUtil.gps84_To_bd09(39.908692, 116.397477), 1e-9);
        // Shenzhen: there the GCJ-02 shift is south-east.
        assertArrayEquals(new double[]{22.546037398720113, 114.06952896308195}, GPSUtil.gps84_To_bd09(22.543096, 114.057865), 1e-9);

        // The way back (fence checks send BD-09 points as WGS-84) lands within a metre.
        assertArrayEquals(new double[]{39.908692, 116.397477}, GPSUtil.bd09_To_gps84(39.91643482818266, 116.41009355979178), 1e-5);
        assertArrayEquals(new double[]{39.91009549393981, 116.40372056710368}, GPSUtil.bd09_To_Gcj02(39.91643482818266, 116.41009355979178), 1e-6);

        // Outside China the GPS datum is kept.
        assertTrue(GPSUtil.outOfChina(48.8584, 2.2945));
        assertFalse(GPSUtil.outOfChina(39.908692, 116.397477));
        assertArrayEquals(new double[]{48.8584, 2.2945}, GPSUtil.gps84_To_Gcj02(48.8584, 2.2945), 0);
        assertArrayEquals(new double[]{48.8584, 2.2945}, GPSUtil.gcj02_To_Gps84(48.8584, 2.2945), 0);
    }

    @Test
    public void aPhonePositionInChinaIsKeptAsTheUsersOwn() {
        // Shenzhen, as the collar and tag screens save it.
        com.selnerel.platform.collar.DataCenter.saveMyLocation(new double[]{22.543096, 114.057865});
        assertEquals(22.543096, com.selnerel.platform.collar.DataCenter.locationLat, 0);
        assertEquals(114.057865, com.selnerel.platform.collar.DataCenter.locationLon, 0);
        com.selnerel.platform.ui.device.b01_4.utils.DataCenter.saveMyLocation(new double[]{22.543096, 114.057865});
        assertEquals(22.543096, com.selnerel.platform.ui.device.b01_4.utils.DataCenter.locationLat, 0);
        assertEquals(114.057865, com.selnerel.platform.ui.device.b01_4.utils.DataCenter.locationLon, 0);
    }
}
