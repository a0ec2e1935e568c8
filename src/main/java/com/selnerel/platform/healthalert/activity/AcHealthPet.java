/*
 * Lets the user choose which of their pets to link, starting from a SelectPets list passed in the
 * "pets" extra and returning the choice to the caller. Each resume fetches all of the user's pets,
 * marks those whose id matches a passed-in pet, and shows them in a list. In that list a tap
 * toggles a pet's selectBind flag and a footer row clears every flag. The PetInfo objects in the
 * adapter's data are the shared state: item taps, the footer and confirm all read or write their
 * selectBind flags. Confirm returns result 4 with the selected pets, or 5 when none is selected;
 * back returns 0.
 */
package com.selnerel.platform.healthalert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.healthalert.adapter.HealthCorrelationAdapter;
import com.selnerel.platform.healthalert.bean.SelectPets;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.List;

public class AcHealthPet extends BaseFatherActivity implements View.OnClickListener {

    //管理关联的宠物
    private ImageButton back;//返回
    private TextView title;//标题
    private TextView confirm;//确定
    private TextView tv_no_correlation;
    private RecyclerView recyclerView;
    private HealthCorrelationAdapter adapter;
    private View emptyView;
    private View footView;
    /**
     * Set by the footer's clear action and by saveSelectPets; saveSelectPets recomputes it from
     * the current selection before it picks the result code.
     */
    private boolean no_correlation = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int count = 0;

