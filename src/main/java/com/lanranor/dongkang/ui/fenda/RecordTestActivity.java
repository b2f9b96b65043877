/*
 * Lets the user record voice clips by holding a text view, and lists the clips that are kept. The
 * touch listener switches the prompt text on press and release, then passes every event to
 * ReportVoiceRecorderView together with mRecorderCallback and a limit of 60. The callback adds a
 * RecordVoiceInfo to recordings, which is the same list VoiceListAdapter draws, and then notifies
 * the adapter. onPause pauses MediaManage.
 */
package com.lanranor.dongkang.ui.fenda;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanranor.dongkang.App;
import com.lanranor.dongkang.BaseActivity;
import com.lanranor.dongkang.R;
import com.lanranor.dongkang.info.RecordVoiceInfo;
import com.lanranor.dongkang.utils.ToastUtil;
import com.lanranor.dongkang.widget.ReportVoiceRecorderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音测试: hold the button to record a voice clip (at most 60 s); each finished clip is listed,
 * where it can be played back or deleted.
 */
public class RecordTestActivity extends BaseActivity {
    protected ReportVoiceRecorderView voiceRecorderView;
    protected TextView tv_say;
    /**
     * The adapter is given this exact list instance, so rows appear only by adding to it and
     * calling notifyDataSetChanged. If the field were reassigned, the adapter would keep drawing
     * the old list.
     */
    protected List<RecordVoiceInfo> recordings = new ArrayList<>();
    private VoiceListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_test);
        initRecordView();
    }

    protected void initRecordView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("录音");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        voiceRecorderView = (ReportVoiceRecorderView) findViewById(R.id.voice_recorder_view);
        tv_say = (TextView) findViewById(R.id.tv_say);
        ListView lv_voice = (ListView) findViewById(R.id.lv_voice);
        mAdapter = new VoiceListAdapter(this, recordings);
        lv_voice.setAdapter(mAdapter);
        tv_say.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tv_say.setText("松开结束");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tv_say.setText("按住说话");
                }
                // The recorder's return value decides whether this view gets the rest of the
                // gesture. If it returns false on ACTION_DOWN, the later ACTION_UP never arrives
                // here, so neither the prompt reset nor the recording stop would happen.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, mRecorderCallback, 60);
            }
        });
    }

    /**
     * onStart is left empty; only completion and error change the page.
     */
    private ReportVoiceRecorderView.EaseVoiceRecorderCallback mRecorderCallback = new ReportVoiceRecorderView.EaseVoiceRecorderCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onVoiceRecordComplete(String voiceFilePath, long voiceTimeLength) {
            // The length comes in milliseconds; clips under a second are dropped.
            if (voiceTimeLength < 1000) {
                ToastUtil.show(App.getContext(), "录音时间太短");
                return;
            }
            // The length is stored in seconds as a float, so a 2500 ms clip becomes 2.5.
            recordings.add(new RecordVoiceInfo(voiceFilePath, voiceTimeLength / 1000f));
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onErr(String errStr) {
            // An error can end the recording without an ACTION_UP, so the prompt is set back to
            // its idle text here.
            tv_say.setText("按住说话");
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MediaManage.pause();
    }
}
