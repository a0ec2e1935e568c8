/*
 * Holds the server's country list and the chosen countries in static fields. Both deal methods
 * replace the list's contents and set sWhereCountryDto through CountryBusiness.
 */
package com.selnerel.platform.base.com;

import android.content.Context;

import com.selnerel.platform.base.util.CharacterParserUtil;
import com.selnerel.platform.user.comm.CountryBusiness;
import com.selnerel.platform.user.dto.CountryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家 相关的属性
 */
public class CountryComm {

    public static CountryDTO sWhereCountryDto;
    /**
     * Nothing in this class assigns this field.
     */
    public static CountryDTO sSelCountryDto;

    //所有的国家
    public static List<CountryDTO> sAllCountryData = new ArrayList<CountryDTO>();


    public static void dealDataFromService(Context context, List<CountryDTO> countrys) {
        // The list is cleared before copying, so passing sAllCountryData itself leaves it empty. A
        // null list throws NullPointerException.
        sAllCountryData.clear();
        sAllCountryData.addAll(countrys);

        sWhereCountryDto = CountryBusiness.getInstance().getWhereCountry(context, sAllCountryData);
    }

    /**
     * 根据国家编码获取国家数据
     *
     * @param countryCode
     * @param countrys
     * @return
     */
    public static CountryDTO dealDataFromServiceByCountryCode(String countryCode, List<CountryDTO> countrys) {
        sAllCountryData.clear();
        sAllCountryData.addAll(countrys);

        // The lookup runs on the passed list, and the result is both stored and returned.
        sWhereCountryDto = CountryBusiness.getInstance().getCountryFromList(countryCode, countrys);
        return sWhereCountryDto;
    }

    private static void SortData(final List<CountryDTO> cntys) {
        if (cntys == null)
            return;
        CharacterParserUtil mCharacterParserUtil = CharacterParserUtil.getInstance();
        for (int i = 0; i < cntys.size(); i++) {
            if (cntys.get(i) != null) {
                String pinyin = mCharacterParserUtil.getSelling(cntys.get(i).getLanguage());
                String sortStr = pinyin.substring(0, 1).toUpperCase();
            }
        }
    }

}
