/*
 * Configures the GarnoDex singleton from a terminal DTO, fills a fixed parameter map with the
 * order's number, currency and amount plus placeholder billing data, and starts the payment. The
 * SDK reports back through the listener field, which turns the outcome into an int status and
 * hands it to the caller's MyPayListener.
 */
package com.selnerel.platform.ui.order.pay;

import android.content.Context;
import android.util.Log;

import com.selnerel.platform.ui.order.bean.TerminalDataDTO;
import com.selnerel.platform.utils.AppLog;
import com.garnodex.GarnoDex;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the shared GarnoDex singleton and maps its result to MyPayListener codes: 1 success, 0
 * failure, -1 cancel.
 */
public class GarnoDexBizImpl {
	private TerminalDataDTO terminalDataDTO;
	private GarnoDex garnoDex;
	private MyPayListener myListener;
	private Context mContext;

	public GarnoDexBizImpl(Context context, TerminalDataDTO terminalDataDTO, MyPayListener listener) {
		mContext=context;
		myListener = listener;
		this.terminalDataDTO=terminalDataDTO;
		// 实例化实例对象
		garnoDex = GarnoDex.getInstance();
	}

	/**
	 * Initialized as a field, so it exists before the constructor body runs and the same object is
	 * passed on every playMoney call.
	 */
	GarnoDex.GarnoDexListener listener = new GarnoDex.GarnoDexListener() {
		@Override
		public void onResult(Object garnoDexRespInfo, boolean exception, Map<String, Object> exceptionMap) {
			// GarnoDexRespInfo.toString()：返回支付应答数据
			String result = garnoDexRespInfo != null ? garnoDexRespInfo.toString() : "";
			AppLog.Loge("钱海支付状态：" + exception + "---返回结果:" + result);
			// No exception gives status 1; with an exception, only an errorCode equal to the
			// user-cancel code gives -1 and every other error gives 0. The result text is "" when
			// the response object is null.
			if (exception == false) {
				myListener.onResult(1,result);
				AppLog.Loge("钱海,支付成功");
				
			} else {
				// 发生异常
				if (exceptionMap.get("errorCode").equals(GarnoDex.OceanErrorCode.OPErrorCodeUserCancel)) {
					// 支付取消
					myListener.onResult(-1,result);
					AppLog.Loge("钱海,支付取消");
					
				} else {
					myListener.onResult(0,result);
					AppLog.Loge("钱海,支付失败");
				}
			}
		}
	};

	/**
	 * Settings go onto the shared singleton before startPayWithParams, so whatever this call sets
	 * replaces values left by an earlier call.
	 */
	public void playMoney(String amount,String orderId,String currency,String email) {
		
		//启用或者关闭测试模式
		garnoDex.setTestMode(terminalDataDTO.isTestMode());
		Map<String, String> headParam = new HashMap<String, String>();
		// 关闭支付失败时的自动重试功能
		garnoDex.setRetryPayWhenFail(false);
		
		// 钱海商户号
		garnoDex.setAccount(terminalDataDTO.getAccount());
		// 钱海终端号
		garnoDex.setTerminal(terminalDataDTO.getTerminal());
		garnoDex.setSecureCode(terminalDataDTO.getCode());
		
		// backUrl and noticeUrl both take the terminal's callback URL.
		headParam.put("backUrl", terminalDataDTO.getCallbackUrl());
		headParam.put("noticeUrl", terminalDataDTO.getCallbackUrl());
		headParam.put("accountName", "selnerel");
		headParam.put("productName","selnerel pack");
		// 商户订单号
		headParam.put("order_number", orderId);
		// 币种
		headParam.put("order_currency", currency);
		// 付款金额
		headParam.put("order_amount", amount);
		// 备注信息
		headParam.put("order_notes", "");
		// 账单人名
		headParam.put("billing_firstName", "N/A");
		// 账单人姓
		headParam.put("billing_lastName", "N/A");
		// 账单人邮箱
		headParam.put("billing_email", "N/A");
		// 账单人电话
		headParam.put("billing_phone", "N/A");
		// 账单国家
		headParam.put("billing_country", "N/A");
		// 账单州
		headParam.put("billing_state", "N/A");
		// 账单城市
		headParam.put("billing_city", "N/A");
		// 账单地址
		headParam.put("billing_address", "N/A");
		// 账单邮编
		headParam.put("billing_zip", "N/A");
		headParam.put("methods", "Credit Card");
		// 是否创建快捷支付凭证，0：不制作凭证
		headParam.put("createQuickPay", "0");
		// 商户自己的用户ID
		headParam.put("customer_id", "12345678901234567890");
		
		Log.d("*****", headParam.toString());
		// 启动钱海支付服务
		garnoDex.startPayWithParams(mContext, headParam, listener);
	}
	/**
	 * Implemented by the caller; onResult receives one of the three codes below together with the
	 * SDK's response text.
	 */
	public interface MyPayListener {
		int RESULT_SUCCESS=1;//支付成功
		int RESULT_FAIL=0;
		int RESULT_CANCEL=-1;
		
		void onResult(int status, String result);
	}
}
