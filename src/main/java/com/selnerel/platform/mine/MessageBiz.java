/*
 * Wraps the message and health reminder HTTP calls as static methods that report results through a
 * MyNetBack callback. Each method takes the client from MyOkHttp.getInstance(), adds its optional
 * parameters and the x-auth-token header, then sets a URL under Constant.NET_BASE_URL and enqueues
 * last. The OkHttpCallBckImp given to enqueue holds the callback together with the type the
 * response is parsed into: a bean list, a single bean, an Integer or a String.
 */
package com.selnerel.platform.mine;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.healthalert.bean.ThemeBean;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.mine.bean.MsgNetBean;
import com.selnerel.platform.mine.bean.MsgNoticeNetBean;
import com.selnerel.platform.mine.bean.ServiceUnreadNetBean;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageBiz {
    /**
     * 消息列表
     */
    public static void GetPubliceMessageUrl(String id, String mUserToken, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        // With a null or empty id the request goes out with no id parameter.
        if (!AppUtils.IsNullString(id)) {
            client.addParam("id", id);
        }
        client.addHeader("x-auth-token", mUserToken);
        client.url(Constant.NET_BASE_URL + "/service/api/system/publish/get");
        // The anonymous TypeToken subclass keeps the generic List<MsgNetBean> type, which a plain
        // class literal would lose to erasure.
        client.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<MsgNetBean>>() {
        }.getType()));
    }

    /**
     * 消息发布通知
     */
    public static void GetNoticeMessageUrl(String noticeId, String mUserToken, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        // With an empty noticeId no noticeId parameter is sent.
        if (!AppUtils.IsNullString(noticeId)) {
            client.addParam("noticeId", noticeId);
        }
        client.addHeader("x-auth-token", mUserToken);
        client.url(Constant.NET_BASE_URL + "/service/api/notice/list/noticeIdGreaterThan");
        client.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<MsgNoticeNetBean>>() {
        }.getType()));
    }
    /**
     * 获取健康提醒（全部）
     */
    public static void GetHealthRemindUrl(String mUserToken, String petId, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        client.addHeader("x-auth-token", mUserToken);
        // Uses StringUtils.isEmpty here, while the other methods use AppUtils.IsNullString; an
        // empty petId sends no petId.
        if (!StringUtils.isEmpty(petId)) {
            client.addParam("petId", petId);
        }
        client.url(Constant.NET_BASE_URL + "/service/api/health_remind/list");
        client.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<HealthRemindBean>>() {
        }.getType()));
    }

    /**
     * 获取主题数据
     */
    public static void getThemeList(String token, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        client.addHeader("x-auth-token", token);
        client.url(Constant.NET_BASE_URL + "/service/api/health_remind_title/list");
        client.enqueue(new OkHttpCallBckImp(back, new TypeToken<List<ThemeBean>>() {
        }.getType()));
    }

    /**
     * Sends every entry of map as a request parameter, with keys used as parameter names. A null
     * map sends only the header. The reply is parsed as an Integer.
     */
    public static void addHealthAlert(String mUserToken, Map<String, String> map, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        if (map != null) {
            Set<String> set = map.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                String value = map.get(id);
                client.addParam(id, value);
            }
        }
        client.addHeader("x-auth-token", mUserToken);
        client.url(Constant.NET_BASE_URL + "/service/api/health_remind/update");
        client.enqueue(new OkHttpCallBckImp(back, Integer.class));
    }

    /**
     * 删除提醒消息
     */
    public static void deleteHealthAlert(String mUserToken, int id, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        client.addHeader("x-auth-token", mUserToken);
        // The int id is sent as its decimal text, for example 42 becomes "42".
        client.addParam("id", id + "");
        client.url(Constant.NET_BASE_URL + "/service/api/health_remind/delete");
        client.enqueue(new OkHttpCallBckImp(back, new TypeToken<String>() {
        }.getType()));
    }

    /**
     * 消息未读数
     */
    public static void GetServiceUnReadCountUrl(String mUserToken, MyNetBack back) {
        MyOkHttp client = MyOkHttp.getInstance();
        client.addHeader("x-auth-token", mUserToken);
        client.url(Constant.NET_BASE_URL + "/service/user/extend_userinfo/get");
        // The reply is parsed as one ServiceUnreadNetBean and not as a list.
        client.enqueue(new OkHttpCallBckImp(back, ServiceUnreadNetBean.class));
    }
}
