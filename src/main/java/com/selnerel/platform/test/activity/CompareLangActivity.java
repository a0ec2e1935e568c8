/*
 * Debug screen that compares translation dictionaries. In online mode it compares the pack held in
 * LangComm.s_Bean against the bundled asset pack for the current language, or against the zh pack
 * when the app language is neither zh nor en. In local mode it compares the bundled zh pack
 * against the bundled en pack. onCreate fills two lists of preformatted text blocks: diffLangList
 * holds keys missing on one side, and compareLangList (online mode only) holds keys that are
 * missing or map to different values. Buttons send codes to mHandler on the main looper, whose
 * cases render either list in full or filtered by the search box. Both lists are built once, so
 * the screen shows the packs as they were when it opened.
 */
package com.selnerel.platform.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.bean.DynamicLangBean;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompareLangActivity extends BaseFatherActivity {
	private ImageButton btn_back;
	private ImageButton btn_right;//比较内容差异
	private TextView tv_lang;
	private TextView tv_title;
	private TextView tv_isLocal;
	
	private EditText screen;
	private Button search;
	
	private TextView tv_nodata;
	private TextView content;
	
	/**
	 * Also read for the version label in local mode, where it takes no part in the comparison.
	 */
	private DynamicLangBean s_Bean_online;//线上的翻译
	private DynamicLangBean s_Bean_local;//本地的翻译
	private List<String> diffLangList = new ArrayList<>();//查询两个list中key 的差异
	private List<String> compareLangList = new ArrayList<>();//比较本地和线上的数据的差异
    
	/**
	 * Returns the main-looper handler whose codes 1 to 5 drive the renders and toasts of this
	 * screen.
	 */
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lang_compare);
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_back.setOnClickListener(backClickListener);
		
		tv_lang = (TextView) getView(R.id.tv_lang);
		tv_isLocal = (TextView) getView(R.id.tv_isLocal);
		
		screen = (EditText) getView(R.id.screen);
		search = (Button) getView(R.id.search);
		content = (TextView) getView(R.id.content);
		tv_nodata = (TextView) getView(R.id.tv_nodata);
		
		btn_right = (ImageButton) getView(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageResource(R.drawable.mainview_more_item);
		
		s_Bean_online = LangComm.s_Bean;
		// For any language other than zh or en, the zh asset pack becomes the local side and the
		// value-compare button is hidden, so only key differences can be viewed.
		if(AppUtils.getAppCurLang(mContext).equals("zh") || AppUtils.getAppCurLang(mContext).equals("en")){
			s_Bean_local = LangComm.loadAssetsLang(mContext,AppUtils.getAppCurLang(mContext));
			btn_right.setVisibility(View.VISIBLE);
		}else{
			s_Bean_local = LangComm.loadAssetsLang(mContext,"zh");
			btn_right.setVisibility(View.GONE);
		}
		// Shows the online pack's update order even when the screen runs in local mode.
		tv_lang.setText("当前APP的版本 "+AppContext1.mAppVer+ "  " +"语言为："+AppUtils.getAppCurLang(mContext) +  "  " +"语言包版本为："+s_Bean_online.getUpdateOrder());
		// getCompareDiffLang reads both dictionaries' sizes, so it must run after s_Bean_local is
		// assigned above.
		if(LangComm.isOnline){
			tv_title.setText("语言包对比(线上)");
			tv_isLocal.setText("线上"+"   (本地总条目:"+s_Bean_local.getDict().size()+"  线上总条目:"+s_Bean_online.getDict().size()+")");
			tv_isLocal.setTextColor(mContext.getResources().getColor(R.color.red));
			getDiffLang();
			getCompareDiffLang();
		}else{
			tv_title.setText("语言包对比(本地)");
			DynamicLangBean s_Bean_zh = LangComm.loadAssetsLang(mContext,"zh");
			DynamicLangBean s_Bean_en = LangComm.loadAssetsLang(mContext,"en");
			tv_isLocal.setText("本地"+"   (中文总条目:"+s_Bean_zh.getDict().size()+"  英文总条目:"+s_Bean_en.getDict().size()+")");
			tv_isLocal.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
			// Local mode fills only diffLangList, so the value-compare button is hidden here
			// whatever the language and compareLangList stays empty.
			getDiffLangLocal();
			btn_right.setVisibility(View.GONE);
		}
		
		btn_right.setOnClickListener(compareContentClickLister);
		search.setOnClickListener(searchClickLister);
		// Code 1 renders the full key-difference list at startup, so results appear without a tap.
		AppUtils.sendMessage(1, null, mHandler);
	}
	
	/**
	 * 获取两个list中key值不存在的差异
	 */
	public void getDiffLang(){
		// Runs two passes so that a key missing on either side is reported once. The first pass
		// walks local keys absent online; the second walks online keys absent locally. The missing
		// side is concatenated as the text null. Example: local {a:1, b:2} and online {b:2, c:3}
		// give two entries: a with online value "null", and c with local value "null". b is
		// skipped because only the key's presence is tested, not whether the values are equal.
		if(diffLangList != null && diffLangList.size() > 0){
			diffLangList.clear();
		}
		AppLog.Loge("假如本地完整，通过Map.entrySet遍历key和value");
        for (Map.Entry<String, String> entry : s_Bean_local.getDict().entrySet()) {
        	if(s_Bean_online == null || s_Bean_online.getDict() == null){
        		continue;
        	}
        	String value = s_Bean_online.getDict().get(entry.getKey());
        	if(value == null){
        		diffLangList.add("【本地】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"" 
        				+"\n【线上】"+"\""+entry.getKey()+"\":\""+value+"\"" +" "+"\n");
        	}
        }
        
        AppLog.Loge("假如线上完整，通过Map.entrySet遍历key和value");
        for (Map.Entry<String, String> entry : s_Bean_online.getDict().entrySet()) {
        	if(s_Bean_local == null || s_Bean_local.getDict() == null){
        		continue;
        	}
        	String value = s_Bean_local.getDict().get(entry.getKey());
        	if(value == null){
        		diffLangList.add("【本地】"+"\""+entry.getKey()+"\":\""+value+"\""
        				+"\n【线上】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\""+" "+"\n");
        	}
        	
        }
		
	}
	
	/**
	 * 获取本地中文和英文语言包中key值不存在的差异
	 */
	public void getDiffLangLocal(){
		// Same two-pass key check as getDiffLang, but between freshly loaded zh and en asset
		// packs, with the sides labelled 中文 and 英文. It reloads both packs instead of reusing the
		// ones built for the count label in onCreate.
		if(diffLangList != null && diffLangList.size() > 0){
			diffLangList.clear();
		}
		DynamicLangBean s_Bean_zh = LangComm.loadAssetsLang(mContext,"zh");
		DynamicLangBean s_Bean_en = LangComm.loadAssetsLang(mContext,"en");
		AppLog.Loge("假如中文完整，通过Map.entrySet遍历key和value");
        for (Map.Entry<String, String> entry : s_Bean_zh.getDict().entrySet()) {
        	if(s_Bean_en == null || s_Bean_en.getDict() == null){
        		continue;
        	}
        	String value = s_Bean_en.getDict().get(entry.getKey());
        	if(value == null){
        		diffLangList.add("【中文】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"" 
        				+"\n【英文】"+"\""+entry.getKey()+"\":\""+value+"\"" +" "+"\n");
        	}
        }
        
        AppLog.Loge("假如英文完整，通过Map.entrySet遍历key和value");
        for (Map.Entry<String, String> entry : s_Bean_en.getDict().entrySet()) {
        	if(s_Bean_zh == null || s_Bean_zh.getDict() == null){
        		continue;
        	}
        	String value = s_Bean_zh.getDict().get(entry.getKey());
        	if(value == null){
        		diffLangList.add("【中文】"+"\""+entry.getKey()+"\":\""+value+"\""
        				+"\n【英文】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\""+" "+"\n");
        	}
        	
        }
		
	}
	
	
	/**
	 * 显示两个的list中key值在对方不存在的数据
	 */
	private void SearchAllDiffLang() {
		// Each entry is preceded by a numbered separator line. Entries already end in a newline,
		// so the blocks stack one under another.
		String allText = "";
		StringBuffer sb = new StringBuffer();
		if(diffLangList != null && diffLangList.size() > 0){
			for(int i=0; i< diffLangList.size(); i++){
				sb.append("-------------"+"第"+(i+1)+"条"+"-------------"+"\n");
				sb.append(diffLangList.get(i));
			}
		}
		allText = sb.toString();
		
		if(!AppUtils.IsNullString(allText)){
			content.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
			content.setText(allText);
		}else{
			content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText("暂无Key差异数据");
		}
	}
	
	/**
	 * 显示包含筛选内容的key差异数据
	 */
	private void SearchDiffLang(String filterText) {
		// Filters by a plain, case-sensitive substring match against the whole formatted entry, so
		// text in a key, in either value or in a side label all match. The numbers keep each
		// entry's position in the full list: matches at indices 0 and 2 are headed 第1条 and 第3条, so
		// they line up with the unfiltered view.
		String allText = "";
		StringBuffer sb = new StringBuffer();
		if(diffLangList != null && diffLangList.size() > 0){
			for(int i=0; i< diffLangList.size(); i++){
				if(diffLangList.get(i).contains(filterText)){
					sb.append("-------------"+"第"+(i+1)+"条"+"-------------"+"\n");
					sb.append(diffLangList.get(i));
				}
			}
		}
		allText = sb.toString();
		
		if(!AppUtils.IsNullString(allText)){
			content.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
			content.setText(allText);
		}else{
			content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText("暂无Key差异数据");
		}
	}
	
	/**
	 * 显示本地和线上所有的数据差异
	 */
	private void CompareAllDiffLang() {
		// Same rendering as SearchAllDiffLang, but over compareLangList and with its own
		// empty-state text.
		String allText = "";
		StringBuffer sb = new StringBuffer();
		if(compareLangList != null && compareLangList.size() > 0){
			for(int i=0; i< compareLangList.size(); i++){
				sb.append("-------------"+"第"+(i+1)+"条"+"-------------"+"\n");
				sb.append(compareLangList.get(i));
			}
		}
		allText = sb.toString();
		
		if(!AppUtils.IsNullString(allText)){
			content.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
			content.setText(allText);
		}else{
			content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText("暂无数据差异");
		}
	}
	
	/**
	 * 显示包含筛选内容的本地和线上数据差异
	 */
	private void CompareDiffLang(String filterText) {
		// Same substring filter and original-position numbering as SearchDiffLang, applied to
		// compareLangList.
		String allText = "";
		StringBuffer sb = new StringBuffer();
		if(compareLangList != null && compareLangList.size() > 0){
			for(int i=0; i< compareLangList.size(); i++){
				if(compareLangList.get(i).contains(filterText)){
					sb.append("-------------"+"第"+(i+1)+"条"+"-------------"+"\n");
					sb.append(compareLangList.get(i));
				}
			}
		}
		allText = sb.toString();
		if(!AppUtils.IsNullString(allText)){
			content.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
			content.setText(allText);
		}else{
			content.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			tv_nodata.setText("暂无数据差异");
		}
	}

	/**
	 * 获取两个list中value值不相等
	 */
	public void getCompareDiffLang(){
		// Walks whichever dictionary has more entries (local on a tie) and records each of its
		// keys that is missing from the other side or maps to a different string there. Keys
		// present only in the smaller dictionary are not visited; getDiffLang lists those.
		// Example: local {a:1, b:2, c:3} and online {a:1, b:9} walk local and add b (2 vs 9) and c
		// (online null).
		if(compareLangList != null && compareLangList.size() > 0){
			compareLangList.clear();
		}
		
		if(s_Bean_local.getDict().size() >= s_Bean_online.getDict().size()){
			AppLog.Loge("假如本地内容完整");
			for (Map.Entry<String, String> entry : s_Bean_local.getDict().entrySet()) {
				String key = entry.getKey();
				if(s_Bean_online == null || s_Bean_online.getDict() == null){
					continue;
				}else{
					String valueOnline = s_Bean_online.getDict().get(key);
					if(valueOnline == null){//先判断线上key是否存在，存在再比较value是否相同
						compareLangList.add("【本地】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"" 
								+"\n【线上】"+"\""+entry.getKey()+"\":\""+valueOnline+"\"" +" "+"\n");
					}else{
						// equals is called on the online value, which the branch above has shown
						// to be non-null, so a null local value counts as a difference.
						if(!valueOnline.equals(entry.getValue())){
							compareLangList.add("【本地】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"" 
									+"\n【线上】"+"\""+entry.getKey()+"\":\""+valueOnline+"\"" +" "+"\n");
						}
					}
				}
			}
		}else{
			AppLog.Loge("假如线上内容完整");
			for (Map.Entry<String, String> entry : s_Bean_online.getDict().entrySet()) {
	        	String key = entry.getKey();
	        	if(s_Bean_local == null || s_Bean_local.getDict() == null){
	        		continue;
	        	}else{
	        		String valueLocal = s_Bean_local.getDict().get(key);
		        	if(valueLocal == null){//先判断本地key是否存在，存在再比较value是否相同
		        		compareLangList.add("【本地】"+"\""+key+"\":\""+valueLocal+"\"" 
		        				+"\n【线上】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"" +" "+"\n");
		        	}else{
		        		if(!valueLocal.equals(entry.getValue())){
		        			compareLangList.add("【本地】"+"\""+key+"\":\""+valueLocal+"\"" 
		        					+"\n【线上】"+"\""+entry.getKey()+"\":\""+entry.getValue()+"\"" +" "+"\n");
		        		}
		        	}
	        	}
	        }
		}
	}
	
	
	/**
	 * Reports RESULT_CANCELED with an empty intent and plays the slide-right exit animation. The
	 * back key and the back button both end here.
	 */
	private void finishAct() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		this.finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so the custom exit animation replaces the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Bound to the main looper so every render touches views on the UI thread. Codes: 1 shows all
	 * key differences, 2 shows a toast of msg.obj, 3 shows key differences filtered by msg.obj, 4
	 * shows all value differences, 5 shows value differences filtered by msg.obj.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 查询key差异数据
				SearchAllDiffLang();
				break;
			case 2:// toast提示
				ToastView.centerShow(CompareLangActivity.this, String.valueOf(msg.obj));
				break;
				
			case 3:// 明确的查询Key差异
				// Senders must pass a String here; the cast throws ClassCastException for any
				// other non-null type.
				String text = (String) msg.obj;
				SearchDiffLang(text);
				break;
				
			case 4:// 比较数据差异数据
				CompareAllDiffLang();
				break;
				
			case 5:// 明确的比较数据差异数据
				String text1 = (String) msg.obj;
				CompareDiffLang(text1);
				break;
				
			default:
				break;
			}
		}
	};
	
	View.OnClickListener searchClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The text is passed untrimmed, so leading or trailing spaces become part of the
			// substring match.
			String screenContent = screen.getText().toString();
			if(!AppUtils.IsNullString(screenContent)){
				//筛选具体差异KEY的数据
				AppUtils.sendMessage(3, screenContent, mHandler);
			}else{
				//显示所有key差异的数据
				AppUtils.sendMessage(1, null, mHandler);
			}
		}
	};
	
	View.OnClickListener compareContentClickLister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reachable only in online mode with a zh or en app language, the single case where
			// this button stays visible.
			String screenContent = screen.getText().toString();
			if(!AppUtils.IsNullString(screenContent)){
				//筛选具体差异数据
				AppUtils.sendMessage(5, screenContent, mHandler);
			}else{
				//显示所有不同的数据
				AppUtils.sendMessage(4, null, mHandler);
			}
		}
	};
	
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};

}
