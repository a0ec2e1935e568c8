/*
 * Lets the user give a pet a name and a picture, then either hands the pet on to PetTypeActivity
 * when adding or saves the change to the server when editing. onCreate reads the mode from the
 * intent and iniUI fills the screen for that mode. A picture comes from a popup offering camera or
 * gallery, passes through a crop activity back into onActivityResult, and is saved to a temp file
 * whose path lands in tempFileAllName. nextClickListener validates the name with checkComm and, in
 * edit mode, uploads that file first and hands the returned URL to updatePetInfo. Both exits
 * finish the activity with a result code and the same slide-out transition.
 */
package com.selnerel.platform.pet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.comm.MyOkHttp;
import com.selnerel.platform.feeder.utils.CropParams;
import com.selnerel.platform.feeder.utils.FileUtils;
import com.selnerel.platform.feeder.utils.ImageUtil;
import com.selnerel.platform.feeder.utils.Tools;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.UpImageFileBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state lives in fields: from and tag pick the mode, mPetInfo carries the pet between
 * screens, tempFileAllName holds the latest saved picture, and popupWindow with customView keep
 * the picker popup between openings.
 */
public class PetNameActivity extends BaseFatherAddPetActivity {

	private LinearLayout ll_touxaing;
	private CircularImageView iv_touxaing;
	private TextView tv_set_name, tv_title;
	private TextView tv_next;
	private EditText et_PetName;
	private ImageView iv_dog, iv_cat;
	/**
	 * Read only in edit mode, where iniUI compares it with "touxaing" and "name"; both values give
	 * the same title.
	 */
	private String tag;
	/**
	 * Holds "add" or "edit" as sent by the caller; the empty default is replaced in onCreate.
	 */
	private String from = "";
	private PetInfo mPetInfo;
	private ImageButton btn_back;
	private PopupWindow popupWindow;
	private View customView;
	private View v_up, v_down;
	private ImageView myimg;

	/**
	 * Target of the system crop intent in startPhotoZoom and the file read back in the
	 * RESULT_REQUEST_CODE_BY_ALBUM branch.
	 */
	private Uri imageUri;
	/**
	 * Null or empty until a picture has been saved; the edit save path uploads only when it is
	 * non-empty.
	 */
	private String tempFileAllName;// 图片获取路径
	/**
	 * API level compared with Build.VERSION.SDK_INT in startPhotoZoom to choose the crop extras.
	 */
	public int VERSION_CODES_Nougat=24;
	/**
	 * Request codes 80 to 82 and 1024 to 1026 are matched in onActivityResult, so each must stay
	 * distinct.
	 */
	private static final int IMAGE_REQUEST_CODE = 80;// 相册
	private static final int CAMERA_REQUEST_CODE = 81;// 拍照
	private static final int RESULT_REQUEST_CODE_BY_ALBUM = 82;// 结果
	/**
	 * Used by startCamera, by the crop step after a photo or gallery pick, and by onPhotoClick.
	 */
	private static final int PICK_FROM_CAMERA = 1024;
	private static final int CROP_FROM_CAMERA_CROP = 1025;
	private static final int SELECT_FROM_AMBL = 1026;

	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Created on the first pick and reused afterwards; only its uri is refreshed before each pick.
	 */
	private CropParams mCropParams;

	private static final int authBaseRequestCode = 1;
	/**
	 * JPEG quality on the 0 to 100 scale of Bitmap.compress.
	 */
	private static final int ENCODE_QUALITY = 10;
	/**
	 * Every entry must be granted for hasBasePhoneAuth to return true.
	 */
	private static final String[] authBaseArr = {
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(
				R.layout.activity_pet_name, null);
		setContentView(view);

		LgqLogPlus.e("添加宠物------111111111-----"+ Constant.RESOURCE_SERVER);

		// 接收intent传递数据
		Intent intent = getIntent();
		// Callers must put "from" ("add" or "edit") and a PetInfo under "mPetInfo" in the extras,
		// and also "tag" in edit mode, because later code calls equals on these values and reads
		// mPetInfo directly.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			from = bundle.getString("from");
			mPetInfo = (PetInfo) bundle.getSerializable("mPetInfo");
			if (from.equals("edit")) {
				tag = bundle.getString("tag");
			}
		}

