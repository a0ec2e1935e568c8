/*
 * Builds the fixed-size byte payloads for IO-control messages: feeding schedules, update and
 * push-server queries, Wi-Fi setup, sound-file transfer and naming, and device info. It also turns
 * a packed version int into text. Each builder allocates a new zero-filled array and copies fields
 * in at fixed offsets, so any byte not written stays zero and serves as padding or a string
 * terminator. Multi-byte numbers are written through Packet's helpers whose names say
 * little-endian. The nested classes hold static parseContent builders that take every value as an
 * argument.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.bean.SSoundInfo;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class IoSendUtils {
    /**
     * Command type 1 fills the first two bytes of the feeding packet built below.
     */
    public static short getCmdType()
    {
        return 0x0001;
    }
    /**
     * Wraps a 14-byte feeding record in a 32-byte packet: command type in bytes 0..1, the record
     * length 14 in byte 2, byte 3 zero, the record in 4..17 and 18..31 zero.
     */
    public static byte[] parseContentSetFeeding(int hour,int min,int weight,int feedtype,int feedswitch,int feedid,int audioid){
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        byte[] buf = new byte[12+4+16];
        // The year is counted from 1960, so 2024 is passed as 64, and Calendar's 0-based month is
        // shifted to 1..12.
        byte[] content = parseContent(currentTime.get(Calendar.YEAR) - 1960,
                currentTime.get(Calendar.MONTH) + 1, currentTime.get(Calendar.DAY_OF_MONTH),hour,min,weight,feedtype,feedswitch,feedid,audioid);

        System.arraycopy(Packet.INSTANCE.shortToByteArray_little(getCmdType()), 0,
                buf, 0, 2);

        // This length byte must match the 14 bytes copied on the next line and parseContent's
        // buffer size; all three change together.
        buf[2] = (byte) (12+2);
        System.arraycopy(content, 0, buf, 4, 12+2);

        return buf;
    }
    // The date arguments are not written; bytes 4..6 stay zero.
    public static byte[] parseContent(int year, int month, int day,int hour,int min,int weight,int feedtype,int feedSwitch,int feedId,int audioId) {

        // Layout: bytes 0..1 are two 0xFF bytes, which read the same in either byte order. Byte 2
        // is 1, byte 3 is 10, byte 7 hour, byte 8 minute, 9..10 weight, 11 feed type and switch,
        // 12 feed id and 13 audio id.
        byte buf[] = new byte[12+2];

        System.arraycopy(Packet.INSTANCE.shortToByteArray_little((short)0xffff), 0, buf, 0, 2);
        buf[2] = 0x01;
        buf[3] = 0x0a;
        // These zero writes cover 4..9 and must come before the hour, minute and weight writes
        // that reuse bytes 7..10; in the other order they would wipe those values.
        System.arraycopy(Packet.INSTANCE.shortToByteArray_little((short)0), 0, buf, 4, 2);
        System.arraycopy(Packet.INSTANCE.shortToByteArray_little((short)0), 0, buf, 6, 2);
        System.arraycopy(Packet.INSTANCE.shortToByteArray_little((short)0), 0, buf, 8, 2);

        buf[7] = (byte) (hour);
        buf[8] = (byte) (min);
        // The cast keeps only the low 16 bits, so a weight of 70000 is sent as 70000 - 65536 =
        // 4464.
        System.arraycopy(Packet.INSTANCE.shortToByteArray_little((short)weight), 0, buf, 9, 2);
        // Feed type goes in the high nibble and the switch in the low nibble: type 2 with switch 1
        // gives 0x21. A switch above 15 spills into the type bits, and the byte cast drops type
        // bits above bit 3.
        buf[11] = (byte) ((byte)(feedtype<<4)|(byte)feedSwitch);
        // Both ids keep only their low 8 bits, so 256 is sent as 0.
        buf[12] = (byte) (feedId);
        buf[13] = (byte) (audioId);

        return buf;

    }

    public static class SMsgAVIoctrlGetUpdateReq{

        int type;
        byte[] reserved = new byte[4];

        public SMsgAVIoctrlGetUpdateReq()
        {

        }

        /**
         * Eight bytes: asktype in 0..3, with 4..7 left zero.
         */
        public static byte[] parseContent(int asktype)
        {
            byte[] cmd = new byte[8];
            System.arraycopy(Packet.INSTANCE.intToByteArray_Little(asktype), 0, cmd, 0, 4);
            return cmd;
        }


    }
    public static class SMsgAVIoctrlPushserverAddrReq{

        /**
         * Same 52-byte frame as the overload below, with only the command in bytes 0..3.
         */
        public static byte[] parseContent(int cmd)
        {
            byte[] data = new byte[52];
            byte temp[] = null;
            temp = Packet.INSTANCE.intToByteArray_Little(cmd);
            System.arraycopy(temp, 0, data, 0, 4);
            return  data;
        }

        /**
         * Address text goes at 4, the port at 28..31 and the push-server text from 32 to the end,
         * all encoded with the platform default charset. The address must fit in 24 bytes, or the
         * port written after it overwrites its tail. A push-server string over 20 bytes makes the
         * copy throw, and a null string makes getBytes throw.
         */
        public static byte[] parseContent(int cmd,String ipaddrs,String ippushSer,int ipport)
        {
            byte[] data = new byte[52];
            byte temp[] = null;
            temp = Packet.INSTANCE.intToByteArray_Little(cmd);
            System.arraycopy(temp, 0, data, 0, 4);

            temp = ipaddrs.getBytes();
            System.arraycopy(temp, 0, data, 0 + 4,temp.length);

            temp = Packet.INSTANCE.intToByteArray_Little(ipport);
            System.arraycopy(temp, 0, data, 24 +4, temp.length);


            temp = ippushSer.getBytes();
            // 32 - 4 + 4 is offset 32, directly after the port.
            System.arraycopy(temp, 0, data, 32-4+4,temp.length);
            return  data;
        }
    }
    public static class SMsgAVIoctrlSetWifiReq{

        byte[]	ssid = new byte[32];
        byte[]	password=new byte[32];
        byte[]	reserved=new byte[10];
        byte	mode;
        byte	enctype;

        public SMsgAVIoctrlSetWifiReq()
        {
        }

        /**
         * The 76 bytes equal the field sizes 32 + 32 + 10 + 1 + 1. The SSID goes at 0, the
         * password at 32, mode at 64 and encryption type at 65. An SSID over 32 bytes is partly
         * overwritten by the password, and a password over 44 bytes throws
         * IndexOutOfBoundsException.
         */
        public static byte[] parseContent(byte[] _ssid,byte[] _password, byte _mode,byte _enctype)
        {
            byte[] data = new byte[76];

            System.arraycopy(_ssid, 0, data, 0, _ssid.length);
            System.arraycopy(_password, 0, data, 32, _password.length);
            data[64] = _mode;
            data[65] = _enctype;
            return  data;
        }
        /**
         * Same layout, plus the reserved byte at 66.
         */
        public static byte[] parseContent(byte[] _ssid,byte[] _password, byte _mode,byte _enctype,byte _reserved)
        {
            byte[] data = new byte[76];

            System.arraycopy(_ssid, 0, data, 0, _ssid.length);
            System.arraycopy(_password, 0, data, 32, _password.length);
            data[64] = _mode;
            data[65] = _enctype;
            data[66] = _reserved;
            return  data;
        }
    }

    public static class SMsgCommonSetWifiUdp{

        public byte[]	ssid = new byte[128];
        public byte[]	password=new byte[128];
        public byte[]	reserved=new byte[10];
        byte	mode;
        byte	enctype;

        public SMsgCommonSetWifiUdp()
        {
        }

        /**
         * The 268 bytes equal 128 + 128 + 10 + 1 + 1. The SSID goes at 0, the password at 128,
         * mode at 256 and encryption type at 257; the overload below also sets byte 258. A
         * password over 140 bytes throws.
         */
        public static byte[] parseContent(byte[] _ssid,byte[] _password, byte _mode,byte _enctype)
        {
            byte[] data = new byte[268];

            System.arraycopy(_ssid, 0, data, 0, _ssid.length);
            System.arraycopy(_password, 0, data, 128, _password.length);
            data[256] = _mode;
            data[257] = _enctype;
            return  data;
        }
        public static byte[] parseContent(byte[] _ssid,byte[] _password, byte _mode,byte _enctype,byte _reserved)
        {
            byte[] data = new byte[268];

            System.arraycopy(_ssid, 0, data, 0, _ssid.length);
            System.arraycopy(_password, 0, data, 128, _password.length);
            data[256] = _mode;
            data[257] = _enctype;
            data[258] = _reserved;
            return  data;
        }
    }

    public static class SMsgAVIoctrlTranferFileReq{

        SSoundInfo soundInfo;
        int type;

        public SMsgAVIoctrlTranferFileReq()
        {
        }

        /**
         * 280-byte frame: type at 0..3, name at 4..35, alias from 36, tracks at 100 and the start
         * time right after the tracks bytes. Exactly 32 name bytes are copied, so _soundName needs
         * at least 32 bytes or the copy throws. An alias over 64 bytes is overwritten by tracks.
         */
        public static byte[] parseContent(int type,byte[] _soundName, byte[] _soundAlias,int tracks,long startTime)
        {

            byte[] data = new byte[280];
            byte temp[] =null;
            temp = Packet.INSTANCE.intToByteArray_Little(type);
            byte temp1[] = Packet.INSTANCE.longToByteArray_Little(startTime);
            byte temp2[] = Packet.INSTANCE.intToByteArray_Little(tracks);
            System.arraycopy(temp, 0, data, 0, temp.length);
            System.arraycopy(_soundName, 0, data, 4, 32);
            System.arraycopy(_soundAlias, 0, data, 4+32, _soundAlias.length);
            System.arraycopy(temp2, 0, data, 100, temp2.length);
            System.arraycopy(temp1, 0, data, 100+temp2.length, temp1.length);
            return  data;
        }
        /**
         * Differs from parseContent in two ways: it copies all of _soundName, so shorter names
         * work and longer ones run into the alias slot, and it puts the start time at the fixed
         * offset 104.
         */
        public static byte[] parseContent1(int type,byte[] _soundName, byte[] _soundAlias,int tracks,long startTime)
        {

            byte[] data = new byte[280];
            byte temp[] =null;
            temp = Packet.INSTANCE.intToByteArray_Little(type);
            byte temp1[] = Packet.INSTANCE.longToByteArray_Little(startTime);
            byte temp2[] = Packet.INSTANCE.intToByteArray_Little(tracks);
            System.arraycopy(temp, 0, data, 0, temp.length);
            System.arraycopy(_soundName, 0, data, 4, _soundName.length);
            System.arraycopy(_soundAlias, 0, data, 4+32, _soundAlias.length);
            System.arraycopy(temp2, 0, data, 100, temp2.length);
            System.arraycopy(temp1, 0, data, 100+4, temp1.length);
            return  data;
        }


    }
    public static class SMsgAVIoctrlSetSoundAliaseReq{

        SSoundInfo soundInfo;
        int type;

        public SMsgAVIoctrlSetSoundAliaseReq()
        {

        }

        /**
         * 100 bytes: type at 0..3, name at 4..35, alias from 36 to the end. _soundName needs at
         * least 32 bytes, and an alias over 64 bytes throws.
         */
        public static byte[] parseContent(int type,byte[] _soundName, byte[] _soundAlias)
        {

            byte[] data = new byte[100];
            byte temp[] =null;
            temp = Packet.INSTANCE.intToByteArray_Little(type);

            System.arraycopy(temp, 0, data, 0, temp.length);
            System.arraycopy(_soundName, 0, data, 4, 32);
            System.arraycopy(_soundAlias, 0, data, 4+32, _soundAlias.length);
            return  data;
        }

        /**
         * Writes soundtype at 0..3, then one record per list entry, each shifted by
         * SSoundInfo.getTotalSize() times its index. A size larger than soundlist.size() makes get
         * throw, and records reaching past byte 215 make a copy throw.
         */
        public static byte[] parseContent(int soundtype,int size,List<SSoundInfo> soundlist)
        {

            byte[] data = new byte[216];
            byte temp[] =null;
            temp = Packet.INSTANCE.intToByteArray_Little(soundtype);

            System.arraycopy(temp, 0, data, 0, temp.length);
            for(int i = 0;i<size;i++)
            {
                SSoundInfo ssoundinfo =soundlist.get(i);
                // Name and alias sit 4 and 36 bytes into each record slot, while play time and UTC
                // time use the bases 100 and 104.
                System.arraycopy(ssoundinfo.soundName, 0, data, 4+(SSoundInfo.getTotalSize()*i), ssoundinfo.soundName.length);
                System.arraycopy(ssoundinfo.soundAliase, 0, data, 4+32+(SSoundInfo.getTotalSize()*i), ssoundinfo.soundAliase.length);
                System.arraycopy(Packet.INSTANCE.intToByteArray_Little(ssoundinfo.playTime), 0, data, 100+(SSoundInfo.getTotalSize()*i), 4);
                // Only the first 4 bytes of the long's encoding are copied.
                System.arraycopy(Packet.INSTANCE.longToByteArray_Little(ssoundinfo.utctime), 0, data, 104+(SSoundInfo.getTotalSize()*i),4);
            }
            return  data;
        }
    }
    public static class SMsgAVIoctrlGetSoundAliaseReq{

        int type;
        byte[] reserved = new byte[4];

        public SMsgAVIoctrlGetSoundAliaseReq()
        {

        }

        /**
         * Eight bytes: type in 0..3, with 4..7 zero.
         */
        public static byte[] parseContent(int type)
        {

            byte[] data = new byte[8];
            byte temp[] =null;
            temp = Packet.INSTANCE.intToByteArray_Little(type);

            System.arraycopy(temp, 0, data, 0, temp.length);
            return  data;
        }

    }
    public static class SMsgAVIoctrlDeviceInfoReq{
        static byte[] reserved = new byte[4];

        public SMsgAVIoctrlDeviceInfoReq()
        {

        }

        /**
         * Returns the same static array on every call, so a caller that writes into it changes
         * what all later calls return.
         */
        public static byte[] parseContent()
        {
            return  reserved;
        }

    }
    public static String getVersion(int versionBigIndian){
        byte[] version=new byte[4];
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("V");
        version[3]=(byte)versionBigIndian;
        version[2]=(byte)(versionBigIndian>>>8);
        version[1]=(byte)(versionBigIndian>>>16);
        version[0]=(byte)(versionBigIndian>>>24);
        // The 0xFF mask turns a signed byte such as -1 into 255 before it is appended.
        stringBuffer.append(version[0]&0x00FF);
        stringBuffer.append('.').append(version[1]&0x00FF);
        stringBuffer.append('.').append(version[2]&0x00FF);
        stringBuffer.append('.').append(version[3]&0x00FF);
        return stringBuffer.toString();
    }
}
