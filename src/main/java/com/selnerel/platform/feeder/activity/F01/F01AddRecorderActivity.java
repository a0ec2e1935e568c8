/*
 * Records mono 16-bit PCM at 8000 Hz from the microphone, lets the user play it back, and returns
 * the WAV file's path as the activity result. A touch on the start button calls startRecording,
 * which opens an AudioRecord and starts two threads: a writer that copies raw samples into a temp
 * file, and a countdown that posts one tick per second to the main-looper handler. Releasing the
 * touch, or the tick that reaches 0, calls stopRecording. stopRecording joins the writer, releases
 * the recorder, prefixes the raw data with a 44-byte WAV header into test.wav and loads that file
 * into a SoundPool for playback. isRecording is shared between the UI thread and the writer
 * thread, and timerGeneration is shared between the countdown and the handler, so ticks from an
 * older countdown are dropped. setRecodeViews shows exactly one of five layouts to match the
 * current state.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.CustomImageButton;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.storage.StorageDataUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.WavMergeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class F01AddRecorderActivity extends BaseFatherActivity {

    public static final String AUDIO_RECORDER_FOLDER = "Recorder";
    public static final String AUDIO_RECORDER_FILE_EXT_WAV = ".wav";
    /**
     * The raw PCM with no header is written here by the writer thread, then wrapped into the WAV
     * file and deleted in stopRecording.
     */
    private static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";

    /**
     * Bits per sample. Gives byteRate = 16 * 8000 * 1 / 8 = 16000 bytes per second, and fills the
     * header's block-align and bits fields.
     */
    private static final int RECORDER_BPP = 16;
    /**
     * Every recording is written to the same test.wav, so a new recording replaces the previous
     * one.
     */
    private static final String strFileName = "test";

    /**
     * The what-code for countdown ticks sent from the timer thread to the handler.
     */
    private static final int OPT_TIMER = 71;

    /**
     * Volatile because the writer thread polls it in its read loop while the UI thread clears it.
     * Clearing it is what ends the writer loop before stopRecording joins that thread.
     */
    private volatile boolean isRecording = false;
    /**
     * Set when the countdown ends a recording. The next listen click or completed-state ACTION_UP
     * only clears it instead of playing, so that one event is swallowed.
     */
    private boolean isLastRecordTimeup = false;

    /**
     * The number of recordings started in this activity. Playback is allowed only when it is above
     * 0.
     */
    private int nRecordTimes = 0;
    /**
     * Set to true once a recorder has been stopped. On save, it picks RESULT_OK over
     * RESULT_CANCELED.
     */
    private Boolean isSend = false;

    /**
     * The RecordMode values. RECORD_HADONESONG (2) is also the setRecodeViews flag for the
     * completed view, but RECORD_NOSTART (1) is the flag for the recording view, not the start
     * view.
     */
    private static final int RECORD_NOSTART =1;//未录音状态
    private static final int RECORD_HADONESONG =2;//录音完成状态

    private ImageButton btn_back;
    private TextView tv_title;

    private Button btnReRecord;
    private Button btnFinish;

    /**
     * Back leaves without saving: quit(false) always reports isSend false with RESULT_CANCELED.
     */
    private View.OnClickListener btnBackClOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            quit(false);
        }
    };
    /**
     * RecordMode is reset before quit(true) builds the result from isSend, strFilePath and
     * nRecordTracks.
     */
    private View.OnClickListener btnFinishClOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecordMode = RECORD_NOSTART;
            quit(true);
        }
    };


    private static final int RECORDER_CHANNELS_SINGLE = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_CHANNELS_DOBLE  = AudioFormat.CHANNEL_IN_STEREO;
    /**
     * At 8000 samples per second of 2-byte mono samples, the raw file grows by 16000 bytes per
     * second.
     */
    private static final int RECORDER_SAMPLERATE = 8000;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private AudioRecord recorder = null;
    /**
     * Set in onCreate from AudioRecord.getMinBufferSize. It is used as the AudioRecord buffer
     * size, the writer's read chunk and copyWaveFile's copy chunk.
     */
    private int bufferSize = 0;
    private Thread recordingThread = null;

    /**
     * Reset at each start and incremented once per countdown iteration, before that iteration's
     * sleep. A full 10-second run gives 10, and a stop during the third sleep gives 3. quit
     * returns it as "recordsize".
     */
    private int nRecordTracks = 0;
    /**
     * Created with at most one stream in initSound and released in quit. Map key 1 always holds
     * the sample id of the latest WAV.
     */
    private SoundPool sp;

    // 存放声音文件id
    private  HashMap<Integer, Integer> spMap;

    private TextView tvRemainTime;
    private LinearLayout pancelRemainTime;
    /**
     * The countdown length in seconds. onCreate resets it from MAX_RECORD_TIME_1, and
     * ReadyRecordTextView shows it as the starting value.
     */
    private int MAX_RECORD_TIME=10;
    private int MAX_RECORD_TIME_1=10;
    private boolean isTimerWorkerRunning = false;
    /**
     * Each start and each stop of the countdown increments this. A worker keeps running, and a
     * tick is handled, only while the value it captured still matches.
     */
    private volatile int timerGeneration = 0;

    /**
     * setRecodeViews shows exactly one of these five layouts: start, recording, listen, listening
     * or fail.
     */
    private View layout_recod_start;
    private View layout_recoding;
    private View layout_listen;
    private View layout_listening;
    private View layout_fail;

    private ImageButton ibListen;
    private TextView tvListen;
    private TextView tvRecoding;
    private TextView tvStart;
    private TextView tvlistening;
    private GifImageView gif_recoding;
    private GifImageView gif_listening;
    /**
     * Taken from gif_listening after its image is set. setRecodeViews(4) resets it so the
     * animation restarts with each playback.
     */
    private GifDrawable gifListeningDrawable;
    private TextView tvRecodFail;
    private LinearLayout pancel_bottom_btn;

    private TextView tv_miao;
    private CustomImageButton ibRecodStart;



    /**判断录音模式**/
    private int RecordMode = 1;

    //点击试听录音
    private View.OnClickListener btnClickCicleOnClickListener =new View.OnClickListener() {
        // Attached to ibListen. Plays only when nothing is recording and at least one recording
        // was made in this activity.
        @Override
        public void onClick(View v) {

            if (!isRecording && nRecordTimes > 0) {
                if (!isLastRecordTimeup) {
                    play();
                } else {
                    isLastRecordTimeup=false;
                }
            }
        }
    };

    /**
     * A click toggle. The first click starts recording; the next click stops it and reloads the
     * finished WAV into the pool under key 1.
     */
    private View.OnClickListener btnStartRecoderClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppLog.Loge("按住，开始录音");

            if (!isRecording) {

                isRecording = true;
                startRecording();
                nRecordTimes ++;

            }else{

                isRecording = false;
                stopRecording();
                // SoundPool.load is asynchronous, so the returned id may not be playable at once.
                // Clearing the map first means key 1 only ever refers to the newest file.
                strFilePath = getFilename();
                spMap.clear();
                spMap.put(1, sp.load(getFilename(), 1));

            }
        }
    };

    //开始录音--处理方法二：按住开始录音，抬起结束录音
    CustomImageButton.ImageButtonOnTouch btnStartRecorderOnTouchListener=new CustomImageButton.ImageButtonOnTouch() {

        // ACTION_DOWN starts recording and ACTION_UP stops it, each guarded by isRecording so a
        // repeated event does nothing. It always returns false.
        @Override
        public boolean onTouch(MotionEvent event) {
            boolean result = false;
            int action = event.getAction();
            AppLog.Loge("ImageButton事件："+action);
            if (action ==MotionEvent.ACTION_UP) {
                AppLog.Loge("抬起结束录音");
                if (isRecording) {

                    isRecording = false;
                    stopRecording();
                    strFilePath = getFilename();
                    spMap.clear();
                    spMap.put(1, sp.load(getFilename(), 1));
                }

            }else if (action == MotionEvent.ACTION_DOWN) {//按住开始录音
                AppLog.Loge("按住开始录音");
                if (!isRecording) {
                    isRecording = true;
                    startRecording();
                    nRecordTimes++;
                }
            }

            return result;
        }
    };

    /**方法三：抬起结束录音，然后展示听的状态图；
     * 录制完成后抬起则试听
     */
    private View.OnTouchListener btnClickCicleOnClOnTouchListener =new View.OnTouchListener() {

        // Attached to layout_recoding. ACTION_UP either plays a finished recording or ends the one
        // in progress. It returns true only on the playback paths.
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP) {//抬起结束录音
                // Playback requires RecordMode to be RECORD_HADONESONG, which is set only further
                // down here and in the countdown's 0 tick.
                if (!isRecording && nRecordTimes > 0&&RecordMode==RECORD_HADONESONG) {//录制完成--则播放听
                    if (!isLastRecordTimeup) {
                        play();
                        return true;
                    }else{
                        isLastRecordTimeup=false;
                        return true;
                    }
                }else{//没有录制完成，抬起结束录音

                    if (isRecording) {

                        isRecording = false;
                        stopRecording();
                        strFilePath = getFilename();
                        spMap.clear();
                        spMap.put(1, sp.load(getFilename(), 1));

                        // Switches to the completed view, shows save/give-up, and sets RecordMode
                        // so the next ACTION_UP here plays instead of stopping.
                        setRecodeViews(RECORD_HADONESONG);//界面按钮切换
                        if (pancel_bottom_btn != null) {
                            pancel_bottom_btn.setVisibility(View.VISIBLE);
                        }
                        RecordMode=RECORD_HADONESONG;
                    }

                }
            }

            return false;
        }
    };



    /**
     * Give up returns to the start view and clears the map, so playSounds does nothing until a new
     * recording is loaded. The WAV file stays on disk.
     */
    private View.OnClickListener btnReRecordOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            setRecodeViews(0);
            spMap.clear();
            RecordMode=RECORD_NOSTART;
        }
    };

    /**
     * Set to the WAV path after each stop and returned as "filePath". It stays null if no
     * recording was stopped.
     */
    private String strFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_recorder_f01);
        setCanSwipeFinish(false);
        isLastRecordTimeup=false;
        LgqLogPlus.e("添加录音。。。。。。。。");
        // initView must run first, because initSound and setRecodeViews use the views it looks up.
        initView();

        initSound();
        iniUI();

        MAX_RECORD_TIME=MAX_RECORD_TIME_1;
        // Computed after initSound. initSound never reads bufferSize, but every recording does.
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
                RECORDER_CHANNELS_SINGLE, RECORDER_AUDIO_ENCODING);

        RecordMode=RECORD_NOSTART;
        // This overrides whatever view initSound chose (fail or completed), so the screen always
        // opens on the start layout.
        setRecodeViews(0);

    }

    @Override
    protected void onDestroy() {
        // Ends a live recording so the writer thread finishes and the WAV is written before the
        // activity goes away.
        if (recorder != null) {
            isRecording = false;
            stopRecording();
        }
        super.onDestroy();
    }

    private void initView() {

        btn_back=(ImageButton)findViewById(R.id.btn_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        btn_back.setOnClickListener(btnBackClOnClickListener);
        btnReRecord=(Button)findViewById(R.id.btn_record_rerecord);
        btnFinish=(Button)findViewById(R.id.btn_record_finish);

        layout_recod_start=getView(R.id.layout_recod_start);
        ibRecodStart=(CustomImageButton)getView(R.id.ibRecodStart);
        ibRecodStart.setImageResource(R.drawable.recod_start_f01);
        tvStart=(TextView)getView(R.id.tvStart);

        layout_recoding=getView(R.id.layout_recoding);
        tvRecoding=(TextView)getView(R.id.tvRecoding);
        gif_recoding=(GifImageView)getView(R.id.gif_recoding);
        gif_recoding.setImageResource(R.drawable.voice_recoding_f01);

        layout_listen=getView(R.id.layout_listen);
        ibListen=(ImageButton)getView(R.id.ibListen);
        tvListen=(TextView)getView(R.id.tvListen);

        layout_listening=getView(R.id.layout_listening);
        tvlistening=(TextView)getView(R.id.tvlistening);
        gif_listening=(GifImageView)getView(R.id.gif_listening);
        gif_listening.setImageResource(R.drawable.voice_listening_f01);
        gifListeningDrawable=(GifDrawable)gif_listening.getDrawable();

        layout_fail=getView(R.id.layout_fail);
        tvRecodFail=(TextView)getView(R.id.tvRecodFail);

        pancelRemainTime = (LinearLayout)findViewById(R.id.pancel_record_timer);
        tvRemainTime = (TextView)findViewById(R.id.tv_remain_time);
        tv_miao=(TextView)findViewById(R.id.tv_miao);
        pancel_bottom_btn=(LinearLayout)findViewById(R.id.pancel_bottom_btn);
        // Hidden until a recording exists. setRecodeViews and the stop paths show it again.
        pancel_bottom_btn.setVisibility(View.INVISIBLE);
        ibListen.setOnClickListener(btnClickCicleOnClickListener);


        // The recording, give-up and save listeners are attached only while external storage
        // reports MEDIA_MOUNTED. Otherwise a toast is shown and only back and listen respond.
        if (isSDCardValid()) {
            layout_recoding.setOnTouchListener(btnClickCicleOnClOnTouchListener);
            ibRecodStart.setOnTouchEvent(btnStartRecorderOnTouchListener);
            btnReRecord.setOnClickListener(btnReRecordOnClickListener);
            btnFinish.setOnClickListener(btnFinishClOnClickListener);
        }else{
            ToastView.bottomShow(this, LangComm.getString("SD_Card_is_not_in_the_device"), Toast.LENGTH_LONG);
        }

    }

    private void iniUI() {

        // Every visible label comes from LangComm lookups by key, not from string resources.
        tv_title.setText(LangComm.getString("sound_recording"));
        tvStart.setText(LangComm.getString("recod_press_start"));
        tvRecoding.setText(LangComm.getString("recod_press_ing"));
        tvListen.setText(LangComm.getString("recod_click_listen"));

        tvRecodFail.setText(LangComm.getString("recod_fail"));
        tvlistening.setText(LangComm.getString("recoder_listening"));
        tv_miao.setText(LangComm.getString("second"));

        btnReRecord.setText(LangComm.getString("give_up"));
        btnFinish. setText(LangComm.getString("save"));
    }

    /**切换录音--录音
     * @param flag 0-没有录音；1-录音中；2录音完成；3-未检测到录音；4正在播放禄音
     * **/
    private void setRecodeViews(int flag) {

        // Flags 2, 3 and 4 show the bottom buttons. Flag 1 is the only state that hides the back
        // button. Any other value, such as 0, falls through to the start view.
        if (flag == 4) {//试听中

            layout_recod_start.setVisibility(View.GONE);
            layout_recoding.setVisibility(View.GONE);
            layout_listen.setVisibility(View.GONE);
            layout_listening.setVisibility(View.VISIBLE);
            // Restarting the GIF each time keeps the animation in step with a fresh playback.
            gifListeningDrawable.reset();
            gifListeningDrawable.setLoopCount(100);

            layout_fail.setVisibility(View.GONE);

            btn_back.setVisibility(View.VISIBLE);
            pancel_bottom_btn.setVisibility(View.VISIBLE);

        }else if (flag == 3) {//未检测到录音

            layout_recod_start.setVisibility(View.GONE);
            layout_recoding.setVisibility(View.GONE);
            layout_listen.setVisibility(View.GONE);
            layout_listening.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);

            btn_back.setVisibility(View.VISIBLE);
            pancel_bottom_btn.setVisibility(View.VISIBLE);

        }else if(flag == 2){////录音完成

            layout_recod_start.setVisibility(View.GONE);
            layout_recoding.setVisibility(View.GONE);
            layout_listen.setVisibility(View.VISIBLE);
            layout_listening.setVisibility(View.GONE);
            layout_fail.setVisibility(View.GONE);

            btn_back.setVisibility(View.VISIBLE);
            pancel_bottom_btn.setVisibility(View.VISIBLE);

        } else if (flag == 1) {//录音中

            layout_recod_start.setVisibility(View.GONE);
            layout_recoding.setVisibility(View.VISIBLE);
            layout_listen.setVisibility(View.GONE);
            layout_listening.setVisibility(View.GONE);
            layout_fail.setVisibility(View.GONE);

            btn_back.setVisibility(View.GONE);
            pancel_bottom_btn.setVisibility(View.INVISIBLE);

        }else{//没有录音
            layout_recod_start.setVisibility(View.VISIBLE);
            layout_recoding.setVisibility(View.GONE);
            layout_listen.setVisibility(View.GONE);
            layout_listening.setVisibility(View.GONE);
            layout_fail.setVisibility(View.GONE);

            btn_back.setVisibility(View.VISIBLE);
            pancel_bottom_btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param isSave 是否保存(true:是)
     */
    private void quit(boolean isSave) {
        // The pool is released before finishing, whether or not the user saves.
        if(sp != null){
            sp.release();
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        //保存
        if (isSave) {
            AppLog.Loge("完成 isSend:"+isSend+"--strFilePath:"+strFilePath+"--recordsize:"+nRecordTracks);
            bundle.putBoolean("isSend", isSend);
            bundle.putString("filePath", strFilePath);
            bundle.putInt("recordsize", nRecordTracks);

            data.putExtras(bundle);
            // RESULT_OK only if some recorder was stopped in this activity, even if the file was
            // later given up.
            setResult(isSend? RESULT_OK:RESULT_CANCELED , data);
            finish();
        } else{
            //退出
            bundle.putBoolean("isSend", false);
            bundle.putString("filePath", strFilePath);
            bundle.putInt("recordsize", nRecordTracks);

            data.putExtras(bundle);
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }



    private void Th_RecordTimerWorker_Stop(){
        // Incrementing the generation makes a running worker exit after its current sleep and
        // makes the handler drop ticks already queued.
        isTimerWorkerRunning = false;
        timerGeneration++;
    }


    //倒计时循环
    private void Th_RecordTimerWorker_Start(){

        // Each start captures a new generation. With MAX_RECORD_TIME 10, ticks carry 9, 8, … 0,
        // one per second, so the 0 tick arrives about 10 seconds after the start while the label
        // began at 10.
        final int generation = ++timerGeneration;
        new Thread() {
            public void run() {
                isTimerWorkerRunning = true;
                isLastRecordTimeup =false;

                int resendLeftSec = MAX_RECORD_TIME - 1;
                Log.i("==getjson==", "start +[CancelSendingWorker]");

                // The loop ends after the 0 tick or when a stop or a new start changes
                // timerGeneration. Ticks from an older generation are ignored by the handler.
                while (resendLeftSec >= 0 && generation == timerGeneration) {

                    // Counted before sleeping, so a recording stopped mid-second still counts that
                    // second.
                    nRecordTracks++;
                    try {
                        // An interrupt only logs. The loop then continues with the generation
                        // check below.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checking again after the sleep means a stop during the sleep produces no
                    // further tick.
                    if (generation != timerGeneration) {
                        break;
                    }

                    // arg1 carries the seconds left and arg2 the generation the handler must
                    // match. The attached Bundle is empty.
                    Message m  = handler.obtainMessage();
                    m.what = OPT_TIMER;
                    m.arg1 = resendLeftSec;
                    m.arg2 = generation;
                    Bundle bundle = new Bundle();
                    m.setData(bundle);
                    handler.sendMessage(m);
                    resendLeftSec--;
                }
                isTimerWorkerRunning = false;
            }
        }.start();
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }


    /**
     * Bound to the main looper, so the tick's UI updates and the timed-out stop run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            msg.getData().getByteArray("data");
            switch (msg.what) {
                case OPT_TIMER:
                    // Drops ticks from a countdown that was stopped or replaced after they were
                    // queued.
                    if (msg.arg2 != timerGeneration) {
                        break;
                    }
                    int resendLeftSec = msg.arg1;
                    tvRemainTime.setText(Integer.toString(resendLeftSec));
                    // The 0 tick stops only a recording that is still running. If the user already
                    // released, only the label changes.
                    if (resendLeftSec == 0 &&isRecording) {

                        // Marks the timeout so the next listen event is swallowed rather than
                        // started immediately.
                        isLastRecordTimeup=true;
                        isRecording = false;
                        stopRecording();
                        strFilePath = getFilename();
                        spMap.clear();
                        spMap.put(1, sp.load(getFilename(), 1));

                        if (pancel_bottom_btn != null) {
                            pancel_bottom_btn.setVisibility(View.VISIBLE);
                        }
                        RecordMode=RECORD_HADONESONG;
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);

        }

    };

    private void initSound() {

        // One stream at most, so a new play can take over a stream still playing.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // 初始化map
        spMap = new HashMap<Integer, Integer>();
        // A test.wav from an earlier session selects the completed view and is preloaded.
        // Otherwise the fail view is chosen. onCreate then switches back to the start view in both
        // cases.
        if (!isSoundFIleExists()) {//未检测到声音文件

            setRecodeViews(3);
            return;
        }
        setRecodeViews(RECORD_HADONESONG);//录音完成状态
        spMap.put(1, sp.load(getFilename(), 1));
    }


    /**播放禄音
     * @param sound
     * @param loop
     */
    public void playSounds(int sound, int loop) {
        // The map is empty before the first recording and after give up, so nothing plays then.
        if(spMap.size()>0){
            AudioManager am = (AudioManager) getApplication().getSystemService(AUDIO_SERVICE);//实例化AudioManager对象
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager的STREAM_MUSIC对应音乐的最大音量
            float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前的音乐的音量
            // Scales playback by the music stream's level. For example, current 5 of max 15 gives
            // about 0.33 on both channels. loop 0 plays once at rate 1.
            float volumnRatio = volumnCurrent / audioMaxVolumn;//计算出音量的值
            sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, loop, 1f);

            // Registered after play, so it reacts to loads that finish later, such as the load
            // after the next stop. Status 0 means the load succeeded.
            sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, final int sampleId, int status) {
                    AppLog.Loge("试听状态返回:"+status+"--获取音频的时长："+ WavMergeUtil.getWavLength(getFilename()));
                    if (status == 0) {
                        AppLog.Loge("试听完成状态");
                        final long Mwavlength = WavMergeUtil.getWavLength(getFilename());
                        // A positive WAV length keeps the completed view. A zero length is treated
                        // as too short and returns to the start view.
                        if (Mwavlength > 0) {
                            setRecodeViews(RECORD_HADONESONG);
                        } else {
                            setRecodeViews(0);
                            AppLog.Loge("录音时间太短了，为无效录音");
                        }

                    }
                }
            });
        }

    }

    /**
     * 试听录音播放
     */
    //播放录音文件
    public void play() {

        // Flag 4 shows the listening animation while the sound plays.
        setRecodeViews(4);//正在播放状态
        playSounds(1, 0);
        final long wavlength = WavMergeUtil.getWavLength(getFilename());
        AppLog.Loge("wav音频的长度为：" + wavlength);
        // The WAV length is passed to postDelayed, which counts milliseconds, to switch back to
        // the completed view. The timing comes from the file, not from SoundPool.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRecodeViews(RECORD_HADONESONG);
            }
        }, wavlength);

    }

    /**
     * Main-looper handler for play()'s delayed return to the completed view.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    //返回录音文件的路径
    private String getRecorderFileName(){
        // The path is joined by plain concatenation, so it matches getFilename's path only if the
        // storage path ends with a separator.
        File f = new File(StorageDataUtils.storageFilePathQ());
        File file = new File(StorageDataUtils.storageFilePathQ() + AUDIO_RECORDER_FOLDER + "/");

        //如果目标文件所在的目录不存在，则创建父目录
        if (!f.exists()) {
            try {
                // mkdir creates one level only. A SecurityException on either mkdir returns null.
                f.mkdir();
            } catch (SecurityException e) {
                return null;
            }
        }

        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (SecurityException e) {
                return null;
            }
        }

        return file.getAbsoluteFile() + "/"  + strFileName + AUDIO_RECORDER_FILE_EXT_WAV;
    }

    private Boolean isSoundFIleExists(){
        File recorderFile = new File(getRecorderFileName());

        if (!recorderFile.exists()) {
            return false;
        }

        return true;
    }

    private static boolean isSDCardValid() {
        // Recording is enabled only when external storage is in the MEDIA_MOUNTED state.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the same test.wav path that every stop writes and every load reads, creating the
     * Recorder folder with mkdirs if needed.
     */
    private String getFilename(){
        String filepath = StorageDataUtils.storageFilePathQ();
        File file = new File(filepath,AUDIO_RECORDER_FOLDER);

        if(!file.exists()){
            file.mkdirs();
        }

        return (file.getAbsolutePath() + "/" + strFileName + AUDIO_RECORDER_FILE_EXT_WAV);
    }

    private String getTempFilename(){
        String filepath = StorageDataUtils.storageFilePathQ();
        File file = new File(filepath,AUDIO_RECORDER_FOLDER);

        if(!file.exists()){
            file.mkdirs();
        }

        File tempFile = new File(filepath,AUDIO_RECORDER_TEMP_FILE);

        if(tempFile.exists()){
            tempFile.delete();
        }

        // Both the writer and stopRecording's copy and delete call this, so they all use the same
        // Recorder/record_temp.raw.
        return (file.getAbsolutePath() + "/" + AUDIO_RECORDER_TEMP_FILE);
    }

    private void startRecording(){

        // Each call builds a new AudioRecord. Callers check isRecording first so a second recorder
        // is not opened over a live one.
        setRecodeViews(1);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE,
                RECORDER_CHANNELS_SINGLE,RECORDER_AUDIO_ENCODING, bufferSize);

        recorder.startRecording();
        // Set before the writer thread starts, so its loop condition is already true when it first
        // runs.
        isRecording = true;
        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeAudioDataToFile();
            }
        },"AudioRecorder Thread");

        // The counter and label are reset before the countdown starts, so the first tick counts
        // from zero and the label starts at the full time.
        CountTracksReset();
        ReadyRecordTextView();
        Th_RecordTimerWorker_Start();
        // Started last, after the recorder is already capturing.
        recordingThread.start();

    }

    private void CountTracksReset(){
        nRecordTracks = 0;
    }

    /**
     * 界面记时控件隐藏参数初始
     */
    private void ReadyRecordTextView() {
        // Shows the timer panel starting at MAX_RECORD_TIME. Ticks then lower it from
        // MAX_RECORD_TIME - 1.
        pancelRemainTime.setVisibility(View.VISIBLE);
        tvRemainTime.setText(Integer.toString(MAX_RECORD_TIME));
    }

    /**
     * 停止录音--数据隐藏
     */
    private void StopRecordTextView() {
        // Hides the panel and puts the label back to the full time for the next recording.
        pancelRemainTime.setVisibility(View.INVISIBLE);
        tvRemainTime.setText(Integer.toString(MAX_RECORD_TIME));
    }

    /**
     * Runs on the writer thread. Each read takes up to bufferSize bytes; for example, a 1280-byte
     * buffer holds 80 ms at 16000 bytes per second. If the file cannot be opened, nothing is
     * written and the thread ends.
     */
    private void writeAudioDataToFile(){
        byte data[] = new byte[bufferSize];
        String filename = getTempFilename();
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        int read = 0;

        if(null != os){
            while(isRecording){
                read = recorder.read(data, 0, bufferSize);

                // Only the bytes actually read are written; empty reads and error codes are dropped.
                if(read > 0){
                    try {
                        os.write(data, 0, read);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Closed only after isRecording clears, and stopRecording joins this thread, so
                // the raw file is complete before it is copied.
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters here. The flag is cleared and the writer thread is awaited before the recorder
     * is stopped and released, then the raw temp file is wrapped as the WAV and the temp file is removed.
     */
    private void stopRecording(){

        // The completed view is shown before the join. This also happens on the onDestroy path.
        setRecodeViews(2);
        if(null != recorder){
            isRecording = false;
            if (recordingThread != null) {
                try {
                    recordingThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            recorder.stop();
            recorder.release();
            // Marks that a recording was finished, which quit reports as isSend and uses for
            // RESULT_OK.
            isSend = true;
            recorder = null;
            recordingThread = null;
        }

        StopRecordTextView();
        Th_RecordTimerWorker_Stop();
        copyWaveFile(getTempFilename(),getFilename());
        deleteTempFile();

    }

    private void deleteTempFile() {
        File file = new File(getTempFilename());
        file.delete();
    }

    /**
     * Writes the 44-byte header sized from the raw file, then copies the raw bytes after it in
     * bufferSize chunks. I/O errors are only logged.
     */
    private void copyWaveFile(String inFilename,String outFilename){
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        long totalDataLen;
        long longSampleRate = RECORDER_SAMPLERATE;
        // 16 bits * 8000 Hz * 1 channel / 8 = 16000 bytes per second.
        long byteRate = RECORDER_BPP * RECORDER_SAMPLERATE * 1 / 8;

        byte[] data = new byte[bufferSize];

        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            // The RIFF size counts every byte after its own 8-byte field: 36 header bytes plus the
            // audio. For 10 s of audio, 160000 bytes gives 160036, in a 160044-byte file.
            totalDataLen = totalAudioLen + 36;

            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    longSampleRate, 1, byteRate);

            int len;
            while(-1 != (len = in.read(data))){
                out.write(data, 0, len);
            }

            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void WriteWaveFileHeader(
            FileOutputStream out,
            long totalAudioLen,
            long totalDataLen,
            long longSampleRate,
            int channels,
            long byteRate) throws IOException {
        // Standard PCM WAV header, multi-byte fields little-endian. Bytes 0–3 hold RIFF, 4–7 the
        // RIFF size, 8–15 WAVE and "fmt ", 16–19 the fmt chunk length, 20–21 the format, 22–23
        // channels, 24–27 the sample rate, 28–31 the byte rate, 32–33 the block align, 34–35 bits,
        // 36–39 "data" and 40–43 the audio length.
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // Each >> 8 step takes the next byte, lowest first. For example, the sample rate 8000
        // (0x1F40) is stored as 0x40, 0x1F, 0, 0.
        header[4] = (byte)(totalDataLen & 0xff);
        header[5] = (byte)((totalDataLen >> 8) & 0xff);
        header[6] = (byte)((totalDataLen >> 16) & 0xff);
        header[7] = (byte)((totalDataLen >> 24) & 0xff);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // fmt chunk length 16 followed by format code 1, which means uncompressed PCM.
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte)(longSampleRate & 0xff);
        header[25] = (byte)((longSampleRate >> 8) & 0xff);
        header[26] = (byte)((longSampleRate >> 16) & 0xff);
        header[27] = (byte)((longSampleRate >> 24) & 0xff);
        header[28] = (byte)(byteRate & 0xff);
        header[29] = (byte)((byteRate >> 8) & 0xff);
        header[30] = (byte)((byteRate >> 16) & 0xff);
        header[31] = (byte)((byteRate >> 24) & 0xff);
        // Bytes per sample frame: 1 channel * 16 / 8 = 2.
        header[32] = (byte) (channels * RECORDER_BPP / 8);
        header[33] = 0;
        header[34] = RECORDER_BPP;
        header[35] = 0;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data chunk length is the raw file size, so the header matches the bytes copied after
        // it.
        header[40] = (byte)(totalAudioLen & 0xff);
        header[41] = (byte)((totalAudioLen >> 8) & 0xff);
        header[42] = (byte)((totalAudioLen >> 16) & 0xff);
        header[43] = (byte)((totalAudioLen >> 24) & 0xff);

        out.write(header,0,44);
    }


}
