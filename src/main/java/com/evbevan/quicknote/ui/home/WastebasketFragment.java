/*
 * Lists the notes marked deleted for the current account's folder and lets the user leave or empty
 * that list. onCreateView reads the folder id. onViewCreated wires the title buttons, fills the
 * list through loadNotes, applies the theme and attaches a WasteNoteList for row swipes, whose
 * callbacks live in listener classes that receive this fragment. The static accessors give those
 * listeners the adapter, folder id, activity and dialog. recordNoteDeletion queues sync work for a
 * note, its reminder and its attachments. Page views and button use are reported to MobclickAgent.
 */
package com.evbevan.quicknote.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;

import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.AttachDao;
import unnamed.DialogUtils;
import unnamed.DrawableLoader;
import unnamed.EmptyWastebasketListener;
import unnamed.GlobalState;
import unnamed.RemindScheduler;
import unnamed.SyncFactory;
import unnamed.WasteNoteAdapter;
import unnamed.WastebasketCancelListener;
import unnamed.WastebasketListener;
import unnamed.WastebasketSwipeListener;

public class WastebasketFragment extends TitleFragment implements View.OnClickListener {
    /**
     * Set in onAttach by a cast, so the host must be a HomeActivity or attaching throws
     * ClassCastException.
     */
    private HomeActivity activity;

    private ThemeButtonView backButton;

    private ThemeButtonView clearAllButton;

    private View rootLayout;

    private RelativeLayout titleLayout;

    private Dialog confirmDialog;

    private ThemeButtonView menuButton;

    private ThemeTextView tipsText;
    /**
     * Read in onCreateView, before onViewCreated passes it to loadNotes.
     */
    private Long folderId;

    /**
     * 便签适配器
     */
    private WasteNoteAdapter adapter;

    private ListView listView;

    public static WasteNoteAdapter getAdapter(WastebasketFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Does nothing unless an account is set and the note's category has sync enabled. It then
     * queues sync code 1 for the note. If a reminder exists, it deletes it, queues code 16 with
     * its id and cancels its schedule. Finally it queues code 4 for each attachment of the note.
     */
    public static void recordNoteDeletion(WastebasketFragment fragment, Note note) {
        AppComponents components = AppComponents.getInstance(fragment.getActivity());
        boolean syncable = components.getCategoryDao().isSyncEnabled(note.getCategoryId());
        if (AppComponents.getInstanceOrApp().account != null && syncable) {
            AttachDao attachDao = components.getAttachDao();
            SyncFactory.createSync(fragment.getActivity().getApplicationContext(), 1, note.getId());
            Remind remind = AppComponents.getInstanceOrApp().getSyncStateDao().findByNid(note.getId());
            if (remind != null) {
                // The id is kept so the sync and cancel calls can use it after the record is
                // deleted.
                Long id = remind.getId();
                AppComponents.getInstanceOrApp().getSyncStateDao().deleteById(id);
                SyncFactory.createSync(fragment.getActivity().getApplicationContext(), 16, id);
                RemindScheduler.cancelRemind(fragment.getActivity(), id);
            }
            for (Attach attach : attachDao.listByNid(note.getId())) {
                SyncFactory.createSync(fragment.getActivity().getApplicationContext(), 4, attach.getId());
            }
        }
    }

    public static Long getFolderId(WastebasketFragment fragment) {
        return fragment.folderId;
    }

    public static HomeActivity getHomeActivity(WastebasketFragment fragment) {
        return fragment.activity;
    }

    public static Dialog getConfirmDialog(WastebasketFragment fragment) {
        return fragment.confirmDialog;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for loadNotes, which builds its adapter from this reference rather than from
        // getActivity().
        this.activity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is built, and the framework then skips onViewCreated.
        if (container == null)
            return null;
        View root = inflater.inflate(R.layout.more_wastebasket, container, false);
        // The folder id comes from the current account.
        folderId = AccountUtils.getAid(getActivity());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The menu and back buttons come from TitleFragment, and both lead back.
        menuButton = getMenuButton();
        menuButton.setVisibility(View.VISIBLE);
        tipsText = (ThemeTextView) view.findViewById(R.id.waste_tips);
        titleLayout = (RelativeLayout) view.findViewById(R.id.more_waste_title);
        backButton = getBackButton();
        setTitleText("废纸篓");
        refreshTitle();

        rootLayout = view.findViewById(R.id.root_layout);
        backButton.setOnClickListener(this);

        clearAllButton = getRightButton();

        clearAllButton.setVisibility(View.VISIBLE);
        clearAllButton.setOnClickListener(this);

        // Starts with an empty adapter; loadNotes replaces it when deleted notes exist.
        ArrayList<Note> items = new ArrayList<Note>();

        // 初始化便签列表内容
        adapter = new WasteNoteAdapter(getActivity(), items);
        listView = (ListView) view.findViewById(R.id.more_waste_list);
        listView.setAdapter(adapter);

        // Loaded before applyTheme, because applyTheme chooses the background by
        // adapter.getCount().
        loadNotes(this.folderId);

        applyTheme();

        // Building the swipe handler installs its touch and scroll listeners on listView, and
        // those listeners keep it alive without a field.
        WasteNoteList swipeUndoDelManager = new WasteNoteList(listView, new WastebasketSwipeListener(this),
                new WastebasketListener(this));

        menuButton.setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart("WastebasketFragment");
	}
    
    @Override
	public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("WastebasketFragment");
	}
    
