/*
 * Shows the country list held in the static CountryComm.sAllCountryData, grouped by first letter,
 * with a letter index bar, and returns the user's pick to the caller. initData builds the adapter
 * and listeners over that shared list. It then fetches the list from the server only when the list
 * is null or empty, and refreshes the side bar and the adapter on success. Picking a row stores
 * the country in the static CountryComm.sSelCountryDto and finishes with RESULT_OK but no result
 * Intent, so the caller reads the choice from that field.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.CountryComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.SideBar;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.user.dto.CountryDTO;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseAddRegisterActivity {
    private CommonListAdapter<CountryDTO> adapter;

    private ListView lv_country;
    private SideBar sideBar;
    private TextView tvSideShow;


    /**
     * 启动当前界面的统一方法
     * @param activity 启动源界面
     * @param requestcode 请求码
     */
    public static void newInstanceForResult(Activity activity, int requestcode) {
        Intent intent = new Intent(activity, SelectCountryActivity.class);
        // The caller gets the chosen country through CountryComm.sSelCountryDto, not through the
        // result Intent.
        activity.startActivityForResult(intent, requestcode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_select_country);
    }

    @Override
    protected void initViews() {
        lv_country = (ListView) findViewById(R.id.lv_country);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        tvSideShow = (TextView) findViewById(R.id.tvSideShow);
        // The side bar is linked to tvSideShow so the touched letter can be shown in that view.
        sideBar.setTextView(tvSideShow);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("choose_country"));
    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The side bar and the adapter are set up from whatever list is cached now; the server
        // fetch at the end of this method runs only if that cache is null or empty.
        setSideText(CountryComm.sAllCountryData);
        adapter = new CommonListAdapter<CountryDTO>(this, CountryComm.sAllCountryData, R.layout.item_select_country) {

            @Override
            public void convert(ViewHolder holder, CountryDTO item, int position) {
                if (item == null) {
                    return ;
                }
                holder.setText(R.id.tv_item_type, item.getLanguage());
                holder.setText(R.id.tv_item_code, item.getTelShowCode());
                // A row shows its letter header only when it begins a new letter group; see
                // isFirstShow.
                if (isFirstShow(item, position)) {
                    holder.setText(R.id.catalog, item.getCarBrandFirstLetter());
                    holder.getView(R.id.catalog).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.catalog).setVisibility(View.GONE);
                }
            }
        };
        lv_country.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used as a direct index into the shared list, and the
                // chosen DTO is stored in a static field that the caller reads after RESULT_OK.
                CountryComm.sSelCountryDto = CountryComm.sAllCountryData.get(i);
                setResult(RESULT_OK);
                finish();
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (s == null) {
                    return;
                }
                // 跳到该字母的第一个国家
                for (int i = 0; i < CountryComm.sAllCountryData.size(); i++) {
                    // The comparison ignores case, and the scan stops at the first match, so the
                    // list scrolls to the top of that letter's group. If no country has the
                    // touched letter (e.g. "#"), the list does not move.
                    if ( s.equalsIgnoreCase( CountryComm.sAllCountryData.get(i).getCarBrandFirstLetter() ) ) {
                        lv_country.setSelection(i);
                        return;
                    }
                }
            }
        });

        getCountryInfo(); // 本地没有数据时从服务器获取
    }


    /**
     * 返回是否要显示标题拼音
     * @param item
     * @param position
     * @return
     */
    private boolean isFirstShow(CountryDTO item, int position) {
        // The first row always gets a header.
        if (position == 0) {
            return true;
        }
        CountryDTO newitem = CountryComm.sAllCountryData.get(position-1);
        // A header is shown when the first letter differs from the previous row's, ignoring case;
        // for letters A, A, B the headers appear at positions 0 and 2.
        return !(item.getCarBrandFirstLetter().equalsIgnoreCase(newitem.getCarBrandFirstLetter()));
    }


    /**
     * 获取国家信息
     */
    private void getCountryInfo() {
        // A non-empty cached list skips the network call entirely.
        if (CountryComm.sAllCountryData != null && 0 < CountryComm.sAllCountryData.size() ) {
            return;
        }

        String lang = AppUtils.getAppCurLang(mContext);
        User2Biz.UserGetCountryList(lang, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(SelectCountryActivity.this);
                HttpToast.ToastDefault(SelectCountryActivity.this, code, msg);
                // Returns false after dismissing the progress dialog and showing the error toast.
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(SelectCountryActivity.this);
                List<CountryDTO> list = (List<CountryDTO>) object;
                // The server list is passed to CountryComm.dealDataFromService; the side bar is
                // then rebuilt from the same list and the adapter is told to redraw.
                CountryComm.dealDataFromService(SelectCountryActivity.this, list); // 对数据进行处理
                setSideText(list);

                adapter.notifyDataSetChanged();
            }
        });
    }


    /**直接写死的
     * 设置右边的标题
     * @param list
     */
    private void setSideText(List<CountryDTO> list) {
        // A null or empty list gives the side bar a single "" entry.
        if (list == null || list.size() == 0) {
            String[] sideStr = {""};
            sideBar.setSideText(sideStr);
        } else {
            List<String> newList = new ArrayList<String>();
            for(CountryDTO item : list) {
                if (!newList.contains(item.getCarBrandFirstLetter())) {
                    newList.add(item.getCarBrandFirstLetter());
                }
            }
            // For any non-empty list the side bar gets this fixed "#" plus A–Z set, whichever
            // letters the countries actually start with.
            String[] sideStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
                    "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S","T", "U", "V", "W", "X", "Y", "Z" };
            sideBar.setSideText(sideStr);
        }
    }
}
