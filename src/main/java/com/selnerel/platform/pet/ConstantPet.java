/*
 * Shared string and int constants for the pet screens: pet type keys and codes, add and edit
 * markers, sex values and update field names. MyPetListActivity passes PET_ADD as the "from"
 * extra.
 */
package com.selnerel.platform.pet;

/**
 * Description:pet内部静态变量
 */

public class ConstantPet {

    public static final String PET_DOG_STR = "DOG_TYPE";
    public static final String PET_CAT_STR = "CAT_TYPE";

    /**
     * Integer type codes, kept separate from the string type keys above.
     */
    public static final int PET_DOG = 1;
    public static final int PET_CAT = 2;

    /**
     * 跳转时携带标示
     */
    public static final String PET_EDIT_TYPE="edit_type";
    public static final String PET_ADD="add";
    public static final String PET_EDIT="edit";

    public static final String PET_MALE="male";
    public static final String PET_FEMALE="female";

    public static final String PET_UPDATE_NAME="name";
    public static final String PET_UPDATE_TOUXIANG="touxaing";
}
