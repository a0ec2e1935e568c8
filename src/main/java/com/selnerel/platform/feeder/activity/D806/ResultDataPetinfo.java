/*
 * Keeps one pet profile in static fields shared by the whole process, filled in one of three ways.
 * copyLyPetInfo copies from a LyPetInfo object. The first setLyPetInfo parses string inputs, and
 * the second assigns typed values. None of the three methods writes devuid or gLyPetInfo.
 */
package com.selnerel.platform.feeder.activity.D806;

import com.selnerel.platform.feeder.AppBean.LyPetInfo;

import java.math.BigDecimal;

public class ResultDataPetinfo {
    public  static  String nature;
    public static String petid;
    public static String petname;
    public static int pettype;
    public static  String variety;
    public static double weight;
    public static int age;
    public static boolean isInited;
    public static String devuid;

    public static LyPetInfo gLyPetInfo;


    /**
     * Each of the four string fields of e must be non-null, because new String(null) throws
     * NullPointerException. The strings are copied rather than shared with e.
     */
    public  static void copyLyPetInfo(LyPetInfo e)
    {
        nature = new String(e.nature);
        petid = new String(e.petid);
        petname = new String(e.petname);
        variety = new String(e.variety);

        age = e.age;
        weight = e.weight;
        pettype = e.pettype;
        isInited = e.isInited;
    }

    public static void setLyPetInfo(String pid,String pname,String ptype,String  pvariety,String pweight,String page,String pnature,boolean isInited1)
    {
        petid = pid;
        petname = pname;

        if (ptype != null)
        {
            // A null numeric string keeps the previous value, while a non-numeric one throws
            // NumberFormatException. Text fields are assigned as given, even if null.
            pettype = Integer.valueOf(ptype);
        }

        if (pweight != null)
        {
            BigDecimal a=new BigDecimal(pweight);
            // Rounds half up to one decimal, so "4.25" becomes 4.3 and "4.24" becomes 4.2.
            weight=a.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
        }



        variety = pvariety;

        if (page != null)
        {
            age = Integer.valueOf(page);
        }

        nature = pnature;
        isInited = isInited1;
    }

    public static void setLyPetInfo(String pid,String pname,int ptype,String  pvariety,double pweight,int page,String pnature,boolean isInited1)
    {
        petid = pid;
        petname = pname;
        pettype = ptype;
        weight = pweight;
        variety = pvariety;
        age = page;
        nature = pnature;
        isInited = isInited1;
    }

}
