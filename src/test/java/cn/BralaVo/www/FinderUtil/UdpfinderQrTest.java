/*
 * Robolectric tests for UdpfinderQr. find runs the finder on its own thread, feeds it hand-built
 * replies over loopback UDP, and collects the broadcasts it sends with action
 * BROADCAST_REQ_UDPFINDER. The two tests check that a reply whose type ends in _QR becomes one
 * broadcast carrying its uid and address, and that a reply with a plain type is skipped.
 */
package cn.BralaVo.www.FinderUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding a QR feeder: the LAN finder reports the device that answers its search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UdpfinderQrTest {

    /**
     * Builds a 1024-byte reply: the command at byte 4, and the ASCII type, address and uid at
     * offsets 65, 87 and 216. Every other byte is zero.
     */
    private static byte[] reply(String devType, String uid) {
        byte[] p = new byte[1024];
        p[4] = 31; // DEVICE_DISCOVER_CMD_RESP2, little-endian
        put(p, 65, devType);
        put(p, 87, "127.0.0.1");
        put(p, 216, uid);
        return p;
    }

    private static void put(byte[] p, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, p, at, b.length);
    }

    /** Runs the finder on a free loopback port and sends it the given replies until it stops. */
    private List<Intent> find(byte[]... replies) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int port;
        // A socket opened and closed at once yields a free port, and the replies below are sent to
        // it.
        try (DatagramSocket probe = new DatagramSocket()) {
            port = probe.getLocalPort();
        }
        UdpfinderQr finder = new UdpfinderQr(UdpfinderQr.MODE_806_INDEX, activity, port, port);
        Thread thread = new Thread(finder);
        thread.start();
        try (DatagramSocket out = new DatagramSocket()) {
            // Runs up to 50 rounds of 100 ms, about five seconds, resending every reply each round
            // until the finder thread ends.
            for (int i = 0; i < 50 && thread.isAlive(); i++) {
                for (byte[] r : replies) {
                    out.send(new DatagramPacket(r, r.length, InetAddress.getLoopbackAddress(), port));
                }
                thread.join(100);
            }
        }
        // The finder is then told to stop and given up to 11 seconds to finish before its
        // broadcasts are read from the shadow application.
        finder.setUdpLife(false);
        thread.join(11000);
        return shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> UdpfinderQr.BROADCAST_REQ_UDPFINDER.equals(i.getAction()))
                .collect(Collectors.toList());
    }

    @Test
    public void qrFeederReplyIsBroadcastWithItsUidAndAddress() throws Exception {
        List<Intent> found = find(reply("F01_QR", "ABCDEFGHJKLMNPQRSTU1"));
        // Exactly one broadcast is expected, even though the reply may have been sent up to 50
        // times.
        assertEquals(1, found.size());
        assertEquals("ABCDEFGHJKLMNPQRSTU1", found.get(0).getStringExtra("devuid"));
        assertEquals("127.0.0.1", found.get(0).getStringExtra("devip"));
    }

    @Test
    public void replyFromADeviceWithoutQrTypeIsSkipped() throws Exception {
        // Both replies go out in every round, so the plain type is offered just as often as the QR
        // one.
        List<Intent> found = find(reply("F01", "NOTAQRDEVICE00000001"), reply("F10_QR", "QRDEVICE000000000002"));
        assertEquals(1, found.size());
        assertEquals("QRDEVICE000000000002", found.get(0).getStringExtra("devuid"));
        assertTrue(found.stream().noneMatch(i -> "NOTAQRDEVICE00000001".equals(i.getStringExtra("devuid"))));
    }
}
