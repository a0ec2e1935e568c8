/*
 * Shows the language pack currently held in LangComm.s_Bean as formatted JSON, together with the
 * app version and current language. The search button filters dictionary entries by substring and
 * redraws the content area; an empty query restores the full JSON. onResume labels the pack as
 * online or local and shows the share button only for an online pack. The compare button opens
 * CompareLangActivity, and the share button offers the downloaded pack file for the current
 * language through the system chooser after a confirmation dialog.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.bean.DynamicLangBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.test.JsonUtils;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;

import java.io.File;

public class LangCommActivity extends BaseFatherActivity {

	private ImageButton btn_back;
	private ImageButton btn_right;
	private TextView tv_title;
	
	private TextView tv_lang;
	private TextView tv_isLocal;
	private TextView content;
	private EditText screen;
	private Button search;
	private Button compare;
	/**
	 * Rebuilt on each non-empty search, so results never accumulate across searches.
	 */
	StringBuffer logs;
	
	private DynamicLangBean s_Bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang);
		
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		tv_title.setText("当前语言包");
		
		tv_lang = (TextView) getView(R.id.tv_lang);
		tv_isLocal = (TextView) getView(R.id.tv_isLocal);
		content = (TextView) getView(R.id.content);
		screen = (EditText) getView(R.id.screen);
		search = (Button) getView(R.id.search);
		compare = (Button) getView(R.id.compare);
		btn_right = (ImageButton) getView(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageResource(R.drawable.share_title);
		
 		search.setOnClickListener(searchClickListener);
		compare.setOnClickListener(compareClickListener);
		btn_right.setOnClickListener(shareClickListener);
		
		tv_lang.setText("当前APP的版本 " + AppContext1.mAppVer + "  语言为：" + AppUtils.getAppCurLang(mContext));
		// The content area starts with the whole pack; the search handler returns to this view
		// when the query is empty.
		dealWithJson(LangComm.s_Bean);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Sharing applies to a downloaded pack, so the share button is shown only in online mode;
		// compare is shown in both modes.
		if (LangComm.isOnline) {
			tv_isLocal.setText("线上");
			tv_isLocal.setTextColor(mContext.getResources().getColor(R.color.red));
			compare.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.VISIBLE);
		}else {
			tv_isLocal.setText("本地");
			tv_isLocal.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
			compare.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.GONE);
		}
	}
	
	View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String key = screen.getText().toString().trim();
			if (!AppUtils.IsNullString(key)) {
				logs = new StringBuffer();
				for (String curKey : LangComm.s_Bean.getDict().keySet()) {
					String curValue = LangComm.s_Bean.getDict().get(curKey);
					// Matches are case-sensitive substrings of either the key or the value. Each
					// hit becomes a line such as "title":"Home", in map iteration order.
					if (curKey.contains(key) || curValue.contains(key)) {
						logs.append("\"" + curKey + "\"" + ":" + "\"" + curValue + "\"\n");
					}
				}
				
				// When no entry matched, logs is still empty and a "no data" message is shown
				// instead.
				if (!AppUtils.IsNullString(logs.toString())) {
					content.setText(logs.toString());
				}else {
					content.setText("查询无数据");
				}
			}else {
				dealWithJson(LangComm.s_Bean);
			}
		}
	};
	
	View.OnClickListener compareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(LangCommActivity.this,CompareLangActivity.class);
			startActivity(intent);
		}
	};
	
	View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				
			// The file path is the download directory plus the file name derived from the current
			// app language.
			String dirPath = LangComm.getLangDownFileDir(mContext);
			String fileName = LangComm.getLangDownFileName(AppUtils.getAppCurLang(mContext));
			String filePathStr = dirPath + File.separator + fileName;
			
			final File file = new File(filePathStr);
			
			// The chooser opens only after the user confirms. If the file does not exist at that
			// point, confirming does nothing.
			AppDialog.showTwoButton(mContext, LangComm.getString("warn"), "是否分享线上的语言包?", null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					if (file.exists()) {
						intent.setType("*/*");
						// On API 24 and above, the file is shared as a FileProvider content URI
						// under the authority "<package>.provider" with a read grant; older
						// versions get a plain file URI.
						if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
							Uri contentUri = FileProvider.getUriForFile(mContext.getApplicationContext(),
									getApplicationContext().getPackageName() + ".provider", file);
							intent.putExtra(Intent.EXTRA_STREAM, contentUri);
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}else {
							intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
						}
						intent.putExtra(Intent.EXTRA_SUBJECT, "发送文件...");
						intent.putExtra(Intent.EXTRA_TEXT, "发送文件...");
						mContext.startActivity(Intent.createChooser(intent, "Share File"));
					}
				}
			});
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//显示json数据
	private void dealWithJson(DynamicLangBean langBean) {
		// Serializes the whole bean, not only the dictionary, and then passes it through JsonUtils
		// to produce the indented display text.
		Gson gson = new Gson();
		String jsonString = gson.toJson(langBean);
		if (!AppUtils.IsNullString(jsonString)) {
			content.setText(JsonUtils.stringToJSON(jsonString));// 将string内容转为json格式显示
		}
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};
	
	/**
	 * Returns RESULT_CANCELED with an empty intent and plays the slide-out animation; the back key
	 * goes through the same path.
	 */
	private void finishAct(){
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
		this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
