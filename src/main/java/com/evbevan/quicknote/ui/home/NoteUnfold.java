/*
 * Shows one note opened out: its text, remark, reminder, update time, a strip of photos and a list
 * of the other attachments, and writes edits back when the view is hidden. onFinishInflate finds
 * the views and sets listeners, and bindNote loads a note by id, sorts its attachments by type,
 * fills the views and clears the change flags. setVisibility(GONE) stops playback, saves changes,
 * queues sync records when sync is on, deletes a note left empty and hides the keyboard.
 * removeAttachments and deleteAttach delete attachments and set attachChanged so the next hide
 * saves. bindNote must run before the view is hidden.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.BaseActivity;
import com.evbevan.quicknote.ui.HorizontalListView;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.evbevan.quicknote.ui.theme.ThemeEditView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AccountUtils;
import unnamed.AppUtils;
import unnamed.BackClickListener;
import unnamed.ContentWatcher;
import unnamed.AppComponents;
import unnamed.DrawableLoader;
import unnamed.PhotoClickListener;
import unnamed.ItemActionListener;
import unnamed.RightClickListener;
import unnamed.GlobalState;
import unnamed.TouchListener;

/**
 * 笔记展开页
 */
public class NoteUnfold extends FrameLayout{

	private LinearLayout contentLayout;//内容区域;
	private RelativeLayout titleLayout;//头;
	private ThemeButtonView backButton;//左上角关闭按钮;
	private ThemeButtonView rightButton;//右上角修改按钮;
	private ListView noteList;//笔记列表;
	private ThemeTextView remindText;//提醒时间;
	private ThemeTextView updateTimeText;//修改时间;
	private ThemeTextView remarkText;//备注;
	private ThemeEditView contentEdit;//笔记内容;
	private HorizontalListView photoList;//图片列表;
	private NoteListFragment fragment;
	
	/**
	 * Null when no account is logged in; set on each bindNote.
	 */
	Account account;
	boolean syncEnabled;//是否同步;
	ItemActionListener attachAdapter;//附件适配器
	public boolean contentChanged;//笔记内容是否修改;
	public boolean skipEmptyDelete;//为true时不删除空笔记;
	public Note note;//笔记对象;
	public ArrayList<Attach> attachments;//笔记图片附件集合;
	BaseActivity activity;
	/**
	 * Set by deleteAttach and cleared by bindNote; together with contentChanged it decides whether
	 * hiding saves the note.
	 */
	boolean attachChanged;
	/**
	 * Inflated only once and kept, so the header is never added to the list twice.
	 */
	LinearLayout headerView;
	/**
	 * Kept so bindNote can remove the previous watcher before adding a new one; otherwise each
	 * rebind would stack another listener on the same edit box.
	 */
	private ContentWatcher contentWatcher;

	public NoteUnfold(Context context) {
		super(context);
	}

	public NoteUnfold(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static NoteListFragment getFragment(NoteUnfold noteunfold) {
		return noteunfold.fragment;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		backButton = (ThemeButtonView) findViewById(R.id.btn_back);
		rightButton = (ThemeButtonView) findViewById(R.id.btn_title_right);
		noteList = (ListView) findViewById(R.id.listview_note);
		remindText = (ThemeTextView) findViewById(R.id.txt_remind);
		updateTimeText = (ThemeTextView) findViewById(R.id.txt_update_time);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		
		// The header holds the note text, remark and photo strip, so they scroll with the
		// attachment list.
		if (headerView == null) {
			headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.note_unfold_header, null);
			noteList.addHeaderView(this.headerView);// 笔记内容作为ListView的头部显示
		}
		
		// A second inflate finds the photo list already set up, so it is only reset, not set up
		// again.
		if (photoList == null) {
			photoList = (HorizontalListView) this.headerView.findViewById(R.id.note_dialog_photo_list);
			photoList.init();
		} else {
			photoList.reset();
		}
		remarkText = (ThemeTextView) headerView.findViewById(R.id.txt_note_remark);
		contentEdit = (ThemeEditView) headerView.findViewById(R.id.edt_note_content);
		
		backButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		
		backButton.setOnClickListener(new BackClickListener(this));
    	rightButton.setOnClickListener(new RightClickListener(this));
    	
    	this.setOnTouchListener(new TouchListener(this));
	}
	
