/*
 * Shows a paged list of notes fetched through NotesBiz, with a keyword search box, pull-to-refresh
 * and load-more on an XListView. The isSerach flag picks the request: onRefresh and onLoadMore
 * route to serachData for keyword search, or to getData, which calls serachNotes with an empty
 * keyword when pet_id is set and getNotesList otherwise. Both paths share the static curPage
 * counter, which is moved before each request and stepped back when a request fails or returns no
 * rows. Results then switch the screen between the list and an empty-state panel. A refresh runs
 * when the fragment is shown, on resume while visible, on keyboard hide, and on EventBus events of
 * type 1030.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.SoftKeyBoardListener;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.database.DatabaseHelper;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.base.BaseFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.ui.pet.AddNotesActivity;
import com.selnerel.platform.ui.pet.UpdateNotesActivity;
import com.selnerel.platform.ptenotes.adapter.NotesListAdapter;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the XListView listener, so pull gestures call onRefresh and onLoadMore below.
 */
public class AcNotesFragment3 extends BaseFragment implements XListView.IXListViewListener{

    View notes_main_linear;
    View ll_btn_add;
    XListView notes_lv;
    NotesListAdapter adapter;
    /**
     * Static, so the page position is shared by every instance of this fragment and survives view
     * recreation; it is 1-based and reset to 1 on each refresh.
     */
    private static int curPage = 1;
    /**
     * Rows requested per page; a response with fewer rows than this is taken as the last page and
     * disables load-more.
     */
    private static int pageSize = 10;
    Button notesBtnAdd;
    ImageButton ivAdd;
    private TextView notesTvContent;
    private DatabaseHelper appDBHelper;
    public AppProgressDialog mProgressDialog;
    /**
     * When true, refresh and load-more repeat the keyword search from the search box instead of
     * the plain list request.
     */
    private  boolean isSerach = false;
    /**
     * Set to 1 after the first getData call so the progress dialog is shown only on that first
     * load; serachData shows it on every call.
     */
    private int first = 0;
    /**
     * When non-empty, getData sends this id with an empty keyword, and the empty state and the
     * ivAdd button are hidden.
     */
    private String pet_id = "";

    private boolean isFromPetInfo = false;
    RelativeLayout notes_add_serach;
    EditText et_notes_secach;
    ImageView iv_search;
    private TextView tv_title;
    private LinearLayout title_line;
    /**
     * Starts true, so onResume loads nothing until onHiddenChanged has reported the fragment as
     * shown.
     */
    private boolean hiddenView = true;

    //广播
    private  EventBus eventBus = EventBus.getDefault();

    /**
     * Registers the fragment as having an options menu.
     */
    public AcNotesFragment3(){
        this.setHasOptionsMenu(true);
    }

    ExecutorService executorService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so layout params from the root element of the XML are not
        // applied against a container.
        View view =inflater.inflate(R.layout.ac_notes_fragment,null);

        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so events stop arriving once the
        // view, and with it notes_lv, is gone.
        eventBus.unregister(this);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LgqLogPlus.e("我的fragment0000000000000000");
        mProgressDialog = new AppProgressDialog(getActivity());
        // The helper is built here and held in appDBHelper.
        appDBHelper = new DatabaseHelper(mContext, "selnerel_message.db", null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        notesTvContent = (TextView) view.findViewById(R.id.notes_tv_content);;
        notesBtnAdd = (Button) view.findViewById(R.id.notes_btn_add);;
        et_notes_secach = (EditText) view.findViewById(R.id.et_notes_secach);;
        notes_lv = (XListView) view.findViewById(R.id.notes_recy);
        ivAdd = (ImageButton) view.findViewById(R.id.iv_add);;
        notes_main_linear = view.findViewById(R.id.notes_main_linear);
        ll_btn_add = view.findViewById(R.id.ll_btn_add);
        notes_add_serach = (RelativeLayout) view.findViewById(R.id.notes_add_serach);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        tv_title.setText(LangComm.getString("pet_remmber"));
        notesBtnAdd.setText(LangComm.getString("add_pet_notes"));
        notesTvContent.setText(LangComm.getString("add_pet_into"));
        et_notes_secach.setHint(LangComm.getString("notes_serach"));
        title_line = (LinearLayout) view.findViewById(R.id.title_line);
        // Sizes title_line to the status bar height so the title sits below a translucent status
        // bar.
        int stateBarHeight = AppUtils.getStateBarHeight(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stateBarHeight);
        title_line.setLayoutParams(layoutParams);
        // Must run after the findViewById calls, because it configures notes_lv, and setClick
        // needs the adapter that iniVariable creates.
        iniVariable();
        setClick();
    }

