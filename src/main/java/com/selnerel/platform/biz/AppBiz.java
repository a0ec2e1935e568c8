package com.selnerel.platform.biz;

import com.google.gson.reflect.TypeToken;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.bean.BannerDTO;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;

import java.util.List;

/**
 * App-wide server calls of the old screens.
 */
public class AppBiz {

    /** The banners of the home page; onSuccess gets a List of BannerDTO. */
    public static void getBanner(MyNetBack back) {
        DevBiz.send(Constant.NET_BASE_URL + Constant.NET2_BANNER, new TypeToken<List<BannerDTO>>() {
        }.getType(), null, back, "position", "index");
    }
}
