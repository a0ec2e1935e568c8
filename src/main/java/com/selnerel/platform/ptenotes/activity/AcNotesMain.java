/*
 * Shows a paged list of pet notes from NotesBiz, either unfiltered or, when a "petid" extra is
 * given, limited to that pet, with pull-to-refresh and load-more driven by the XListView listener
 * callbacks. getData and serachData both move the shared curPage counter before each request, and
 * their callbacks step it back when the page comes back empty or the request fails. The isSerach
 * flag, set by the search icon or by the soft keyboard closing, decides whether onRefresh and
 * onLoadMore reissue the keyword search or the plain listing. An empty first page swaps the list
 * for an empty-state panel, and an EventBus event of type 1030 reloads from page 1.
 */
package com.selnerel.platform.ptenotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.SoftKeyBoardListener;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.ptenotes.adapter.NotesListAdapter;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.ui.pet.AddNotesActivity;
import com.selnerel.platform.ui.pet.UpdateNotesActivity;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IXListViewListener so the list's pull-down and pull-up gestures call onRefresh and
 * onLoadMore on this activity.
 */
public class AcNotesMain extends BaseFatherActivity implements XListView.IXListViewListener {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_add)
    ImageButton ivAdd;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.notes_recy)
    XListView notes_lv;
    @BindView(R.id.notes_tv_content)
    TextView notesTvContent;
    @BindView(R.id.notes_btn_add)
    Button notesBtnAdd;
    @BindView(R.id.ll_btn_add)
    View ll_btn_add;
    @BindView(R.id.notes_main_linear)
    View notes_main_linear;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.notes_add_serach)
    RelativeLayout notes_add_serach;
    @BindView(R.id.et_notes_secach)
    EditText et_notes_secach;
    /**
     * curPage is kept per instance of this screen; pageSize is static and shared by every
     * instance.
     */
    private int curPage = 1;
    private static int pageSize = 10;
    /**
     * Its public list is cleared here before a first-page result is passed to setData; later pages
     * are passed to setData without clearing.
     */
    NotesListAdapter adapter;
    /**
     * True while the list shows keyword results; onRefresh and onLoadMore read it to choose
     * serachData over getData, and a 1030 event resets it.
     */
    private boolean isSerach = false;
    /**
     * getData shows the progress dialog only while this is 0, that is on its first call;
     * serachData shows it on every call.
     */
    private int first = 0;
    /**
     * Replaced in iniVariable by the "petid" extra; when non-empty, getData calls serachNotes with
     * an empty keyword scoped to this pet, and the add icon and add panel stay hidden.
     */
    private String pet_id = "";
    private boolean isFromPetInfo = false;//宠物信息跳转过来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notes_main);
        LgqLogPlus.e("进来了宠物随行。。。。。。。。");
        // Must follow setContentView so the layout's views exist, and precede iniVariable and
        // setViews, which use the bound fields.
        ButterKnife.bind(this);
        iniVariable();
        setViews();
        setClick();
    }

    private void iniVariable() {
        // Paired with the unregister in onDestroy; refreshData receives events through this
        // registration.
        EventBus.getDefault().register(this);
        pet_id = getIntent().getStringExtra("petid");
        isFromPetInfo = getIntent().getBooleanExtra("isPet", false);
        LgqLogPlus.e("isFromPetInfo ====== " + isFromPetInfo);
        notes_lv.setVisiable(View.VISIBLE);
        adapter = new NotesListAdapter(this);
        notes_lv.setAdapter(adapter);
        notes_lv.setRefreshTime(AppUtils.onLoadTime());
        notes_lv.setXListViewListener(this);
        // 允许下拉刷新
        notes_lv.setPullRefreshEnable(true);
        // 允许上拉加载
        notes_lv.setPullLoadEnable(true);
        // Loads page 1 right away; the adapter is already attached above, so the result renders
        // into it.
        getData(true);
    }

    private void setViews() {
        notesBtnAdd.setText(LangComm.getString("add_pet_notes"));
        notesTvContent.setText(LangComm.getString("add_pet_into"));
        tvTitle.setText(LangComm.getString("pet_remmber"));
        et_notes_secach.setHint(LangComm.getString("notes_serach"));
    }

    private void setClick() {
        notesBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AcNotesMain.this, AddNotesActivity.class));
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        // Both this icon and the empty-panel button open AddNotesActivity; only the icon filters
        // rapid repeat taps.
        ivAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(AcNotesMain.this, AddNotesActivity.class));
            }
        });
        //跳转详情
        adapter.setClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                NotesListBean.PetNotes petNotes = (NotesListBean.PetNotes) view.getTag(R.id.pets);
                if (petNotes != null) {
                    Intent intent = new Intent(AcNotesMain.this, UpdateNotesActivity.class);
                    intent.putExtra("select_country", petNotes);
                    startActivity(intent);
                }
            }
        });

        //搜索
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty keyword enters search mode and loads its page 1; an empty box leaves
                // search mode and reloads the plain list.
                String searchkey = et_notes_secach.getText().toString();
                if (!StringUtils.isEmpty(searchkey)) {
                    isSerach = true;
                    serachData(searchkey, true);
                } else {
                    isSerach = false;
                    getData(true);
                }
            }
        });

        // Closing the soft keyboard repeats the search icon's choice, so dismissing the keyboard
        // after typing runs the search without a tap.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                // Checked because the binding's unbind sets this field to null.
                if (et_notes_secach != null) {
                    //输入法掉下去搜索出来结果
                    String searchkey = et_notes_secach.getText().toString();
                    if (!AppUtils.IsNullString(searchkey)) {
                        isSerach = true;
                        serachData(searchkey, true);
                    } else {
                        isSerach = false;
                        getData(true);
                    }
                }
            }
        });
    }

    /**
     * b true restarts at page 1 and re-enables load-more; b false advances one page. Example:
     * after page 1 of a search, load-more asks for page 2, and a failure or an empty page 2 sets
     * curPage back to 1.
     */
    private void serachData(String content, boolean b) {
        if (b) {
            curPage = 1;
            notes_lv.setPullLoadEnable(true);
        } else {
            curPage++;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        NotesBiz.serachNotes(AppUtils.getUserToken(AcNotesMain.this), content, curPage, pageSize, pet_id, new MyNetBack() {
            @Override
            public boolean onFail(int state, String msg) {
                curPage--;
                notes_lv.stopRefresh();
                notes_lv.stopLoadMore();
                mProgressDialog.dismiss(AcNotesMain.this);
                httpShowToast(state, msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(AcNotesMain.this);
                notes_lv.stopRefresh();
                notes_lv.stopLoadMore();
                NotesListBean datas = (NotesListBean) t;
                if (datas != null && datas.getList() != null && datas.getList().size() > 0) {
                    notes_lv.setVisibility(View.VISIBLE);
                    if (b) {
                        adapter.list.clear();
                    }
                    adapter.setData(datas.getList());
                    adapter.notifyDataSetChanged();
                    notes_main_linear.setVisibility(View.GONE);
                    ll_btn_add.setVisibility(View.GONE);
                    // The add icon shows only when no pet is set.
                    ivAdd.setVisibility(StringUtils.isEmpty(pet_id) ? View.VISIBLE : View.GONE);
                    notes_add_serach.setVisibility(View.VISIBLE);
                    notesTvContent.setText(LangComm.getString("add_pet_into"));

                    // A page shorter than pageSize is taken as the last: with pageSize 10, a page
                    // of 7 disables load-more and marks the list completed.
                    if (datas.getList().size() < pageSize) {
                        notes_lv.setPullLoadEnable(false);
                        notes_lv.completed();
                    }
                } else {
                    // An empty page undoes the advance; on a first-page search it hides the list
                    // and shows the empty panel, otherwise it only stops further load-more.
                    curPage--;
                    if (b) {
                        notesTvContent.setText(LangComm.getString("add_pet_into"));
                        notes_lv.setVisibility(View.GONE);

                        notes_main_linear.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(pet_id)) {
                            ll_btn_add.setVisibility(View.GONE);
                        } else {
                            ll_btn_add.setVisibility(View.VISIBLE);
                        }
                    } else {
                        notes_lv.setPullLoadEnable(false);
                    }
                }
            }
        });
    }

    /**
     * lastPage keeps the page from before the reset so a failed refresh with rows on screen can
     * restore it. Example: curPage 3, refresh sets it to 1, searchFail drops it to 0, then it is
     * restored to 3, so the next load-more asks for page 4.
     */
    private void getData(boolean b) {
        int lastPage = curPage;
        if (b) {
            curPage = 1;
            notes_lv.setPullLoadEnable(true);
        } else {
            curPage++;
        }
        if (first == 0) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            first = 1;
        }
        // With a pet set, the search endpoint is called with an empty keyword so only that pet's
        // notes are paged; otherwise getNotesList is called with no pet filter.
        if (!AppUtils.IsNullString(pet_id)) {
            NotesBiz.serachNotes(AppUtils.getUserToken(AcNotesMain.this), "", curPage, pageSize, pet_id, new MyNetBack() {
                @Override
                public boolean onFail(int state, String msg) {
                    mProgressDialog.dismiss(AcNotesMain.this);
                    httpShowToast(state, msg);
                    searchFail();
                    if (b && adapter.list.size() > 0) {
                        curPage = lastPage;
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object t) {
                    mProgressDialog.dismiss(AcNotesMain.this);
                    searchSuccess(b, t);
                }
            });
        } else {
            NotesBiz.getNotesList(AppUtils.getUserToken(AcNotesMain.this), curPage, pageSize, new MyNetBack() {
                @Override
                public boolean onFail(int state, String msg) {
                    mProgressDialog.dismiss(AcNotesMain.this);
                    httpShowToast(state, msg);
                    searchFail();
                    if (b && adapter.list.size() > 0) {
                        curPage = lastPage;
                    }
                    return false;
                }

                @Override
                public void onSuccess(Object t) {
                    mProgressDialog.dismiss(AcNotesMain.this);
                    searchSuccess(b, t);
                }
            });
        }
    }

    /**
     * Handles both getData branches; b true makes page 1 replace the adapter content. Unlike
     * serachData, an empty first page also clears the adapter and hides the add icon and the
     * search bar.
     */
    private void searchSuccess(Boolean b, Object t) {
        notes_lv.stopRefresh();
        notes_lv.stopLoadMore();
        NotesListBean datas = (NotesListBean) t;
        if (datas != null && datas.getList() != null && datas.getList().size() > 0) {
            notes_lv.setVisibility(View.VISIBLE);
            if (b) {
                adapter.list.clear();
            }
            // Same short-page rule as in serachData; placing it before setData does not change the
            // outcome.
            if (datas.getList().size() < pageSize) {
                notes_lv.setPullLoadEnable(false);
                notes_lv.completed();
            }
            adapter.setData(datas.getList());
            adapter.notifyDataSetChanged();
            notes_main_linear.setVisibility(View.GONE);
            ll_btn_add.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            notes_add_serach.setVisibility(View.VISIBLE);
        } else {
            curPage--;
            if (b) {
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
            } else {
                notes_lv.setPullLoadEnable(false);
            }
        }
        // Runs after both branches, so a set pet_id hides the add icon even when the branch above
        // made it visible.
        if (!StringUtils.isEmpty(pet_id)) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Stops both list indicators and undoes the page advance; getData's onFail may then overwrite
     * curPage with lastPage.
     */
    private void searchFail() {
        notes_lv.stopRefresh();
        notes_lv.stopLoadMore();
        curPage--;
        if (!StringUtils.isEmpty(pet_id)) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly; events of other types are
     * ignored, and type 1030 leaves search mode before refreshing, so the plain list is reloaded
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EBFragment messageEvent) {
        if (messageEvent.eventType == 1030) {
            isSerach = false;
            onRefresh();
        }
    }

    /**
     * Stamps the refresh time, then restarts from page 1 in the current mode; in search mode with
     * an empty box no request is made.
     */
    @Override
    public void onRefresh() {
        notes_lv.setRefreshTime(AppUtils.onLoadTime());
        if (isSerach) {
            String searchkey = et_notes_secach.getText().toString();
            if (!StringUtils.isEmpty(searchkey))
                serachData(searchkey, true);
        } else
            getData(true);
    }

    /**
     * Same mode choice as onRefresh but with b false, so the next page is requested and added
     * after the current rows.
     */
    @Override
    public void onLoadMore() {
        if (isSerach) {
            String searchkey = et_notes_secach.getText().toString();
            if (!StringUtils.isEmpty(searchkey))
                serachData(searchkey, false);
        } else
            getData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed and routed through finishAct, giving it the same result and
        // exit animation as the back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports RESULT_CANCELED with an empty Intent; overridePendingTransition right after finish
     * applies the exit animation.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
}
