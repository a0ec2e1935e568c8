/*
 * Shows one pet's details, loaded from the server by the "petId" extra, and lets the user edit
 * each field or delete the pet. onCreate reads the id, binds the views and sets their labels, then
 * calls getPetInfo after 500 ms. The network callback passes the result to mHandler as message 1,
 * which stores it in mPetInfo and fills the views through updateUi. Tapping a row opens an editor
 * with startActivityForResult, and a RESULT_OK return fetches the data again. While mPetInfo is
 * null, the edit rows, the delete button and the health and notes links do nothing.
 */
package com.selnerel.platform.pet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.healthalert.activity.AcHealthMain;
import com.selnerel.platform.pet.activity.PetBirthActivity;
import com.selnerel.platform.pet.activity.PetDogOrCatActivity;
import com.selnerel.platform.pet.activity.PetGenderActivity;
import com.selnerel.platform.pet.activity.PetNameActivity;
import com.selnerel.platform.pet.activity.PetSterilizedActivity;
import com.selnerel.platform.pet.activity.PetTypeActivity;
import com.selnerel.platform.pet.activity.PetWeightActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.ptenotes.activity.AcNotesMain;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 类说明：查看宠物，编辑宠物详情
 */
public class PetInfoActivity extends BaseFatherActivity {
	private ImageButton btn_back;
	private TextView tv_title;
	private LinearLayout ll_touxiang;
	private TextView tv_touxiang;
	private CircularImageView iv_touxiang;
	private LinearLayout ll_pet_name;
	private TextView tv_pet_name_label;
	private TextView tv_pet_name;
	private LinearLayout ll_pet_type;
	private TextView tv_pet_type_label;
	private TextView tv_pet_type;
	private LinearLayout ll_pet_gender;
	private TextView tv_pet_gender_label;
	private TextView tv_pet_gender;
	private LinearLayout ll_pet_sterilized;
	private TextView tv_pet_sterilized_label;
	private TextView tv_pet_sterilized;
	private LinearLayout ll_pet_birth;
	private TextView tv_pet_birth_label;
	private TextView tv_pet_birth;
	private LinearLayout ll_pet_weight;
	private TextView tv_pet_weight_label;
	private TextView tv_pet_weight;
	private LinearLayout ll_pet_halth_alert;// 健康预警
	private LinearLayout ll_pet_notes;// 宠爷备忘录
	private TextView tv_pet_health;// 健康预警
	private TextView tv_pet_notes;// 宠爷备忘录
	private TextView tv_pet_health_number;// 健康预警
	private TextView tv_pet_notes_number;// 宠爷备忘录
	private Button btn_delect_pet;
	private String petId;
	private PetInfo mPetInfo;
	
	
	/**
	 * Handler on the main looper. Message 1 carries a PetInfo, which is stored and displayed.
	 * Message 2 carries text shown as a centered toast. Any other what value is ignored. Both
	 * network callbacks and offline branches reach the UI only through this handler, via
	 * AppUtils.sendMessage.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 网络请求成功后，获取的结果
				mPetInfo = (PetInfo) msg.obj;
				updateUi(mPetInfo);
				break;
			case 2:
				ToastView.centerShow(PetInfoActivity.this, String.valueOf(msg.obj));
				break;
			}
		};
	};
	/**
	 * Only the first getPetInfo call shows the loading dialog. Later reloads, after an editor
	 * returns, refresh the views without it.
	 */
	private boolean isFirst = true;
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pet_info);
		LgqLogPlus.e("进来了宠物随行。。44。。。。。。");
		if (getIntent() != null) {
			// If the extra is absent, petId stays null and is still passed as-is to the request in
			// getPetInfo.
			petId = getIntent().getStringExtra("petId");
		}
		initView();
		iniUI();
		// The fetch runs 500 ms later on mHandler, so initView and iniUI have already bound every
		// view that updateUi writes to.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// 获取宠物信息
				getPetInfo();
			}
		}, 500);
	}

	private void initView() {
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		ll_touxiang = (LinearLayout) getView(R.id.ll_touxiang);
		tv_touxiang = (TextView) getView(R.id.tv_touxiang);
		iv_touxiang = (CircularImageView) getView(R.id.iv_touxiang);
		ll_pet_name = (LinearLayout) getView(R.id.ll_pet_name);
		tv_pet_name_label = (TextView) getView(R.id.tv_pet_name_label);
		tv_pet_name = (TextView) getView(R.id.tv_pet_name);
		ll_pet_type = (LinearLayout) getView(R.id.ll_pet_type);
		tv_pet_type_label = (TextView) getView(R.id.tv_pet_type_label);
		tv_pet_type = (TextView) getView(R.id.tv_pet_type);
		ll_pet_gender = (LinearLayout) getView(R.id.ll_pet_gender);
		tv_pet_gender_label = (TextView) getView(R.id.tv_pet_gender_label);
		tv_pet_gender = (TextView) getView(R.id.tv_pet_gender);
		ll_pet_sterilized = (LinearLayout) getView(R.id.ll_pet_sterilized);
		tv_pet_sterilized_label = (TextView) getView(R.id.tv_pet_sterilized_label);
		tv_pet_sterilized = (TextView) getView(R.id.tv_pet_sterilized);
		ll_pet_birth = (LinearLayout) getView(R.id.ll_pet_birth);
		tv_pet_birth_label = (TextView) getView(R.id.tv_pet_birth_label);
		tv_pet_birth = (TextView) getView(R.id.tv_pet_birth);
		ll_pet_weight = (LinearLayout) getView(R.id.ll_pet_weight);
		tv_pet_weight_label = (TextView) getView(R.id.tv_pet_weight_label);
		tv_pet_weight = (TextView) getView(R.id.tv_pet_weight);

		// 健康预警,宠爷备忘录
		ll_pet_halth_alert = (LinearLayout) getView(R.id.ll_pet_halth_alert);
		ll_pet_notes = (LinearLayout) getView(R.id.ll_pet_notes);
		tv_pet_health = (TextView) getView(R.id.tv_pet_health);
		tv_pet_notes = (TextView) getView(R.id.tv_pet_notes);
		tv_pet_health_number = (TextView) getView(R.id.tv_pet_health_number);
		tv_pet_notes_number = (TextView) getView(R.id.tv_pet_notes_number);

		btn_delect_pet = (Button) getView(R.id.btn_delect_pet);

		ll_touxiang.setOnClickListener(itemClickListener);
		ll_pet_name.setOnClickListener(itemClickListener);
		ll_pet_type.setOnClickListener(itemClickListener);
		ll_pet_gender.setOnClickListener(itemClickListener);
		ll_pet_sterilized.setOnClickListener(itemClickListener);
		ll_pet_birth.setOnClickListener(itemClickListener);
		ll_pet_weight.setOnClickListener(itemClickListener);
		btn_delect_pet.setOnClickListener(delectPetClickListener);
		
		
		// The health and notes rows get their own listeners because they open other features
		// rather than the field editors.
		setLinearLayoutClick();
	}

	private void setLinearLayoutClick() {
		ll_pet_halth_alert.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The pet id is sent under the lowercase key "petid", unlike the "petId" read in
				// onCreate. With no pet loaded yet, the intent is built but never started.
				Intent in = new Intent(PetInfoActivity.this,
						AcHealthMain.class);
				if (mPetInfo != null) {
					String petId = mPetInfo.getPetId();
					in.putExtra("petid", petId);
					startActivity(in);
				}
			}
		});

		ll_pet_notes.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				Intent in = new Intent(PetInfoActivity.this, AcNotesMain.class);
				if (mPetInfo != null) {
					String petId = mPetInfo.getPetId();
					// The notes screen also receives isPet=true, which the health screen does not
					// get.
					in.putExtra("isPet", true);
					in.putExtra("petid", petId);
					startActivity(in);
				}
			}
		});

	}
	private void iniUI() {
		// Sets only the fixed labels, by LangComm key. The values beside them are filled later by
		// updateUi.
		tv_title.setText(LangComm.getString("pet_info"));
		tv_touxiang.setText(LangComm.getString("logo"));
		tv_pet_name_label.setText(LangComm.getString("nick_name"));
		tv_pet_type_label.setText(LangComm.getString("type"));
		tv_pet_gender_label.setText(LangComm.getString("sex"));
		tv_pet_sterilized_label.setText(LangComm.getString("sterilized"));
		tv_pet_birth_label.setText(LangComm.getString("age"));
		tv_pet_weight_label.setText(LangComm.getString("weight_a"));
		btn_delect_pet.setText(LangComm.getString("delect_pet"));
		tv_pet_health.setText(LangComm.getString("health_notice"));
		tv_pet_notes.setText(LangComm.getString("pet_remmber"));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private void updateUi(PetInfo info) {
		// A null info leaves every view unchanged. Pet type 1 picks the cat placeholder and any
		// other value picks the dog one. That placeholder is shown when the portrait URL is empty,
		// and is otherwise passed to the image loader as its default.
		if (info != null) {
			AppLog.Loge("该宠物的创建时间："+AppUtils.timeDateHourFormatYear(info.getCreateTime()/1000));
			int deftultIcon=0;
			// 图标图片显示
			if (info.getPetType() == 1) {
				deftultIcon=R.drawable.icon_cat_defult;
			} else {//默认显示狗
				// 默认头像
				deftultIcon=R.drawable.icon_dog_defult;
			}
			// 头像设置
			if (!AppUtils.IsNullString(info.getPortrait())) {
				LgqLogPlus.e("头像=== " +info.getPortrait());
				ImageLoadUtil.setImageByUrl(info.getPortrait(), iv_touxiang, deftultIcon);
			} else {
				iv_touxiang.setImageResource(deftultIcon);
			}
			
			if (!AppUtils.IsNullString(info.getName())) {
				tv_pet_name.setText(info.getName());
			} else {
				tv_pet_name.setText("");
			}
			if (!AppUtils.IsNullString(info.getType())) {
				tv_pet_type.setText(info.getType());
			} else {
				tv_pet_type.setText("");
			}

			if (!AppUtils.IsNullString(info.getGender())) {
				// "male" and "female" are mapped to localized text. Any other non-empty gender is
				// shown exactly as received.
				if (info.getGender().equals("male")) {
					tv_pet_gender.setText(LangComm.getString("male"));
				} else if (info.getGender().equals("female")) {
					tv_pet_gender.setText(LangComm.getString("female"));
				} else {
					tv_pet_gender.setText(info.getGender());
				}
			} else {
				tv_pet_gender.setText("");
			}
			// A null sterilization value shows the "unknown" text. 1 means sterilized, and any
			// other number means not sterilized.
			if (info.getIsSterilization() != null) {
				if (info.getIsSterilization() == 1) { // 已绝育
					tv_pet_sterilized.setText(LangComm.getString("pet_yes_sterilized"));
				} else { 
					tv_pet_sterilized.setText(LangComm.getString("pet_no_sterilized"));
				}
			} else {
				tv_pet_sterilized.setText(LangComm.getString("pet_unknow_sterilized")); // 暂无
			}
			if (!AppUtils.IsNullString(info.getBirthTime())) {
				// The raw birth date is written first and then replaced by dealWithPetAge, so the
				// row ends up showing an age, not a date.
				tv_pet_birth.setText(info.getBirthTime());
				// 处理宠物年龄
				dealWithPetAge(info.getBirthTime());
			} else {
				tv_pet_birth.setText("");
			}
			// The weight is turned into a string by concatenation before formatting, and the
			// localized unit is always appended.
			tv_pet_weight.setText(AppUtils.dealDoubleMoneyTure(info.getWeight()+"")+
					        LangComm.getString("weight_unit"));
			// 宠物健康预警的总条数
			if(info.getHealthCount()!=0){
				tv_pet_health_number.setText(info.getHealthCount()+"");
			}
			// 宠爷备忘录的总条数
			if(info.getNotesCount()!=0){
				tv_pet_notes_number.setText(info.getNotesCount()+"");
			}	
		}
	}

	/**
	 * 获取宠物详情
	 */
	private void getPetInfo() {
		// When offline, no request is sent. Message 2 shows the network error text instead.
		if (isNetworkConnected(mContext)) {
			if(isFirst){
				mProgressDialog.showProgress(LangComm.getString("loading"));
				isFirst=false;
			}
			
			// Both callbacks dismiss the dialog. On failure, HttpToast reports the code and
			// message, and mPetInfo keeps its previous value. On success, obj is forwarded as
			// message 1, and the handler casts it to PetInfo.
			PetBiz.GetPetInfoByPetId(petId, AppUtils.getUserToken(mContext), new MyNetBack() {
				@Override
				public boolean onFail(int resultCode, String resultMsg) {
					mProgressDialog.dismiss(PetInfoActivity.this);
					HttpToast.ToastDefault(PetInfoActivity.this, resultCode, resultMsg);
					return false;
				}

				@Override
				public void onSuccess(Object obj) {
					mProgressDialog.dismiss(PetInfoActivity.this);
					AppLog.Loge("获取宠物信息成功");
					
					AppUtils.sendMessage(1, obj, mHandler);
				}
			});
		} else {
			AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
		}
	}
	
	
	/**
	 * 处理宠物年龄
	 */
	private void dealWithPetAge(String petBirthyear){
		// Adding 1 counts the birth day itself, so a pet born today gives 1. Under 30 the age is
		// shown in days. Under 365 it is shown in whole 30-day months, so 45 gives 1 month.
		// Otherwise it is shown in whole 365-day years, so 400 gives 1 year.
		int  diffTime=AppUtils.getDifferTime(petBirthyear, AppUtils.getCurrentTimeString())+1;
		AppLog.Loge("----宠物出生的日期："+petBirthyear+"-----当前的时间："+AppUtils.getCurrentTimeString()+"------相隔时间："+diffTime+"天");
		if(diffTime < 30){ //不超过一个月，小于30天
			tv_pet_birth.setText(diffTime+LangComm.getString("day"));
		}else if(diffTime < 365){ //大于30天，小于365天
			int  diffMonth=diffTime/30;
			tv_pet_birth.setText(diffMonth+LangComm.getString("pet_mouth"));
		}else{
			int  diffYear=diffTime/365;//年
			int  diffMongth=(diffTime-diffYear*365)/30;
			tv_pet_birth.setText(diffYear+" "+LangComm.getString("age_year"));
		}
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked here: every editor is started with 1280, and the reload
		// below depends only on the result code.
		super.onActivityResult(requestCode, resultCode, data);
		// Any editor returning RESULT_OK triggers a reload, whatever the request code.
		if (resultCode == RESULT_OK) {
			// 修改宠物信息，再次获取宠物信息
			getPetInfo();
		}
	}
	/** 删除宠物 */
	NoDoubleClickListener delectPetClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// Does nothing until the pet is loaded. The dialog's fourth argument is null, and the
			// View.OnClickListener passed after it sends the delete request for mPetInfo's id.
			if (mPetInfo != null) {
				AppLog.Loge("选中需要删除宠物,id:"+mPetInfo.getPetId()+"--名称："+mPetInfo.getName());
				AppDialog.showTwoButton(PetInfoActivity.this, LangComm.getString("warn"),
						LangComm.getString("pet_delect"), null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// When offline, the network error goes through mHandler as message
								// 2, and the dialog's action ends without a request.
								if (isNetworkConnected(mContext)) {
									mProgressDialog.showProgress(LangComm.getString("loading"));
									PetBiz.GetDelectPets(mPetInfo.getPetId(), AppUtils.getUserToken(mContext), new MyNetBack() {
										@Override
										public boolean onFail(int resultCode, String resultMsg) {
											mProgressDialog.dismiss(PetInfoActivity.this);
											HttpToast.ToastDefault(PetInfoActivity.this, resultCode, resultMsg);
											return false;
										}

										@Override
										public void onSuccess(Object obj) {
											mProgressDialog.dismiss(PetInfoActivity.this);
											AppLog.Loge("删除成功");
											// 删除宠物成功
											EventBus.getDefault().post("1280");
											mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
											// The success indicator stays up for 500 ms on a new
											// main-looper handler. It is then dismissed and the
											// screen closes through finishAct.
											new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
												@Override
												public void run() {
													mProgressDialog.dismiss(PetInfoActivity.this);
													finishAct();
												}
											}, 500);
										}
									});
									
									
								} else {
									AppUtils.sendMessage(2, AppUtils.networkError(mContext), mHandler);
								}
								
								
							}
						});
			}

		}
	};


	/** 点击宠物信息项进行编辑 */
	NoDoubleClickListener itemClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			// Every editor receives "from"="edit" and the current PetInfo as the Serializable
			// "mPetInfo", except the PetDogOrCatActivity branch, which gets only
			// "from"="edit_type" and petId. Every editor is started with request code 1280.
			if (mPetInfo == null) {
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("from", "edit");
			bundle.putSerializable("mPetInfo", mPetInfo);
			switch (v.getId()) {
			// The avatar and nickname rows both open PetNameActivity. The "tag" extra, "touxaing"
			// or "name", tells that screen which field is being edited.
			case R.id.ll_touxiang: // 头像
				AppLog.Loge("点击头像");
				Intent intent = new Intent(PetInfoActivity.this,PetNameActivity.class);
				bundle.putString("tag","touxaing");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1280);
				break;
			case R.id.ll_pet_name: // 昵称
				AppLog.Loge("点击昵称");
				Intent intent1 = new Intent(PetInfoActivity.this,PetNameActivity.class);
				bundle.putString("tag","name");
				intent1.putExtras(bundle);
				startActivityForResult(intent1, 1280);
				break;
			case R.id.ll_pet_type: // 品种
				AppLog.Loge("点击品种");
				// For a new pet, the type row goes straight to PetTypeActivity. Before starting
				// it, setDogCat is set to 2 when petType is 1, or to 1 otherwise. Existing pets go
				// through PetDogOrCatActivity with only the id.
				if (mPetInfo.isNew()) { //新添加的宠物
					Intent intent2 = new Intent(PetInfoActivity.this,PetTypeActivity.class);
					if(mPetInfo.getPetType()==1){
						mPetInfo.setDogCat(2);
					}else{
						mPetInfo.setDogCat(1);
					}
					intent2.putExtras(bundle);
					startActivityForResult(intent2, 1280);
				}else{
					Intent intent2 = new Intent(PetInfoActivity.this,PetDogOrCatActivity.class);
					intent2.putExtra("from", "edit_type");
					intent2.putExtra("petId", mPetInfo.getPetId());
					startActivityForResult(intent2, 1280);
				}
				break;
			case R.id.ll_pet_gender: // 性别
				AppLog.Loge("点击性别");
				Intent intent3 = new Intent(PetInfoActivity.this,PetGenderActivity.class);
				intent3.putExtras(bundle);
				startActivityForResult(intent3, 1280);
				break;
			case R.id.ll_pet_sterilized: // 是否绝育
				AppLog.Loge("点击绝育");
				Intent intent4 = new Intent(PetInfoActivity.this,PetSterilizedActivity.class);
				intent4.putExtras(bundle);
				startActivityForResult(intent4, 1280);
				break;
			case R.id.ll_pet_birth: // 生日
				AppLog.Loge("点击生日");
				Intent intent5 = new Intent(PetInfoActivity.this,PetBirthActivity.class);
				intent5.putExtras(bundle);
				startActivityForResult(intent5, 1280);
				break;
			case R.id.ll_pet_weight: // 体重
				AppLog.Loge("点击体重");
				Intent intent6 = new Intent(PetInfoActivity.this,PetWeightActivity.class);
				intent6.putExtras(bundle);
				startActivityForResult(intent6, 1280);
				break;
			}
		}
	};

	NoDoubleClickListener backClickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			finishAct();
		}
	};

	/**
	 * Shared exit path for the back button, the hardware back key and a finished deletion. It
	 * returns result code 0 with an empty intent, then plays the slide-right animation.
	 */
	private void finishAct() {
		Intent data = new Intent();
		setResult(0, data);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so the exit uses finishAct's result and animation instead
		// of the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}  
		return super.onKeyDown(keyCode, event);
	}

}
