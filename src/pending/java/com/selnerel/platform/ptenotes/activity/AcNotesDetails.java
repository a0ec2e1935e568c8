/*
 * Shows one pet note as a read-only page, taking the note as a serialized extra under "data".
 * onCreate binds the views and then fills them: initVariable registers with EventBus, reads the
 * note and sets up the pet grid, setViews writes the tag, date and content, and setDataToAdapter
 * puts photo rows, then video rows, into one media list. Photo and video URLs sit on the note as
 * JSON string arrays. Gson parses them once to build the list and again on the first preview, and
 * keeps the results in selectList and list_video. The edit area opens AcNotesAdd with the same
 * note, while event type 1030 or the back key closes the page with result 0.
 */
package com.selnerel.platform.ptenotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.ptenotes.adapter.NotesDetailsAdapter;
import com.selnerel.platform.ptenotes.adapter.NotesPetAdapter;
import com.selnerel.platform.ptenotes.bean.NotesDetailsBean;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcNotesDetails extends BaseFatherActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_add)
    ImageButton ivAdd;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.notes_details_tag)
    TextView notesDetailsTag;
    @BindView(R.id.notes_details_content)
    TextView notesDetailsContent;
    @BindView(R.id.notes_details_vide_pic)
    RecyclerView notesDetailsVidePic;


    /**
     * May be null when the intent has no "data" extra. setViews and setDataToAdapter check for
     * that themselves, and the preview methods are reached only through the click listener, which
     * checks it first.
     */
    NotesListBean.PetNotes petNotes;
    /**
     * Filled from the photo JSON on the first photo preview and reused after that. Its order
     * matches the photo rows at the start of the adapter, so the tapped position indexes it
     * directly.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    NotesDetailsAdapter adapter;
    /**
     * Parsed on the first video preview and reused; only its first element is ever played.
     */
    List<String> list_video;

    @BindView(R.id.notes_details_pet)
    RecyclerView notes_recy;
    @BindView(R.id.ll_details_pet)
    View ll_details_pet;

    @BindView(R.id.re_update)
    RelativeLayout re_update;
    @BindView(R.id.notes_details_time)
    TextView notes_details_time;
    NotesPetAdapter pet_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notest_details);
        // Must come before initVariable and setViews, which touch the bound fields; those stay
        // null until AcNotesDetails_ViewBinding assigns them.
        ButterKnife.bind(this);
        initVariable();
        setViews();
        setClick();
    }


    private void initVariable() {
        // Paired with the unregister in onDestroy; registering lets fish receive events while the
        // page is open.
        EventBus.getDefault().register(this);
        themeId = R.style.picture_default_style;
        petNotes = (NotesListBean.PetNotes) getIntent().getSerializableExtra("data");
        ivAdd.setVisibility(View.GONE);
        re_update.setVisibility(View.VISIBLE);
        adapter = new NotesDetailsAdapter();


        pet_adapter = new NotesPetAdapter();

        // Integer division floors the column count. For example, a 1080-pixel-wide screen with the
        // 40 value coming back as 120 gives 9 columns.
        int spanCount = AppUtils.getScreenWidth(mContext) / AppUtils.dp2Px(mContext, 40.0F);
        GridLayoutManager manager2 = new GridLayoutManager(AcNotesDetails.this, spanCount);
        notes_recy.setLayoutManager(manager2);
        notes_recy.setAdapter(pet_adapter);

        // Nested scrolling is switched off on both lists so that they do not take part in nested
        // scroll dispatch.
        notes_recy.setNestedScrollingEnabled(false);
        notesDetailsVidePic.setNestedScrollingEnabled(false);


    }


    private void setViews() {
        tvTitle.setText(LangComm.getString("pet_remmber"));


        if (null != petNotes) {


            NotesListBean.PetNotesTag notesTag = petNotes.getTag();
            if (null != notesTag) {
                if (!StringUtils.isEmpty(notesTag.getName()))
                    notesDetailsTag.setText(notesTag.getName());
                else
                    notesDetailsTag.setText("");
            } else {
                notesDetailsTag.setText("");
            }
            // Only the first ten characters are shown, cutting off anything after them. A value
            // shorter than ten characters leaves the time view untouched.
            String noteDate = petNotes.getNoteDate();
            if (!StringUtils.isEmpty(noteDate) && noteDate.length() >= 10){
                noteDate = noteDate.substring(0,10);
            if (!StringUtils.isEmpty(noteDate))
                notes_details_time.setText(noteDate);
            }


            String content = petNotes.getContent();
            if (!StringUtils.isEmpty(content))
                notesDetailsContent.setText(content);
            else
                notesDetailsContent.setText("");
        }

        // Called even when petNotes is null, since it does its own null check.
        setDataToAdapter();

    }

    private void setClick() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAct();
            }
        });
        // Passes the same note with from_details set and leaves this page open under the editor.
        // The page closes later through finishAct, either from event 1030 or from the back key.
        re_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击编辑
                if (null != petNotes) {
                    Intent intent = new Intent(AcNotesDetails.this, AcNotesAdd.class);
                    intent.putExtra("data", petNotes);

                    intent.putExtra("from_details", true);
                    startActivity(intent);
                }
            }
        });

        // Row type 0 opens the photo preview at the tapped position, and any other type plays a
        // video.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != petNotes) {
                    NotesDetailsBean notesDetailsBean = (NotesDetailsBean) adapter.getData().get(position);
                    int type = notesDetailsBean.getType();
                    if (type == 0) {
                        priviewPhoto(position);
                    } else {
                        previewVideo();
                    }

                }
            }
        });
    }

    /**
     * On the first call it builds selectList from the photo JSON, and later calls skip parsing. If
     * the JSON is empty or yields no entries, no preview opens.
     */
    private void priviewPhoto(int position) {
        if (selectList.size() > 0) {
            PictureSelector.create(AcNotesDetails.this)
                    .themeStyle(themeId)
                    .openExternalPreview(position, selectList);
        } else {
            String photos = petNotes.getPhotos();
            if (!StringUtils.isEmpty(photos)) {
                List<String> list = new Gson().fromJson(photos, new TypeToken<List<String>>() {
                }.getType());

                if (null != list && list.size() > 0) {
                    for   (int i=0;i<list.size();i++){
                        LocalMedia localMedia=new LocalMedia();
                        localMedia.setPath(list.get(i));
                        selectList.add(localMedia);
                    }
                }


                if (selectList.size() > 0) {
                    PictureSelector.create(AcNotesDetails.this)
                            .themeStyle(themeId)
                            .openExternalPreview(position, selectList);
                }
            }
        }

    }


    /**
     * Whichever video row is tapped, only the first URL in the list is played.
     */
    private void previewVideo() {
        if (null != list_video && list_video.size() > 0) {
            PictureSelector.create(AcNotesDetails.this).externalPictureVideo(list_video.get(0));
            return;
        }

        String videos = petNotes.getVideos();
        if (!StringUtils.isEmpty(videos)) {
            list_video = new Gson().fromJson(videos, new TypeToken<List<String>>() {
            }.getType());

            if (null != list_video && list_video.size() > 0) {
                PictureSelector.create(AcNotesDetails.this).externalPictureVideo(list_video.get(0));
            }
        }
    }


    /**
     * Photos go in before videos, so the photo rows take adapter positions 0 to n-1, which
     * priviewPhoto relies on. Each non-empty section calls setRecy, so when there are both photos
     * and videos the video call runs last and every row ends up in one column. With photos alone
     * the grid has three columns.
     */
    private void setDataToAdapter() {
        if (null != petNotes) {

            if (!StringUtils.isEmpty(petNotes.getPhotos())) {
                List<String> list = new Gson().fromJson(petNotes.getPhotos(), new TypeToken<List<String>>() {
                }.getType());
                List<NotesDetailsBean> arr = new ArrayList<>();
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NotesDetailsBean notesDetailsBean = new NotesDetailsBean();
                        notesDetailsBean.setType(0);
                        notesDetailsBean.setDatas(list.get(i));
                        arr.add(notesDetailsBean);
                    }
                    if (arr.size() > 0) {
                        setRecy(0);
                        // Rows are appended to the adapter's own data list, so
                        // notifyDataSetChanged is needed to redraw.
                        adapter.getData().addAll(arr);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            if (!StringUtils.isEmpty(petNotes.getVideos())) {
                List<String> list = new Gson().fromJson(petNotes.getVideos(), new TypeToken<List<String>>() {
                }.getType());

                List<NotesDetailsBean> arr = new ArrayList<>();
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NotesDetailsBean notesDetailsBean = new NotesDetailsBean();
                        notesDetailsBean.setType(1);
                        notesDetailsBean.setDatas(list.get(i));
                        arr.add(notesDetailsBean);
                    }
                    if (arr.size() > 0) {
                        setRecy(1);
                        adapter.getData().addAll(arr);
                        adapter.notifyDataSetChanged();
                    }
                }
            }


            // The pet section is hidden when the note has no pets, so an empty grid never shows.
            if (null != petNotes.getPets() && petNotes.getPets().size() > 0) {

                pet_adapter.getData().addAll(petNotes.getPets());

                pet_adapter.notifyDataSetChanged();

                ll_details_pet.setVisibility(View.VISIBLE);
            } else {
                ll_details_pet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 0 gives a three-column grid and any other value gives one column. The layout manager is
     * replaced and the same adapter is set again each time.
     */
    private void setRecy(int type) {
        GridLayoutManager manager;
        if (type == 0) {
            manager = new GridLayoutManager(AcNotesDetails.this, 3);
        } else {
            manager = new GridLayoutManager(AcNotesDetails.this, 1);
        }
        notesDetailsVidePic.setLayoutManager(manager);
        notesDetailsVidePic.setAdapter(adapter);
    }

    /**
     * Only eventType 1030 closes the page; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fish(EBFragment ebFragment) {
        int eventType = ebFragment.eventType;
        if (eventType == 1030) {
            finishAct();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key is consumed so that leaving always goes through finishAct, with its result
        // and exit animation.
        if (i == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    private void finishAct() {
        // Result code 0 comes with an empty intent, and the exit animation is applied right after
        // finish.
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
}
