/*
 * Shows the payment methods returned by a pay-methods HTTP request and hands the chosen one to the
 * next screen. onCreate labels the views, writes app details into the shared GarnoDex request
 * info, shows a blocking progress dialog and starts the request. When the response arrives,
 * doHttpListener either calls doAction at once, if the method already named in request info is in
 * the list, or rebuilds mData and refreshes the list. A tap on a row stores that method in request
 * info and calls doAction, which opens the card screen or a signed web payment page and then
 * finishes this activity. The back key and the cancel button report a user cancel to the GarnoDex
 * listener and close the screen.
 */
package com.garnodex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnodex.GarnoDex;
import com.garnodex.http.GarnoDexDoHttp;
import com.garnodex.sdk.R;
import com.garnodex.util.CommonUtil;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodsActivity extends Activity {
    /**
     * Rows built by getData, each holding itemTitle, itemImgUrl and supportCardTypes; the adapter
     * and the click handler read it by list position.
     */
    private List<Map<String,Object>> mData;
    private ProgressDialog progressDialogForWechatAndAlipay;
    /**
     * Maps each method name to its display label; filled by getData and read by the adapter
     * instead of itemTitle.
     */
    private Map<String,String> methodShowNameMap = new HashMap<String, String>();

    /**
     * Strings go through LocalizeHelper with this activity, so labels follow that helper's locale
     * rather than the plain resource lookup.
     */
    private String getResString(int id){
        return LocalizeHelper.getStringByLocale(this,id);
    }

    /**
     * Returning true consumes the back key, so the default finish does not run; cancelPayment
     * reports the cancel and finishes by itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelPayment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void cancelButtonClicked(View v)
    {
        cancelPayment();
    }

    /**
     * The listener gets null data, true as its second argument and a map whose result is false;
     * the activity still sets result code 26 and finishes when no listener is registered.
     */
    private void cancelPayment(){
        GarnoDex.GarnoDexListener listener = GarnoDex.getInstance().getListener();
        if (listener != null) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            errorMap.put("result", false);
            errorMap.put("errorCode", GarnoDex.OceanErrorCode.OPErrorCodeUserCancel);
            errorMap.put("desc", "GarnoDex UserCancel");
            listener.onResult(null, true, errorMap);
        }

        Intent it = new Intent();
        setResult(26, it);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getData(null) returns an empty list, so the adapter set below reports zero rows until
        // the response arrives instead of failing on a null list.
        mData = getData(null);

        getApplication();

        setContentView(R.layout.activity_methods);

        View titleBarLayout = findViewById(R.id.titleBarLayoutView);
        // -1 means no custom colour was set, so the layout's own background stays.
        if(GarnoDex.getInstance().getTitleBarColor() != -1) {
            titleBarLayout.setBackgroundColor(GarnoDex.getInstance().getTitleBarColor());
        }

        // The tip is shown only when request info already names a method, that is, while this
        // screen may skip straight to that method.
        View payTipLayout = findViewById(R.id.payTipLayout);
        payTipLayout.setVisibility(View.INVISIBLE);
        TextView payMethodPromptTitle = (TextView)findViewById(R.id.payMethodPromptTitle);
        payMethodPromptTitle.setText(getResString(R.string.payMethodsPrompt));
        TextView loadingTextView = (TextView)findViewById(R.id.loadingTextView);
        loadingTextView.setText(getResString(R.string.Loading));

        Button actionBarLeftButton = (Button)findViewById(R.id.actionBarLeftButton);
        actionBarLeftButton.setText(getResString(R.string.CANCEL));

        TextView actionBarTitle = (TextView)findViewById(R.id.actionBar_title);
        actionBarTitle.setText(getResString(R.string.PayCreditCard));

        // Title order: the card label by default, then the preselected method name, then
        // methods_display_title overrides both; e.g. methods "Credit Card" with display title
        // "Pay" gives title "Pay" and a visible tip.
        String methodsValue = GarnoDex.getInstance().getReqInfoValue("methods");
        String methods_display_title = GarnoDex.getInstance().getReqInfoValue("methods_display_title");
        if(methodsValue != null && !methodsValue.isEmpty()) {
            actionBarTitle.setText(methodsValue);
            payTipLayout.setVisibility(View.VISIBLE);
        }

        if(methods_display_title != null && !methods_display_title.isEmpty()){
            actionBarTitle.setText(methods_display_title);
        }

        ListView listView = (ListView) findViewById(R.id.methodsListView);
        listView.setAdapter(new PayMethodsAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is written back under "methods" before doAction, so the
                // signature computed there covers it; card types are passed only for the card
                // method, compared case-insensitively.
                String method = (String)mData.get(position).get("itemTitle");
                GarnoDex.getInstance().setReqInfoValue("methods",method);
                doAction(method, method.equalsIgnoreCase("Credit Card") ? (String) mData.get(position).get("supportCardTypes") : "");
            }
        });

        // Runs before any doAction call, so cart_info and cart_api are already in request info
        // when it is signed.
        getAppInfo();

        // Indeterminate and not cancelable, so the user cannot dismiss it; onFinish or a lifecycle
        // callback closes it.
        progressDialog = ProgressDialog.show(MethodsActivity.this,getResString(R.string.Loading), getResString(R.string.Wait),true,false);

        GarnoDexDoHttp doHttp = new GarnoDexDoHttp(doHttpListener);
        doHttp.reqType = GarnoDex.OceanReqType.OceanReqTypePayMethods;
        doHttp.doHttp(this);
    }

    /**
     * Notifies the listener and closes with result code 28; errorMap is built only when result is
     * true, and its result entry then holds the negated value.
     */
    private void sendResponse(boolean result,Object data,GarnoDex.OceanErrorCode errorCode,String errorMessage)
    {
        GarnoDex.GarnoDexListener listener = GarnoDex.getInstance().getListener();
        if (listener != null) {
            Map<String, Object> errorMap = null;
            if(result){
                errorMap = new HashMap<String, Object>();
                errorMap.put("result", !result);
                errorMap.put("errorCode", errorCode);
                errorMap.put("desc", errorMessage);
            }
            listener.onResult(data,result,errorMap);
        }

        Intent it = new Intent();
        setResult(28, it);
        finish();
    }

    /**
     * Each branch that opens another screen also finishes this one, so back does not return here;
     * the two excluded names match no branch and leave this activity open.
     */
    private void doAction(String method,String supportCardTypes)
    {
        if (method.equalsIgnoreCase("Credit Card")) {
            Intent toCreditCard = new Intent(getApplication(),CreditCardActivity.class);
            toCreditCard.putExtra("supportCardTypes",supportCardTypes);
            startActivity(toCreditCard);
            finish();
        }

        // Alipay and WX are not handled here
        else if (!method.equalsIgnoreCase("Alipay") && !method.equalsIgnoreCase("WX")) {
            String url = "";
            // Test mode picks the test endpoint, otherwise the live pay endpoint.
            if(GarnoDex.getInstance().getTestMode()){
                url = "https://secure.oceanpayment.com/gateway/service/test";
            }else {
                url = "https://secure.oceanpayment.com/gateway/service/pay";
            }

            // The signature is stored into request info before the post string is built, so
            // signValue is part of the body; swapping these steps would send it unsigned.
            String sign = CommonUtil.getSignValue(GarnoDex.getInstance().getReqInfo(),GarnoDex.OceanSignType.OceanSignTypeWeb);
            GarnoDex.getInstance().setReqInfoValue("signValue",sign);

            String sData = CommonUtil.getPostString(GarnoDex.getInstance().getReqInfo());

            Log.v("WEBPAY","url:[" + url +"]");

            // The body goes to WebPayActivity as UTF-8 bytes together with the URL; if encoding
            // throws, nothing is launched and this screen stays open.
            byte data[] = null;
            try {
                data = sData.getBytes("UTF-8");
                Intent intent = new Intent(getApplication(),WebPayActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("data",data);
                startActivity(intent);
                finish();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set to null by the lifecycle callbacks after dismissal, so the later null check in onFinish
     * skips it.
     */
    private ProgressDialog progressDialog;
    private GarnoDexDoHttp.DoHttpListener doHttpListener = new GarnoDexDoHttp.DoHttpListener() {
        @Override
        public void onFinish(GarnoDex.OceanReqType reqType, Object data, String code) {
            // Only pay-methods responses are handled; any other type leaves the dialog untouched.
            if(reqType.compareTo(GarnoDex.OceanReqType.OceanReqTypePayMethods) == 0){
                // On any other code the list stays empty and only the dialog is dismissed.
                if(code.equals("0000")){
                    List<Map<String,Object>> methods = (List<Map<String,Object>>)data;
                    // containMethod matches names exactly and case-sensitively; a null preselected
                    // method never matches, so the list is shown.
                    String method = GarnoDex.getInstance().getReqInfoValue("methods");
                    Map<String,Object> map = containMethod(methods,method);
                    if (map != null) {
                        GarnoDex.getInstance().setReqInfoValue("methods",method);
                        doAction(method,method.equalsIgnoreCase("Credit Card") ? (String)map.get("supportCardTypes"):"");

                    }else {
                        // The list is replaced and redrawn; the tip is hidden because no method
                        // was dispatched automatically.
                        mData = getData(methods);
                        ((BaseAdapter) ((ListView) findViewById(R.id.methodsListView)).getAdapter()).notifyDataSetChanged();
                        findViewById(R.id.payTipLayout).setVisibility(View.INVISIBLE);
                    }
                }
                // Runs after both branches, so the dialog closes whether the screen dispatched a
                // method or showed the list.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };


    public static Map<String,Object> containMethod(List<Map<String,Object>> methods,String method)
    {
        Map<String,Object> map = null;
        if(methods != null){
            for (int i = 0;i < methods.size();i++){
                Map<String,Object> item = methods.get(i);
                String name = (String) item.get("name");
                if (name.equals(method)) {
                    String logoUrl = (String)item.get("logoUrl");
                    if(!logoUrl.endsWith("/")){
                        logoUrl = logoUrl + "/";
                    }
                    String itemImgUrl = logoUrl + name + "@3x.png";
                    String supportCardTypes = (String) item.get("cardType");
                    if (supportCardTypes == null) {
                        supportCardTypes = "";
                    }

                    map = new HashMap<String, Object>();
                    map.put("itemTitle",name);
                    map.put("itemImgUrl", itemImgUrl);
                    map.put("supportCardTypes", supportCardTypes);
                    break;
                }
            }
        }
        return map;
    }
    /**
     * Builds one row per method in response order and records each display label as a side effect.
     */
    private List<Map<String, Object>> getData(List<Map<String, Object>> methods) {
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        if(methods != null){
            for (int i = 0;i < methods.size();i++){
                Map<String,Object> item = methods.get(i);
                Map<String, Object> map = new HashMap<String, Object>();
                String name = (String) item.get("name");

                String logoUrl = (String)item.get("logoUrl");
                if(!logoUrl.endsWith("/")){
                    logoUrl = logoUrl + "/";
                }
                String itemImgUrl = logoUrl + name + "@3x.png";

                // A missing or empty showName falls back to the method name, so every listed name
                // has a label.
                String showName = (String) item.get("showName");
                if (showName != null && showName.length() > 0) {
                    methodShowNameMap.put(name, showName);
                } else {
                    methodShowNameMap.put(name, name);
                }

                map.put("itemTitle", name);
                map.put("itemImgUrl", itemImgUrl);
                // A missing cardType becomes "", so doAction always receives a non-null string for
                // card methods.
                String supportCardTypes = (String) item.get("cardType");
                if (supportCardTypes == null) {
                    supportCardTypes = "";
                }
                map.put("supportCardTypes", supportCardTypes);

                mapList.add(map);
            }
        }
        return mapList;
    }

    /**
     * Reads the outer mData and methodShowNameMap directly, so replacing mData and calling
     * notifyDataSetChanged is enough to redraw.
     */
    public class PayMethodsAdapter extends BaseAdapter {
        private LayoutInflater mInflater;//得到一个LayoutInfalter对象用来导入布局
        /*构造函数*/
        public PayMethodsAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();//返回数组的长度
        }

        @Override
        public Object getItem(int position) {
            // Rows are looked up by position in mData by the click handler, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {

                holder=new ViewHolder();
                getApplication();
                convertView = mInflater.inflate(R.layout.activity_methods_item, null);
                holder.img = (ImageView)convertView.findViewById(R.id.itemImg);
                holder.title = (TextView)convertView.findViewById(R.id.itemTitle);
                convertView.setTag(holder);//绑定ViewHolder对象
            }
            else{
                holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
            }

            /*设置TextView显示的内容，即我们存放在动态数组中的数据*/
            String imgUrl = (String)mData.get(position).get("itemImgUrl");
            Picasso.with(MethodsActivity.this).load(imgUrl.replace(" ","%20")).into(holder.img);

            String title = (String)mData.get(position).get("itemTitle");
            String showName = methodShowNameMap.get(title);


            holder.title.setText(showName);

            /*返回convertView*/
            return convertView;
        }

    }

    /*存放控件*/
    public final class ViewHolder{
        public ImageView img;
        public TextView title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing when the activity is torn down keeps the dialog from outliving its window;
        // onStop and onPause repeat the same guarded step, and the null check makes repeats
        // harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because this also runs on pause, the loading dialog closes if the activity is paused
        // before the response arrives.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Each value defaults to "", and an exception at any step keeps the values read before it;
     * e.g. a failure reading the device ID gives cart_api "1.2;com.example.shop;".
     */
    private void getAppInfo( ) {
        PackageInfo info = null;
        String appVersion = "";
        String appName = "";
        String domain = "";
        String imei = "";
        try {
            info = getPackageManager().getPackageInfo (getPackageName(), 0);
            appName = info.applicationInfo.loadLabel (getPackageManager()).toString();
            appVersion = info.versionName;
            domain = info.packageName;
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        GarnoDex.getInstance().setReqInfoValue("cart_info",appName);
        // Values are joined as version;package;device ID.
        String api = appVersion + ";" + domain + ";" + imei;
        GarnoDex.getInstance().setReqInfoValue("cart_api",api);
    }

}