    /**
     * 加载便签
     */
    public final void loadNotes(Long folderId) {
        // 先清空
        adapter.clear();

        AppComponents components = AppComponents.getInstance(getActivity());
        // 获取当前目录下便签list
        ArrayList<Note> items = components.getNoteDao().findDeletedNotes(folderId);
        ArrayList<Long> remarkIds = new ArrayList<Long>();

        // Each note with a positive attach id gets its attachment entity loaded. Positive remark
        // ids are collected so they can be fetched in one batch query.
        for (Note item : items) {
            if (item.getAttach() > 0) {
                item.setAttachEntity(components.getAttachDao().findById(item.getAttach()));
            }
            if (item.getRemarkId() > 0)
                remarkIds.add(item.getRemarkId());
        }

        if (remarkIds.size() > 0) {
            Map<Long, Attach> remarkMap = AppComponents.getInstance(getActivity()).getAttachDao()
                    .findMapByIds(remarkIds);
            for (Note itemData : items) {
                itemData.setNoteRemark(remarkMap.get(itemData.getId()));
            }
            remarkMap.clear();
        }

        // A new adapter is set only when notes were found.
        if (items.size() > 0) {
            // 初始化便签列表内容
            adapter = new WasteNoteAdapter(activity, items);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Back and menu both leave the screen the same way.
        if (view == backButton) {
            goBack();
        } else if (menuButton == view) {
            goBack();
        } else if (this.clearAllButton == view) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("operating type", "clear all note");
            MobclickAgent.onEvent(getActivity(), "(Recycle)Gesture situation", map);
            MobclickAgent.onEvent(getActivity(), "clearAllWasteNotes");
            // The tap is reported to analytics before the empty check. An empty list shows a
            // toast; otherwise a confirmation dialog opens, kept in a field so dismissDialogs can
            // close it.
            if (adapter.getCount() == 0) {
                Toast.makeText(getActivity(), "废纸篓没有东西", Toast.LENGTH_SHORT).show();
            } else {
                confirmDialog = DialogUtils.showConfirmDialog(getActivity(), "清空废纸篓?",
                        "取消", "确定", new WastebasketCancelListener(this),
                        new EmptyWastebasketListener(this));
            }
        }
    }

    @Override
    protected void dismissDialogs() {
        // Nulling the field makes repeated calls do nothing.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        tipsText.setBackgroundColor(GlobalState.getInstance().getThemeConfig().noteBgColor);
        tipsText.setTextColor(GlobalState.getInstance().getThemeConfig().noteColor);
        menuButton.setBackgroundDrawable(DrawableLoader.loadDrawable(getActivity(),
                R.drawable.ic_title_back_n, "home_title_menu_n.png"));
        // For theme index 0, the white background is set only when the list has notes. Any other
        // index replaces the background with the list drawable.
        if (GlobalState.getInstance().index == 0) {
            if (adapter.getCount() != 0)
            {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                rootLayout.setBackgroundDrawable(null);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            
               
        } else {
            rootLayout.setBackgroundDrawable(null);
            rootLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(getActivity(),
                    R.drawable.note_list_bg, "back_ground.png"));
        }
        // The same drawable is passed for both states, so the button looks the same pressed or
        // not.
        clearAllButton.setStateDrawables(DrawableLoader.loadDrawable(getActivity(),
                R.drawable.home_title_pop_del_a, "home_title_pop_del_a.png"), DrawableLoader
                .loadDrawable(getActivity(), R.drawable.home_title_pop_del_a,
                        "home_title_pop_del_a.png"));
        
        listView.setDivider(DrawableLoader.loadDrawable(getActivity(),R.drawable.ic_list_item_divider_line, "ic_list_item_divider_line.png"));
    }
}
