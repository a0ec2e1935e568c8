/*
 * Base fragment that keeps the Context passed to onAttach, tracks a resume flag through lifecycle
 * callbacks, and shows toasts through HttpToast. Subclasses must handle EBFragment events.
 * getAppStatus reports a foreground or background status to the server, using a shared counter and
 * the last confirmed status in AppContext1.
 */
package com.selnerel.platform.feeder.activity.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

public abstract class BaseFragment extends Fragment {

	private boolean isOnResume = false;
	public Context mContext;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext= context;
	}

	@Override
	public void onResume() {
		super.onResume();
		isOnResume = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isOnResume = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.isOnResume = hidden;
	}

	public abstract void onEvent(EBFragment eb);


	public void showToast(int pStatus, String pMessage) {
		HttpToast.ToastDefault(getActivity(),pStatus,pMessage);
	}

	/**
	 * 判断app是否在前台运行
	 */
	private void  getAppStatus() {
		// Going to the background resets FrontApp to -1; each foreground check increments it. For
		// example, background gives -1 and reports "off"; the next foreground check gives 0 and
		// reports "on"; a later one gives 1 and sends nothing.
		boolean tmstatus=AppUtils.isAppInBackground(mContext);
		if(tmstatus){
			AppContext1.FrontApp = -1;
		}else{
			AppContext1.FrontApp ++;
		}

		if(AppContext1.FrontApp<=(0) ){
			String toStatus = "on";
			if(tmstatus){
				toStatus = "off";
			}
			String finalToStatus = toStatus;
			// Sends only when the status differs from the last confirmed one. FrontAPP_STATUS
			// changes only on success, so after a failed send, a later call that passes the
			// counter check can send the same status again.
			if(!AppContext1.FrontAPP_STATUS.equals(toStatus)){
				User2Biz.upDataAppStatus(AppUtils.getUserToken(mContext), toStatus
						, new MyNetBack() {
							@Override
							public void onSuccess(Object pData) {
								AppContext1.FrontAPP_STATUS = finalToStatus;
								AppLog.Loge("BaseFragmentonSuccess");
							}

							@Override
							public boolean onFail(int pStatus, String pMessage) {
								AppLog.Loge("BaseFragmentonFail",pMessage);

								return false;
							}
						});
			}
			AppLog.Loge("tmstatusBaseFragment",""+tmstatus);
		}

	}
}
