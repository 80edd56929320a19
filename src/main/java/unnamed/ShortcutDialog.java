/*
 * Dialog with seven shortcut types, each a checkbox inside a clickable row. onCreate routes the
 * cancel and OK buttons to onClick and gives every row a toggle listener. On OK, the dialog
 * resolves an account and a category id, then creates the checked shortcuts to HomeActivity, some
 * at once and some on delayed runnables. It dismisses itself right away, and the runnables later
 * read its account field and context.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.eclipse.szqd.shanji.core.Account;

/**
 * 添加快捷方式
 */
public final class ShortcutDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set on each OK click and read by the posted runnables up to 3000 ms later, so it must still
     * hold that account when they run.
     */
    Account account;

    /**
     * Each checkbox pairs with the row view that follows it. onClick reads only the checkboxes'
     * isChecked state.
     */
    CheckBox cbZonghe;
    View layoutZonghe;
    CheckBox cbTakePic;
    View layoutTakePic;
    CheckBox cbSelectImgs;
    View layoutSelectImgs;
    CheckBox cbRecord;
    View layoutRecord;
    CheckBox cbRecordConversation;
    View layoutRecordConversation;
    CheckBox cbTuya;
    View layoutTuya;
    CheckBox cbPaste;
    View layoutPaste;

    public ShortcutDialog(Context context) {
        super(context, R.layout.more_shot_cut);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons are handled by onClick below, which switches on the view id.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

        layoutZonghe = findViewById(R.id.layout_zonghe);
        layoutTakePic = findViewById(R.id.layout_take_pic);
        layoutSelectImgs = findViewById(R.id.layout_select_imgs);
        layoutRecord = findViewById(R.id.layout_record);
        layoutRecordConversation = findViewById(R.id.layout_record_conversation);
        layoutTuya = findViewById(R.id.layout_tuya);
        layoutPaste = findViewById(R.id.layout_paste);

        cbZonghe = (CheckBox) findViewById(R.id.cb_zonghe);
        cbTakePic = (CheckBox) findViewById(R.id.cb_take_pic);
        cbSelectImgs = (CheckBox) findViewById(R.id.cb_select_imgs);
        cbRecord = (CheckBox) findViewById(R.id.cb_record);
        cbRecordConversation = (CheckBox) findViewById(R.id.cb_record_conversation);
        cbTuya = (CheckBox) findViewById(R.id.cb_tuya);
        cbPaste = (CheckBox) findViewById(R.id.cb_paste);

        // Row clicks go to their own listener objects, so this dialog's onClick handles only the
        // two buttons.
        layoutZonghe.setOnClickListener(new ZongheToggleListener(this));
        layoutTakePic.setOnClickListener(new OptionKToggler(this));
        layoutSelectImgs.setOnClickListener(new OptionLToggler(this));
        layoutRecord.setOnClickListener(new OptionMToggler(this));
        layoutRecordConversation.setOnClickListener(new OptionNToggler(this));
        layoutTuya.setOnClickListener(new OptionOToggler(this));
        layoutPaste.setOnClickListener(new OptionPToggler(this));
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // This Handler uses the current thread's looper, and all delayed shortcut
                // runnables are posted to it.
                Handler mHandler = new Handler();

                // With no logged-in account, a placeholder Account with aid 1 supplies the aid for
                // the category lookup and for every payload.
                account = AccountUtils.getAccount(getContext());
                if (account == null) {
                    account = new Account();
                    account.setAid(1L);
                }

                // Looks up the id of the category titled 我的待办 for that aid. The id ends every
                // payload; for example, aid 1 and id 42 give "1,1,42", and a null id is written as
                // "null".
                Long todoId = AppComponents.getInstance(getContext().getApplicationContext()).
                        getCategoryDao().getCidByTitle("我的待办", account.getAid());

                // Only this type is created synchronously. The others use fixed delays of 500 ms
                // steps, so with all seven checked the shortcuts appear at 0, 500, 1000 and so on
                // up to 3000 ms. An unchecked type leaves a gap instead of moving later ones
                // earlier.
                if (cbZonghe.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "综合记事");
                    // Each checked type also logs one analytics event tagged with its category
                    // name.
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    AppUtils.createShortcut(getContext(),
                            HomeActivity.class,
                            R.drawable.ic_shotcut_zonghe,
                            "综合记事", account.getAid() + ",1," + todoId);
                    Toast.makeText(getContext(), "已创建\"综合记事\"快捷方式", Toast.LENGTH_SHORT).show();
                }

                if (cbTakePic.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "拍照记事");
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    mHandler.postDelayed(
                            new ShortcutTakePhotoTask(this, todoId), 500);
                }

                if (cbSelectImgs.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "选图记事");
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    mHandler.postDelayed(
                            new ShortcutSelectImgsTask(this, todoId), 1000);
                }

                if (cbRecord.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "录音记事");
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    mHandler.postDelayed(
                            new RecordShortcutRunnable(this, todoId), 1500);
                }

                if (cbRecordConversation.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "语音转文字");
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    mHandler.postDelayed(
                            new ConversationShortcutRunnable(this, todoId), 2000);
                }

                if (cbTuya.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "手写涂鸦");
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    mHandler.postDelayed(
                            new TuyaShortcutRunnable(this, todoId), 2500);
                }

                if (cbPaste.isChecked()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ShortCut_Category", "粘贴记事");
                    MobclickAgent.onEvent(getContext(), "(More)Shortcuts situation", map);
                    mHandler.postDelayed(
                            new PasteShortcutRunnable(this, todoId), 3000);
                }

                // Dismissing does not remove the posted runnables; they still fire and use this
                // dialog's context afterwards.
                dismiss();

                break;
            default:
                break;
        }
    }
}