    /**
     * May be null when the caller sends no "pets" extra; setCorrelationPets checks for that before
     * matching.
     */
    SelectPets pets_correlation;//传过来的已经关联的宠物

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_health_correlation);
        // The extra is read before iniView, so it is already in place when onResume triggers the
        // first load that matches against it.
        pets_correlation = (SelectPets) getIntent().getSerializableExtra("pets");
        iniView();
    }

    private void iniView() {
        emptyView=getLayoutInflater().inflate(R.layout.item_empty,null,false);
        back= (ImageButton) findViewById(R.id.correlation_btn_back);
        title= (TextView) findViewById(R.id.correlation_tv_title);
        confirm= (TextView) findViewById(R.id.correlation_confirm);
        recyclerView= (RecyclerView) findViewById(R.id.correlation_recy);
        adapter=new HealthCorrelationAdapter();
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The empty view is attached before any data arrives, so the list shows the no-pets image
        // and text until a non-empty fetch fills it.
        setEmptyView();

        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        setView();
        setAdapterClick();

    }
    private void setEmptyView(){

        if(emptyView!=null){
            adapter.setEmptyView(emptyView);
            ((ImageView)emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.ic_pet_no);
            ((TextView)emptyView.findViewById(R.id.he_tv_content)).setText(LangComm.getString("pet_no"));
        }
    }
    private void addFootView() {

        footView=getLayoutInflater().inflate(R.layout.lay_correlation_no,null,false);
        if (footView==null)return;
        // A fresh footer layout is inflated on every call, but this count check means only the
        // first one is attached and wired; later ones are dropped.
        if (adapter.getFooterLayoutCount()<=0){
            adapter.addFooterView(footView);
            tv_no_correlation=footView.findViewById(R.id.tv_corrlation_no);
            tv_no_correlation.setText(LangComm.getString("no_correlation_pet"));
            footView.findViewById(R.id.item_correaltion_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCorrelationPet();
                }
            });
        }


    }
    private void clearCorrelationPet(){

        // Clears the selection in place on the adapter's own list, so the items stay shown and the
        // next confirm finds nothing selected and returns result 5.
        List<PetInfo> newList=adapter.getData();
        if (newList!=null&&newList.size()>0){
            for (int i=0;i<newList.size();i++){
                newList.get(i).setSelectBind(false);
            }
        }
        no_correlation = true;
        adapter.notifyDataSetChanged();

    }
    private void setAdapterClick(){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppLog.Loge("location","" + dy);

                // This listener only logs; with seven or fewer items it stops at the size check,
                // otherwise it logs again when the first item is fully visible.
                if (adapter == null) return;
                int total_quantity = adapter.getData().size();
                if (total_quantity<=7) return;

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (firstVisibleItemPosition == 0) {
                    AppLog.Loge("recy" );
                    return;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.canScrollVertically(1);
                recyclerView.canScrollVertically(-1);
            }
        });

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PetInfo petInfo= (PetInfo) adapter.getData().get(position);
                if (petInfo!=null){
                    // Flips the flag on the shared PetInfo that saveSelectPets later reads; the
                    // whole list is redrawn rather than just this row.
                    if (petInfo.isSelectBind()){
                        petInfo.setSelectBind(false);
                    }else {
                        petInfo.setSelectBind(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();

        // Loading on every resume refreshes the list whenever the screen comes back to the front,
        // each time with the progress dialog since false is passed.
        getData(false);
    }

    private void getData(boolean showLoading) {
        // With no network the user only gets a toast, and the list keeps whatever it already held.
        if (!isNetworkConnected(mContext)){
            AppToast.showNetWrong(this,LangComm.getString("http_error_0"));
            return;
        }
        // The dialog is shown when showLoading is false, which is the value onResume passes.
        if (!showLoading){
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }
        PetBiz.GetUserAllPets(AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcHealthPet.this);
                HttpToast.ToastDefault(AcHealthPet.this,code,msg);
                return false;
            }
            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(AcHealthPet.this);
                List<PetInfo> list= (List<PetInfo>) object;
                // A null or empty result leaves the current list and footer untouched, so on a
                // first load with no pets the empty view stays up and no footer is added.
                if(list!=null&&list.size()>0){
                    // Selection marks are applied before the items enter the adapter, so the first
                    // draw already shows the passed-in pets as selected.
                    setCorrelationPets(list);
                    adapter.getData().clear();
                    adapter.getData().addAll(list);
                    adapter.notifyDataSetChanged();
                    addFootView();
                }
            }
        });
    }

    /**
     * For each fetched pet, scans the passed-in pets and sets selectBind true on any id match; it
     * never clears a flag. Example: fetched ids A, B, C with passed-in B leaves only B selected.
     * The work is the fetched count times the passed-in count.
     */
    private void setCorrelationPets(List<PetInfo> list){

        for (int j=0;j<list.size();j++){
            PetInfo petInfo=list.get(j);
            if (pets_correlation!=null&&pets_correlation.getPetInfos()!=null&&pets_correlation.getPetInfos().size()>0){
                //之前已经关联过宠物的话
                for (int i=0;i<pets_correlation.getPetInfos().size();i++){
                    PetInfo pet_correlation=pets_correlation.getPetInfos().get(i);
                    try {
                        // A null id on a fetched pet makes equals throw; the catch prints the
                        // trace and the scan carries on with the next passed-in pet.
                        if (petInfo.getPetId().equals(pet_correlation.getPetId())){
                            petInfo.setSelectBind(true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void  setView(){
        title.setText(LangComm.getString("pet_select"));//标题
        confirm.setText(LangComm.getString("confirm"));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.correlation_btn_back://返回
                finishAct();
                break;
            case R.id.correlation_confirm:
                //保存选中的宠物
                saveSelectPets();
                break;
        }
    }

    private void saveSelectPets(){
        Intent intent=new Intent();
        List<PetInfo> petInfo_list=adapter.getData();
        // Collects every PetInfo whose selectBind is set, in list order, into a fresh SelectPets.
        SelectPets pets=new SelectPets();
        if (petInfo_list!=null&&petInfo_list.size()>0){
            for (int i=0;i<petInfo_list.size();i++){
                if (petInfo_list.get(i).isSelectBind()){
                    pets.getPetInfos().add(petInfo_list.get(i));
                }
            }
        }
        // With at least one selected pet the result is 4, carrying them under "pets"; with none it
        // is 5 with no data, a code distinct from the 0 sent on cancel.
        if (pets.getPetInfos().size()>0){
            intent.putExtra("pets",pets);
            no_correlation = false;
        }else {
            no_correlation = true;
        }

        if (no_correlation){
            setResult(5);
        }else {
            setResult(4, intent);
        }

        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it takes the same path as the back button, giving
        // result 0 and the slide-out animation instead of the default finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct(){
        Intent intent=new Intent();
        setResult(0, intent);
        finish();
        // Called right after finish so this close uses the slide-out animation instead of the
        // default one.
        overridePendingTransition(R.anim.push_in_no,R.anim.push_right_out);
    }
    private void finished(){

    }
}
