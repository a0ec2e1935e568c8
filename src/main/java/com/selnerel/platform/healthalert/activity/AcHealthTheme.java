/*
 * Shows the user's health themes, fetched once when the screen is created, and returns the tapped
 * theme to the caller. The fetch appends the result to the adapter's list and switches between a
 * data view and a no-data view. A tap on an item with a non-empty name returns result 3 carrying
 * its "theme" name and "id", while back returns 0 with a slide-out animation.
 */
package com.selnerel.platform.healthalert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.healthalert.adapter.HealthThemeAdapter;
import com.selnerel.platform.healthalert.bean.ThemeBean;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.List;

public class AcHealthTheme extends BaseFatherActivity implements View.OnClickListener {

    //主题列表
    private ImageButton ibt_back;//返回
    private TextView tv_title;//标题
    private RecyclerView theme_recy;
    private HealthThemeAdapter adapter;
    private View view_hasData,view_noData;
    private TextView he_tv_content;
    private View emptyView;

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_health_theme);
        initView();
        // The list is fetched once here rather than on resume, so it is not reloaded when the
        // screen returns to the front.
        getThemeData();
    }

    private void initView(){
        emptyView= getLayoutInflater().inflate(R.layout.item_empty,null,false);
        ibt_back=(ImageButton)getView(R.id.theme_btn_back);
        tv_title=(TextView)getView(R.id.theme_tv_title);
        theme_recy=(RecyclerView)getView(R.id.theme_recy);
        adapter=new HealthThemeAdapter();
        view_hasData = getView(R.id.view_hasData);
        view_noData = getView(R.id.view_noData);
        he_tv_content = (TextView) getView(R.id.he_tv_content);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        theme_recy.setLayoutManager(layoutManager);
        theme_recy.setAdapter(adapter);

        tv_title.setText(LangComm.getString("health_theme"));
        // The no-data text is set up front, ready for the case where the fetch finds no themes.
        he_tv_content.setText(LangComm.getString("no_data"));
        ibt_back.setOnClickListener(this);
        setAdapterClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.theme_btn_back://返回
                finishAct();
                break;
        }
    }

    public void getThemeData(){
        // The dialog is dismissed in both onFail and onSuccess, so either outcome closes it.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        MessageBiz.getThemeList(AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcHealthTheme.this);
                HttpToast.ToastDefault(AcHealthTheme.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(AcHealthTheme.this);
                List<ThemeBean> list= (List<ThemeBean>) object;
                // Logs the whole list as a string before it is checked for null or empty.
                LgqLogPlus.e("主题。。。。。" + MyByteUtil.parseObjToJsonStr(list));
                if (list!=null&&list.size()>0){
                    // Items are appended without clearing the adapter first; since the fetch runs
                    // once per creation, the list starts empty.
                    adapter.getData().addAll(list);
                    adapter.notifyDataSetChanged();
                    // The two containers are toggled together so that only one of the list and the
                    // no-data message is visible.
                    view_hasData.setVisibility(View.VISIBLE);
                    view_noData.setVisibility(View.GONE);
                }else {
                    //没有主题
                    view_hasData.setVisibility(View.GONE);
                    view_noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setAdapterClick(){
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a tap arriving while the adapter holds no data.
                if (adapter.getData()==null||adapter.getData().size()<=0)return;
                String theme=((ThemeBean)adapter.getData().get(position)).getName();
                int theme_id=((ThemeBean)adapter.getData().get(position)).getId();
                // A theme with an empty name is ignored: no result is set and the screen stays
                // open.
                if (StringUtils.isEmpty(theme))return;
                Intent intent=new Intent();
                intent.putExtra("theme",theme);
                intent.putExtra("id",theme_id);
                // Result code 3 marks a chosen theme, with the name and numeric id sent as the
                // "theme" and "id" extras; this close uses no custom animation, unlike finishAct.
                setResult(3,intent);
                finish();
            }
        });
    }

    /**
     * 关闭页面并返回取消结果
     */
    private void finishAct(){
        Intent intent=new Intent();
        setResult(0, intent);
        finish();
        // Applied right after finish so this close uses the slide-out animation instead of the
        // default.
        overridePendingTransition(R.anim.push_in_no,R.anim.push_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct, so it returns result 0 with the same animation as
        // the back button; returning true stops the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
