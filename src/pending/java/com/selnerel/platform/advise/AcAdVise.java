package com.selnerel.platform.advise;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.ptenotes.NotesBiz;
import com.selnerel.platform.ptenotes.activity.CameraActivity;
import com.selnerel.platform.ui.pet.utils.FullyGridLayoutManager;
import com.selnerel.platform.ptenotes.adapter.GridImageAdapter;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AcAdVise extends BaseFatherActivity {
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.advise_hint)
    TextView advise_hint;
    @BindView(R.id.advise_ed)
    EditText adviseEd;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.iv_add)
    ImageButton iv_add;
    @BindView(R.id.ck_advise)
    Button ckAdvise;
    @BindView(R.id.ck_exper)
    Button ckExper;
    @BindView(R.id.ck_soft_problem)
    Button ckSoftProblem;
    @BindView(R.id.ck_other)
    Button ckOther;
    @BindView(R.id.ck_performance)
    Button ckPerformance;
    private boolean isAdviseChecked = true, isExperChecked = false, isSoftProblemChecked = false, isPerformanceChecked = false, isOtherChecked = false;
    private int maxSelectNum = 9;
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    @BindView(R.id.advise_add_recy)
    RecyclerView adviseAddRecy;
    GridImageAdapter adapter;
    private PopupWindow popupWindow;

    private View customView;
    private Map<Integer, String> tags;
    private final int GET_PERMISSION_REQUEST = 100;
    public static int mediaType = -1;
    private String adviseTag = "adviseTag", content = "content", mediaFiles = "mediaFiles", pressVideoPath;
    private Map<String, String> map_net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_advise);
        ButterKnife.bind(this);
        iniVariable();
        setViews();
        LgqLogPlus.e("acadvise....意见主页......");
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        setCkTextColor(ckAdvise, isAdviseChecked);
        setCkTextColor(ckExper, isExperChecked);
        setCkTextColor(ckSoftProblem, isSoftProblemChecked);
        setCkTextColor(ckPerformance, isPerformanceChecked);
        setCkTextColor(ckOther, isOtherChecked);
        setClick();
        TimeZone tz = TimeZone.getDefault();
        String timeInfo = "TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID();
        AppLog.Loge("shiqu" + timeInfo);
    }

    private void iniVariable() {
        themeId = R.style.picture_default_style;
        tags = new HashMap<>();
        tags.put(0, "0");
        map_net = new HashMap<>();
    }

    private void setViews() {
        tvTitle.setText(LangComm.getString("feedback"));
        tvNext.setText(LangComm.getString("commit"));
        tvNext.setTextColor(getResources().getColor(AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black1_night : R.color.app_text_black1));
        tvNext.setClickable(true);
        tvNext.setVisibility(View.VISIBLE);
        advise_hint.setText(LangComm.getString("advise_hint"));
        adviseEd.setHint(LangComm.getString("advise_ed_hint"));
        iv_add.setVisibility(View.GONE);
        ckAdvise.setText(LangComm.getString("advise_product"));
        ckExper.setText(LangComm.getString("experience_bad"));
        ckSoftProblem.setText(LangComm.getString("software_problem"));
        ckPerformance.setText(LangComm.getString("performance_problem"));
        ckOther.setText(LangComm.getString("other"));
        tv_count.setText(String.format("%d/600", 0));
        InputFilter emoji = new InputFilter() { //不支持输入emoji表情符号
            Pattern emoji = Pattern.compile("[^\\u0000-\\uFFFF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    AppLog.Loge("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        InputFilter filter = new InputFilter() { //屏蔽特殊字符
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[`~@#$%^&*()+=|{}':;',\\[\\].<>/?~@#￥%……&*（）——+|{}【】‘；：”“’]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                if (m.find()) return "";
                return null;
            }
        };
        InputFilter spaceFilter = new InputFilter() { //屏蔽空格和换行
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) return "";
                return null;
            }
        };
        InputFilter.LengthFilter filterLength = new InputFilter.LengthFilter(600);  //限制字数
        adviseEd.setFilters(new InputFilter[]{emoji, filter, spaceFilter, filterLength});

        //创建GridLayoutManager，三列
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        adviseAddRecy.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adviseAddRecy.setAdapter(adapter);
    }

    private void setClick() {
        adviseEd.addTextChangedListener(new TextWatcher() {
            CharSequence input;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_count.setText(String.format("%d/600", input.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = adviseEd.getText().toString();
                if (!StringUtils.isEmpty(content))
                    map_net.put(AcAdVise.this.content, content);
                else map_net.remove(AcAdVise.this.content);
                if (StringUtils.isEmpty(map_net.get(AcAdVise.this.content)) && selectList.size() == 0) {
                    AppDialog.showOneButton(AcAdVise.this, LangComm.getString("warn"), LangComm.getString("advise_input"), null);
                    return;
                }
                conmitAdvise();
            }
        });
        adviseEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s) && s.length() > 0) {
                    tvNext.setClickable(true);
                    tvNext.setTextColor(getResources().getColor(AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black1_night : R.color.app_text_black1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mimeType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AcAdVise.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            LgqLogPlus.e("预览==== " + media.getPath());
                            PictureSelector.create(AcAdVise.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AcAdVise.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        adapter.setOnDelete(new GridImageAdapter.deleteData() {
            @Override
            public void deleteAtPosition(int i) {
                mediaType = -1;
            }
        });
        ckAdvise.setOnClickListener(ckSelectClickListener);
        ckExper.setOnClickListener(ckSelectClickListener);
        ckPerformance.setOnClickListener(ckSelectClickListener);
        ckSoftProblem.setOnClickListener(ckSelectClickListener);
        ckOther.setOnClickListener(ckSelectClickListener);
    }

    View.OnClickListener ckSelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ck_advise:
                    if (!isAdviseChecked) tags.put(0, "0");
                    else tags.remove(0);
                    isAdviseChecked = !isAdviseChecked;
                    setCkTextColor(ckAdvise, isAdviseChecked);
                    break;
                case R.id.ck_exper:
                    if (!isExperChecked) tags.put(1, "1");
                    else tags.remove(1);
                    isExperChecked = !isExperChecked;
                    setCkTextColor(ckExper, isExperChecked);
                    break;
                case R.id.ck_performance:
                    if (!isPerformanceChecked) tags.put(3, "3");
                    else tags.remove(3);
                    isPerformanceChecked = !isPerformanceChecked;
                    setCkTextColor(ckPerformance, isPerformanceChecked);
                    break;
                case R.id.ck_soft_problem:
                    if (!isSoftProblemChecked) tags.put(2, "2");
                    else tags.remove(2);
                    isSoftProblemChecked = !isSoftProblemChecked;
                    setCkTextColor(ckSoftProblem, isSoftProblemChecked);
                    break;
                case R.id.ck_other:
                    if (!isOtherChecked) tags.put(4, "4");
                    else tags.remove(4);
                    isOtherChecked = !isOtherChecked;
                    setCkTextColor(ckOther, isOtherChecked);
            }
            AppLog.Loge("tags", tags.toString());
        }
    };

    private void conmitAdvise() {
        addAdviseTag();
        upPicOrVideo();
    }

    private void addAdviseTag() {
        if (tags.size() > 0) {
            List<String> list = new ArrayList<>();
            for (String s : tags.values()) {
                list.add(s);
            }
            if (list.size() > 0) {
                String tags = new Gson().toJson(list);
                if (!StringUtils.isEmpty(tags)) {
                    map_net.put(adviseTag, tags);
                }
            }
        }
    }

    private void upPicOrVideo() {
        if (selectList != null && selectList.size() > 0) {
            String pictureType = selectList.get(0).getPictureType();
            if (pictureType.contains("video")) comPressVideo();
            else coomitPic();
        } else {
            commitData();
        }
    }

    private void comPressVideo() {
        String videoPath = selectList.get(0).getPath();
        if (isCompress) {
            LgqLogPlus.e("aaaa");
            coomitVideo(videoPath);
        } else {
            if (StringUtils.isEmpty(videoPath)) return;
            File file = new File(videoPath);
            long length = file.length();
            boolean isOutLength = (length > 5 * 1024 * 1024);
            if (isOutLength) {
                startPressVideo(videoPath);
                LgqLogPlus.e("压缩吗。。。。。。。。。==" + isOutLength);
            } else {
                isCompress = true;
                LgqLogPlus.e("aaaa");
                coomitVideo(videoPath);
            }

        }
    }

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
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }


        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;

            try {
                filePath = SiliCompressor.with(mContext).compressVideo(video_paht, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath(), 720, 480, 1000000);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return filePath;
        }

        @Override
        protected void onPostExecute(String compressedFilePath) {

            super.onPostExecute(compressedFilePath);
            if (compressedFilePath == null) {
                getFileLength(video_paht);
                return;
            }
            coomitVideo(compressedFilePath);
            LgqLogPlus.e("aaaa");
        }
    }

    private void startPressVideo(String videoPath) {
        new VideoCompressAsyncTask(AcAdVise.this, videoPath).execute(videoPath, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
    }

    private void getFileLength(String videoPath) {
        mProgressDialog.dismiss(AcAdVise.this);
        long length = new File(videoPath).length();
        boolean isOutLength = (length > 20 * 1024 * 1024);
        if (isOutLength) {
            AppToast.showWrong(AcAdVise.this, LangComm.getString("out_limit"));
        } else {
            isCompress = true;
            LgqLogPlus.e("aaaa");
            coomitVideo(videoPath);
        }
    }

    public void coomitVideo(String videoPath) {
        List<File> list = new ArrayList<>();
        File file = new File(videoPath);
        LgqLogPlus.e("视频存在===== " + file.exists() + "...." + videoPath);
        list.add(file);
        if (list.size() > 0) upFiles(list, true);
        else commitData();
    }

    private void coomitPic() {
        List<File> list = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            if (!selectList.get(i).isUpLoad()) {
                String path;
                if (selectList.get(i).isCompressed())
                    path = selectList.get(i).getCompressPath();
                else path = selectList.get(i).getPath();
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    LgqLogPlus.e("图片存在。。。  " + file.exists() + "....." + path);
                    list.add(file);
                }
            }
        }
        if (list.size() > 0) upFiles(list, false);
        else commitData();
    }

    public void commitData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        AdviseBiz.addAdvise(AppUtils.getUserToken(this), map_net, new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                httpShowToast(code, error);
                mProgressDialog.dismiss(AcAdVise.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AcAdVise.this);
                hintDialog();
            }
        });
    }

    private void hintDialog() {
        AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("thanks_hint"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAct();
            }
        });
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            getPermissions(false);
        }
    };

    private void upFiles(final List<File> files, final boolean isVideo) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        NotesBiz.addResuse(files, new OkHttpCallBckImp(new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                if (isVideo && !isCompress) deleteFiles(files);
                mProgressDialog.dismiss(AcAdVise.this);
                httpShowToast(code, error);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(AcAdVise.this);
                if (isVideo && !isCompress) deleteFiles(files);
                List<String> response = (List<String>) obj;
                if (response != null && response.size() > 0) {
                    map_net.remove(mediaFiles);
                    String files = new Gson().toJson(response);
                    if (!StringUtils.isEmpty(files))
                        map_net.put(mediaFiles, files);
                    commitData();
                }
            }
        }, new TypeToken<List<String>>() {
        }.getType()));
    }

    private void deleteFiles(List<File> files) {
        for (int i = 0; i < files.size(); i++) files.get(i).delete();
    }

    private void setCkTextColor(Button ck, boolean isChecked) {
        if (isChecked) {
            ck.setTextColor(getResources().getColor(R.color.app_text_white));
            ck.setBackgroundResource(R.drawable.corners_blue);
        } else {
            ck.setTextColor(getResources().getColor(AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_advise_night : R.color.app_text_advise));
            ck.setBackgroundResource(R.drawable.cornres_ck_no_select);
        }
    }

    private void setMediaType() {
        if (selectList.size() > 0) {
            String mediaType = selectList.get(0).getPictureType();
            if (!TextUtils.isEmpty(mediaType)) {
                if (mediaType.startsWith("video")) {
                    AcAdVise.mediaType = 1;
                    adapter.setSelectMax(0);
                } else {
                    AcAdVise.mediaType = 0;
                    adapter.setSelectMax(9);
                }
            }
        } else AcAdVise.mediaType = -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LgqLogPlus.e("resultCode===== " + resultCode + "....requestCode.." + requestCode);
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // 图片选择结果回调
            LgqLogPlus.e("视频图片选择了=---- " + MyByteUtil.parseObjToJsonStr(selectList));
            isCompress = false;
            if (selectList != null && selectList.size() > 0)
                for (int i = 0; i < selectList.size(); i++) {
                    String compressPath = selectList.get(i).getCompressPath();
                    String cutPath = selectList.get(i).getPath();
                    if (!StringUtils.isEmpty(compressPath))
                        if (compressPath.contains("http:"))
                            selectList.get(i).setUpLoad(true);
                    if (!StringUtils.isEmpty(cutPath))
                        if (cutPath.contains("http:"))
                            selectList.get(i).setUpLoad(true);
                }
            AppLog.Loge("adapter_reslut", selectList.size() + "");
            for (LocalMedia media : selectList) {
                AppLog.Loge("notesadd", "压缩---->" + media.getCompressPath());
                AppLog.Loge("notesadd", "原图---->" + media.getPath());
                AppLog.Loge("notesadd", "裁剪---->" + media.getCutPath());
            }
            setMediaType();
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
        if (resultCode == 101) {
            String path = data.getStringExtra("path");
            LgqLogPlus.e("图片地址=3== " + path);
            if (!StringUtils.isEmpty(path))
                addLocalMedia(path, 1, "image/jpeg");
        }
        if (resultCode == 102) {
            isCompress = true;
            String path = data.getStringExtra("path");
            File file = new File(path);
            LgqLogPlus.e("视频存在===== " + file.exists() + "...." + path);
            if (!StringUtils.isEmpty(path)) {
                addLocalMedia(path, 2, "video/mp4");
            }
        }

        if (resultCode == 103) {
            ToastView.bottomShow(this, LangComm.getString("pucture_persition"), 0);
        }
    }

    private void addLocalMedia(String path, int type, String mimeType) {
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        localMedia.setMimeType(type);
        localMedia.setPictureType(mimeType);
        if (type == 2) {
            File file = new File(path);
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(file.getPath());
                mediaPlayer.prepare();
                int duration = mediaPlayer.getDuration();
                localMedia.setDuration(duration);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
        }
        selectList.add(localMedia);
        setMediaType();
        adapter.notifyDataSetChanged();
    }

    private boolean isCompress = false;

    private void saveMedia(String fromFile, int mimeType) {
        //2020-02-12_12-12-12
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        File mediaFile = new File(StorageDataUtils.storageFilePathQ() + "Media/");
        if (!mediaFile.isDirectory()) {
            try {
                mediaFile.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        StringBuffer toFile = new StringBuffer();
        toFile.append(mediaFile + "/");
        if (mimeType == 2) {
            toFile.append(dateFormat.format(new Date()) + ".mp4");
        } else {
            toFile.append(dateFormat.format(new Date()) + ".jpeg");
        }

        File file_origin_media = new File(fromFile);
        File file_media_old_folder = new File(toFile.toString());
        AppLog.Loge("写入文件 fromFile：" + file_origin_media.getPath() + "---toFile:" + file_media_old_folder.getPath());
        AppUtils.copyfile(file_origin_media, file_media_old_folder, true);
    }

    private void onHeadClick() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.user2_item_set_head_method, null);

            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(true);//此点设置使用才会事件分发到此弹框上
            popupWindow.setOutsideTouchable(false);//true:代码外部点击会消失此弹框，但所触外部接收不到事件
        }
        // 设置Content
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        final Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation);

        TextView camera = customView.findViewById(R.id.tvCamera);
        TextView photo = customView.findViewById(R.id.tvPhoto);
        TextView cancel = customView.findViewById(R.id.tvCancel);
        camera.setText(LangComm.getString("use_camera"));
        photo.setText(LangComm.getString("use_photo"));
        cancel.setText(LangComm.getString("cancel"));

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

        LinearLayout cameraLay = customView.findViewById(R.id.cameraLayout);
        cameraLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCamera();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        LinearLayout ll_photo = customView.findViewById(R.id.photoLayout);
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.e("相册。。。。");
                toPictureSelector();
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        LinearLayout ll_cancel = customView.findViewById(R.id.cancelLayout);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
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

    private void toCamera() {
        setMediaType();
        getPermissions(true);
    }


    private void toPictureSelector() {
        setMediaType();
        PictureMimeType.ofAll();
        int selecteType = mediaType == -1 ? PictureMimeType.ofAll() : mediaType == 0 ? PictureMimeType.ofImage() : PictureMimeType.ofVideo();
        PictureSelector.create(this).openGallery(selecteType).theme(themeId).
                maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)

                .glideOverride(160, 160)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)

                .minimumCompressSize(100)
                .videoMaxSecond(30)

                .forResult(PictureConfig.CHOOSE_REQUEST);

        LgqLogPlus.e("相册。。。。");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
        AcAdVise.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    //检查存储和相机权限，通过后打开相机或选择弹框
    private void getPermissions(final boolean toCamera) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                onGetPermissionsPhone(toCamera);
            } else {
                if (toCamera) {
                    Intent intent = new Intent(AcAdVise.this, CameraActivity.class);
                    intent.putExtra("type", mediaType);
                    LgqLogPlus.e("去拍照==== " + mediaType);
                    intent.putExtra("isAdvise", true);
                    startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST);
                } else onHeadClick();
            }
        } else {
            if (toCamera) {
                Intent intent = new Intent(AcAdVise.this, CameraActivity.class);
                intent.putExtra("type", mediaType);
                LgqLogPlus.e("去拍照==== " + mediaFiles);
                startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST);
            } else onHeadClick();
        }
    }

    private void onGetPermissionsPhone(final boolean isToCamera) {

        final String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            grantedCount++;
                            if (grantedCount == strPer.length) {
                                if (isToCamera) {
                                    Intent intent = new Intent(AcAdVise.this, CameraActivity.class);
                                    intent.putExtra("type", mediaType);
                                    intent.putExtra("isAdvise", true);
                                    LgqLogPlus.e("去拍照==== " + mediaFiles);
                                    startActivityForResult(intent, PictureConfig.CHOOSE_REQUEST);
                                } else onHeadClick();
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    private int grantedCount;
    private PermissionDialog mPermissionDialog = null;


    private void ShowPermissionDialog(String content) {

        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),
                    content,
                    LangComm.getString("confirm"),
                    null);
        }


    }
}