	public final void bindNote(NoteListFragment fragment, Long noteId) {
		this.activity = (BaseActivity) fragment.getActivity();
		this.fragment = fragment;
		
		contentEdit.setTextSize(HomeActivity.sDensityScale);
		note = AppComponents.getInstance(getContext()).getNoteDao().findByIdWithRelations(noteId);
		
		// Reset on each bind; true only when an account exists and the note's category has sync
		// turned on.
		syncEnabled = false;
		account = AccountUtils.getAccount(getContext());
		if(account != null && AppComponents.getInstance().getCategoryDao().isSyncEnabled(note.getCategoryId()))
			syncEnabled = true;
		Remind remind = AppComponents.getInstance(getContext()).getSyncStateDao().findByNid(note.getId());
		if(remind != null){
			remindText.setVisibility(View.VISIBLE);
			remindText.setText(AppUtils.formatRemind(activity, remind));
			remindText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_clock_one), null, null, null);
		}else
			remindText.setVisibility(View.GONE);
		
		ArrayList<Attach> attachmentList = (ArrayList<Attach>) AppComponents.getInstance().getAttachDao().listByNid(this.note.getId());
		ArrayList<Attach> mediaAttachments = new ArrayList<Attach>();
		this.attachments = new ArrayList<Attach>();
		Attach remarkAttach = null;
		
		// Type 7 goes to the remark (a later one replaces an earlier one), types 4 and 8 go to the
		// list adapter, and types 2, 3 and 5 go to the photo strip only when their path is not
		// empty; any other type is not shown. For example, types [3, 7, 4, 6] give one photo, a
		// remark, one list item, and nothing for 6.
		for(Attach attach : attachmentList){
			if (attach.getAttachType() == 7) {
				remarkAttach = attach;
			} else if ((attach.getAttachType() == 4) || (attach.getAttachType() == 8)) {
				mediaAttachments.add(attach);
			} else if (((attach.getAttachType() == 5) || (attach.getAttachType() == 3) || (attach.getAttachType() == 2)) &&
			            (!TextUtils.isEmpty(attach.getAttachPath()))) {
				this.attachments.add(attach);
			}
		}
		
		// Cleared first so a note without a remark does not keep the previous note's text.
		remarkText.setText("");
		if (remarkAttach != null) {
			remarkText.setText(remarkAttach.getRemark());
		}

		contentEdit.setText(this.note.getContent());
		updateTimeText.setText(AppUtils.formatTime(this.note.getUpdateTime().longValue()));

		// Reset before adding so rebinding does not leave the previous note's images.
		photoList.reset();
		if (!this.attachments.isEmpty()) {
			int count = this.attachments.size();
			for (int index = 0;index < count;index++) {
				photoList.addImage(index, this.attachments.get(index).getAttachPath());
			}
			photoList.setOnPhotoClickListener(new PhotoClickListener(this, fragment));
			photoList.setVisibility(View.VISIBLE);
		} else {
			photoList.setVisibility(View.GONE);
		}
		// Cleared after the text is set above, while the old watcher may still be attached; the
		// new watcher is added only after this, so loading the note's own text does not count as
		// an edit.
		contentChanged = false;
		attachChanged = false;
		if (contentWatcher != null) {
			contentEdit.removeTextChangedListener(contentWatcher);
		}
		contentWatcher = new ContentWatcher(this);
		contentEdit.addTextChangedListener(contentWatcher);
		attachAdapter = new ItemActionListener(getContext(), this, mediaAttachments);
		attachAdapter.reset();
		attachAdapter.setNoteUnfold(this);
		noteList.setAdapter(attachAdapter);
		
		titleLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(getContext(), R.drawable.ic_title_bg, "ic_title_bg.png"));
		titleLayout.setBackgroundDrawable(DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_title_bg, "ic_title_bg.png"));
		backButton.setStateDrawables(DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_title_back_n, "ic_title_back_n.png"), DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_title_back_n, "ic_title_back_n.png"));
		rightButton.setStateDrawables(DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_explan_edit_n, "ic_explan_edit_n.png"), DrawableLoader.decodeDrawable(getContext(), R.drawable.ic_explan_edit_p, "ic_explan_edit_p.png"));
		setBackgroundColor(GlobalState.getInstance().getTheme().noteBgColor);
		contentLayout.setBackgroundColor(GlobalState.getInstance().getTheme().themeColor);
		updateTimeText.setTextColor(GlobalState.getInstance().getTheme().remarkColor);
		remarkText.setTextColor(GlobalState.getInstance().getTheme().remarkColor);
		remindText.setTextColor(GlobalState.getInstance().getTheme().remarkColor);
		contentEdit.setTextColor(GlobalState.getInstance().getTheme().noteColor);
	}

	@Override
	public void setVisibility(int visible)//隐藏时保存笔记的修改;
	{
		super.setVisibility(visible);
		// Only GONE saves; INVISIBLE and VISIBLE just change visibility.
		if (visible == View.GONE) {
			this.attachAdapter.stopPlay();
			if ((this.contentChanged) || (this.attachChanged)) {
				note.setContent(contentEdit.getText().toString());
				// Stores the current text and its length as the note's abstract.
				AppComponents.getInstance(getContext().getApplicationContext()).getNoteDao().updateAbstract(
						note.getId(), note.getContent(), note.getContent().length());
				//重新更新note对应附件
				Long firstAttachId = 0L;
				int noteSize = 0;
				int firstAttachSize = 0;
				Boolean attachFirstFile = false;//附件首文件默认为false
				// The first attachment of type 2, 3 or 5 wins and ends the loop; until then the
				// first of type 4 or 8 is remembered, and the sizes of all attachments seen are
				// summed. For [type 4 size 100, type 8 size 50, type 3 size 200] the result is the
				// type-3 id, size 200, noteSize 350. With no matching attachment the id and size
				// stay 0.
				for(Attach attach: AppComponents.getInstance().getAttachDao().listByNid(note.getId())) {
					if (attach.getAttachType() == 3 || attach.getAttachType() == 2 || attach.getAttachType() == 5) {
						firstAttachId = attach.getId();
						firstAttachSize = attach.getAttachSize();
						noteSize += firstAttachSize;
						break;
					} else if (attach.getAttachType() == 4 || attach.getAttachType() == 8) {
						if (!attachFirstFile) {//是第一个文件
							attachFirstFile = true;
							firstAttachSize = attach.getAttachSize();
							firstAttachId = attach.getId();
						}
					}
					noteSize += attach.getAttachSize();
				}
				note.setAttach(firstAttachId);
				note.setAttachSize(firstAttachSize);
				
				noteSize += note.getContent().length();
				note.setNoteSize(noteSize);
				
				AppComponents.getInstance().getNoteDao().updateAttachAndFlag(note.getId(), firstAttachId, firstAttachSize);
				
				//插入一同步数据
				if(syncEnabled){
					// A type-2 sync record is added only if none exists yet for this account and
					// note, so repeated saves do not duplicate it.
					Sync sync = AppComponents.getInstance().getSyncDao().findByAidAndTargetAndType(account.getAid(), note.getId(), 2, 1);
					if(sync == null) {
						sync = new Sync();
						sync.setTargetId(note.getId());
						sync.setType(2);
						sync.setPlatform(1);
						sync.setAid(account.getAid());
						AppComponents.getInstance().getSyncDao().insert(sync);
					}
				}
				
				// Read and cleared at once, so the flag skips empty-note deletion for this one
				// hide only.
				boolean skipDelete = skipEmptyDelete;
				skipEmptyDelete = false;
				if(!skipDelete){
					String content = contentEdit.getText().toString();
					// A note counts as empty when its text is empty and no active attachment
					// remains.
					boolean hasAttachment = AppComponents.getInstance().getAttachDao().existsActiveByNid(note.getId());
					//空笔记就删除掉
					if(TextUtils.isEmpty(content) && hasAttachment == false){
						// 已同步过的空笔记，删除时插入删除同步数据
						if(account != null && syncEnabled && note.getNid() != null && 
								note.getNid() > 0 && AppComponents.getInstance().getSyncDao().findByAidAndTargetAndType(account.getAid(), note.getNid(), 3, 1) == null){
							// This delete record uses the note's nid, not its local id, and is
							// added only when the nid is positive and no such record exists.
							Sync sync = new Sync();
							sync.setTargetId(note.getNid());
							sync.setType(3);
							sync.setPlatform(1);
							sync.setAid(account.getAid());
							AppComponents.getInstance().getSyncDao().insert(sync);
						}
						
						AppComponents.getInstance().getNoteDao().deleteById(note.getId());
					}
				}
				
				// Runs whenever a save happened, including after the note was deleted.
				GlobalState.getInstance().getChangeNotifier().notifyChanged(2, note.getId());
			}
			// Runs on every hide, even without content changes: each type-8 list item flagged as
			// modified gets its remark stored and size recomputed as file bytes plus remark
			// length, e.g. 1000 bytes and remark "abc" give 1003.
			for(Attach b : attachAdapter.getAttachList()){
				if(b.getAttachType() == 8 && b.isModifyPcmContent()){
					int size = (int) (new File(b.getAttachPath()).length() + b.getRemark().length());
					AppComponents.getInstance().getAttachDao().updateNameAndType(b.getId(), b.getRemark(), size);
					
					// syncEnabled is only true when account is non-null, so account is set here.
					if(syncEnabled && AppComponents.getInstance().getSyncDao().findByAidAndTargetAndType(account.getAid(), b.getId(), 5, 1) == null){
						Sync sync = new Sync();
						sync.setTargetId(b.getId());
						sync.setType(5);
						sync.setPlatform(1);
						sync.setAid(account.getAid());
						AppComponents.getInstance().getSyncDao().insert(sync);
					}
				}
			}
			
			// The keyboard is hidden only if some view in the activity has focus.
			View view = this.activity.getCurrentFocus();
	        InputMethodManager inputmanger = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	        if(view != null)
	        	inputmanger.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	public final void removeAttachments(String path) {
		// Several paths come in one string joined by ';', e.g. "a.jpg;b.jpg".
		String[] paths = path.split(";");//以;分隔的附件路径
		for(String single : paths){
			for(Attach attach : this.attachments){
				if( attach.getAttachPath().equals(single) ){
					deleteAttach(attach);
					// The break is needed because removing from the list while the for-each
					// continues would throw ConcurrentModificationException; only the first
					// attachment matching each path is removed.
					attachments.remove(attach);
					break;
				}
			}
		}
		// The strip is rebuilt from scratch so image indices match the positions left in
		// attachments.
		photoList.reset();
		int j = this.attachments.size();
		for (int i = 0; i < j; i++) {
			String attach = attachments.get(i).getAttachPath();
			photoList.addImage(i, attach);
		}
	}

	/**
	 * With sync on and a positive attachId, a type-6 delete record is queued once and the row is
	 * only marked deleted, leaving the file; otherwise the file is removed if present and the row
	 * deleted. Every path sets attachChanged.
	 */
	public final void deleteAttach(Attach attach) {
		attachChanged = true;
		if(this.syncEnabled){
			if(attach.getAttachId() != null && attach.getAttachId() > 0){
				//已上传的附件，插入删除同步数据
				if(AppComponents.getInstance().getSyncDao().findByAidAndTargetAndType(account.getAid(), 
						attach.getAttachId(), 6, 1) == null){
					Sync sync = new Sync();
					sync.setTargetId(attach.getAttachId());
					sync.setType(6);
					sync.setPlatform(1);
					sync.setAid(account.getAid());
					AppComponents.getInstance().getSyncDao().insert(sync);
				}
				
				AppComponents.getInstance().getAttachDao().markDeleted(attach.getId());
			}else{
				//未上传的附件，直接删除
				File file = new File(attach.getAttachPath());
				if(file.exists())
					file.delete();
				
				AppComponents.getInstance().getAttachDao().deleteById(attach.getId());
			}
		}else{
			File file = new File(attach.getAttachPath());
			if(file.exists())
				file.delete();
			
			AppComponents.getInstance().getAttachDao().deleteById(attach.getId());
		}
	}
}
