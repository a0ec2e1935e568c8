/*
 * Stores one pet's profile in public fields and offers three ways to build it: from strings that
 * are parsed, from already typed values, or by copying another instance. Fields that a constructor
 * doesn't set keep Java defaults, such as 0 for npetid and petuserid and null for imgurl in the
 * first constructor.
 */
package com.selnerel.platform.bean;

import java.math.BigDecimal;

public class LyPetInfo {
    public String petid;
    public String petname;
    public int pettype;
    public double weight;
    public String nature;
    public int age;
    public String imgurl;
    public String variety;  //品种
    public int npetid;

    public boolean isInited;
    public int petuserid;

    /**
     * _petType and petWeight may be null, which leaves them at 0. Otherwise both must be numeric
     * text, or a NumberFormatException is thrown. For example, the weight "12.35" is stored as
     * 12.4 and "12.34" as 12.3.
     */
    public LyPetInfo(String _petId, String _petName, String _petType, String petVariety, String petWeight, int
            petAge, String petNature, boolean Inited) {
        this.petid = _petId;
        this.petname = _petName;
        if (_petType != null) {
            this.pettype = Integer.valueOf(_petType);
        }
        if (petWeight != null) {
            // 体重保留一位小数，四舍五入
            this.weight = (new BigDecimal(petWeight)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        this.variety = petVariety;
        this.age = petAge;
        this.nature = petNature;
        this.isInited = Inited;
    }

    /**
     * Takes weight as a double and stores it without rounding, unlike the string-based
     * constructor.
     */
    public LyPetInfo(String _petId, String _petName, String _petType, String petVariety, double petWeight, int
            petAge, String petNature, int npetid, int petuserid, boolean Inited, String imgurl) {
        this.petid = _petId;
        this.petname = _petName;
        if (_petType != null) {
            this.pettype = Integer.valueOf(_petType);
        }

        this.weight = petWeight;
        this.variety = petVariety;
        this.age = petAge;
        this.nature = petNature;
        this.isInited = Inited;
        this.npetid = npetid;
        this.petuserid = petuserid;
        this.imgurl = imgurl;
    }

    /**
     * src and its nature, petname and variety must be non-null, because new String throws on null;
     * petid and imgurl are shared references.
     */
    public LyPetInfo(LyPetInfo src) {
        this.nature = new String(src.nature);
        this.petid = src.petid;
        this.petname = new String(src.petname);
        this.variety = new String(src.variety);
        this.age = src.age;
        this.weight = src.weight;
        this.pettype = src.pettype;
        this.isInited = src.isInited;
        this.npetid = src.npetid;
        this.petuserid = src.petuserid;
        this.imgurl = src.imgurl;
    }

}
