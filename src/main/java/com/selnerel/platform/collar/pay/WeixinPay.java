/*
 * Launches a WeChat Pay request. It takes payment fields issued by the server, registers their app
 * id with the WeChat SDK, copies them into a PayReq and hands that to the WeChat client.
 */
package com.selnerel.platform.collar.pay;

import android.content.Context;

import com.selnerel.platform.ui.order.bean.WeiXinInfoDTO;
import com.selnerel.platform.utils.AppLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinPay {

	public static boolean Pay(Context mContext, WeiXinInfoDTO weiXinInfoDTO) {
		
		// Returns false without touching the SDK when either argument is missing.
		if ( mContext == null || weiXinInfoDTO == null) {
			return false;
		}
		
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
		api.registerApp(weiXinInfoDTO.getAppId());
		PayReq req = new PayReq();

		req.appId=weiXinInfoDTO.getAppId();//当前发起支付的APPID
		req.partnerId=weiXinInfoDTO.getPartnerId();//商户号
		req.prepayId=weiXinInfoDTO.getPrepayId();//预支付交易会话ID
		req.packageValue="Sign=WXPay";//固定值
		req.nonceStr=weiXinInfoDTO.getNonceStr();//随机字符串
		req.timeStamp=weiXinInfoDTO.getTimeStamp();//时间戳
		req.sign=weiXinInfoDTO.getSign();//服务器返回的sign值

		AppLog.Loge("服务器的签名为：" + req.sign);
		// The returned flag is sendReq's result for handing the request over, not a payment
		// outcome.
		return api.sendReq(req);

	}

}