		// Storage access is requested up front; the picture click checks it again through
		// hasBasePhoneAuth before opening the picker.
		ActivityCompat.requestPermissions(PetNameActivity.this,
				new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.Manifest.permission.READ_EXTERNAL_STORAGE},
				authBaseRequestCode);

		// Fixed file named faceImage.jpg in an Icon folder under the storage path from
		// StorageDataUtils.
		imageUri = Uri.fromFile(new File(StorageDataUtils.storageFilePathQ()
				+ "Icon", IMAGE_FILE_NAME));

		initView();
		iniUI();

		// The picture row, name field and dividers are made visible only in edit mode; in add mode
		// they keep their layout defaults.
		if (from.equals("edit")) {
			ll_touxaing.setVisibility(View.VISIBLE);
			et_PetName.setVisibility(View.VISIBLE);
			v_up.setVisibility(View.VISIBLE);
			v_down.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The listeners assigned here are instance field initializers, so they already exist when
	 * onCreate calls this method.
	 */
	private void initView() {
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		tv_next = (TextView) getView(R.id.tv_next);
		tv_next.setVisibility(View.VISIBLE);
		iv_dog = (ImageView) getView(R.id.iv_dog);
		iv_cat = (ImageView) getView(R.id.iv_cat);
		myimg = (ImageView) getView(R.id.myimg);
		ll_touxaing = (LinearLayout) getView(R.id.ll_touxaing);
		iv_touxaing = (CircularImageView) getView(R.id.iv_touxaing);

		tv_set_name = (TextView) getView(R.id.tv_set_name);
		et_PetName = (EditText) getView(R.id.et_PetName);
		v_up = getView(R.id.v_up);
		v_down = getView(R.id.v_down);

		iv_touxaing.setOnClickListener(touXiangClickListener);
		btn_back.setOnClickListener(backClickListener);
		tv_next.setOnClickListener(nextClickListener);
	}

	private void iniUI() {
		tv_set_name.setText(LangComm.getString("pet_set_name"));
		et_PetName.setHint(LangComm.getString("pet_hint_name"));

		// Add mode always attaches the 20-character input filter to the name field.
		if (from.equals("add")) {
			tv_title.setText(LangComm.getString("pet_name"));
			tv_next.setText(LangComm.getString("next"));
			AppUtils.filterEmjoyEditText(et_PetName, 20);
			// A DogCat of 1 shows iv_dog and 2 shows iv_cat; any other value leaves both as laid
			// out.
			if (mPetInfo.getDogCat() == 1) {
				iv_dog.setVisibility(View.VISIBLE);
				iv_cat.setVisibility(View.GONE);
			} else if (mPetInfo.getDogCat() == 2) {
				iv_dog.setVisibility(View.GONE);
				iv_cat.setVisibility(View.VISIBLE);
			}

		} else if (from.equals("edit")) {
			// A tag other than these two leaves the title unchanged.
			if (tag.equals("touxaing")) {
				tv_title.setText(LangComm.getString("update_pet_info"));
			} else if (tag.equals("name")) {
				tv_title.setText(LangComm.getString("update_pet_info"));
			}

			// A stored portrait URL replaces both dog and cat images with the loaded picture.
			if (!AppUtils.IsNullString(mPetInfo.getPortrait())) {
				iv_dog.setVisibility(View.GONE);
				iv_cat.setVisibility(View.GONE);

				int choosePortrait = 0;
				// A pet type of 1 gives the cat drawable and any other type the dog drawable,
				// passed to ImageLoadUtil as its fallback image.
				if (mPetInfo.getPetType() == 1) {
					choosePortrait = R.drawable.icon_cat_defult;
				} else {
					choosePortrait = R.drawable.icon_dog_defult;
				}
				ImageLoadUtil.setImageByUrl(mPetInfo.getPortrait(), iv_touxaing, choosePortrait);

			} else {
				// Without a portrait, pet type 0 shows iv_dog and 1 shows iv_cat.
				if (mPetInfo.getPetType() == 0) {
					iv_dog.setVisibility(View.VISIBLE);
					iv_cat.setVisibility(View.GONE);
				} else if (mPetInfo.getPetType() == 1) {
					iv_dog.setVisibility(View.GONE);
					iv_cat.setVisibility(View.VISIBLE);
				}
			}

			if (!AppUtils.IsNullString(mPetInfo.getName())) {
				et_PetName.setText(mPetInfo.getName());
				// Places the cursor after the last character, for example at 3 for "Rex".
				if (mPetInfo.getName().length() > 0) {
					et_PetName.setSelection(mPetInfo.getName().length());
				}
                // The filter is attached only when the stored name passes the same check, so a
                // stored name that fails it is shown without the filter.
                if (AppUtils.isFilterEmjoyEditText(mPetInfo.getName(), 20)){
                    AppUtils.filterEmjoyEditText(et_PetName, 20);
                }
			} else {
				et_PetName.setText("");
			}
			tv_next.setText(LangComm.getString("save"));
		}
	}

	// 下一步
	View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(1, "next");
			// Trimmed before every check, so "  Rex " is validated and stored as "Rex".
			String strPetName = et_PetName.getText().toString().trim();

			AppLog.Loge("---获取的头像为:" + tempFileAllName);

			if (from.equals("add")) {
				AppLog.Loge("添加宠物，下一步");
				if (!checkComm(strPetName)) {
					return;
				}

				// The picture path may still be null here; PetTypeActivity receives it inside
				// mPetInfo together with the name.
				mPetInfo.setTouXiangFilepath(tempFileAllName);
				mPetInfo.setName(strPetName);

				// 跳转(第二个界面)
				Intent intent = new Intent(PetNameActivity.this, PetTypeActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("from", "add");
				bundle.putSerializable("mPetInfo", mPetInfo);
				intent.putExtras(bundle);
				startActivity(intent);

			} else if (from.equals("edit")) {
				AppLog.Loge("修改宠物");
				// A changed name is checked like a new one before anything is sent.
				if (!strPetName.equals(mPetInfo.getName()) && !checkComm(strPetName)) {
					return;
				}
				// With a new picture, the file is uploaded first and the name is sent with the
				// returned URL in a single update.
				if (!AppUtils.IsNullString(tempFileAllName)) {
					mProgressDialog.showProgress(LangComm.getString("loading"));
					// Upload endpoint built on Constant.RESOURCE_SERVER.
					String imgUrl = Constant.RESOURCE_SERVER+"/service/resource/fastdfs/upload/image/sample";
					File mFile=new File(tempFileAllName);
					MyOkHttp.getInstance().upFileRequest(imgUrl, mFile, new OkHttpCallBckImp(new MyNetBack() {
						@Override
						public boolean onFail(int errCode, String msg) {
							mProgressDialog.dismiss(PetNameActivity.this);
							HttpToast.ToastDefault(PetNameActivity.this,errCode,msg);
							return false;
						}

						@Override
						public void onSuccess(Object datas) {
							mProgressDialog.dismiss(PetNameActivity.this);
							UpImageFileBean uImage = (UpImageFileBean)datas;
							// When the response bean is null, only the progress dialog is
							// dismissed and the screen stays open.
							if (uImage != null) {
								String imageUrl=uImage.getHttpUrl();
								LgqLogPlus.e("上传成功===图片=== "+imageUrl);
								// mPetInfo is changed locally before the server update runs.
								mPetInfo.setPortrait(imageUrl);
								mPetInfo.setName(strPetName);
								updatePetInfo(imageUrl, strPetName);
							}
						}
					},UpImageFileBean.class));

				} else {
					// Example: no new picture and the name still "Rex" ends in finishAct with
					// RESULT_CANCELED; a changed name is sent with an empty portrait.
					if (!strPetName.equals(mPetInfo.getName())) {
						updatePetInfo("", strPetName);
					} else {
						finishAct();
					}
				}
			}

		}
	};

	View.OnClickListener touXiangClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppDataPointUtils.saveOnePoint(1, "clickIcon");
			// Hides the keyboard so it does not cover the popup.
			BaseFatherActivity.hideInput(PetNameActivity.this);
			LgqLogPlus.d("点击11");
			// Without both storage permissions the request is shown again and nothing opens; the
			// user must tap again after granting.
			if (!hasBasePhoneAuth()) {
				ActivityCompat.requestPermissions(PetNameActivity.this,
						new String[] {
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.READ_EXTERNAL_STORAGE },
						authBaseRequestCode);
				return;
			}
			LgqLogPlus.d("点击22");
			onHeadClick();

		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finishAct();

		}
	};

	/**
	 * 校验宠物名称
	 *
	 * @param petName
	 */
	private boolean checkComm(String petName) {

		// Checks run in order (empty, AppUtils.isFilterEmjoyEditText with limit 20, then length),
		// and the first failure shows its message and returns false; a 21-character name reaches
		// the last check and gets nick_name_too_long.
		if (AppUtils.IsNullString(petName)) {
			AppToast.showWrong(PetNameActivity.this,
					LangComm.getString("et_pet_name"));
			return false;
		}
        if (!AppUtils.isFilterEmjoyEditText(petName, 20)) {
            AppDialog.showOneButton(mContext,LangComm.getString("tips"),LangComm.getString("enterName_withEmjoy"),null);
            return false;
        }
		// 宠物名字长度不能大于20
		if (petName.length() > 20) {
			AppToast.showWrong(PetNameActivity.this,
					LangComm.getString("nick_name_too_long"));
			return false;
		}

		return true;
	}

	/**
	 * 修改宠物头像、名称，更新服务器宠物信息
	 */
	private void updatePetInfo(final String petPortrait,
							   final String petName) {
		// With no pet, it returns before the progress dialog is shown.
		if (mPetInfo == null) {
			return;
		}

		mProgressDialog.showProgress(LangComm.getString("loading"));
		// Only the pet id, the name, the portrait and the user token carry values; the remaining
		// arguments are empty strings or zeros, and the portrait is empty when only the name
		// changed.
		PetBiz.UpdatePetInfo(mPetInfo.getPetId(),
				petName, "", "", 0, 0, "",
				"", petPortrait, "", "", "", AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public boolean onFail(int errCode, String msg) {
						mProgressDialog.dismiss(PetNameActivity.this);
						HttpToast.ToastDefault(PetNameActivity.this,errCode,msg);
						return false;
					}

					@Override
					public void onSuccess(Object datas) {
						AppLog.Loge("修改宠物信息成功");

						// The progress dialog switches to a success message, and the result is set
						// and the screen closed 500 ms later on the main thread.
						mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
						// Notifies EventBus subscribers of this string event that the pet was
						// changed.
						EventBus.getDefault().post("1280");
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								mProgressDialog.dismiss(PetNameActivity.this);
								Intent mIntent = new Intent();
								// RESULT_OK here versus RESULT_CANCELED in finishAct lets the
								// caller tell whether anything was saved.
								setResult(Activity.RESULT_OK, mIntent);
								finish();
								overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
							}
						}, 500);
					}
		});
	}

	/**
	 * 返回
	 */
	private void finishAct() {
		Intent mIntent = new Intent();
		setResult(Activity.RESULT_CANCELED, mIntent);
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and closes the screen through finishAct, giving
		// RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void onHeadClick() {

		// A popup still showing is dismissed before it is shown again.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// Each dismiss below sets popupWindow to null, so every opening after a dismiss builds a
		// new full-screen, focusable window and inflates the layout again.
		if (popupWindow == null || customView == null) {
			popupWindow = new PopupWindow(this);
			customView = getLayoutInflater().inflate(
					R.layout.user2_item_set_head_method, null);
			popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(dw);

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
		}

		// The content view and the listeners below are set on every call, so they bind to the
		// current headView.
		popupWindow.setContentView(customView);
		popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

		final View headView = customView.findViewById(R.id.ll_headView);
		Animation mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.pop_enter_anim);
		final Animation mAnimation_exit = AnimationUtils.loadAnimation(this,
				R.anim.pop_exit_anim);
		headView.startAnimation(mAnimation);

		((TextView) customView.findViewById(R.id.tvCamera))
				.setText(LangComm.getString("use_camera"));
		((TextView) customView.findViewById(R.id.tvPhoto))
				.setText(LangComm.getString("use_photo"));
		((TextView) customView.findViewById(R.id.tvCancel))
				.setText(LangComm.getString("cancel"));

		// 点击空白处退出
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch that reaches this listener closes the popup; returning false leaves
				// the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					headView.startAnimation(mAnimation_exit);
					popupWindow.dismiss();
					// Clearing the field makes the next onHeadClick build a new popup.
					popupWindow = null;
				}
				return false;
			}
		});

		LinearLayout cameraLayout = (LinearLayout) customView
				.findViewById(R.id.cameraLayout);
		cameraLayout.setOnClickListener(new View.OnClickListener() {// 拍摄
					@Override
					public void onClick(View v) {
						// Starts the camera permission request before the popup is dismissed; the
						// request completes later.
						onCameraClick();

						if (popupWindow != null && popupWindow.isShowing()) {
							headView.startAnimation(mAnimation_exit);
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});

		LinearLayout photoLayout = (LinearLayout) customView
				.findViewById(R.id.photoLayout);
		photoLayout.setOnClickListener(new View.OnClickListener() {// 相册
					@Override
					public void onClick(View v) {
						// Opens the gallery before dismissing the popup.
						onPhotoClick();

						if (popupWindow != null && popupWindow.isShowing()) {
							headView.startAnimation(mAnimation_exit);
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});

		LinearLayout cancelLayout = (LinearLayout) customView
				.findViewById(R.id.cancelLayout);
		cancelLayout.setOnClickListener(new View.OnClickListener() {// 取消
					@Override
					public void onClick(View v) {
						if (popupWindow != null && popupWindow.isShowing()) {
							headView.startAnimation(mAnimation_exit);
							popupWindow.dismiss();
							popupWindow = null;
						}
					}
				});

	}

	private void onPhotoClick() {

		if (mCropParams == null) {
			// Created only once; the uri line below runs on every pick.
			mCropParams = new CropParams(this, 1, 1, 340, 340);
		}

		mCropParams.uri = FileUtils.generateUri();
		// The gallery result comes back with SELECT_FROM_AMBL and is then cropped.
		ImageUtil.openAbleForResult(this, SELECT_FROM_AMBL);

	}

	private void onCameraClick() {
		getPermissionAndCamera();
	}

	private void getPermissionAndCamera() {
		RxPermissions rxPermissions = new RxPermissions(this);
		// Granted starts the camera; a denial that may still be explained shows need_permissions;
		// any other denial shows android_check_permissions.
		rxPermissions.requestEach(android.Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) {

				if (permission.granted) {

					startCamera();

				} else if (permission.shouldShowRequestPermissionRationale) {
					AppDialog.showOneButton(PetNameActivity.this, "",
									LangComm.getString("need_permissions"), null);
				} else {
					AppDialog.showOneButton(PetNameActivity.this, "",
							LangComm.getString("android_check_permissions"), null);
				}
			}
		});

	}

	private void startCamera() {
		if (mCropParams == null) {
			mCropParams = new CropParams(this, 1, 1, 340, 340);
		}
		mCropParams.uri = FileUtils.generateUri();
		// The photo is written as IMAGE_FILE_NAME under the app_sd_path string, and the result
		// arrives as PICK_FROM_CAMERA.
		ImageUtil.takePhotoForResult(this, PICK_FROM_CAMERA, getString(R.string.app_sd_path), IMAGE_FILE_NAME);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LgqLogPlus.d("requ==== "+requestCode+".....res==="+resultCode+"......"+data);

		// The camera path runs PICK_FROM_CAMERA then CROP_FROM_CAMERA_CROP; the gallery path runs
		// SELECT_FROM_AMBL then the same crop case; codes 80 to 82 use the crop intent from
		// startPhotoZoom.
		switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				if (resultCode != Activity.RESULT_CANCELED) {
					// The content URI is turned into a file path and wrapped as a file URI before
					// cropping.
					startPhotoZoom(Uri.parse("file://"
							+ Tools.getPath(this, data.getData())));
				}
				break;
			case CAMERA_REQUEST_CODE:
				if (resultCode != Activity.RESULT_CANCELED) {
					// The camera picture is cropped from imageUri only when external storage is
					// mounted.
					if (Tools.hasSdcard()) {
						startPhotoZoom(imageUri);
					} else {
						ToastView.bottomShow(PetNameActivity.this, LangComm.getString("SD_Card_is_not_in_the_device"), 1);
					}
				}
				break;
			case RESULT_REQUEST_CODE_BY_ALBUM:
				if (resultCode != Activity.RESULT_CANCELED) {
					// The intent must be non-null, but the picture is read from imageUri, where
					// the crop wrote its output.
					if (data != null) {
						Bitmap bitmap = null;
						try {
							InputStream in = getContentResolver().openInputStream(imageUri);
							try {
								bitmap = BitmapFactory.decodeStream(in);
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// The decoded bitmap is compressed back into the same file it came from.
						File file = new File(imageUri.getPath());

						try {
							BufferedOutputStream bos = new BufferedOutputStream(
									new FileOutputStream(file));
							// getByteCount counts decoded pixels: a 500 by 500 bitmap at four
							// bytes per pixel is 1,000,000 bytes, about 976 KB, so it gets quality
							// 7; a 300 by 300 one is about 351 KB and gets ENCODE_QUALITY.
							if (bitmap.getByteCount() / 1024 > 600) {// 图片内存大于600K,进行压缩
								bitmap.compress(Bitmap.CompressFormat.JPEG, 7,
										bos);
							} else {
								bitmap.compress(Bitmap.CompressFormat.JPEG, ENCODE_QUALITY,
										bos);
							}
							bos.flush();
							bos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						// Unlike the crop branch below, this branch shows the picture without
						// changing tempFileAllName.
						iv_dog.setVisibility(View.GONE);
						iv_cat.setVisibility(View.GONE);
						iv_touxaing.setImageBitmap(bitmap);

					}
				}
				break;


			case PICK_FROM_CAMERA:
				LgqLogPlus.d("data=== "+data+"....res====="+resultCode);
				// Only RESULT_OK moves on to cropping; a cancelled camera leaves everything
				// unchanged.
				if (resultCode == Activity.RESULT_OK) {
					ImageUtil.cropForReslt(this, CROP_FROM_CAMERA_CROP, mCropParams);
				}
				break;

			case CROP_FROM_CAMERA_CROP:
				if (data != null) {
                    // The cropped picture's URI is taken from the static ImageUtil.uritempFile
                    // rather than from the returned intent.
                    Uri uritempFile = ImageUtil.uritempFile;
					AppLog.Loge("裁剪后获取的Uri：" + uritempFile);
					if (uritempFile == null) {
						return;
					}
					Bitmap result = null;
					try {
                        // From API 23 the bitmap is decoded and copied into the temp file by
                        // saveImg2sd; below that the cropped file's own path is used directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 6.0及以上直接读取
                            InputStream in = getContentResolver().openInputStream(uritempFile);
                            try {
                                result = BitmapFactory.decodeStream(in);
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (result != null) {
                                saveImg2sd(result);

                            } else {
                                AppLog.Loge("裁剪后获取的图片为空");
                            }
                        } else {

							String imagePath = ImageUtil.getRealFilePath(mContext, uritempFile);
							AppLog.Loge("lgq裁剪后获取的图片路径为："+imagePath);

							// Assigned before the empty check, so an empty path leaves
							// tempFileAllName empty and no upload happens on save.
							tempFileAllName=imagePath;

							if (TextUtils.isEmpty(imagePath)) {
								AppToast.showWrong(PetNameActivity.this, LangComm.getString("need_permissions"));
								return;
							}

                            int choosePortrait;
                            // A DogCat of 2 gives the cat drawable as the fallback image, any
                            // other value the dog drawable.
                            if (mPetInfo.getDogCat()==2) {
                                choosePortrait = R.drawable.icon_cat_defult;
                            } else {
                                choosePortrait = R.drawable.icon_dog_defult;
                            }
                            iv_dog.setVisibility(View.GONE);
                            iv_cat.setVisibility(View.GONE);
                            ImageLoadUtil.setImageByUrl("file://"+tempFileAllName, iv_touxaing, choosePortrait);

                        }
                    } catch (FileNotFoundException e) {
                        // A failed openInputStream ends in the Setting_failed_ toast.
                        e.printStackTrace();
                        ToastView.bottomShow(PetNameActivity.this,(String)getText(R.string.Setting_failed_),0);
                    }
                }

                break;

			case SELECT_FROM_AMBL:
				// The chosen picture's URI goes to the same crop request as the camera path.
				if (data != null && mCropParams != null) {
					ImageUtil.cropForReslt(this, data.getData(), CROP_FROM_CAMERA_CROP, mCropParams);
				}
				break;
		}
	}

	/**
	 * Reads a bitmap from the "data" extra and saves it through saveImg2sd; any exception ends in
	 * the Setting_failed_ toast, and the method returns false in every case.
	 */
	private boolean setCropImg(Intent picdata) {
		try {
			Bundle extras = picdata.getExtras();
			Bitmap bitmap=null;
			if (extras != null) {
				bitmap = extras.getParcelable("data");
			}
			if (bitmap!=null){
				saveImg2sd(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastView.bottomShow(PetNameActivity.this,(String)getText(R.string.Setting_failed_),0);
		}
		return false;
	}

	/**
	 * Both branches launch the system crop action with a 1:1 ratio and 500 by 500 output, writing
	 * back into the input URI, and return with RESULT_REQUEST_CODE_BY_ALBUM.
	 */
	public void startPhotoZoom(Uri uri) {

        if (Build.VERSION.SDK_INT < VERSION_CODES_Nougat) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("circleCrop", "false");

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("output", uri);

            startActivityForResult(intent, RESULT_REQUEST_CODE_BY_ALBUM);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");

            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);


            intent.putExtra("scale", true); //黑边
            // With return-data false the picture comes back only through the output URI, not
            // inside the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("output", uri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE_BY_ALBUM);
        }
    }

	/**
	 * Returns an empty string when external storage is not mounted or creating a folder throws
	 * SecurityException; otherwise it returns the fixed temp.jpg path, so each new picture
	 * overwrites the last.
	 */
	private String getTempFileAllName() {
		String tempImagePath;

		File extStorDir;
		File wbExtStorDir;
		if (isSDCardValid()) {
			extStorDir = new File(StorageDataUtils.storageFilePathQ());
			// "Icon/" is appended straight to the files directory path, so a path ending in /files
			// becomes a sibling folder ending in /filesIcon/.
			wbExtStorDir = new File(getFilesDir().getAbsolutePath() + "Icon/");

			if (!extStorDir.exists()) {
				try {
					extStorDir.mkdir();

				} catch (SecurityException e) {
					return "";
				}
			}

			if (!wbExtStorDir.exists()) {
				try {
					wbExtStorDir.mkdir();

				} catch (SecurityException e) {
					return "";
				}
			}

			tempImagePath = wbExtStorDir.getAbsoluteFile() + "/temp.jpg";
		} else {
			return "";
		}

		return tempImagePath;
	}

	private void saveImg2sd(Bitmap result) {
		// An empty path from getTempFileAllName or a failed save leaves tempFileAllName empty,
		// which the next check turns into a need_permissions toast.
		tempFileAllName = getTempFileAllName();
		if (!saveImage(tempFileAllName, result)) {
			tempFileAllName = "";
		}
		if (TextUtils.isEmpty(tempFileAllName)) {
			AppToast.showWrong(PetNameActivity.this, LangComm.getString("need_permissions"));
			return;
		}

		// The preview is replaced only after the file was written, so the picture shown always
		// matches what will be uploaded.
		iv_dog.setVisibility(View.GONE);
		iv_cat.setVisibility(View.GONE);
		iv_touxaing.setImageBitmap(result);
		AppLog.Loge("lgq最终得到的图片途径为："+tempFileAllName);
	}

	// 判断是否存在SD卡
	private static boolean isSDCardValid() {
		// True only when external storage reports MEDIA_MOUNTED; read-only and missing states
		// return false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}


	private boolean saveImage(String tempFileAllName2, Bitmap result) {
		// Returns AppUtils.saveImageToFile's result, which saveImg2sd uses to decide whether the
		// path is kept.
		return AppUtils.saveImageToFile(mContext,tempFileAllName2,result);
	}

	private boolean hasBasePhoneAuth() {
		// Checks each entry of authBaseArr for this package and returns false at the first one not
		// granted.
		PackageManager pm = this.getPackageManager();
		for (String auth : authBaseArr) {
			if (pm.checkPermission(auth, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

}
