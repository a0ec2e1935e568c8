/*
 * Holds one pet's profile: ids, name, type, variety, weight, age and nature. There are three ways
 * to build it: a copy constructor, one taking a numeric weight, and one that parses weight and
 * type from strings. The class is not Serializable.
 */
package com.selnerel.platform.feeder.AppBean;

import java.math.BigDecimal;

public class LyPetInfo {
    public int age;
    public String imgurl;
    public boolean isInited;
    public String nature;
    public int npetid;
    public String petid;
    public String petname;
    public int pettype;
    public int petuserid;
    public double weight;
    public String variety;

    /**
     * The clone's nature, petname and variety must be non-null, because new String(null) throws
     * NullPointerException.
     */
    public LyPetInfo(LyPetInfo clone) {
        // nature, petname and variety get new String objects with equal contents, while petid and
        // imgurl share the source's references.
        this.nature = new String(clone.nature);
        this.petid = clone.petid;
        this.petname = new String(clone.petname);
        this.variety = new String(clone.variety);
        this.age = clone.age;
        this.weight = clone.weight;
        this.pettype = clone.pettype;
        this.isInited = clone.isInited;
        this.npetid = clone.npetid;
        this.petuserid = clone.petuserid;
        this.imgurl = clone.imgurl;
    }

    public LyPetInfo(String _petid, String _petname, String _pettype, String _variety, double _weight, int _age, String _nature, int _npetid, int _petuserid, boolean _isInited, String _imgurl) {
        this.petid = _petid;
        this.petname = _petname;
        if (_pettype != null) {
            // Integer.valueOf throws NumberFormatException for text such as "cat". A null _pettype
            // leaves pettype at 0.
            this.pettype = Integer.valueOf(_pettype).intValue();
        }
        // The double weight is stored as given, with no rounding.
        this.weight = _weight;
        this.variety = _variety;
        this.age = _age;
        this.nature = _nature;
        this.isInited = _isInited;
        this.npetid = _npetid;
        this.petuserid = _petuserid;
        this.imgurl = _imgurl;
    }

    /**
     * This form leaves npetid, petuserid and imgurl at 0, 0 and null.
     */
    public LyPetInfo(String _petid, String _petname, String _pettype, String _variety, String _weight, int _age, String _nature, boolean _isInited) {
        this.petid = _petid;
        this.petname = _petname;
        if (_pettype != null) {
            this.pettype = Integer.valueOf(_pettype).intValue();
        }
        if (_weight != null) {
            // Parses the text exactly and rounds to one decimal with mode 4, which is
            // BigDecimal.ROUND_HALF_UP. For example, "4.25" becomes 4.3 and "4.24" becomes 4.2.
            // Null keeps 0.0, and malformed text throws NumberFormatException.
            this.weight = new BigDecimal(_weight).setScale(1, 4).doubleValue();
        }
        this.variety = _variety;
        this.age = _age;
        this.nature = _nature;
        this.isInited = _isInited;
    }
}
