/*
 * Picks a country entry from a caller-supplied list by matching a two-letter code, trying the
 * SIM's country first and the device locale's region second. The single shared instance holds no
 * state, so lookups depend only on their arguments.
 */
package com.selnerel.platform.user.comm;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selnerel.platform.user.dto.CountryDTO;

import java.util.List;
import java.util.Locale;

/*****
 *  Country Business
 *
 *
 * */
public class CountryBusiness {

    private static CountryBusiness countryBusiness = new CountryBusiness();

    private CountryBusiness() {
    }

    public static CountryBusiness getInstance() {
        return countryBusiness;
    }

    /***
     *  get the country from the sim, then from the locale
     *
     * */
    public CountryDTO getWhereCountry(Context context, List<CountryDTO> countryDTOList) {
        CountryDTO countryDTO;

        //get country from sim
        String result = getCountryFromSim(context);
        // SIM codes are usually lowercase, e.g. "cn", while entries may hold "CN"; the
        // case-insensitive match in getCountryFromList accepts both.
        countryDTO = getCountryFromList(result, countryDTOList);
        if (countryDTO != null) {
            return countryDTO;
        }


        // Reached when there is no SIM code or it matches no entry; the locale region, such as
        // "CN", is tried next.
        result = getCountryFromLocale(context);
        countryDTO = getCountryFromList(result, countryDTOList);
        if (countryDTO != null) {
            return countryDTO;
        }


        // Null means neither source matched, so callers must handle a missing country.
        return null;
    }

    public CountryDTO getCountryFromList(String tag, List<CountryDTO> countryDTOList) {
        // A null or empty code returns null before the list is touched.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        for (CountryDTO countryDTO : countryDTOList) {
            if (tag.equalsIgnoreCase(countryDTO.getCode())) {
                return countryDTO;
            }
        }
        return null;
    }

    /***
     * get country code from sim
     * */
    private String getCountryFromSim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);

        return telephonyManager.getSimCountryIso(); // CN
    }


    /***
     * get  country code from the locale
     *
     * */
    private String getCountryFromLocale(Context context) {
        String result;
        Locale locale = context.getResources().getConfiguration().locale;
        result = locale.getCountry(); // E.g. region code CN
        return result;
    }

}
