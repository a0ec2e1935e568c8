/*
 * Turns a server-prepared WeChat Pay order into an SDK PayReq and hands it to the WeChat app. It
 * returns false for a null context or order; otherwise it returns whether sendReq accepted the
 * request, which is not the payment outcome.
 */
package com.selnerel.platform.ui.order.pay;

import android.content.Context;

import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.utils.AppLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPay {

    public static boolean Pay(final Context context, WeiXinInfoDTO weiDto) {
        if (context == null || weiDto == null) {
            return false;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(weiDto.getAppId());

        PayReq request = new PayReq();
        request.appId = weiDto.getAppId();

        request.partnerId = weiDto.getPartnerId();
        request.prepayId = weiDto.getPrepayId();

        // The package field is the fixed literal that WeChat app pay expects, not a value from the
        // server.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = weiDto.getNonceStr();
        request.timeStamp = weiDto.getTimeStamp();
        request.sign = weiDto.getSign();
        AppLog.Loge("服务器的签名为：" + request.sign);
       return msgApi.sendReq(request);
    }
}
