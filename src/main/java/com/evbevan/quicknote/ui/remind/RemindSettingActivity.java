/*
 * Lets the user pick how a reminder repeats, how early it fires and which ringtone it plays, and
 * returns these choices as result extras. initData reads the incoming repeat, type and sound
 * extras, highlights the matching buttons and builds the ringtone list with getSoundList. initData
 * relies on initViews having found the buttons first. Each onClick changes mRepeat or mType, or
 * opens a ringtone dialog, then writes all three extras into the launching Intent, sets it as the
 * RESULT_OK result and redraws both button groups. The static accessors let the dialog listener
 * classes read and change the activity's private fields, and playSound plays a ringtone and
 * records it in sound.
 */
package com.evbevan.quicknote.ui.remind;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmClickListener;
import unnamed.RingItemClickListener;
import unnamed.RingDialogDismissListener;
import unnamed.SoundBinAdapter;
import unnamed.LogUtil2;

/**
 * 提醒时间设置界面
 *
 */
public class RemindSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mTitle;
    private TextView mBack;

    private TextView remind_repeat_once; //仅一次
    private TextView remind_repeat_daily; //每天
    private TextView remind_repeat_weekly; //每周
    private TextView remind_repeat_monthly; //每月
    private TextView remind_repeat_weekdays; //周一到周五

    private TextView remind_time_clock; //即时
    private TextView remind_time_5; //5分钟
    private TextView remind_time_15; //15分钟
    private TextView remind_time_30; //30分钟
    private TextView remind_time_60; //60分钟
    private TextView remind_time_one; //1天

    /**
     * Holds the repeat code, one of 0, 3, 31, 128 or 256, set by onClick and matched by
     * updateRepeatBtn. Any other value highlights no button.
     */
    private int mRepeat = 0;
    /**
     * Holds the lead time in milliseconds: 300000 is 5 minutes, 86400000 is one day and 0 fires on
     * time.
     */
    private int mType = 0;
    private TextView soundChooseButton; //选择提醒铃声
    private Dialog ring_dialog;
    /**
     * URI string of the chosen ringtone, returned as the sound extra. initData sets it to null
     * when the launching Intent has no sound extra.
     */
    private String sound = "";

    public List<SoundBin> soundList;
    private SoundBinAdapter binAdapter;
    /**
     * Created by the first playSound and reused for later ones.
     */
    public MediaPlayer mPlayer = null;
    /**
     * Checked by getSoundList before the saved preference. The listener classes set it through
     * setOldSoundUri.
     */
    private String oldSoundUri = "";
    /**
     * The Intent that launched the activity. onClick writes the result extras into this same
     * object and passes it to setResult.
     */
    private Intent mIntent;

    /**
     * Position of the current sound in soundList, used to scroll the ringtone dialog's list. It
     * stays -1 until initData runs.
     */
    private int index = -1;

    /**
     * Each static accessor takes the activity as a parameter so classes outside it can reach its
     * private fields. The setters return the value they store.
     */
    public static int setIndex(RemindSettingActivity activity, int index) {
        activity.index = index;
        return index;
    }

    public static String getSound(RemindSettingActivity activity) {
        return activity.sound;
    }

    public static String setOldSoundUri(RemindSettingActivity activity, String oldSoundUri) {
        activity.oldSoundUri = oldSoundUri;
        return oldSoundUri;
    }

    public static Dialog getRingDialog(RemindSettingActivity activity) {
        return activity.ring_dialog;
    }

    // 播放铃声，并记录选中的铃声
    public static void playSound(RemindSettingActivity activity, String uri) {
        if (activity.mPlayer == null) {
            activity.mPlayer = new MediaPlayer();
        }
        try {
            // reset returns a reused player to its idle state so that setDataSource may be called
            // again.
            activity.mPlayer.reset();
            activity.mPlayer.setDataSource(activity.getApplicationContext(), Uri.parse(uri));
            activity.sound = uri;
            activity.mPlayer.prepare();
            activity.mPlayer.start();
        } catch (Exception e) {
            activity.mPlayer.reset();
            try {
                activity.mPlayer.setDataSource(uri);
                activity.sound = uri;
                activity.mPlayer.prepare();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            activity.mPlayer.start();
            e.printStackTrace();
        }
    }

    public static SoundBinAdapter getBinAdapter(RemindSettingActivity activity) {
        return activity.binAdapter;
    }

    public static int getIndex(RemindSettingActivity activity) {
        return activity.index;
    }

    public static TextView getSoundChooseButton(RemindSettingActivity activity) {
        return activity.soundChooseButton;
    }

    public static int getRepeat(RemindSettingActivity activity) {
        return activity.mRepeat;
    }

    public static Intent getResultIntent(RemindSettingActivity activity) {
        return activity.mIntent;
    }

    public static int getType(RemindSettingActivity activity) {
        return activity.mType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIntent = getIntent();
        setContentView(R.layout.remind_setting);
    }

    @Override
    public final void initViews() {
        mTitle = (RelativeLayout) findViewById(R.id.reminds_time_set_title);

        mBack = (TextView) findViewById(R.id.reminds_back);
        mBack.setOnClickListener(this);
        remind_repeat_once = (TextView) findViewById(R.id.reminds_set_onlyone);
        remind_repeat_once.setOnClickListener(this);

        remind_repeat_daily = (TextView) findViewById(R.id.reminds_set_everyday);
        remind_repeat_daily.setOnClickListener(this);

        remind_repeat_weekly = (TextView) findViewById(R.id.reminds_set_everyweek);
        remind_repeat_weekly.setOnClickListener(this);

        remind_repeat_monthly = (TextView) findViewById(R.id.reminds_set_everymonth);
        remind_repeat_monthly.setOnClickListener(this);

        remind_repeat_weekdays = (TextView) findViewById(R.id.reminds_set_one_to_five);
        remind_repeat_weekdays.setOnClickListener(this);
        remind_time_clock = (TextView) findViewById(R.id.reminds_set_on_time);
        remind_time_clock.setOnClickListener(this);
        remind_time_5 = (TextView) findViewById(R.id.reminds_set_before_5);
        remind_time_5.setOnClickListener(this);
        remind_time_15 = (TextView) findViewById(R.id.reminds_set_before_15);
        remind_time_15.setOnClickListener(this);
        remind_time_30 = (TextView) findViewById(R.id.reminds_set_before_30);
        remind_time_30.setOnClickListener(this);
        remind_time_60 = (TextView) findViewById(R.id.reminds_set_before_60);
        remind_time_60.setOnClickListener(this);
        remind_time_one = (TextView) findViewById(R.id.reminds_set_before_one_day);
        remind_time_one.setOnClickListener(this);

        soundChooseButton = (TextView) findViewById(R.id.reminds_set_muisc_choose);
        soundChooseButton.setOnClickListener(this);
    }

    @Override
    protected final void initListeners() {

    }

    @Override
    protected final void initData() {
        Intent intent = getIntent();


        // Missing extras default to 0, which highlights the "once" and "on time" buttons.
        mRepeat = intent.getIntExtra("repeat", 0);
        mType = intent.getIntExtra("type", 0);
        sound = intent.getStringExtra("sound");
        LogUtil2.logError("jdoe", "sound " + sound + "----" + mRepeat);

        updateRepeatBtn(mRepeat);
        updateTypeBtn(mType);
        // getSoundList may already set index from oldSoundUri or the preference, but the loop
        // below recomputes index from sound.
        soundList = getSoundList();
        // index counts list positions up to the entry with the matching URI. A match on the third
        // entry shows its title and returns with index 2. With no match, index ends at
        // soundList.size() and the button text is left unchanged.
        index = 0;
        if (!TextUtils.isEmpty(sound)) {
            for (SoundBin bin: soundList) {
                if (bin.getUri().equals(sound)) {
                    soundChooseButton.setText(bin.getTitle());
                    return;
                }
                index++;
            }
        } else {
            // A null or empty sound shows the default label, and index stays 0, the default entry.
            soundChooseButton.setText("默认铃声");
        }
    }

    /**
     * First gives all five repeat buttons the unselected background and text color, then
     * highlights only the one matching the code. An unknown code leaves all five cleared.
     */
    private void updateRepeatBtn(int reminder) {
        remind_repeat_once.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_repeat_daily.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_repeat_weekly.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_repeat_monthly.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_repeat_weekdays.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);

        remind_repeat_once.setTextColor(Color.parseColor("#515151"));
        remind_repeat_daily.setTextColor(Color.parseColor("#515151"));
        remind_repeat_weekly.setTextColor(Color.parseColor("#515151"));
        remind_repeat_monthly.setTextColor(Color.parseColor("#515151"));
        remind_repeat_weekdays.setTextColor(Color.parseColor("#515151"));

        switch (reminder) {
            case 0:
                remind_repeat_once.setTextColor(Color.parseColor("#ffffff"));
                remind_repeat_once.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 3: //每周
                remind_repeat_weekly.setTextColor(Color.parseColor("#ffffff"));
                remind_repeat_weekly.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 31: //周一到周五
                remind_repeat_weekdays.setTextColor(Color.parseColor("#ffffff"));
                remind_repeat_weekdays.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 128: //每天
                remind_repeat_daily.setTextColor(Color.parseColor("#ffffff"));
                remind_repeat_daily.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 256: //每月
                remind_repeat_monthly.setTextColor(Color.parseColor("#ffffff"));
                remind_repeat_monthly.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            default:
                break;
        }
    }

    /**
     * Works like updateRepeatBtn for the six lead-time buttons, matching the millisecond value
     * that onClick stores.
     */
    private void updateTypeBtn(int type) {
        remind_time_clock.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_time_5.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_time_15.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_time_30.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_time_60.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);
        remind_time_one.setBackgroundResource(R.drawable.ic_remind_select_frequency_n);

        remind_time_clock.setTextColor(Color.parseColor("#515151"));
        remind_time_5.setTextColor(Color.parseColor("#515151"));
        remind_time_15.setTextColor(Color.parseColor("#515151"));
        remind_time_30.setTextColor(Color.parseColor("#515151"));
        remind_time_60.setTextColor(Color.parseColor("#515151"));
        remind_time_one.setTextColor(Color.parseColor("#515151"));
        switch (type) {
            case 0: // 即时
                remind_time_clock.setTextColor(Color.parseColor("#ffffff"));
                remind_time_clock.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 300000:  //5分钟
                remind_time_5.setTextColor(Color.parseColor("#ffffff"));
                remind_time_5.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 900000: //15分钟
                remind_time_15.setTextColor(Color.parseColor("#ffffff"));
                remind_time_15.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 1800000: //30分钟
                remind_time_30.setTextColor(Color.parseColor("#ffffff"));
                remind_time_30.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 3600000: //60分钟
                remind_time_60.setTextColor(Color.parseColor("#ffffff"));
                remind_time_60.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            case 86400000: //1天
                remind_time_one.setTextColor(Color.parseColor("#ffffff"));
                remind_time_one.setBackgroundResource(R.drawable.ic_remind_select_frequency_p);
                break;
            default:
                break;
        }

    }

    /**
     * Every branch, including the back and sound buttons, falls through to the code below, which
     * rewrites the extras and redraws both groups with the latest mRepeat, mType and sound.
     */
    @Override
    public void onClick(View v) {
        if (v == mBack) {
            finish();
        } else if (v == remind_repeat_once) {
            mRepeat = 0;
        } else if (v == remind_repeat_daily) {
            mRepeat = 128;
        } else if (v == remind_repeat_weekly) { //一周
            mRepeat = 3;
        } else if (v == remind_repeat_monthly) {
            mRepeat = 256;
        } else if (v == remind_repeat_weekdays) {
            mRepeat = 31;
        } else if (v == remind_time_clock) {
            mType = 0;
        } else if (v == remind_time_5) {
            mType = 300000;
        } else if (v == remind_time_15) {
            mType = 900000;
        } else if (v == remind_time_30) {
            mType = 1800000;
        } else if (v == remind_time_60) {
            mType = 3600000;
        } else if (v == remind_time_one) {
            mType = 86400000;
        } else if (v == soundChooseButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View ringView = this.getLayoutInflater().inflate(R.layout.remind_ring, null);
            ListView listView = (ListView) ringView.findViewById(R.id.ring_id);

            ringView.findViewById(R.id.select_ring_finsh).setOnClickListener(new ConfirmClickListener(this));
            // The dialog is kept in a field so the listener classes can reach it through
            // getRingDialog.
            ring_dialog = builder.create();
            binAdapter = new SoundBinAdapter(this, soundList);
            listView.setAdapter(binAdapter);
            // The list starts scrolled to the current sound's position.
            listView.setSelection(index);
            listView.setOnItemClickListener(new RingItemClickListener(this));
            ring_dialog.setOnDismissListener(new RingDialogDismissListener(this));
            ring_dialog.show();
            // This is called after show() because showing an AlertDialog installs its own layout,
            // which would replace a view set earlier.
            ring_dialog.setContentView(ringView);
        }
        mIntent.putExtra("repeat", mRepeat);
        mIntent.putExtra("type", mType);
        mIntent.putExtra("sound", sound);
        Log.i("view id", String.valueOf(v.getId()));
        Log.i("onClick mRemindTimeFrequency", String.valueOf(mRepeat));
        setResult(RESULT_OK, mIntent);

        updateRepeatBtn(mRepeat);
        updateTypeBtn(mType);
    }

    /**
     * Builds the ringtone choices: an entry for the packaged default resource at position 0, then
     * each ringtone from RingtoneManager in cursor order at positions 1 and up. soundUri comes
     * from oldSoundUri, else the sounduri preference, else the default resource, and its position
     * is stored in the index field, so a ringtone at cursor row 4 gives index 5. Returns null when
     * RingtoneManager gives no cursor.
     */
    private List<SoundBin> getSoundList() {
        String soundUri = oldSoundUri;
        if (soundUri == null || soundUri.equals("")) {
            soundUri = this.getSharedPreferences("my_pref", Context.MODE_PRIVATE).getString("sounduri", "");
            if (soundUri == null || soundUri.equals("")) {
                soundUri = "android.resource://" + getPackageName() + "/" + R.raw.defalut_ring;
            }
        }

        List<SoundBin> list = new ArrayList<SoundBin>();
        SoundBin bin = new SoundBin();
        bin.setTitle("默认铃声");

        bin.setUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.defalut_ring).toString());
        list.add(bin);

        if (bin.getUri().equals(soundUri)) {
            index = 0;
        }

        RingtoneManager rm = new RingtoneManager(getApplicationContext());
        rm.setType(RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = rm.getCursor();
        // 系统没有相关铃声
        if (cursor == null) {
            return null;
        }

        int total = cursor.getCount();
        cursor.moveToFirst();
        // The loop variable index shadows the field, which is why this.index is used below.
        for (int index = 0; index < total; ++index) {
            SoundBin soundBin = new SoundBin();
            soundBin.setTitle(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
            // Each entry's URI is the row's URI column with the row ID appended as a path segment.
            Uri uri = Uri.withAppendedPath(Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)),
                    "" + cursor.getInt(RingtoneManager.ID_COLUMN_INDEX));
            soundBin.setUri(uri.toString());

            if (uri.toString().equals(soundUri)) {
                int pos = index + 1;
                this.index = pos;
            }

            list.add(soundBin);
            cursor.moveToNext();
        }

        return list;
    }

    @Override
    protected final void afterInit() {

    }
}
