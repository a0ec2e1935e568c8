/*
 * Holds process-wide static state: a set of strings and a list of per-device light settings, with
 * lookup and replace-or-append by MAC address compared case-insensitively.
 */
package com.selnerel.platform.blue.comm;

import android.text.TextUtils;

import com.selnerel.platform.blue.dto.BleLightDataDTO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class CommData {

    public static HashSet<String> sBleUpSysSet = new HashSet<>();

    public static List<BleLightDataDTO> sBleLightDataList = new ArrayList<>();

    /**
     * Linear search that returns the first matching entry; a null or empty MAC, or no match,
     * yields null.
     */
    public static BleLightDataDTO getBleLightData(String mac) {
        if (TextUtils.isEmpty(mac))
            return null;
        for (int i = 0; i < sBleLightDataList.size(); i++) {
            if (mac.equalsIgnoreCase(sBleLightDataList.get(i).getMac())) {
                return sBleLightDataList.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces the first entry with the same MAC in place, so its list position stays; otherwise
     * appends. Null DTOs and empty MACs are ignored.
     */
    public static void setBleLightData(BleLightDataDTO lightDataDTO) {
        if (lightDataDTO == null)
            return;
        String mac = lightDataDTO.getMac();
        if (TextUtils.isEmpty(mac))
            return;
        for (int i = 0; i < sBleLightDataList.size(); i++) {
            if (mac.equalsIgnoreCase(sBleLightDataList.get(i).getMac())) {
                sBleLightDataList.set(i, lightDataDTO);
                return;
            }
        }
        sBleLightDataList.add(lightDataDTO);
    }
}
