/*
 * Uploads the locally stored tracking file and then reports its server URL with the logged-in
 * user's id; nothing is sent when AppDataPointUtils.getPointFile() returns null. The upload goes
 * through NotesBiz.addResuse, and only its success callback starts the second request.
 */
package com.selnerel.platform.utils;

import android.content.Context;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.user2.biz.User2Biz;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 网络埋点帮助类
 */
public class AppDataPointNet {

    /**
     * 上传数据
     */
    public static void uploadPointData(Context mContext) {
        File file = AppDataPointUtils.getPointFile();
        if (file != null) {
            AppLog.Loge("有文件，需要上传埋点数据");
            List<File> cacheList = new ArrayList<>();
            cacheList.add(file);
            // The file is sent as a one-item list, and the reply is parsed as a list of URL
            // strings through the TypeToken.
            NotesBiz.addResuse(cacheList, new OkHttpCallBckImp(
                    new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            List<String> list = (List<String>) obj;
                            // A null or empty reply ends the flow without reporting anything;
                            // otherwise only the first URL is passed on.
                            if (list != null && list.size() > 0) {
                                AppLog.Loge("埋点数据文件上传成功");
                                commitFileUrlToServer(mContext, list.get(0));
                            }
                        }

                        @Override
                        public boolean onFail(int i, String err) {
                            AppLog.Loge("上传埋点数据文件失败");
                            return false;
                        }
                    }, new TypeToken<List<String>>() {
            }.getType()));
        } else {
            AppLog.Loge("无文件，不需要上传埋点数据");
        }
    }

    /**
     * 将文件连接提交服务器
     * @param url 服务文件路径
     */
    private static void commitFileUrlToServer(Context context, String url) {
        // Stays empty when no login info is present, and is still passed to addPointRecordToServer
        // in that case.
        String userId = "";
        if (ResultDataLogin.userLoginInfoBean != null){
            userId = ResultDataLogin.userLoginInfoBean.getUserID()+"";
        }
        User2Biz.addPointRecordToServer(context, userId, url);
    }
}