    private void iniVariable() {
        isFromPetInfo = false;
        notes_lv.setVisiable(0);
        adapter = new NotesListAdapter(getContext());
        notes_lv.setAdapter(adapter);
        // Shows the last-refresh time in the pull header; onRefresh updates it again on each pull.
        String lastTimeStr = AppUtils.onLoadTime();
        notes_lv.setRefreshTime(lastTimeStr);
        notes_lv.setXListViewListener(this);
        notes_lv.setPullRefreshEnable(true);
        notes_lv.setPullLoadEnable(true);

    }

    private void setClick() {

        notesBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),AddNotesActivity.class));
            }
        });

        ivAdd.setOnClickListener(new NoDoubleClickListener(){
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(getContext(),AddNotesActivity.class));
            }
        });

        // The adapter stores each row's PetNotes as a view tag under R.id.pets; rows without a tag
        // are ignored, otherwise the note is sent to UpdateNotesActivity under the extra key
        // select_country.
        adapter.setClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                NotesListBean.PetNotes noches = (NotesListBean.PetNotes) view.getTag(R.id.pets);
                if (noches != null) {
                    Intent intent = new Intent(getContext(), UpdateNotesActivity.class);
                    intent.putExtra("select_country", noches);
                    startActivity(intent);
                }
            }
        });

        // An empty box resets to the full list, while any text starts a fresh search from page 1;
        // either choice is kept in isSerach for later refresh and load-more calls.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                String content = et_notes_secach.getText().toString();
                boolean isempnty = StringUtils.isEmpty(content);
                if (isempnty) {
                    //加载默认的所有数据
                    isSerach = false;
                    getData(true);
                } else {
                    isSerach = true;
                    //请求搜索接口
                    serachData(content, true);
                }
            }
        });


        //键盘监听器
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // Hiding the keyboard applies the same choice as the search icon, so the list reloads
            // each time the keyboard closes, even if the text has not changed.
            @Override
            public void keyBoardHide(int height) {
                if (et_notes_secach != null) {
                    String content = et_notes_secach.getText().toString();
                    if (!AppUtils.IsNullString(content)) {
                        isSerach = true;
                        serachData(content, true);
                    } else {
                        isSerach = false;
                        getData(true);
                    }
                }
            }
        });

    }

    /**
     * isload true starts over at page 1 and turns load-more back on; false moves to the next page
     * and appends. For example, with curPage 2, a load-more asks for page 3.
     */
    private void serachData(String contet, boolean isload) {
        if (isload) {
            curPage = 1;
            notes_lv.setPullLoadEnable(true);
        } else {
            curPage++;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        NotesBiz.serachNotes(AppUtils.getUserToken(getContext()), contet, curPage, pageSize, pet_id, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                // Moves the page back after a failure, so a failed load-more from page 3 leaves
                // curPage at 2 and the next pull asks for page 3 again.
                curPage--;
                notes_lv.stopRefresh();
                notes_lv.stopLoadMore();
                mProgressDialog.dismiss(getActivity());
                showToast(code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(getActivity());
                notes_lv.stopRefresh();
                notes_lv.stopLoadMore();
                NotesListBean notesListBean = (NotesListBean) result;
                // Only a non-null response with at least one row counts as data; anything else
                // goes to the empty branch below.
                if (notesListBean != null && notesListBean.getList() != null && notesListBean.getList().size() > 0) {
                    notes_lv.setVisibility(View.VISIBLE);
                    // On a fresh search, the old rows are cleared before the new page is added; on
                    // load-more, the rows are appended.
                    if (isload) {
                        adapter.list.clear();
                    }
                    adapter.setData(notesListBean.getList());
                    adapter.notifyDataSetChanged();
                    notes_main_linear.setVisibility(View.GONE);
                    ll_btn_add.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.VISIBLE);
                    notes_add_serach.setVisibility(View.VISIBLE);
                    notesTvContent.setText(LangComm.getString("add_pet_into"));
                    // A short page ends paging. For example, 7 rows with pageSize 10 disables
                    // pull-to-load and marks the list completed.
                    if (notesListBean.getList().size() < pageSize) {
                        notes_lv.setPullLoadEnable(false);
                        notes_lv.completed();
                    }
                } else {
                    // No rows means the requested page does not exist, so curPage steps back to
                    // the last page that had data.
                    curPage--;
                    // An empty first page shows the empty-state panel and hides the list; the add
                    // button in that panel is shown only when no pet_id is set.
                    if (isload) {
                        notesTvContent.setText(LangComm.getString("add_pet_into"));
                        notes_lv.setVisibility(View.GONE);
                        notes_main_linear.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pet_id)) {
                            ll_btn_add.setVisibility(View.GONE);
                        } else {
                            ll_btn_add.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty later page only stops further load-more, and the rows already
                        // shown are kept.
                        notes_lv.setPullLoadEnable(false);
                    }
                }
            }
        });
    }

    /**
     * Same paging scheme as serachData. isRefresh true restarts at page 1, and false advances one
     * page.
     */
    private void getData(boolean isRefresh){
        // Saved so a failed refresh can restore the page position of the rows still on screen.
        int lastPage = curPage;
        if (isRefresh) {
            curPage = 1;
            notes_lv.setPullLoadEnable(true);
        } else {
            curPage++;
        }
        if (first == 0) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            first = 1;
        }
        // The choice of request depends only on pet_id. Both paths hand their results to the
        // shared searchSuccess and searchFail handlers.
        if (!AppUtils.IsNullString(pet_id)) {

            NotesBiz.serachNotes(AppUtils.getUserToken(getContext()), "", curPage, pageSize,
                    pet_id, new MyNetBack() {
                        @Override
                        public boolean onFail(int code, String msg) {
                            mProgressDialog.dismiss(getActivity());
                            showToast(code, msg);
                            searchFail();
                            // searchFail has already decremented curPage. If a refresh failed
                            // while old rows are still shown, the page goes back to lastPage so
                            // load-more continues after those rows. For example, refresh from page
                            // 3 sets 1, searchFail makes 0, and this restores 3.
                            if (isRefresh && adapter.list.size() > 0) {
                                curPage = lastPage;
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(Object result) {
                            mProgressDialog.dismiss(getActivity());
                            searchSuccess(isRefresh, result);
                        }
                    });
        } else {
            // Plain list request without keyword or pet id; its callbacks match the pet_id branch
            // above.
            NotesBiz.getNotesList(AppUtils.getUserToken(getContext()), curPage, pageSize, new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(getActivity());
                    showToast(code, msg);
                    searchFail();
                    if (isRefresh && adapter.list.size() > 0) {
                        curPage = lastPage;
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    mProgressDialog.dismiss(getActivity());
                    searchSuccess(isRefresh, result);
                }
            });
        }
    }
    //搜索成功
    private void searchSuccess(Boolean isRefresh, Object result) {
        // Both pull indicators are stopped first, so the header and footer stop spinning whatever
        // the result.
        notes_lv.stopRefresh();
        notes_lv.stopLoadMore();
        NotesListBean notesListBean = (NotesListBean) result;

        if(notesListBean != null && notesListBean.getList()!=null && notesListBean.getList().size() > 0){
            notes_lv.setVisibility(View.VISIBLE);
            if(isRefresh){
                adapter.list.clear();
            }
            // Checked before setData, so a short final page disables load-more and the rows are
            // still added.
            if(notesListBean.getList().size() < pageSize){
                notes_lv.setPullLoadEnable(false);
                notes_lv.completed();
            }
            adapter.setData(notesListBean.getList());
            adapter.notifyDataSetChanged();
            notes_main_linear.setVisibility(View.GONE);
            ll_btn_add.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            notes_add_serach.setVisibility(View.VISIBLE);
        }else{
            // Same step-back as in serachData. A refresh with no rows clears the adapter and shows
            // the empty state with the search bar hidden, while a load-more with no rows only
            // disables further loading.
            curPage--;
            if(isRefresh){
                adapter.list.clear();
                notes_lv.setVisibility(View.GONE);
                ivAdd.setVisibility(View.GONE);
                notes_main_linear.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(pet_id)) {
                    ll_btn_add.setVisibility(View.GONE);
                } else {
                    ll_btn_add.setVisibility(View.VISIBLE);
                }
                notes_add_serach.setVisibility(View.GONE);
            }else{
                notes_lv.setPullLoadEnable(false);
            }
        }

        // Applied after both branches, so with a pet_id set the add button stays hidden even when
        // rows arrive.
        if (!StringUtils.isEmpty(pet_id)) {
            ivAdd.setVisibility(View.GONE);
        }

    }
    //搜索失败
    private void searchFail() {
        // Stops both indicators and moves the page back one step; callers may then restore it
        // further.
        notes_lv.stopRefresh();
        notes_lv.stopLoadMore();
        curPage--;
        if (!StringUtils.isEmpty(pet_id)) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.Loge("App，Notice2Fragment可视状态," + hiddenView);
        //如果fragment可见进行的数据加载
        if (!hiddenView) {
            //fragment可见状态
            AppLog.Loge("Notice2Fragment setUserVisibleHint2");
            getActivity();
            LgqLogPlus.e("更新列表了啊--77-----");
            // Resuming a visible fragment drops any active search and reloads the full list
            // through onRefresh.
            isSerach = false;
            onRefresh();
        }
    }
    /**
     * Records visibility for onResume; when the fragment becomes visible, it restyles the system
     * bars and reloads page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hiddenView = hidden;
        if(!hidden){
            //fragment可见状态
            try {
                AppLog.Loge("onHiddenChanged，Notice2Fragment可视状态");
                if (getActivity() != null) {

                    // In dark mode, or on API 23 and up, the status bar is made translucent and
                    // title_line fills the space under it; below API 23 in light mode, a solid bar
                    // colour is set and title_line is hidden.
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        AppUtils.translucentStatusBar(getActivity());
                        title_line.setVisibility(View.VISIBLE);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            AppUtils.translucentStatusBar(getActivity());
                            AppUtils.StatusBarLightMode(getActivity());
                            AppUtils.setStatusBarLightMode(getActivity(), true);
                            title_line.setVisibility(View.VISIBLE);
                        } else {
                            StateAppBar.setStatusBarColor(getActivity(), ContextCompat.getColor(getActivity(), R.color.app_bar_black));
                            title_line.setVisibility(View.GONE);
                        }
                    }
                    // Navigation bar icons and colour follow the dark-mode setting, only on
                    // devices where AppUtils reports a navigation bar.
                    if (AppUtils.isSupportNavBar(mContext)) {
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            AppUtils.setLightNavigationBar((Activity) mContext, false);
                            AppUtils.setNavbarColor((Activity) mContext, R.color.navbarColor_night);
                        } else {
                            AppUtils.setLightNavigationBar((Activity) mContext, true);
                            AppUtils.setNavbarColor((Activity) mContext, R.color.navbarColor);
                        }
                    }

                }
                // Inside the try, so an exception thrown while styling the bars skips this reload,
                // and the exception is discarded.
                getData(true);
            }catch (Exception e){

            }


        }
    }

    /**
     * Registers with EventBus only when attached to an activity; refreshData below is the
     * subscribed handler.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            eventBus.register(this);
        }
    }

    /**
     * Only logs the event type; list reloads come from refreshData.
     */
    @Override
    public void onEvent(EBFragment myEvent) {
        LgqLogPlus.e("更新列表了啊---11----" + myEvent.eventType);
    }

    /**
     * Called by pull-to-refresh and by code in this class. It updates the header time, then
     * restarts from page 1 in the current mode. In search mode with an empty box, no request is
     * sent.
     */
    @Override
    public void onRefresh(){
        String lastTimeStr = AppUtils.onLoadTime();
        notes_lv.setRefreshTime(lastTimeStr);
        if (isSerach) {
            String contet = et_notes_secach.getText().toString();
            if (!StringUtils.isEmpty(contet)) {
                serachData(contet, true);
            }
        } else {
            getData(true);
        }
    }

    @Override
    public void onLoadMore(){
        // Same mode choice as onRefresh, but fetches the next page and appends to the shown rows.
        if (isSerach) {
            String contet = et_notes_secach.getText().toString();
            if (!StringUtils.isEmpty(contet)) {
                serachData(contet, false);
            }
        } else {
            getData(false);
        }
    }

    /**
     * Delivered on the main thread because the handler touches views. Only eventType 1030 triggers
     * a reload; it leaves search mode and refreshes the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EBFragment myEvent) {
        if (myEvent.eventType == 1030) {
            LgqLogPlus.e("更新列表了啊-------");
            isSerach = false;
            onRefresh();
        }
    }


}
