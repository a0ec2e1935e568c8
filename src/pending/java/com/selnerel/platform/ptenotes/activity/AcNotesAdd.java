/*
 * Lets the user create a pet note or edit an existing one, holding a date, a tag, selected pets,
 * up to 600 characters of text and either photos or a video. Every form value is gathered as a
 * string in `map`, keyed by the key_ constants. In edit mode the loaded values are also copied
 * into old_map, so leaving the screen can compare the two and offer to save. Saving goes saveData
 * → getDate/getPetId/getEditContent → upPicOrVideo. That step keeps media already on the server,
 * uploads new local files through NotesBiz.addResuse (compressing large videos first), merges the
 * returned URLs into the map and ends in addNotes. Media come back from the gallery picker or
 * CameraActivity through onActivityResult, and the static mediaType, derived from the first item
 * of selectList, controls what can be picked next and where upload results are stored.
 */
package com.selnerel.platform.ptenotes.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.http.OkHttpCallBckImp;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.healthalert.activity.AcHealthPet;
import com.selnerel.platform.healthalert.bean.SelectPets;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.ptenotes.adapter.GridImageAdapter;
import com.selnerel.platform.ptenotes.bean.NotesListBean;
import com.selnerel.platform.ptenotes.bean.NotesTagList;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.ui.pet.utils.FullyGridLayoutManager;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.fantasy.doubledatepicker.DoubleDateSelectDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AcNotesAdd extends BaseFatherActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.linear_bt)
    LinearLayout linear_bt;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.iv_pet)
    ImageView ivPet;
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.notes_add_re_time)
    LinearLayout notesAddReTime;
    @BindView(R.id.notes_add_tv_tag)
    TextView notesAddTvTag;
    @BindView(R.id.notes_add_tv_pet)
    TextView notesAddTvPet;
    @BindView(R.id.notes_add_ed)
    EditText notesAddEd;
    @BindView(R.id.notes_add_recy)
    RecyclerView notesAddRecy;
    @BindView(R.id.notes_add_btn_delete)
    Button notes_add_btn_delete;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.iv_add)
    ImageButton ivAdd;
    @BindView(R.id.notes_add_tv_time)
    TextView notesAddTvTime;
    @BindView(R.id.notes_add_re_tag)
    RelativeLayout notesAddReTag;
    @BindView(R.id.notes_add_pet)
    TextView notes_add_pet;
    @BindView(R.id.notes_add_tag)
    TextView notes_add_tag;
    @BindView(R.id.notes_add_re_pet)
    RelativeLayout notesAddRePet;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.timete)
    TextView timete;
    /**
     * Note passed in the "data" extra; edit mode needs both this and the "from_details" flag,
     * otherwise the screen creates a new note.
     */
    NotesListBean.PetNotes petNotes;
    /**
     * Grid adapter that shares selectList by reference, so changes to the list show after
     * notifyDataSetChanged.
     */
    GridImageAdapter adapter;
    /**
     * 添加选择按钮
     */
    private PopupWindow popupWindow;
    /**
     * Content view of the media-source popup; it is inflated again whenever popupWindow has been
     * set to null by a dismissal.
     */
    private View customView;
    /**
     * Current pet selection, filled by addPetList in edit mode or by the AcHealthPet result;
     * getPetId turns it into the petIds JSON.
     */
    SelectPets mlist;
    private boolean isCompress = false;
    /**
     * Starts at 9 for the adapter; toPictureSelector resets it to the remaining free slots before
     * opening the gallery.
     */
    private int maxSelectNum = 9;
    /**
     * Holds both local picks and media already on the server; items with isUpLoad() true are kept
     * as URLs rather than uploaded again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * -1 for no media, 0 for images, 1 for video, set by setMediaType from the first item; being
     * static, it is shared by every instance of this activity.
     */
    public static int mediaType = -1;
    private static final int authBaseRequestCode = 1;
    /**
     * Checked by hasBasePhoneAuth before the add-media popup is shown.
     */
    private static final String[] authBaseArr = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The only request code that onRequestPermissionsResult acts on.
     */
    private final int GET_PERMISSION_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notes_add);
        setCanSwipeFinish(false);
        ButterKnife.bind(this);
        // Must run before setView, because setDataToViews writes into map and old_map, which are
        // created here; setOnClick must come after setView, which creates the adapter it attaches
        // listeners to.
        iniVariable();
        setView();
        setOnClick();
        LgqLogPlus.e("添加随记dev............");
        // Asks for storage access on every creation under authBaseRequestCode, which
        // onRequestPermissionsResult does not handle, so the answer has no further effect here.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, authBaseRequestCode);

    }

    /**
     * True when the caller set "from_details"; it chooses between the update and create paths
     * throughout.
     */
    private boolean isFromDetails = false;

    /**
     * Creates the media lists and both maps, and stores today's date as a zero-padded
     * year-month-day string in `date`.
     */
    private void iniVariable() {
        up_photos = new ArrayList<>();
        up_video = new ArrayList<>();
        map = new HashMap<String, String>();
        old_map = new HashMap<String, String>();
        themeId = R.style.picture_default_style;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        this.date = dateFormat.format(date);
        // isToCamera is still false at this point, so this call can only request storage and
        // camera permission and never opens the camera.
        getPermissions(isToCamera);
        petNotes = (NotesListBean.PetNotes) getIntent().getSerializableExtra("data");
        // Assigns and tests the flag in one step.
        if ((isFromDetails = getIntent().getBooleanExtra("from_details", false)) == true) {
            setCanSwipeFinish(false);
        }
    }

    /**
     * Today's date, used as the default text in the time field and as the latest date the picker
     * allows.
     */
    String date;

    /**
     * Copies whatever the time field shows into the map under noteDate, so a save sends the
     * displayed date even if the picker was never opened.
     */
    private void getDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(date);
        if (StringUtils.isEmpty(format)) {
            return;
        }
        String s = notesAddTvTime.getText().toString();
        map.put(key_noteDate, s);
    }

    private void setView() {
        mProgressDialog.setStheme(R.style.dialog_fullscreen);
        // Media grid with four columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        notesAddRecy.setLayoutManager(manager);
        // onAddPicClickListener opens the camera-or-gallery popup when the grid's add cell is
        // tapped.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        notesAddRecy.setAdapter(adapter);
        //设置RecyclerView不要抢夺焦点，不再出现滑动一下就返回顶部。
        notesAddRecy.setNestedScrollingEnabled(false);
        tvNext.setText(LangComm.getString("save"));
        ivAdd.setVisibility(View.GONE);
        // Placeholder only; it is replaced by today's date a few lines below.
        notesAddTvTime.setText(LangComm.getString(""));
        timete.setText(LangComm.getString("feedPlan_time"));
        notesAddTvTag.setText(LangComm.getString("tag"));
        notesAddTvPet.setText(LangComm.getString("health_pet"));
        notesAddEd.setHint(LangComm.getString("edit_hint"));

        notes_add_pet.setText(LangComm.getString("feed_sound_no"));
        notes_add_tag.setText(LangComm.getString("feed_sound_no"));
        notes_add_btn_delete.setText(LangComm.getString("alumb_delete"));
        // Counter starts at 0 of the 600-character limit.
        tv_count.setText(String.format("%d/600", 0));
        tvNext.setVisibility(View.VISIBLE);
        // The picker allows dates from this lower bound up to today.
        allowedSmallestTime = "2010-1-1";
        if (!StringUtils.isEmpty(date)) {
            notesAddTvTime.setText(date);
            allowedBiggestTime = defaultChooseDate = date;
        }
        // In edit mode this overwrites the default date, tag and pet labels set above with the
        // note's own values.
        setDataToViews();
    }

    private String allowedBiggestTime;
    private String allowedSmallestTime;
    private String defaultChooseDate;
    /**
     * Dark-mode flag handed to the date dialog.
     */
    boolean ifhel;

    /**
     * The dialog is built only once, so its range, default date and dark-mode flag are fixed when
     * it is first created. A confirmed pick updates both the time field and map noteDate; at save,
     * getDate copies the field text again anyway.
     */
    public void showCustomTimePicker() {
        if (AppUtils.getDarkModeStatus(this)) {
            ifhel = true;
        } else {
            ifhel = false;
        }
        if (mDoubleTimeSelectDialog == null) {
            mDoubleTimeSelectDialog = new DoubleDateSelectDialog(this, allowedSmallestTime, allowedBiggestTime, defaultChooseDate, ifhel);
            mDoubleTimeSelectDialog.setOnDateSelectFinished(new DoubleDateSelectDialog.OnDateSelectFinished() {
                @Override
                public void onSelectFinished(String mSelect2, String date) {
                    String time = mSelect2;
                    Log.e("dev", "选中时间==== " + time);
                    notesAddTvTime.setText(time);
                    map.put(key_noteDate, time);
                }
            });
            mDoubleTimeSelectDialog.setOnDismissListener(dialog -> {
            });
        }
        // Guards against showing the same dialog twice.
        if (!mDoubleTimeSelectDialog.isShowing()) {
            mDoubleTimeSelectDialog.show();
        }
    }

    private DoubleDateSelectDialog mDoubleTimeSelectDialog;

    /**
     * In edit mode, fills the views and map from petNotes and then snapshots the map into old_map.
     * In add mode it only sets the title and hides the delete row.
     */
    private void setDataToViews() {
        if (isFromDetails == true && petNotes != null) {
            tvTitle.setText(LangComm.getString("notes_update"));
            linear_bt.setVisibility(View.VISIBLE);
            String petNotesId = petNotes.getPetNotesId();
            if (!StringUtils.isEmpty(petNotesId)) {
                map.put(key_petNotesId, petNotesId);
            }

            String noteDate = petNotes.getNoteDate();
            if (!StringUtils.isEmpty(noteDate)) {
                // Dates shorter than 10 characters are ignored. For a 19-character date-time the
                // field shows the first 10 characters, while the map keeps all 19.
                if (noteDate.length() >= 10) {
                    String substring = noteDate.substring(0, 10);
                    if (!StringUtils.isEmpty(substring)) {
                        notesAddTvTime.setText(substring);
                        map.put(key_noteDate, petNotes.getNoteDate());
                    }
                }
            }
            NotesListBean.PetNotesTag tag = petNotes.getTag();
            if (tag != null) {
                String tagName = tag.getName();
                if (!StringUtils.isEmpty(tagName)) {
                    notes_add_tag.setText(tagName);
                    String tagId = tag.getTagId();
                    map.put(key_tagId, tagId);
                }
            }
            if (petNotes.getPets() != null && petNotes.getPets().size() > 0) {
                // The server's petIds string is stored as is; equalsMap later parses it as a JSON
                // string list.
                String petIds = petNotes.getPetIds();
                map.put(key_petIds, petIds);
                int size = petNotes.getPets().size();
                // One pet shows its name; more show a count, for example 3 pets shows "3" followed
                // by the pet_unit text.
                if (size == 1) {
                    String petName = petNotes.getPets().get(0).getName();
                    if (!StringUtils.isEmpty(petName)) {
                        notes_add_pet.setText(petName);
                    }
                } else {
                    String pet = LangComm.getString("pet_unit");
                    notes_add_pet.setText(size + pet);
                }
                //填充宠物信息
                if (petNotes.getPets() != null && petNotes.getPets().size() > 0) {
                    // Rebuilds mlist from the note's pets, so getPetId produces ids for the same
                    // pets unless the user changes the selection.
                    addPetList(petNotes.getPets());
                }
            }
            String content = petNotes.getContent();
            if (!StringUtils.isEmpty(content)) {
                map.put(key_content, petNotes.getContent());
                notesAddEd.setText(content);
                if (notesAddEd.getText().length() > 0) {
                    notesAddEd.setSelection(notesAddEd.getText().length());
                }
                // Counter shows the loaded text length, for example 42 characters gives "42/600".
                tv_count.setText(String.format("%d/600", content.length()));
            }
            // Each of setPhoto and setVideo clears selectList before filling it when its own JSON
            // is non-empty, so only one media kind is shown, and videos win when both are present.
            setPhoto();
            setVideo();
            // Taken after media and pets are loaded, so the exit check compares against the full
            // loaded state.
            old_map.putAll(map);
            // The edit path installs the emoji filter and 600-character limit here, after the
            // loaded text is set; setOnClick installs it only in add mode, so each mode installs
            // it once.
            AppUtils.filterEmjoyEditText2(notesAddEd, 600);
        } else {
            linear_bt.setVisibility(View.GONE);
            tvTitle.setText(LangComm.getString("add_pet_notes"));
        }
    }

    /**
     * Turns the note's video URL list into LocalMedia items marked as uploaded, with mimeType 2
     * and "video/mp4", so upPicOrVideo keeps them as URLs.
     */
    private void setVideo() {
        //筛选视频
        String videos = petNotes.getVideos();
        // Missing, empty and "[]" values leave selectList untouched.
        if (StringUtils.isEmpty(videos) == false && "[]".equals(videos) == false) {
            selectList.clear();
            List<String> photoList = new Gson().fromJson(petNotes.getVideos(), new TypeToken<List<String>>() {
            }.getType());
            // Gson writes the list back in its own compact form, the same form addPicOrPhoto and
            // addOldMapData produce, so map comparisons are not affected by the server's
            // formatting.
            String json = new Gson().toJson(photoList);
            if (!StringUtils.isEmpty(json)) {
                map.put(key_videos, json);
            }
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(photoList.get(i));
                    localMedia.setUpLoad(true);
                    localMedia.setMimeType(2);
                    localMedia.setPictureType("video/mp4");
                    selectList.add(localMedia);
                }
                if (selectList != null && selectList.size() > 0) {
                    // Sets mediaType to 1 and the adapter limit to 0, because the first item's
                    // type starts with "video".
                    setMediaType();
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same as setVideo for photos: items get mimeType 1, "image/jpeg" and the uploaded flag, and
     * the re-serialized list goes under photos.
     */
    private void setPhoto() {
        //筛选照片
        if (!StringUtils.isEmpty(petNotes.getPhotos()) && !"[]".equals(petNotes.getPhotos())) {
            selectList.clear();
            List<String> photoList = new Gson().fromJson(petNotes.getPhotos(), new TypeToken<List<String>>() {
            }.getType());
            String photoList_lgq = new Gson().toJson(photoList);
            if (!StringUtils.isEmpty(photoList_lgq)) {
                map.put(key_photos, photoList_lgq);
            }
            if (photoList != null && photoList.size() > 0) {
                for (int i = 0; i < photoList.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(photoList.get(i));
                    localMedia.setMimeType(1);
                    localMedia.setPictureType("image/jpeg");
                    localMedia.setUpLoad(true);
                    selectList.add(localMedia);
                }
                if (selectList != null && selectList.size() > 0) {
                    setMediaType();
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setOnClick() {
        notesAddReTime.setOnClickListener(view -> {
            showCustomTimePicker();
        });
        // The edit path installs this filter itself in setDataToViews.
        if (isFromDetails == false) {
            AppUtils.filterEmjoyEditText2(notesAddEd, 600);
        }
        notesAddEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the sequence handed to beforeTextChanged; onTextChanged prints its length
                // as the counter, for example "120/600".
                input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_count.setText(String.format("%d/600", input.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Chooses the preview from the item's stored picture type: videos and audio play by path,
        // and images open the gallery preview at the tapped position over the whole list.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mimeType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mimeType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(AcNotesAdd.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(AcNotesAdd.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(AcNotesAdd.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

        btnBack.setOnClickListener((View v) -> {
            quit();

        });

        // Uses request code 1, the same as the pet picker; onActivityResult tells the two apart by
        // result code (3 for a tag, 4 or 5 for pets).
        notesAddReTag.setOnClickListener((View v) -> {
            Intent ftag = new Intent(AcNotesAdd.this, AcNotesTag.class);
            startActivityForResult(ftag, 1);
        });
        notesAddRePet.setOnClickListener((View v) -> {
            toSelectPet();
        });

        // Clearing mediaType lets the next setMediaType recompute it from whatever is now first in
        // the list, so removing the last video allows photos again.
        adapter.setOnDelete(new GridImageAdapter.deleteData() {
            @Override
            public void deleteAtPosition(int position) {
                mediaType = -1;
            }
        });

        tvNext.setOnClickListener(v -> {
            saveData();
        });

        // Deletion runs only after the user confirms the two-button dialog.
        notes_add_btn_delete.setOnClickListener((View v) -> {

            AppDialog.showTwoButton(AcNotesAdd.this, LangComm.getString("warn"), LangComm.getString("notes_delete"), null, v1 -> {
                deletNotes();
            });

        });

        // Lets the text box scroll inside a scrolling parent. The parent may not intercept touches
        // while a finger is down, is released on ACTION_UP, and returning false keeps the
        // EditText's own handling.
        notesAddEd.setOnTouchListener((v, event) -> {
            // 解决scrollView中嵌套EditText可以上下滚动的方法
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });

    }

    /**
     * Shared by the title-bar back button and the hardware back key.
     */
    private void quit() {
        if (isFromDetails) {
            isSaveUpData();
        } else {
            isSaveAddData();
        }
    }


    /**
     * An edit left with neither text nor media only shows the notes_hint warning and stays open.
     * Otherwise it refreshes content in map, writes the current media paths into old_map, and
     * offers to save if the two differ. If they match, it re-derives petIds and checks the pet
     * selection through equalsMap.
     */
    private void isSaveUpData() {
        if (selectList.size() == 0 && StringUtils.isEmpty(notesAddEd.getText().toString())) {
            AppDialog.showOneButton(AcNotesAdd.this, LangComm.getString("warn"), LangComm.getString("notes_hint"), null);
        } else {
            getEditContent();
            // Current media go into old_map, not map, so a media change shows up as a difference.
            // Example: loaded photos ["a","b"]; after adding local photo c, old_map photos become
            // ["a","b","c"] while map still holds ["a","b"], so the save prompt appears.
            addOldMapData();
            if (!map.equals(old_map)) {
                // The cancel-labelled button finishes without saving; the save-labelled one runs
                // saveData.
                AppDialog.showTwoButton(AcNotesAdd.this, LangComm.getString("warn"), LangComm.getString("petDaily_change_content"), LangComm.getString("cancel"), LangComm.getString("save"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAct();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveData();
                    }
                });
            } else {
                // 多一层宠物判断
                getPetId();
                if (equalsMap()) {
                    AppDialog.showTwoButton(AcNotesAdd.this, LangComm.getString("warn"), LangComm.getString("petDaily_change_content"), LangComm.getString("cancel"), LangComm.getString("save"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishAct();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveData();
                        }
                    });
                } else {
                    finishAct();
                }

            }
        }

    }

    /**
     * Returns true when the pet selection has changed, not when it is unchanged. Both JSON lists
     * are compared as sets, and the result is also true when one side is an empty string and the
     * other is a non-empty list. Example: old ["p1"], new "[]" gives parsed lists of size 1 and 0,
     * so the result is true.
     */
    private boolean equalsMap() {
        boolean isPetList_modify = false;
        String lgq_old_pets = old_map.get(key_petIds);
        String new_pets = map.get(key_petIds);
        // isListEqual is symmetric, so it does not matter which parsed list goes into which local
        // variable.
        if (!StringUtils.isEmpty(new_pets) && !StringUtils.isEmpty(lgq_old_pets)) {

            List<String> old_pets = new ArrayList<>();
            List<String> new_pets1 = new ArrayList<>();

            old_pets = (List<String>) new Gson().fromJson(new_pets, new TypeToken<List<String>>() {
            }.getType());
            new_pets1 = (List<String>) new Gson().fromJson(lgq_old_pets, new TypeToken<List<String>>() {
            }.getType());
            isPetList_modify = !isListEqual(old_pets, new_pets1);
        }
        // A selection now exists where the old value was empty.
        if (!StringUtils.isEmpty(new_pets) && !"[]".equals(new_pets) && StringUtils.isEmpty(lgq_old_pets)) {
            isPetList_modify = true;
        }
        // The old selection existed and the new value is empty.
        if (StringUtils.isEmpty(new_pets) && !StringUtils.isEmpty(lgq_old_pets) && !"[]".equals(lgq_old_pets)) {
            isPetList_modify = true;
        }
        return isPetList_modify;

    }

    /**
     * Equal when both are null, or when both have the same size and each contains every element of
     * the other. Duplicates are not counted, so ["a","a","b"] equals ["a","b","b"].
     */
    public boolean isListEqual(List<String> list1, List<String> list2) {
        // 先判断是否是同一个列表
        if (list1 == list2) return true;
        // 两个列表都为null视为相等，只有一个为null或大小不同则不相等
        if (list1 == null && list2 == null) return true;
        if (list1 == null || list2 == null) return false;
        if (list1.size() != list2.size()) return false;
        for (String item : list1) {
            if (!list2.contains(item)) {
                return false;
            }
        }
        for (String item : list2) {
            if (!list1.contains(item)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Rebuilds old_map's media entries from selectList, using the compressed path for compressed
     * photos and the plain path otherwise. The JSON is rewritten on each pass, so the last write
     * holds every path collected so far: [img1 compressed to c1, img2] gives photos ["c1","img2"].
     * An empty list leaves old_map unchanged.
     */
    private void addOldMapData() {
        if (selectList != null && selectList.size() > 0) {
            List<String> destination = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getMimeType() == 1) {
                    String compressPath;
                    if (selectList.get(i).isCompressed()) {
                        compressPath = selectList.get(i).getCompressPath();
                        destination.add(compressPath);
                    } else {
                        compressPath = selectList.get(i).getPath();
                        destination.add(compressPath);
                    }
                    String photoList_lgq = new Gson().toJson(destination);
                    if (!StringUtils.isEmpty(photoList_lgq)) {
                        old_map.put(key_photos, photoList_lgq);
                    }
                } else {
                    destination.add(selectList.get(i).getPath());
                    String photoList_lgq = new Gson().toJson(destination);
                    if (!StringUtils.isEmpty(photoList_lgq)) {
                        old_map.put(key_videos, photoList_lgq);
                    }
                }

            }
        }
    }


    /**
     * A new note with nothing entered closes at once; otherwise the user chooses between
     * discarding and saving.
     */
    private void isSaveAddData() {
        if (selectList.size() == 0 && StringUtils.isEmpty(notesAddEd.getText().toString())) {
            finishAct();
        } else {
            AppDialog.showTwoButton(AcNotesAdd.this, LangComm.getString("warn"), LangComm.getString("notes_out_hint"), LangComm.getString("cancel"), LangComm.getString("save"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAct();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveData();
                }
            });
        }

    }


    /**
     * Only an edited note has petNotesId in map, so nothing happens in add mode. The id is sent as
     * a one-element JSON array.
     */
    private void deletNotes() {
        String petNotesId = map.get(key_petNotesId);
        if (!StringUtils.isEmpty(petNotesId) && !StringUtils.isEmpty(petNotesId)) {
            JSONArray array = new JSONArray();
            array.put(petNotesId);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            NotesBiz.deleteNotes(AppUtils.getUserToken(this), array.toString(), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    // Sends EBFragment(1030, "") to subscribers; the progress dialog is closed and
                    // the screen finished 500 ms later on the main thread.
                    EventBus.getDefault().post(new EBFragment(1030, ""));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(AcNotesAdd.this);
                            finishAct();
                        }
                    }, 500);
                }

                @Override
                public boolean onFail(int code, String msg) {
                    httpShowToast(code, msg);
                    mProgressDialog.dismiss(AcNotesAdd.this);
                    return false;
                }
            });
        }
    }

    /**
     * Needs text or at least one media item. Date, pets and content are written into map before
     * upPicOrVideo, because that call can reach addNotes immediately when there is nothing to
     * upload.
     */
    private void saveData() {
        if (selectList.size() == 0 && StringUtils.isEmpty(notesAddEd.getText().toString())) {
            AppDialog.showOneButton(AcNotesAdd.this, LangComm.getString("warn"), LangComm.getString("notes_hint"), null);
        } else {
            getDate();
            getPetId();
            getEditContent();
            upPicOrVideo();
        }
    }

    /**
     * Hides the keyboard, then opens the camera-or-gallery popup if storage permission is held.
     * Otherwise it requests permission with code 1, which onRequestPermissionsResult does not act
     * on, so the user has to tap again after granting.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            hideInput(AcNotesAdd.this);
            if (hasBasePhoneAuth()) {
                onHeadClick();
            } else {
                ActivityCompat.requestPermissions(AcNotesAdd.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
    };

    /**
     * Resets the URL lists and mediaType. Uploaded items are then kept as URLs through
     * addPicOrPhoto, and local items are gathered for upload. Once any local video is handled,
     * isUploadVideo stops the batch step at the end, because the upload or the compression task
     * reaches addNotes itself. With an empty selection, an edited note gets "[]" for both media
     * keys so its old media are dropped.
     */
    private void upPicOrVideo() {
        up_photos.clear();
        up_video.clear();
        setMediaType();
        if (selectList.size() > 0) {
            List<File> files = new ArrayList<>();
            boolean isUploadVideo = false;
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).isUpLoad()) {
                    addPicOrPhoto(selectList.get(i));
                } else {
                    // The branch depends on the first item's type, not the current item's, since
                    // the list holds one media kind.
                    if (selectList.size() >= 1 && !StringUtils.isEmpty(selectList.get(0).getPictureType()) && selectList.get(0).getPictureType().contains("image")) {
                        String compressPath;
                        if (selectList.get(i).isCompressed()) {
                            compressPath = selectList.get(i).getCompressPath();
                        } else {
                            compressPath = selectList.get(i).getPath();
                        }
                        if (!StringUtils.isEmpty(compressPath)) {
                            files.add(new File(compressPath));
                        }
                    } else {
                        // Only the first item's path is used in the video branch.
                        String videoPath = selectList.get(0).getPath();
                        if (!StringUtils.isEmpty(videoPath)) {
                            File file = new File(videoPath);
                            // Threshold is 5,242,880 bytes; a 6 MiB file (6,291,456 bytes) goes to
                            // compression, while a 4 MiB file is uploaded as is.
                            if (file.length() > 5 * 1024 * 1024) {
                                startPressVideo(videoPath);
                            } else {
                                files.add(file);
                                upFiles(files, false);
                            }
                        }
                        isUploadVideo = true;
                    }
                }

            }

            // For photos: upload the gathered files, or save straight away when every photo is
            // already on the server.
            if (!isUploadVideo) {
                if (files.size() > 0) {
                    upFiles(files, false);
                } else {
                    addNotes();
                }
            }
        } else {
            if (isFromDetails) {
                map.put(key_photos, new JSONArray().toString());
                map.put(key_videos, new JSONArray().toString());
            }
            addNotes();
        }
    }

    /**
     * Compressed output is written to the public Pictures directory; the task reads its source
     * from the path given to its constructor.
     */
    private void startPressVideo(String videoPath) {
        new VideoCompressAsyncTask(AcNotesAdd.this, videoPath).execute(videoPath,
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath());
    }

    /**
     * An uploaded photo URL is appended to up_photos and the whole list is written under photos,
     * removing any videos entry; two kept photos u1 and u2 give ["u1","u2"]. A video URL replaces
     * up_video's contents and removes the photos entry.
     */
    private void addPicOrPhoto(LocalMedia localMedia) {
        if (localMedia.getMimeType() == 1) {
            up_photos.add(localMedia.getPath());
            map.remove(key_videos);
            String photoList_lgq = new Gson().toJson(up_photos);
            if (!StringUtils.isEmpty(photoList_lgq)) {
                map.put(key_photos, photoList_lgq);
            }
        }
        if (localMedia.getMimeType() == 2) {
            up_video.clear();
            up_video.add(localMedia.getPath());
            map.remove(key_photos);
            String photoList_lgq = new Gson().toJson(up_video);
            map.put(key_videos, photoList_lgq);
        }
    }

    /**
     * Only when the first item is a video, writes the bitmap of item i to a PNG through
     * savePNG_After, which appends the file to files.
     */
    private void addPic(int i, List<File> files) {
        String mType = selectList.get(0).getPictureType();
        if (!TextUtils.isEmpty(mType)) {
            boolean eqVideo = mType.startsWith("video");
            if (eqVideo) {
                Bitmap bmp = selectList.get(i).getBitmap();
                if (bmp != null) {
                    savePNG_After(bmp, files);
                }
            }
        }
    }

    /**
     * Writes to the fixed name "video.png", so each call replaces the previous file. The file is
     * added to files only after a successful write; on an exception the list is unchanged. The
     * quality value is ignored for lossless PNG.
     */
    public static void savePNG_After(Bitmap bitmap, List<File> files) {
        File file = new File(StorageDataUtils.storageFilePathQ() + "video.png");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            files.add(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Field names of the request map, also used for the old_map comparisons.
     */
    private final String key_noteDate = "noteDate", key_tagId = "tagId", key_title = "title", key_content = "content", key_photos = "photos", key_videos = "videos", key_petIds = "petIds", key_petNotesId = "petNotesId";

    /**
     * Non-empty text is written; an empty editor removes any content already in the map.
     */
    private void getEditContent() {
        String editStr = notesAddEd.getText().toString();
        if (!StringUtils.isEmpty(editStr)) {
            map.put(key_content, editStr);
        } else {
            map.remove(key_content);
        }
    }


    /**
     * Always writes petIds: a JSON array of the ids in mlist, for example ["a","b"] for two pets,
     * or "[]" when nothing is selected.
     */
    private void getPetId() {

        if (mlist != null && mlist.getPetInfos().size() > 0) {
            List<String> pets = new ArrayList<>();
            for (int i = 0; i < mlist.getPetInfos().size(); i++) {
                PetInfo petInfo = mlist.getPetInfos().get(i);
                pets.add(petInfo.getPetId());
            }
            if (pets.size() > 0) {
                String pet_lgq = new Gson().toJson(pets);
                if (!StringUtils.isEmpty(pet_lgq)) {
                    map.put(key_petIds, pet_lgq);
                } else {
                    map.put(key_petIds, new JSONArray().toString());
                }
            } else {
                map.put(key_petIds, new JSONArray().toString());
            }
        } else {
            map.put(key_petIds, new JSONArray().toString());
        }

    }

    /**
     * Snapshot of map taken after loading in edit mode; addOldMapData later replaces its media
     * entries with the current selection.
     */
    private HashMap<String, String> old_map;

    /**
     * Uploads files and expects a list of URL strings back. On success, URLs are appended after
     * any kept URLs: kept u1 plus uploads n1 and n2 gives photos ["u1","n1","n2"] and videos "[]".
     * Then addNotes runs. An empty result only closes the progress dialog, so nothing is saved.
     */
    private void upFiles(List<File> files, boolean isCompress) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        NotesBiz.addResuse(files, new OkHttpCallBckImp(new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(AcNotesAdd.this);
                List<String> temp = (List<String>) result;
                //删除压缩生成的文件
                if (isCompress) {
                    // Only the compression task passes true, so this removes its temporary
                    // compressed video after upload.
                    deleteFiles(files);
                }

                if (temp != null && temp.size() > 0) {
                    if (mediaType == 0) {
                        up_photos.addAll(temp);
                        String photoList_lgq = new Gson().toJson(up_photos);
                        if (!StringUtils.isEmpty(photoList_lgq)) {
                            map.put(key_photos, photoList_lgq);
                            map.put(key_videos, new JSONArray().toString());
                        }
                    }
                    if (mediaType == 1) {
                        up_video.addAll(temp);
                        String photoList_lgq = new Gson().toJson(up_video);
                        map.put(key_videos, photoList_lgq);
                        map.put(key_photos, new JSONArray().toString());
                    }
                    AppLog.Loge("compress_stop_up_start");
                    addNotes();
                } else {
                    mProgressDialog.dismiss(AcNotesAdd.this);
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcNotesAdd.this);
                httpShowToast(code, msg);
                return false;
            }
        }, new TypeToken<List<String>>() {
        }.getType()));
    }


    /**
     * Delete results are not checked.
     */
    private void deleteFiles(List<File> files) {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).delete();
        }
    }

    /**
     * Same edit-mode test as setDataToViews, choosing update or create.
     */
    private void addNotes() {
        if (isFromDetails == true && petNotes != null) {
            upNotesMap();
        } else {
            addNotesMap();
        }

    }

    /**
     * The update request always carries both media keys, with "[]" filling any that are empty. On
     * success it sends the 1030 event and finishes 500 ms later.
     */
    private void upNotesMap() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        if (StringUtils.isEmpty(map.get(key_videos))) {
            map.put(key_videos, new JSONArray().toString());
        }
        if (StringUtils.isEmpty(map.get(key_photos))) {
            map.put(key_photos, new JSONArray().toString());
        }
        LgqLogPlus.d("编辑内容===== " + MyByteUtil.parseObjToJsonStr(map));
        NotesBiz.updateNotes(AppUtils.getUserToken(this), map, new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(AcNotesAdd.this);
                EventBus.getDefault().post(new EBFragment(1030, ""));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishAct();
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcNotesAdd.this);
                httpShowToast(code, msg);
                return false;
            }
        });
    }

    /**
     * The create request sends map as it stands, so media keys never set are left out.
     */
    private void addNotesMap() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        LgqLogPlus.d("编辑内容===== " + MyByteUtil.parseObjToJsonStr(map));
        NotesBiz.addNotes(AppUtils.getUserToken(this), map, new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("compress_stop_up_stop");
                mProgressDialog.dismiss(AcNotesAdd.this);
                EventBus.getDefault().post(new EBFragment(1030, ""));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishAct();
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(AcNotesAdd.this);
                httpShowToast(code, msg);
                return false;
            }
        });

    }

    /**
     * Request body for create and update; values are plain strings, with lists held as JSON array
     * text.
     */
    private HashMap<String, String> map;

    /**
     * Converts the note's pets to PetInfo entries flagged with setSelectBind(true), replacing any
     * earlier selection.
     */
    private void addPetList(List<NotesListBean.Pet> list) {
        mlist = new SelectPets();
        for (int i = 0; i < list.size(); i++) {
            PetInfo petInfo = new PetInfo();
            petInfo.setSelectBind(true);
            petInfo.setPetId(list.get(i).getPetId());
            petInfo.setName(list.get(i).getName());
            mlist.getPetInfos().add(petInfo);
        }
    }

    private int themeId;
    private SimpleDateFormat dateFormat;

    /**
     * Sends the current selection to AcHealthPet only when it is non-empty. The answer comes back
     * under request code 1 with result 4 (new selection) or 5 (cleared).
     */
    private void toSelectPet() {
        Intent fpet = new Intent(AcNotesAdd.this,
                AcHealthPet.class);
        if (mlist != null) {
            if (mlist.getPetInfos().size() > 0) {
                fpet.putExtra("pets", mlist);//回传传递宠物信息
            }
        }
        startActivityForResult(fpet, 1);
    }

    private List<String> up_photos;
    private List<String> up_video;

    /**
     * Reads the first item's picture type. A type starting with "video" sets mediaType 1 and
     * adapter limit 0; any other type sets 0 and limit 9. An empty list gives -1, and an empty
     * type leaves mediaType unchanged.
     */
    private void setMediaType() {
        if (selectList.size() > 0) {
            String pictureType = selectList.get(0).getPictureType();
            if (!TextUtils.isEmpty(pictureType)) {
                boolean eqVideo = pictureType.startsWith("video");
                if (eqVideo) {
                    mediaType = 1;
                    adapter.setSelectMax(0);
                } else {
                    mediaType = 0;
                    adapter.setSelectMax(9);
                }
            }
        } else {
            mediaType = -1;
        }
    }

    /**
     * Adds a camera result. For type 2 it reads the video duration by preparing a MediaPlayer,
     * which is released in finally even when preparing fails; an IOException leaves the duration
     * unset.
     */
    private void addLocalMedia(String path, int type, String mimeType) {
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        localMedia.setMimeType(type);
        localMedia.setPictureType(mimeType);

        if (type == 2) {
            File file = new File(path);
            MediaPlayer mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(file.getPath());
                mMediaPlayer.prepare();
                localMedia.setDuration(mMediaPlayer.getDuration());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mMediaPlayer.release();
            }
        }
        selectList.add(localMedia);
        setMediaType();
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies a file into a Media folder under the app storage path, named by the current time in
     * Locale.US digits with .mp4 for type 2 and .jpeg otherwise. Two calls in the same second
     * produce the same name. mkdir creates only the last folder level.
     */
    private void saveMedia(String path, int type) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        String path_sd = StorageDataUtils.storageFilePathQ() + "Media/";
        File dir = new File(path_sd);
        if (!dir.isDirectory()) {
            try {
                dir.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append(dir + "/");
        if (type == 2) {
            String format_1 = df.format(new Date());
            sb.append(format_1 + ".mp4");
        } else {
            String format_1 = df.format(new Date());
            sb.append(format_1 + ".jpeg");
        }
        File fromFile = new File(path);
        File toFile = new File(sb.toString());
        AppLog.Loge("写入文件 fromFile：" + fromFile.getPath() + "---toFile:" + toFile.getPath());
        AppUtils.copyfile(fromFile, toFile, true);

    }

    /**
     * Shows a full-screen popup with camera, gallery and cancel choices, closing any visible copy
     * first. Every dismissal sets popupWindow to null, so the next call builds a new popup and
     * view.
     */
    private void onHeadClick() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // ARGB background with alpha 0xb0 (176 of 255), about 69% opaque black.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        //添加出入动画
        final View headView = (View) customView.findViewById(R.id.ll_headView);
        Animation mAnimation_show = AnimationUtils.loadAnimation(this,
                R.anim.pop_enter_anim);
        Animation mAnimation_exit = AnimationUtils.loadAnimation(this,
                R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_show);
        //填充文字
        ((TextView) customView.findViewById(R.id.tvCamera)).setText(LangComm.getString("use_camera"));
        ((TextView) customView.findViewById(R.id.tvPhoto)).setText(LangComm.getString("use_photo"));
        ((TextView) customView.findViewById(R.id.tvCancel)).setText(LangComm.getString("cancel"));
        // A touch that reaches the root view plays the exit animation and dismisses the popup;
        // returning false does not consume the event.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        ((LinearLayout) customView.findViewById(R.id.cameraLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到相机
                toCamera();

                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ((LinearLayout) customView.findViewById(R.id.photoLayout)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入相册
                toPictureSelector();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ((LinearLayout) customView.findViewById(R.id.cancelLayout)).setOnClickListener(new View.OnClickListener() {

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


    /**
     * Refreshes mediaType so CameraActivity receives it in the "type" extra. isToCamera lets a
     * later permission grant open the camera.
     */
    private void toCamera() {
        setMediaType();
        isToCamera = true;
        getPermissions(true);

    }

    /**
     * Refreshes mediaType, which limits the gallery: all media when nothing is picked, images only
     * after images, videos only after a video.
     */
    private void toPictureSelector() {
        setMediaType();
        // 进入相册，已选类型决定可选媒体：未选时全部，已选图片只选图片，已选视频只选视频
        int typePicSelect;
        if (mediaType == -1) {
            typePicSelect = PictureMimeType.ofAll();
        } else if (mediaType == 0) {
            typePicSelect = PictureMimeType.ofImage();
        } else {
            typePicSelect = PictureMimeType.ofVideo();
        }

        PictureSelectionModel model = PictureSelector.create(AcNotesAdd.this).openGallery(typePicSelect);//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()

        // Remaining slots, for example 3 already picked leaves 6.
        maxSelectNum = 9 - selectList.size();

        model.theme(themeId)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数  int
                .selectionMode(PictureConfig.MULTIPLE) //PictureConfig.SINGLE单选 或 多选 PictureConfig.MULTIPLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪预览页的选中图片 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)  // 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)//圆形头像剪切
                .showCropFrame(false)//是否显示剪切边框
                .showCropGrid(false)//隐藏裁剪网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .videoMaxSecond(15)//只显示15秒以内的视频
                .forResult(188);//结果回调onActivityResult
    }

    /**
     * On API 23 and later it checks storage and camera permission at runtime, and if either is
     * missing it requests both under code 100. When both are held and isToCamera is set, it opens
     * CameraActivity for result 188 with the current mediaType. Below API 23 it opens the camera
     * directly.
     */
    private void getPermissions(boolean isToCamera) {
        if (Build.VERSION.SDK_INT >= 23) {
            int writeExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (writeExternal != PackageManager.PERMISSION_GRANTED || camera != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, GET_PERMISSION_REQUEST);
            } else {
                if (isToCamera) {
                    Intent intent = new Intent(AcNotesAdd.this, CameraActivity.class);
                    intent.putExtra("type", mediaType);
                    startActivityForResult(intent, 188);
                }
            }
        } else {
            if (isToCamera) {
                Intent intent = new Intent(AcNotesAdd.this, CameraActivity.class);
                intent.putExtra("type", mediaType);
                startActivityForResult(intent, 188);
            }
        }
    }


    /**
     * 对话框
     */
    private PermissionDialog mPermissionDialog = null;

    /**
     * 展示Dialog
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content,
                    LangComm.getString("confirm"), null);
        }
    }

    /**
     * Set by toCamera, so a permission grant under code 100 continues to the camera.
     */
    private boolean isToCamera = false;

    /**
     * Only code 100 is handled. If both results are granted and the camera was asked for,
     * CameraActivity opens with request code 100 and no type extra; any denial shows a permission
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                if (grantResults.length >= 1) {
                    int writeResult = grantResults[0];

                    //读写内存权限
                    boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;

                    int cameraResult = grantResults[1];

                    //拿照相权限
                    boolean cameraGranted = cameraResult == PackageManager.PERMISSION_GRANTED;
                    int permissCount = 0;
                    if (!writeGranted) {
                        permissCount++;
                    }
                    if (!cameraGranted) {
                        permissCount++;
                    }
                    if (permissCount == 0) {
                        //跳转到相机
                        if (isToCamera == true) {
                            Intent intent = new Intent(AcNotesAdd.this, CameraActivity.class);
                            startActivityForResult(intent, 100);
                        }

                    } else {
                        ToastView.bottomShow(this, LangComm.getString("android_check_permissions"), 0);

                    }

                }
                break;
        }
    }


    /**
     * Dispatches on the result code first, then the request code. Results 101 and 102 deliver a
     * camera photo or video path, 103 shows a toast, and under request code 1 results 3, 4 and 5
     * carry a tag, a pet selection or a cleared selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // 图片、视频、音频选择结果回调
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    List<LocalMedia> mselectList = PictureSelector.obtainMultipleResult(data);
                    // Appends rather than replaces, because the picker was limited to the
                    // remaining slots.
                    selectList.addAll(mselectList);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    if (selectList != null && selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            String compressPath = selectList.get(i).getCompressPath();
                            String path = selectList.get(i).getPath();
                            // Paths containing "http:" are marked as uploaded, so upPicOrVideo
                            // keeps them as URLs.
                            if (!StringUtils.isEmpty(compressPath) && compressPath.contains("http:")) {
                                selectList.get(i).setUpLoad(true);
                            }
                            if (!StringUtils.isEmpty(path) && path.contains("http:")) {
                                selectList.get(i).setUpLoad(true);
                            }
                        }
                    }
                    AppLog.Loge("adapter_reslut", selectList.size() + "");
                    for (LocalMedia media : selectList) {
                        AppLog.Loge("notesadd", "压缩---->" + media.getCompressPath());
                        AppLog.Loge("notesadd", "原图---->" + media.getPath());
                        AppLog.Loge("notesadd", "裁剪---->" + media.getCutPath());
                    }

                    // Recomputed after the append, so the first item decides the media kind.
                    setMediaType();
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        if (resultCode == 101) {
            String path = data.getStringExtra("path");
            String onSaveFilePath = path;
            if (!StringUtils.isEmpty(onSaveFilePath)) {
                // Camera photo, added with mimeType 1.
                addLocalMedia(onSaveFilePath, 1, "image/jpeg");
            }

        }
        if (resultCode == 102) {
            String path = data.getStringExtra("path");
            String hcFilePath = path;
            if (!StringUtils.isEmpty(hcFilePath)) {
                // Camera video, added with mimeType 2; addLocalMedia also reads its duration.
                addLocalMedia(hcFilePath, 2, "video/mp4");
            }
        }


        if (resultCode == 103) {
            ToastView.bottomShow(this, LangComm.getString("pucture_persition"), 0);
        }

        if (requestCode == 1 && resultCode == 3) {

            if (data != null) {
                // Only the tag id goes into the map; the label changes only when the name is
                // non-empty.
                NotesTagList.PetNotesTag tag_lgq = (NotesTagList.PetNotesTag) data.getSerializableExtra("tag");
                if (tag_lgq != null) {
                    map.put(key_tagId, tag_lgq.getTagId());
                    String name = tag_lgq.getName();
                    if (!StringUtils.isEmpty(name)) {
                        notes_add_tag.setText(name);
                    }
                }
            }

        }

        if (requestCode == 1 && resultCode == 4) {
            if (data != null) {
                mlist = (SelectPets) data.getSerializableExtra("pets");
                if (mlist != null) {

                    if (mlist.getPetInfos().size() > 0) {
                        // More than one pet shows a count, for example 2 gives "2" plus pet_unit;
                        // one pet shows its name.
                        if (mlist.getPetInfos().size() > 1) {
                            int size = mlist.getPetInfos().size();
                            String pet = LangComm.getString("pet_unit");
                            notes_add_pet.setText(size + pet);
                        } else {
                            notes_add_pet.setText(mlist.getPetInfos().get(0).getName());
                        }
                    }
                }
            }
        }
        if (requestCode == 1 && resultCode == 5) {
            // Clears the selection in place, so getPetId later writes "[]".
            notes_add_pet.setText(LangComm.getString("no_select_pet"));
            if (mlist != null && mlist.getPetInfos().size() > 0) {
                mlist.getPetInfos().clear();
            }

        }


    }


    /**
     * The back key is consumed and sent through quit, so unsaved changes can be offered for
     * saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控/拦截/屏蔽返回键
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns result code 0 with an empty intent, then plays the slide-out animation.
     */
    private void finishAct() {
        Intent data_ = new Intent();
        setResult(0, data_);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * 拿基本读写内存权限
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Set by the text watcher and read for the character counter.
     */
    CharSequence input;

    /**
     * Compresses a large video in the background, then uploads it. If compression throws
     * URISyntaxException, the original file is handled on the UI thread instead: over 20 MiB shows
     * out_limit, otherwise it is uploaded without compressing. A null result ends the task with
     * nothing more to do.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        Context mContext;
        String video_paht;

        public VideoCompressAsyncTask(Context context, String video_paht) {
            mContext = context;
            this.video_paht = video_paht;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppLog.Loge("compress_start");
            // The progress dialog stays up through compression and is closed by upFiles'
            // callbacks.
            mProgressDialog.showProgress(LangComm.getString("loading"));

        }


        /**
         * Upload list used by both the fallback path and the success path; it is cleared before
         * each use.
         */
        List<File> files = new ArrayList<>();

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {
                // Output at 720×480 with a 1,000,000 bit/s bitrate, saved in the public Pictures
                // directory.
                filePath = SiliCompressor.with(mContext).compressVideo(video_paht, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath(), 720, 480, 1000000);
            } catch (URISyntaxException e) {
                File file = new File(video_paht);
                runOnUiThread(() -> {
                    // 20 × 1024 × 1024 = 20,971,520 bytes; a 25 MiB original is refused with a
                    // message instead of being uploaded.
                    if (file.length() > 20 * 1024 * 1024) {
                        AppToast.showWrong(AcNotesAdd.this, LangComm.getString("out_limit"));
                    } else {
                        files.clear();
                        files.add(file);
                        upFiles(files, false);
                    }
                });
                e.printStackTrace();
            }
            return filePath;
        }


        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // 压缩失败时已在doInBackground中处理
            if (compressedFilePath == null) {
                return;
            }
            File imageFile = new File(compressedFilePath);
            AppLog.Loge("filesize:", imageFile.length() + "");
            files.clear();
            files.add(imageFile);
            AppLog.Loge("compress_stop");
            // Passing true makes upFiles delete the compressed file after a successful upload.
            upFiles(files, true);
        }
    }
}
