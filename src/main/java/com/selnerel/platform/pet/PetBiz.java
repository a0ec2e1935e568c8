/*
 * Each static method calls one pet endpoint. It joins the base URL with the endpoint path, names
 * the reply type, and passes the token, a MyNetBack callback and alternating name/value strings to
 * DevBiz.send. Results reach the caller only through the callback. List replies use a Gson
 * TypeToken so the element type survives erasure, single replies pass a class, and calls whose
 * body is unused pass Object.class.
 */
package com.selnerel.platform.pet;

import com.google.gson.reflect.TypeToken;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.bean.PetTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 宠物相关的服务器接口
 */
public class PetBiz {

    private static String url(String path) {
        return Constant.NET_BASE_URL + path;
    }

    public static void GetUserAllPets(String token, MyNetBack back) {
        // The anonymous TypeToken subclass captures List<PetInfo>; passing List.class would lose
        // the element type.
        DevBiz.send(url(Constant.NET_GET_USER_ALLPET), new TypeToken<List<PetInfo>>() {
        }.getType(), token, back);
    }

    public static void GetPetInfoByPetId(String petId, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NET_PET_INFO_BY_PETID_URL), PetInfo.class, token, back, "petId", petId);
    }

    public static void GetPetByDeviceCode(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NET_GET_PET_BY_DEVCODE_URL), PetInfo.class, token, back, "deviceCode", deviceCode);
    }

    /** 设备是否已绑定宠物 */
    public static void GetDevIsBindPet(String deviceCode, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NET_GET_DEV_ISBINDPET_URL), Boolean.class, token, back, "deviceCode", deviceCode);
    }

    public static void BindPetUrl(String deviceCode, String petId, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NET_PET_BIND_DEV_URL), Object.class, token, back, "deviceCode", deviceCode, "petId", petId);
    }

    public static void GetDelectPets(String petId, String token, MyNetBack back) {
        DevBiz.send(url(Constant.NET_PET_DELECT_URL), Object.class, token, back, "petId", petId);
    }

    /** 品种列表，petType 为 DOG_TYPE / CAT_TYPE */
    public static void GetAllPetsType(String lang, String petType, MyNetBack back) {
        // The token argument is null: this call passes only language and pet type.
        DevBiz.send(url(Constant.NET_GET_ALLPET_TYPE_URL), new TypeToken<List<PetTypeBean>>() {
        }.getType(), null, back, "lang", lang, "petType", petType);
    }

    public static void AddPetUrl(String name, String nickname, String gender, int height, float weight, String birthTime, String breed,
                                 String portrait, String remark, int type, String isSterilization, String token, MyNetBack back) {
        // Numbers become strings first: height 30 gives "30", weight 4.5f gives "4.5", type 1
        // gives "1". Every pair is passed, even one whose value is null or empty.
        DevBiz.send(url(Constant.NET_PET_ADD_URL), Object.class, token, back, "name", name, "nickname", nickname, "gender", gender,
                "height", String.valueOf(height), "weight", String.valueOf(weight), "birthTime", birthTime, "breed", breed,
                "portrait", portrait, "remark", remark, "type", String.valueOf(type), "isSterilization", isSterilization);
    }

    /**
     * 修改宠物信息：只上传有值的项（空串或0表示不改）
     */
    public static void UpdatePetInfo(String petId, String name, String nickname, String gender, float height, float weight, String birthTime,
                                     String breed, String portrait, String remark, String type, String isSterilization, String token, MyNetBack back) {
        // Keys and values alternate, so kv[i + 1] is always the value for kv[i]. A zero height or
        // weight becomes "" so the loop drops it.
        String[] kv = {"petId", petId, "name", name, "nickname", nickname, "gender", gender,
                "height", height == 0 ? "" : String.valueOf(height), "weight", weight == 0 ? "" : String.valueOf(weight),
                "birthTime", birthTime, "breed", breed, "portrait", portrait, "remark", remark, "type", type, "isSterilization", isSterilization};
        List<String> params = new ArrayList<>();
        // Keeps a pair only when its value is non-null and non-empty. Example: petId "7", name
        // "Rex", height 0 and every other string empty give {"petId","7","name","Rex"}. A null
        // petId is dropped too.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null && kv[i + 1].length() > 0) {
                params.add(kv[i]);
                params.add(kv[i + 1]);
            }
        }
        DevBiz.send(url(Constant.NET_PET_UPDATE_URL), Object.class, token, back, params.toArray(new String[0]));
    }
}
