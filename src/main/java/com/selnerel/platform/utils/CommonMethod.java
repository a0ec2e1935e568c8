/*
 * Static helpers with no shared state. They cover character checks on input strings, a boolean
 * read from SharedPreferences, conversion of zero-terminated byte arrays to strings, splitting of
 * host:port/path style strings, and formatting and comparison of dotted version numbers.
 * getStrinUTF passes its decoded text through stripNonValidXMLCharacters, and getDevIsNewApi uses
 * isNumeric to decide which source segments to parse.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;

public class CommonMethod {
    /**
     * Returns false when the text contains "@" and true otherwise; a null argument throws.
     */
    public static boolean checkEmailAvailable(String inmsg){
        if (inmsg.contains("@")){
            return false;
        }else {
            return true;
        }
    }
    /**
     * True means at least one listed character was found, the space included: "a b" gives true and
     * "ab" gives false.
     */
    public static boolean checkStringAvailable(String inmsg){
        String[] msginput = {" ","~","!","@","#","$","%","^","&","*","+","?","/","="};
        int length = msginput.length;
        for(int i=0;i<length;i++){
            if(inmsg.contains(msginput[i])){
                return true;
            }
        }
        return false;

    }
    public static boolean checkUserNameAvailable(String inmsg){
        return false;

    }

    /**
     * Same check as checkStringAvailable without the space, so "a b" gives false here.
     */
    public static boolean checkStringAvailable2(String inmsg){
        String[] msginput = {"~","!","@","#","$","%","^","&","*","+","?","/","="};
        int length = msginput.length;
        for(int i=0;i<length;i++){
            if(inmsg.contains(msginput[i])){
                return true;
            }
        }
        return false;

    }
    
    public static boolean getBooleanSharedValue(Context cont, String inName, String inKey) {
        // Mode 0 opens the file as private to the app, and a missing key reads as false.
        SharedPreferences sp = cont.getSharedPreferences(inName, 0);
        return sp.getBoolean(inKey, false);
    }
    
    /**
     * A zero byte at index n limits UTF-8 decoding to the first n bytes (without one, all of them).
     * Characters invalid in XML are then removed.
     */
    public static  String getStrinUTF(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        int length = src.length;
        // This loop only finds the first zero byte. The text it builds is returned only if the
        // UTF-8 decode below throws. Bytes 'A', 'B', 0, 'C' set length to 2 and give "AB".
        for(int cnt = 0; cnt < src.length; cnt++) {
            if(src[cnt] == 0)
            {
                length = cnt;
                break;
            }
            stringBuilder.append((char)src[cnt]);
        }
        String str1 = stringBuilder.toString();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // reached in practice.
            str1 = new String(src, 0, length, "UTF-8");
            str1 = stripNonValidXMLCharacters(str1);
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }
        return str1;
    }

    /**
    * This method ensures that the output String has only
    * valid XML unicode characters as specified by the
    * XML 1.0 standard. This method will return an empty
    * String if the input is null or empty.
    *
    * @param in The String whose non-valid characters we want to remove.
    * @return The in String, stripped of non-valid characters.
    */
    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer(); // Used to hold the output.  
        char current; // Used to reference the current character.

        if (in == null || ("".equals(in))) return ""; // vacancy test.  
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i); // NOTE: No IndexOutOfBoundsException caught here; it should not happen.  
            if ((current == 0x9) ||
                (current == 0xA) ||
                (current == 0xD) ||
                ((current >= 0x20) && (current <= 0xD7FF)) ||
                ((current >= 0xE000) && (current <= 0xFFFD)) ||
                (Character.isHighSurrogate(current) && (i + 1 < in.length()) && Character.isLowSurrogate(in.charAt(i + 1))) ||
                (Character.isLowSurrogate(current) && (i > 0) && Character.isHighSurrogate(in.charAt(i - 1))))
                out.append(current);
        }
        return out.toString();
    }

    public static String GetHostNameWithoutPort(String urlstr) {
        String dest = urlstr;
        // Cuts at the first colon: "host:8080/x" gives "host", and text without a colon is
        // returned whole.
        int i = urlstr.indexOf(":");
        if (i != -1) {
            dest = urlstr.substring(0, i);
        }
        return dest;
    }
    public static String GetSerName(String urlstr) {
        String dest = urlstr;
        // Drops everything through the first slash, then cuts at the next colon: "a/b:9" gives
        // "b".
        int i = urlstr.indexOf("/");
        if (i != -1) {
            dest = urlstr.substring(i + 1);
        }
        int j = dest.indexOf(":");
        if (j != -1) {
            dest = dest.substring(0, j);
        }
        return dest;
    }

    public static int GetSerPort(String urlstr) {
        // Defaults to 80. The port is read between the first colon and the first slash, so
        // "host:8080/x" gives 8080. A trailing colon, non-numeric text, or a slash before the
        // colon (which throws and is caught) leaves 80.
        int dest = 80;
        int j=urlstr.indexOf(":");
        int i = urlstr.indexOf("/");
        String tmpstr;
        try {
            if (j != -1 && j < (urlstr.length()-1)) {
                if (i == -1) {
                    tmpstr = urlstr.substring(j + 1);
                } else {
                    tmpstr = urlstr.substring(j + 1, i);
                }
                dest = Integer.parseInt(tmpstr);
            }
        } catch (Exception e) {

        }
        return dest;
    }

    public static String getString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        for(int cnt = 0; cnt < src.length; cnt++){
            // Stops at the first zero byte. Each byte is sign-extended to a char, so bytes 0x80
            // and above become U+FF80 to U+FFFF.
            if(src[cnt] == 0)
                break;

            stringBuilder.append((char)src[cnt]);
        }
        return stringBuilder.toString();
    }


    public static String getStringFilterErrorChar(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        for(int cnt = 0; cnt < src.length; cnt++){
            // Keeps only the bytes for uppercase ASCII A to Z and does not stop at zero: "aB1C"
            // gives "BC".
            if((src[cnt]&0xff) >= 0x41 &&(src[cnt]&0xff) <= 0x5A){//A-Z
                stringBuilder.append((char)src[cnt]);

            }
        }
        return stringBuilder.toString();
    }


    public static String getVersion(int v) {
        byte[] vers = new byte[4];
        StringBuffer Buffer = new StringBuffer();
        vers[3] = (byte) v;
        vers[2] = (byte) (v >>> 8);
        vers[1] = (byte) (v >>> 16);
        vers[0] = (byte) (v >>> 24);
        Buffer.append(vers[0] & 0xff).append('.').append(vers[1] & 0xff).append('.').append(vers[2] & 0xff).append('.').append(vers[3] & 0xff);
        return Buffer.toString();
    }

    public static final boolean isNumeric(String str) {
        // Null, empty and all-blank strings are false. Otherwise every character must be a digit,
        // so " 12" is false because the spaces stay in the regex check.
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        return str.matches("^[0-9]*$");
    }



    /**
     * Returns true as soon as a source segment is greater than the baseline segment at the same
     * index; a smaller segment first stops the scan with false. Non-numeric source segments count
     * as 0. More than four segments throws inside the try and gives false.
     */
    public static boolean getDevIsNewApi(String strSourceVer,String BaselineVer) {
        boolean ret=false;
        try {
            String[] ver =  strSourceVer.split("\\.");
            int[] verNum = new int[4];
            int[] RawVerNum = new int[4];
            for(int i = 0;i < ver.length;i++)
            {
                if (CommonMethod.isNumeric(ver[i])) {
                    verNum[i] = Integer.parseInt(ver[i]);
                }

            }

            String[] rawver =  BaselineVer.split("\\.");
            for(int i = 0;i < rawver.length;i++)
            {
                // Baseline segments are parsed without checks, so a non-numeric one or more than
                // four throws and gives false. "1.2.5" against "1.2.3" gives true at index 2, and
                // equal versions give false.
                RawVerNum[i] = Integer.parseInt(rawver[i]);
                if (verNum[i] > RawVerNum[i]) {
                    ret=true;
                    break;
                }
                if (verNum[i] < RawVerNum[i]) {
                    break;
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;

    }

    public static boolean getDevIsEnableSleepMode(String strSourceVer,String BaselineVer) {
        // Segments are compared one by one, not as a single number: "2.1.0" against "2.0.5" fails
        // at index 2 and gives false. Missing source segments count as 0. Any non-numeric segment,
        // or more than four, throws and gives false.
        boolean ret=false;
        try {
            // 固件版本的每一段都不低于基准版本时才可进入待机模式
            String[] ver =  strSourceVer.split("\\.");
            int[] verNum = new int[4];
            int[] RawVerNum = new int[4];
            for(int i = 0;i < ver.length;i++)
            {
                verNum[i] = Integer.parseInt(ver[i]);
            }

            String[] rawver =  BaselineVer.split("\\.");
            boolean enable = false;
            for(int i = 0;i < rawver.length;i++)
            {
                RawVerNum[i] = Integer.parseInt(rawver[i]);

                if (verNum[i] < RawVerNum[i]) {
                    return false;
                }
                enable = true;
            }
            ret = enable;

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return ret;

    }

}
