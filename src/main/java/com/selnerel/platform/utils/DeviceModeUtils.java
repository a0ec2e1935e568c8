/*
 * Maps device identifiers to display data. Two methods take an exact mode string, compare it with
 * equals against the constants at the bottom, and return either localized text from
 * LangComm.getString or an R.mipmap icon id. The other two take a name seen in a Bluetooth scan
 * and classify it by substring tests in a fixed order. All four are static, keep no state and
 * dereference their argument at once, so a null input throws NullPointerException. Each if/else
 * chain stops at its first matching branch, so when two tests could match the same input, the
 * earlier one decides.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.R;

public class DeviceModeUtils {

    /**
     * Returns the localized name for an exact, case-sensitive mode string. Any value with no
     * branch, such as "WATER", "FEEDER" or "COLLAR", keeps the default from lang_key_924, which is
     * also what "A06" returns at its own branch. Several modes share one key: "T03", "DISPENSER"
     * and "T1020" all give lang_key_925, the three C5 variants give lang_key_903, and the three
     * C5M variants give lang_key_902.
     */
    public static String getDevNameByMode(final String devMode) {
        String name = LangComm.getString("lang_key_924");
        if (devMode.equals(MODE_DEV_T03)) {
            name = LangComm.getString("lang_key_925");
        } else if (devMode.equals(MODE_DEV_T03A)) {
            // "T03A" gets its own key, 921, unlike the other T03 forms, which all resolve to 925.
            name = LangComm.getString("lang_key_921");
        } else if (devMode.equals(MODE_DEV_T03_TYPE)) {
            name = LangComm.getString("lang_key_925");
        } else if (devMode.equals(MODE_DEV_T03_1020)) {
            name = LangComm.getString("lang_key_925");
        } else if (devMode.equals(MODE_DEV_F03)) {
            name = LangComm.getString("lang_key_928");
        } else if (devMode.equals(MODE_DEV_F05)) {
            name = LangComm.getString("lang_key_930");
        } else if (devMode.equals(MODE_DEV_F01)) {
            name = LangComm.getString("lang_key_924");
        } else if (devMode.equals(MODE_DEV_T01)) {
            name = LangComm.getString("lang_key_926");
        } else if (devMode.equals(MODE_DEV_T05)) {
            name = LangComm.getString("lang_key_927");
        } else if (devMode.equals(MODE_DEV_F01A)) {
            // MODE_DEV_F01A holds "F01" and MODE_DEV_F01A_BLE holds "F01A"; both resolve to
            // lang_key_907.
            name = LangComm.getString("lang_key_907");
        } else if (devMode.equals(MODE_DEV_F01A_BLE)) {
            name = LangComm.getString("lang_key_907");
        } else if (devMode.equals(MODE_DEV_F01B)) {
            name = LangComm.getString("lang_key_908");
        } else if (devMode.equals(MODE_DEV_ZG)) {
            name = LangComm.getString("lang_key_933");
        } else if (devMode.equals(MODE_DEV_COLLAR_C6)) {
            name = LangComm.getString("lang_key_931");
        } else if (devMode.equals(MODE_DEV_COLLAR_C9)) {
            name = LangComm.getString("lang_key_932");
        } else if (devMode.equals(MODE_DEV_COLLAR_C5)) {
            name = LangComm.getString("lang_key_903");
        } else if (devMode.equals(MODE_DEV_COLLAR_C5_NBIOT)) {
            name = LangComm.getString("lang_key_903");
        } else if (devMode.equals(MODE_DEV_COLLAR_C5_EMTC)) {
            name = LangComm.getString("lang_key_903");
        } else if (devMode.equals(MODE_DEV_COLLAR_C5_MINI)) {
            name = LangComm.getString("lang_key_902");
        } else if (devMode.equals(MODE_DEV_COLLAR_C5M_EMTC)) {
            name = LangComm.getString("lang_key_902");
        } else if (devMode.equals(MODE_DEV_COLLAR_C5M_NBIOT)) {
            name = LangComm.getString("lang_key_902");
        } else if (devMode.equals(MODE_DEV_LOST_B01)) {
            name = LangComm.getString("lang_key_909");
        } else if (devMode.equals(MODE_DEV_LOST_B02)) {
            name = LangComm.getString("lang_key_910");
        } else if (devMode.equals(MODE_DEV_LOST_B03)) {
            name = LangComm.getString("lang_key_911");
        } else if (devMode.equals(MODE_DEV_LOST_B04)) {
            name = LangComm.getString("lang_key_912");
        } else if (devMode.equals(MODE_DEV_D07)) {
            name = LangComm.getString("lang_key_914");
        } else if (devMode.equals(MODE_DEV_F10)) {
            name = LangComm.getString("lang_key_906");
        } else if (devMode.equals(MODE_DEV_F10A)) {
            name = LangComm.getString("lang_key_905");
        }  else if (devMode.equals(MODE_DEV_F10C)) {
            name = LangComm.getString("lang_key_1065");
        } else if (devMode.equals(MODE_DEV_F11)) {
            name = LangComm.getString("lang_key_915");
        } else if (devMode.equals(MODE_DEV_F11A)) {
            // "F11A" shares lang_key_929 with "F03A" further down.
            name = LangComm.getString("lang_key_929");
        } else if (devMode.equals(MODE_DEV_F13)) {
            name = LangComm.getString("lang_key_917");

        } else if (devMode.equals(MODE_DEV_F15)) {
            name = LangComm.getString("lang_key_918");
        } else if (devMode.equals(MODE_DEV_F15A)) {
            name = LangComm.getString("lang_key_1037");
        } else if (devMode.equals(MODE_DEV_F16)) {
            name = LangComm.getString("lang_key_919");
        } else if (devMode.equals(MODE_DEV_F18)) {
            name = LangComm.getString("lang_key_916");
        } else if (devMode.equals(MODE_DEV_F19)) {
            name = LangComm.getString("lang_key_923");
        } else if (devMode.equals(MODE_DEV_F03A)) {
            name = LangComm.getString("lang_key_929");
        } else if (devMode.equals(MODE_DEV_F05A)) {
            name = LangComm.getString("lang_key_922");
        } else if (devMode.equals(MODE_DEV_TAG)) {
            name = LangComm.getString("lang_key_934");
        } else if (devMode.equals(MODE_DEV_COLLAR_C9)) {
            name = LangComm.getString("lang_key_923");
        } else if (devMode.equals(MODE_DEV_K03)) {
            name = LangComm.getString("lang_key_920");
        }
        return name;
    }

    /**
     * Picks the icon resource id for an exact mode string, defaulting to R.mipmap.icon_f01 when
     * nothing matches, so it never returns 0. Related models are grouped with ||: for example
     * "F10", "F10A" and "F10C" all show icon_f10, while "F03A" and "F05A" reuse the F03 and F05
     * pictures.
     */
    public static int getDevicePicByMode(final String devMode) {
        int device_pic = R.mipmap.icon_f01;
        // Logs the raw mode string through AppLog.Loge on every call, before any matching.
        AppLog.Loge("devicePic:", devMode);
        if (devMode.equals(MODE_DEV_T03)) {
            device_pic = R.mipmap.icon_t03;
        } else if (devMode.equals(MODE_DEV_T03_TYPE)) {
            device_pic = R.mipmap.icon_t03;
        } else if (devMode.equals(MODE_DEV_T03_1020)) {
            device_pic = R.mipmap.icon_t03;
        } else if (devMode.equals(MODE_DEV_T03A)) {
            device_pic = R.mipmap.icon_t03;
        } else if (devMode.equals(MODE_DEV_F03)) {
            device_pic = R.mipmap.icon_f03;
        } else if (devMode.equals(MODE_DEV_F05)) {
            device_pic = R.mipmap.icon_f05;
        } else if (devMode.equals(MODE_DEV_F01)) {
            device_pic = R.mipmap.icon_f01;
        } else if (devMode.equals(MODE_DEV_T01)) {
            device_pic = R.mipmap.icon_t01;
        } else if (devMode.equals(MODE_DEV_T05)) {
            device_pic = R.mipmap.icon_t05;
        } else if (devMode.equals(MODE_DEV_F01A) || devMode.equals(MODE_DEV_F01B)) {
            device_pic = R.mipmap.icon_f01;
        } else if (devMode.equals(MODE_DEV_ZG)) {
            device_pic = R.mipmap.icon_zhiguang;
        } else if (devMode.equals(MODE_DEV_COLLAR_C6)) {
            device_pic = R.mipmap.icon_c6;
        } else if (devMode.equals(MODE_DEV_COLLAR_C9)) {
            device_pic = R.mipmap.icon_c9;
        } else if (devMode.equals(MODE_DEV_COLLAR_C5) || devMode.equals(MODE_DEV_COLLAR_C5_NBIOT) || devMode.equals(MODE_DEV_COLLAR_C5_EMTC)) {
            device_pic = R.mipmap.icon_c5;
        } else if (devMode.equals(MODE_DEV_COLLAR_C5_MINI) || devMode.equals(MODE_DEV_COLLAR_C5M_EMTC) || devMode.equals(MODE_DEV_COLLAR_C5M_NBIOT)) {
            device_pic = R.mipmap.icon_c5m;
        } else if (devMode.equals(MODE_DEV_LOST_B01)) {
            device_pic = R.mipmap.icon_b01;
        } else if (devMode.equals(MODE_DEV_LOST_B02)) {
            device_pic = R.mipmap.icon_b02;
        } else if (devMode.equals(MODE_DEV_LOST_B03)) {
            device_pic = R.mipmap.icon_b03;
        } else if (devMode.equals(MODE_DEV_LOST_B04)) {
            device_pic = R.mipmap.icon_b04;
        } else if (devMode.equals(MODE_DEV_D07)) {
            device_pic = R.mipmap.icon_d07;
        } else if (devMode.equals(MODE_DEV_F10) || devMode.equals(MODE_DEV_F10A)||devMode.equals(MODE_DEV_F10C)) {
            device_pic = R.mipmap.icon_f10;
        } else if (devMode.equals(MODE_DEV_F11)||devMode.equals(MODE_DEV_F11A)) {
            device_pic = R.mipmap.icon_f11;
        } else if (devMode.equals(MODE_DEV_F13)) {
            device_pic = R.mipmap.icon_f13;
        } else if (devMode.equals(MODE_DEV_F16)) {
            device_pic = R.mipmap.icon_f16;
        } else if (devMode.equals(MODE_DEV_F15) || devMode.equals(MODE_DEV_F15A)) {
            device_pic = R.mipmap.icon_f15;
        } else if (devMode.equals(MODE_DEV_F18)) {
            device_pic = R.mipmap.icon_f18;
        } else if (devMode.equals(MODE_DEV_F19)) {
            device_pic = R.mipmap.icon_f19;
        } else if (devMode.equals(MODE_DEV_F03A)) {
            device_pic = R.mipmap.icon_f03;
        } else if (devMode.equals(MODE_DEV_F05A)) {
            device_pic = R.mipmap.icon_f05;
        } else if (devMode.equals(MODE_DEV_TAG)) {
            // "TAG" is shown with icon_dp.
            device_pic = R.mipmap.icon_dp;
        } else if (devMode.equals(MODE_DEV_COLLAR_C9)) {
            device_pic = R.mipmap.icon_c6;
        } else if (devMode.equals(MODE_DEV_K03)) {
            device_pic = R.mipmap.icon_k03;
        }
        return device_pic;
    }

    /**
     * Classifies a name seen in a Bluetooth scan by substring, not equality, and returns its
     * localized model name. It returns an empty string when no test matches, unlike
     * getDevNameByMode, which falls back to a default. A name is claimed by the first test it
     * passes, top to bottom: "DgnsPL_B02" fails the C5, DgnsC9 and _F10 tests and returns
     * lang_key_910 from the PL group.
     */
    public static String getBleScanName(final String deviceName) {
        AppLog.Loge("deviceName", deviceName);
        // A name containing "C5" is treated as a collar unless it also contains "_F1", which lets
        // F1x names reach their own tests below. Inside, "DgnsC5M" is tested before "DgnsC5S"; any
        // other C5 name, such as "DgnsC5X", gets the generic lang_key_904.
        if (deviceName.contains("C5") && !deviceName.contains("_F1")) {
            if (deviceName.contains("DgnsC5M")) {
                return LangComm.getString("lang_key_902");
            } else if (deviceName.contains("DgnsC5S")) {
                return LangComm.getString("lang_key_903");
            } else {
                return LangComm.getString("lang_key_904");
            }
        } else if (deviceName.contains("DgnsC9")) {
            return LangComm.getString("lang_key_932");

        } else if (deviceName.contains("_F10")) {
            // The specific suffixes are tested first inside the _F10 group: "_F10A" gives 905 and
            // "_F10C" gives 1065. Anything else, such as plain "_F10" or "_F10B", gives 906.
            if (deviceName.contains("_F10A")) {
                return LangComm.getString("lang_key_905");
            }else  if (deviceName.contains("_F10C")) {
                return LangComm.getString("lang_key_1065");
            }else {
                return LangComm.getString("lang_key_906");
            }
        } else if (deviceName.contains("PL")) {
            if (deviceName.contains("B04")) {
                return LangComm.getString("lang_key_912");
            } else if (deviceName.contains("B03")) {
                return LangComm.getString("lang_key_911");
            } else if (deviceName.contains("B02")) {
                return LangComm.getString("lang_key_910");
            } else if (deviceName.contains("B01")) {
                return LangComm.getString("lang_key_909");
            } else {
                return LangComm.getString("lang_key_913");
            }
        } else if (deviceName.contains("_F01A")) {
            return LangComm.getString("lang_key_907");
        } else if (deviceName.contains("_F01B")) {
            return LangComm.getString("lang_key_908");
        } else if (deviceName.contains("_D07")) {
            return LangComm.getString("lang_key_914");
        } else if (deviceName.contains("_F11")) {
            // Every _F11A name also contains _F11, so the A form has to be tested inside this
            // branch. _F15A below is nested the same way.
            if (deviceName.contains("_F11A")) {
                return LangComm.getString("lang_key_929");
            } else {
                return LangComm.getString("lang_key_915");
            }
        } else if (deviceName.contains("_F13")) {
            return LangComm.getString("lang_key_917");
        } else if (deviceName.contains("_F15")) {
            if (deviceName.contains("_F15A")) {
                return LangComm.getString("lang_key_1037");
            }else {
                return LangComm.getString("lang_key_918");
            }
        } else if (deviceName.contains("_F18")) {
            return LangComm.getString("lang_key_916");
        } else if (deviceName.contains("_F16")) {
            return LangComm.getString("lang_key_919");
        } else if (deviceName.contains("_F19")) {
            return LangComm.getString("lang_key_923");
        } else if (deviceName.contains("DgnsC6A")) {
            return LangComm.getString("lang_key_931");
        } else if (deviceName.contains("_K03")) {
            return LangComm.getString("lang_key_920");
        } else if (deviceName.contains("_F05A")) {
            return LangComm.getString("lang_key_922");
        } else if (deviceName.contains("_T03A")) {
            return LangComm.getString("lang_key_921");
        }
        // An empty result means no rule matched, and callers can tell it apart from a real name
        // with isEmpty.
        return "";
    }

    /**
     * Icon counterpart of getBleScanName, following the same substring order and returning
     * R.mipmap ids. When no test matches it returns 0, which Android never uses as a resource id,
     * so 0 signals "no match" to the caller.
     */
    public static int getBleScanPic(final String deviceName){
        int device_pic=0;
        // This C5 branch skips any name containing "_F". A C5 name that is neither DgnsC5M nor
        // DgnsC5S gets the generic R.mipmap.dwxl picture.
        if (deviceName.contains("C5") && !deviceName.contains("_F")) {
            if (deviceName.contains("DgnsC5M")) {
                device_pic = R.mipmap.icon_c5m;
            } else if (deviceName.contains("DgnsC5S")) {
                device_pic = R.mipmap.icon_c5;
            } else {
                device_pic = R.mipmap.dwxl;
            }

        } else if (deviceName.contains("DgnsC9")) {
            device_pic = R.mipmap.icon_c9;

        } else if (deviceName.contains("_F10")) {
            // Every _F10 variant (A, C or none) shares icon_f10 here, even though the names
            // differ.
            device_pic = R.mipmap.icon_f10;

        } else if (deviceName.contains("PL")) {
            if (deviceName.contains("B04")) {
                device_pic = R.mipmap.icon_b04;
            } else if (deviceName.contains("B03")) {
                device_pic = R.mipmap.icon_b03;
            } else if (deviceName.contains("B02")) {
                device_pic = R.mipmap.icon_b02;
            } else if (deviceName.contains("B01")) {
                device_pic = R.mipmap.icon_b01;
            } else {
                // A PL name without a B01 to B04 code gets the generic R.mipmap.blexl picture.
                device_pic = R.mipmap.blexl;
            }
        } else if (deviceName.contains("_F01A") || deviceName.contains("_F01B")) {
            device_pic = R.mipmap.icon_f01;


        } else if (deviceName.contains("_D07")) {
            device_pic = R.mipmap.icon_d07;
        } else if (deviceName.contains("_F11")||deviceName.contains("_F11A")) {
            device_pic = R.mipmap.icon_f11;
        } else if (deviceName.contains("_F13")) {
            device_pic = R.mipmap.icon_f13;
        } else if (deviceName.contains("_F15")) {
            if (deviceName.contains("_F15A")) {
                device_pic = R.mipmap.icon_f15;
            }else {
                device_pic = R.mipmap.icon_f15;
            }
        } else if (deviceName.contains("_F16")) {
            device_pic = R.mipmap.icon_f16;
        } else if (deviceName.contains("_F18")) {
            device_pic = R.mipmap.icon_f18;
        } else if (deviceName.contains("F19")) {
            device_pic = R.mipmap.icon_f19;
        } else if (deviceName.contains("DgnsC6A")) {
            device_pic = R.mipmap.icon_c6;
        } else if (deviceName.contains("_K03")) {
            device_pic = R.mipmap.icon_k03;
        } else if (deviceName.contains("_F05A")) {
            device_pic = R.mipmap.icon_f05;
        } else if (deviceName.contains("_T03A")) {
            device_pic = R.mipmap.icon_t03;
        }
        return  device_pic;
    }

    /**
     * Mode strings compared with equals in the two mode methods, so a value must match the
     * reported mode exactly, including case. "LOST", "WATER", "FEEDER" and "COLLAR" have no branch
     * of their own and get each method's default.
     */
    public static final String MODE_DEV_LOST = "LOST";
    public static final String MODE_DEV_WATER = "WATER";
    public static final String MODE_DEV_TAG = "TAG";
    public static final String MODE_DEV_FEEDER = "FEEDER";

    /**
     * A constant's suffix does not have to match its value: T01 holds "ROBOT" and T05 holds
     * "BREAD".
     */
    public static final String MODE_DEV_T01 = "ROBOT";
    public static final String MODE_DEV_T05 = "BREAD";
    public static final String MODE_DEV_F19 = "F19";
    public static final String MODE_DEV_F18 = "F18";
    public static final String MODE_DEV_F16 = "F16";
    public static final String MODE_DEV_F15 = "F15";
    public static final String MODE_DEV_F15A = "F15A";
    public static final String MODE_DEV_F13 = "F13";


    public static final String MODE_DEV_F11 = "F11";
    public static final String MODE_DEV_F11A = "F11A";


    public static final String MODE_DEV_F10 = "F10";
    public static final String MODE_DEV_F10A = "F10A";
    public static final String MODE_DEV_F10C = "F10C";
    public static final String MODE_DEV_COLLAR = "COLLAR";

    public static final String MODE_DEV_D07 = "D07";

    public static final String MODE_DEV_F05A = "F05A";
    public static final String MODE_DEV_T03A = "T03A";
    public static final String MODE_DEV_K03 = "K03";

    public static final String MODE_DEV_F03A = "F03A";
    public static final String MODE_DEV_F01A_BLE = "F01A";
    /**
     * The values here are what the methods compare against, not the suffixes: MODE_DEV_F05 is
     * "DNS609", MODE_DEV_F01 is "A06" and MODE_DEV_F03 is "DNS608".
     */
    public static final String MODE_DEV_F05 = "DNS609";
    public static final String MODE_DEV_F01 = "A06";
    public static final String MODE_DEV_F01A = "F01";
    public static final String MODE_DEV_F01B = "F01B";
    public static final String MODE_DEV_F03 = "DNS608";
    public static final String MODE_DEV_T03_TYPE = "DISPENSER";
    public static final String MODE_DEV_T03 = "T03";
    public static final String MODE_DEV_T03_1020 = "T1020";

    /**
     * The "BLUETOOTH" mode maps to lang_key_933 and icon_zhiguang.
     */
    public static final String MODE_DEV_ZG = "BLUETOOTH";

    public static final String MODE_DEV_COLLAR_C6 = "C6";
    public static final String MODE_DEV_COLLAR_C9 = "C9";
    public static final String MODE_DEV_COLLAR_C5 = "C5";
    public static final String MODE_DEV_COLLAR_C5_NBIOT = "C5_NBIOT";
    public static final String MODE_DEV_COLLAR_C5_EMTC = "C5_EMTC";
    public static final String MODE_DEV_COLLAR_C5_MINI = "C5M";
    public static final String MODE_DEV_COLLAR_C5M_EMTC = "C5M_EMTC";
    public static final String MODE_DEV_COLLAR_C5M_NBIOT = "C5M_NBIOT";

    public static final String MODE_DEV_LOST_B01 = "B01";
    /**
     * Same value as MODE_DEV_TAG, so a comparison with either constant gives the same result.
     */
    public static final String MODE_DEV_LOST_DP = "TAG";
    public static final String MODE_DEV_LOST_B02 = "B02";
    public static final String MODE_DEV_LOST_B03 = "B03";
    public static final String MODE_DEV_LOST_B04 = "B04";
    /**
     * The scan-name methods test the shorter literal "PL" rather than this prefix, so they also
     * match names where PL appears anywhere.
     */
    public static final String MODE_DEV_LOST2 = "DgnsPL_";


    /**
     * Thirty-three fixed identifiers, each 20 characters long and all ending in the same four
     * characters.
     */
    public static final String[] TEMP_UID = {"MKJ4AY31FXV2WJ2G111A", "4R4U44CPLYLSZ7WD111A",
            "ERUVYYHKAG6KJ7YK111A", "JS9D9VZS4FM6UHM6111A"
            , "ND3AWWG8PP7K1LYE111A", "GXWL5VG5LJDDVYLX111A"
            , "3927ZFS8HJ89C9WC111A", "LAT3X72XCLF98TLM111A"
            , "81X38SN571K5VSGD111A", "ADB3S8WK65RYALFP111A"
            , "GZBD9BWV8X1XAXCR111A", "ZUYK5XW8FD5MX1EW111A"
            , "SCSN2H567CN36RNB111A", "N9W29XZ5ZHCA5ALH111A"
            , "W4ZWCUBV513JCRY8111A", "7R5WPY8M9FXAA85D111A"
            , "DKCPZMNX1JDGBA63111A", "AT46U8E1MY56N3ZA111A"
            , "SRJ7EURD4422VCHC111A", "Y8GGH3J856Y7Y5R2111A"
            , "CUK78RBXBMRXXCBA111A", "WA2JP7ARSBMBGE66111A"
            , "T4ZZURPCWX4B48BR111A", "G7TECWD5MMGG773C111A"
            , "SRAYA7FPYS1FP1NR111A", "S7W8ZWPSPAZX5HXK111A"
            , "TAPFU1G4B376Z3EJ111A", "761G5BP11LKCGY1A111A"
            , "48GKRP7U246AJNP6111A", "BEDTMGFUAN3WA4BS111A"
            , "CKLMUXFAPHM6VJSU111A", "K61SWKW75F5UJNYA111A"
            , "CRLXLDWJCZMSLRLD111A"};

}
