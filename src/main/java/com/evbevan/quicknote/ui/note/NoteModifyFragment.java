/*
 * Edits an existing note whose id arrives in the fragment arguments, keeping its stored
 * attachments in three places: a long-content record (type 1), a remark record (type 7) and the
 * list shown in the view. initViews and initHeader fill the editors, the reminder label and the
 * list adapter, and onActivityResult folds results from other screens into the in-memory
 * attachments, category and reminder while raising the dirty flag. On exit, saveOnExit starts
 * SaveModifiedNoteTask while shouldSave is true. The static saveNote writes content, remark,
 * attachments, category move, pin state and reminder through the DAOs, and queues Sync rows for
 * the account when the note sits in a synced category. Other static helpers take the fragment as
 * an argument and expose its private flags, dialog and save steps outside the class.
 */
package com.evbevan.quicknote.ui.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.AppComponents;
import unnamed.AppUtils;
import unnamed.AttachDao;
import unnamed.CancelDialogClickListener;
import unnamed.CancelEditClickListener;
import unnamed.CategoryDao;
import unnamed.DialogUtils;
import unnamed.DiscardDialogClickListener;
import unnamed.FileUtils;
import unnamed.ItemActionListener;
import unnamed.LogUtil2;
import unnamed.NoteBodyWatcher;
import unnamed.NoteDao;
import unnamed.NoteTitleWatcher;
import unnamed.RemindScheduler;
import unnamed.SaveModifiedNoteTask;
import unnamed.SyncDao;

/**
 * Edit screen for a saved note; it also receives item clicks from the attachment list.
 */
public class NoteModifyFragment extends NoteFragment  implements AdapterView.OnItemClickListener {
	private NoteDao noteDao;
	private AttachDao attachDao;
	/**
	 * Holds the full text of content longer than 21000 characters; it stays null for shorter
	 * content.
	 */
	private Attach contentAttach;
	/**
	 * Backs remarkEdit; while it is null the remark editor cannot take focus.
	 */
	private Attach remarkAttach;
	private SyncDao syncDao = null;
	CategoryDao categoryDao;
	/**
	 * Set by attachment, category and long-content changes; it decides between the back dialog and
	 * leaving at once, and whether saveNote stamps a modify time and queues a type 2 sync.
	 */
	private boolean dirty;
	/**
	 * Cleared through clearShouldSave so that saveOnExit skips the save.
	 */
	private boolean shouldSave;
	/**
	 * Non-null only while the picked category differs from originalCategory; saveNote moves the
	 * note when it is set.
	 */
	public Category newCategory;
	Category originalCategory;
	/**
	 * Starts from the original category and is recomputed by saveNote after a move; it gates most
	 * Sync inserts.
	 */
	private boolean syncable = false;
	/**
	 * Set by saveNote from the move direction, then read by queueMoveSync and by the remark and
	 * modify-sync steps, which skip rows that the move sync already covers.
	 */
	private boolean movedIntoSync = false;
	private boolean movedWithinSync = false;
	private boolean movedOutOfSync = false;
	 /**
	  * True when a reminder already existed on open; saveNote uses it to choose between update,
	  * delete and insert.
	  */
	 boolean hasRemind;
	 /**
	  * Set only by the reminder screen's result; an unchanged existing reminder makes saveNote
	  * return early.
	  */
	 boolean remindChanged;
	// 打开页面时已存在的提醒
	private Remind loadedRemind;
	
	@Override
	protected final void initViews() {
		this.shouldSave = true;
		this.isNewNote = false;
		this.syncDao = AppComponents.getInstance(
				getActivity().getApplicationContext()).getSyncDao();
		noteDao = AppComponents.getInstance(
				getActivity().getApplicationContext()).getNoteDao();
		attachDao = AppComponents.getInstance(
				getActivity().getApplicationContext()).getAttachDao();

		// 获取上个页面传递过来的笔记 id
		Bundle bundle = getArguments();
		// The note, its category and its pin state all come from the id in the arguments.
		if (null != bundle) {
			Long id = bundle.getLong("id");
			note = noteDao.findById(id);
			LogUtil2.logError("notedev", note.getId()+note.getAbstracts());
			this.categoryId = note.getCategoryId();
			// A categorySort above zero marks a pinned note; saveNote compares the stored value
			// with topped to detect pinning or unpinning.
			if (note.getCategorySort() > 0) {
				this.topped = true;
			}

		}
		categoryDao = AppComponents.getInstance(
				getActivity().getApplicationContext()).getCategoryDao();
		originalCategory = categoryDao.findById(note.getCategoryId());
		if (originalCategory != null) {
			// Only stype -1 counts as local here, while saveNote's move logic treats any stype >=
			// 0 as synced.
			syncable = !(originalCategory.getStype() == -1);
		}
		ArrayList<Attach> attachList = (ArrayList<Attach>) attachDao.listByNid(note.getId());
		this.attaches = new ArrayList<Attach>();
		// The remark editor stays unfocusable unless a type 7 attachment turns up in the loop
		// below.
		remarkEdit.setFocusable(false);
		if (attaches != null)
			for (Attach attach : attachList) {
				// Type 7 is the remark and type 1 is the long-content text; neither goes into the
				// visible list, so calcTotalSize and queueMoveSync add them separately.
				if (attach.getAttachType() == 7) {
					this.remarkAttach = attach;
					remarkEdit.setText(attach.getRemark());
					remarkEdit.setFocusable(true);
					remarkEdit.setFocusableInTouchMode(true);
				} else if (attach.getAttachType() == 1) {
					contentAttach = attach;
				} else {
					attaches.add(attach);
				}
			}
		else
			this.attaches = new ArrayList<Attach>();

		this.noteListView.setOnItemClickListener(this);

		// Back taps and text edits go through helper listeners that are handed this fragment.
		this.backButton.setOnClickListener(new CancelEditClickListener(this));

		this.contentEdit.addTextChangedListener(new NoteBodyWatcher(this));
		this.remarkEdit.addTextChangedListener(new NoteTitleWatcher(this));
	}

	/** 初始化头部视图 */
	@Override
	protected final void initHeader() {
		this.updateTimeText.setText(AppUtils.formatTime(note.getUpdateTime()));
		if (!TextUtils.isEmpty(note.getContent())) {
			this.contentEdit.setText(note.getContent());
		}
		// Looks up the note's reminder by note id; a non-null result means a reminder existed when
		// the screen opened.
		this.remind = AppComponents.getInstanceOrApp().getSyncStateDao()
				.findByNid(note.getId());
		if (remind != null) {
			// Kept apart from remind so that saveNote can still cancel and delete the original
			// after the user removes it and remind becomes null.
			loadedRemind = remind;
			bottomButton.setShown(true);
			hasRemind = true;
			remindText.setVisibility(View.VISIBLE);
			remindText.setText(AppUtils.formatRemind(
					homeActivity.getApplicationContext(), remind));
			remindText.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(
							com.szqd.quicknote.R.drawable.ic_clock_one), null,
					null, null);
		}
		// The header goes in before setAdapter, the order older ListView versions require for
		// header views.
		this.noteListView.addHeaderView(headerView);
		presenter = new ItemActionListener(getActivity(), this.getView(),
				attaches);

		this.noteListView.setAdapter(presenter);
		// Editing starts out clean once the header and adapter are set up.
		dirty = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch accepts only RESULT_OK except the reminder branch, which also treats result
		// code 16 as removal; attachments added here get the type number passed to addAttach.
		if (requestCode == 17
				&& resultCode == Activity.RESULT_OK) {
			this.addAttach(
					data.getStringExtra("data"),
					2);
			this.presenter.notifyDataSetChanged();
		} else if (requestCode == 34
				&& resultCode == Activity.RESULT_OK) {
			String[] files = data
					.getStringArrayExtra("data");
			for (String f : files) {
				addAttach(f, 3);
			}
			this.presenter.notifyDataSetChanged();
		} else if (requestCode == 51
				&& resultCode == Activity.RESULT_OK) {
			// The default of 0 stands for no pick. For example, with an original category of 5, a
			// result of 8 sets newCategory and dirty, while a result of 5 clears newCategory
			// without touching dirty.
			Long categoryId = data.getLongExtra(
					"data", 0L);
			note.setCategoryId(categoryId);
			if (categoryId != 0L && !categoryId.equals(originalCategory.getId())) {
				newCategory = categoryDao.findById(categoryId);
				dirty = true;
			} else if (categoryId.equals(originalCategory.getId())) {
				newCategory = null;
			}
		} else if (requestCode == 85
				&& resultCode == Activity.RESULT_OK) {
			// The result is a semicolon-separated list of removed paths; "a.jpg;;b.jpg" removes
			// the entries for a.jpg and b.jpg and skips the empty middle piece.
			String[] filenames = data.getStringExtra(
					"data").split(";");
			for (String f : filenames) {
				if (!TextUtils.isEmpty(f)) {
					for (Attach deleteAttach : this.attaches) {
						if (f.equals(deleteAttach.getAttachPath())) {
							// The break matters: removing from the list and then continuing the
							// for-each would throw ConcurrentModificationException on the next
							// step.
							this.attaches.remove(deleteAttach);
							break;
						}
					}
				}
			}
			// The header is removed, refilled and re-added, and a new adapter is built, so the
			// list shows the shortened attachment list.
			this.noteListView
					.removeHeaderView(this.headerView);

			this.updateTimeText.setText(AppUtils.formatTime(note.getUpdateTime()));
			if (!TextUtils.isEmpty(note.getContent())) {
				this.contentEdit.setText(note.getContent());
			}
			this.noteListView.addHeaderView(this.headerView);

			this.presenter = new ItemActionListener(getActivity(), this
					.getView(), attaches);
			this.noteListView.setAdapter(this.presenter);
			this.dirty = true;

			// 手绘
		} else if (requestCode == 68
				&& resultCode == Activity.RESULT_OK) {
			// Handwriting and doodle results are both stored as type 5, and either extra may be
			// missing.
			String shouxie = data.getStringExtra("shouxie");
			String tuya = data.getStringExtra("tuya");
			if (shouxie != null) {
				addAttach(shouxie, 5);
			}
			if (tuya != null) {
				addAttach(tuya, 5);
			}
			this.presenter.notifyDataSetChanged();
		} else if (requestCode == 102) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				// 维护提醒实体
				this.remindChanged = true;
				// A returned reminder takes the account id when syncable and 1 otherwise, and is
				// tied to this note's id before it is shown.
				this.remind = (Remind) data.getSerializableExtra("remind");
				if (remind != null) {
					if (syncable) {
						remind.setAid(this.account.getAid());
					} else {
						remind.setAid(1L);
					}
					remind.setNid(note.getId());
					this.bottomButton.setShown(true);

					remindText.setVisibility(View.VISIBLE);
					remindText.setText(AppUtils.formatRemind(
							homeActivity.getApplicationContext(), remind));
					remindText.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(
									com.szqd.quicknote.R.drawable.ic_clock_one),
							null, null, null);
				}

			} else if (resultCode == 16) {
				// Result code 16 means the reminder was removed; saveNote then deletes
				// loadedRemind if one existed on open.
				this.remindChanged = true;
				this.remind = null;
				remindText.setVisibility(View.GONE);
				bottomButton.setShown(false);
			}
		}
	}

	@Override
	public final void loadNote() {
		// Reloading the note simply leaves the screen.
		this.homeActivity.onBackPressed();

	}

	@Override
	public final void addAttach(String filePath, int fileType) {
		// Paths that do not point to an existing file are ignored and leave dirty unchanged.
		File file = new File(filePath);
		if (file.exists()) {
			Attach att = new Attach();
			att.setNid(note.getId());
			att.setAid(this.account.getAid());
			// An attachId of 0 marks a record with no remote counterpart; saveNote deletes such
			// records outright instead of queuing a type 6 delete.
			att.setAttachId(0L);
			att.setAttachType(fileType);
			att.setAttachPath(filePath);
			att.setDocumentName(Attach.getDocumentName(file.getName()));
			att.setSuffix(Attach.getSuffixName(filePath));
			// The file length is cast to int, so a file over Integer.MAX_VALUE bytes gets a
			// wrapped size.
			att.setAttachSize((int) file.length());
			this.attaches.add(att);
			this.dirty = true;
		}
	}

	/**
	 * 分类移动后补充同步记录
	 */
	private void queueMoveSync() {
		// A note moved into a synced category is queued as type 1, and its content, remark and
		// listed attachments as type 4. Every insert is skipped when a row with the same account,
		// target, type and platform 1 already exists.
		if (this.accountOk && movedIntoSync) {
			Sync sSync = this.syncDao.findByAidAndTargetAndType(
					this.account.getAid(), note.getId(), 1,
					1);
			if (sSync == null) {
				sSync = new Sync();
				sSync.setTargetId(note.getId());
				sSync.setType(1);
				sSync.setPlatform(1);
				sSync.setAid(this.account.getAid());
				this.syncDao.insert(sSync);
		 	}
			if (this.accountOk && this.contentAttach != null
					&& this.syncDao.findByAidAndTargetAndType(this.account.getAid(),
							this.contentAttach.getId(), 4, 1) == null) {
				sSync = new Sync();
				sSync.setTargetId(this.contentAttach.getId());
				sSync.setType(4);
				sSync.setPlatform(1);
				sSync.setAid(this.account.getAid());
				this.syncDao.insert(sSync);
			}
			if (this.accountOk && this.remarkAttach != null
					&& this.syncDao.findByAidAndTargetAndType(this.account.getAid(),
							this.remarkAttach.getId(), 4, 1) == null) {
				sSync = new Sync();
				sSync.setTargetId(this.remarkAttach.getId());
				sSync.setType(4);
				sSync.setPlatform(1);
				sSync.setAid(this.account.getAid());
				this.syncDao.insert(sSync);
			}
			if (this.accountOk) {
				for (Attach a : this.attaches) {
					if (this.syncDao.findByAidAndTargetAndType(this.account.getAid(),
							a.getId(), 4, 1) == null) {
						sSync = new Sync();
						sSync.setTargetId(a.getId());
						sSync.setType(4);
						sSync.setPlatform(1);
						sSync.setAid(this.account.getAid());
						this.syncDao.insert(sSync);
					}
				}
			}
		}
		if(this.accountOk&& movedOutOfSync) {
			// The move out of sync is queued as type 3 and keyed on note.getNid(), not getId(),
			// which matches how deleteIfEmpty keys its type 3 row.
			Sync sync=AppComponents.getInstanceOrApp().getSyncDao().findByAidAndTargetAndType(this.account.getAid(), note.getNid(), 3, 1);
			if(sync==null){
				sync=new Sync();
				sync.setAid(this.account.getAid());
				sync.setTargetId(note.getNid());
				sync.setPlatform(1);
				sync.setType(3);
				AppComponents.getInstanceOrApp().getSyncDao().insert(sync);
			}
		}
		// A move between two synced categories queues a single type 14 row for the note.
		if (this.accountOk && movedWithinSync) {
			Sync mSync = this.syncDao.findByAidAndTargetAndType(
					this.account.getAid(), note.getId(), 14,
					1);
			if (mSync == null) {
				mSync = new Sync();
				mSync.setTargetId( note.getId());
				mSync.setType(14);
				mSync.setPlatform(1);
				mSync.setAid(this.account.getAid());
				this.syncDao.insert(mSync);
		}
	}
	}

	private void queuePcmSync() {
		for (Attach a : this.attaches) {
			switch (a.getAttachType()) {
			// Only type 8 attachments flagged as modified are rewritten; their size is file length
			// plus remark length, so a 1000-byte file with a 12-character remark is stored as
			// 1012.
			case 8:
				if (a.isModifyPcmContent()) {
					int fileSize = (int) (new File(a.getAttachPath()).length() + a.getRemark().length());
					this.attachDao.updateNameAndType(a.getId(), a.getRemark(), fileSize);
					// The type 5 change sync is queued only when no identical row exists yet.
					if (this.accountOk && this.syncable && this.syncDao.findByAidAndTargetAndType(this.account.getAid(), a.getId(), 5, 1) == null) {
						Sync sSync = new Sync();
						sSync.setTargetId(a.getId());
						sSync.setType(5);
						sSync.setPlatform(1);
						sSync.setAid(this.account.getAid());
						this.syncDao.insert(sSync);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	private boolean deleteIfEmpty(String noteContent) {
		boolean deleted = false;
		// Reads the stored attachments, not the in-memory list, so it must run after saveNote has
		// written attachments.
		boolean hasAttach = AppComponents
				.getInstance(this.homeActivity.getApplicationContext())
				.getAttachDao().existsActiveByNid(note.getId());
		if (TextUtils.isEmpty(noteContent) && !hasAttach) {
			// A type 3 sync is queued only for a note with a positive nid; the local row is
			// deleted either way.
			if (this.accountOk && this.syncable
					&& note.getNid()!=null&&note.getNid()>0&& this.syncDao.findByAidAndTargetAndType(
							this.account.getAid(), note.getNid(), 3,1) == null) {
				Sync dSync = new Sync();
				dSync.setTargetId(note.getNid());
				dSync.setType(3);
				dSync.setPlatform(1);
				dSync.setAid(this.account.getAid());
				this.syncDao.insert(dSync);
			}
			AppComponents.getInstanceOrApp().getNoteDao()
					.deleteById(note.getId());
			deleted = true;
		}
		return deleted;
	}

	/**
	 * Picks the attachment that represents the note in its summary fields. The first attachment of
	 * type 3, 2 or 5 wins and ends the loop; otherwise the first of type 4 or 8 is used. For
	 * example, [type 8 id 4, type 3 id 9] gives id 9, and [type 4 id 2, type 8 id 6] gives id 2.
	 * With none of these types, both values stay 0.
	 */
	private void updateAttachSummary(Note note) {
		Long attachId = 0L;
		int attachSize = 0;
		boolean gotPcm = false;
		for (Attach a : this.attachDao.listByNid(note.getId())) {
			if (a.getAttachType() == 3 || a.getAttachType() == 2 || a.getAttachType() == 5) {
				attachId = a.getId();
				attachSize = a.getAttachSize();
				break;
			} else if (a.getAttachType() == 4
					|| a.getAttachType() == 8) {
				if (!gotPcm) {
					attachSize = a.getAttachSize();
					attachId = a.getId();
					gotPcm = true;
				}
			}
		}
		note.setAttach(attachId);
		note.setAttachSize(attachSize);
		this.noteDao.updateAttachAndFlag(note.getId(), attachId, attachSize);
	}

	/**
	 * Sums the listed attachments, the long-content record or else the note's content size, and
	 * the remark. For example, attachments of 300 and 200, no content record, content size 50 and
	 * a 10-character remark give 560.
	 */
	private int calcTotalSize() {
		int ret = 0;
		for (Attach a : this.attaches) {
			ret += a.getAttachSize();
		}
		if (this.contentAttach != null) {
			ret += this.contentAttach.getAttachSize();
		} else {
			ret += note.getContentSize();
		}
		if (this.remarkAttach != null) {
			ret += this.remarkAttach.getAttachSize();
		}
		return ret;
	}

	@Override
	protected final void handleBack() {
		// The confirmation dialog appears only when dirty is set; otherwise the screen closes at
		// once.
		if (this.dirty) {
			this.showBackDialog();
		} else {
			this.homeActivity.onBackPressed();
		}

	}

	/**
	 * Kept so that getBackDialog can hand the open dialog to other classes.
	 */
	private Dialog backDialog = null;

	@Override
	protected final void saveOnExit() {
		if (this.shouldSave) {
			new SaveModifiedNoteTask(this, this.homeActivity).execute();
		}
	}

	public final void showBackDialog() {
		// Both buttons are wired to helper listeners that get this fragment.
		backDialog = DialogUtils.showConfirmDialog(getActivity(),
		 getString(com.szqd.quicknote.R.string.writingpad_back_dialog_tip),
				 getString(com.szqd.quicknote.R.string.writingpad_back_dialog_tip_cancel), getString(com.szqd.quicknote.R.string.writingpad_back_dialog_tip_save),
				new DiscardDialogClickListener(this),
				new CancelDialogClickListener(this));

	}

	public static boolean isDirty(NoteModifyFragment noteModifyFragment) {
		return noteModifyFragment.dirty;
	}

	public static boolean tryDeleteIfEmpty(
			NoteModifyFragment noteModifyFragment, String noteContent) {
		return noteModifyFragment.deleteIfEmpty(noteContent);
	}

	public static boolean markDirty(NoteModifyFragment noteModifyFragment) {
		// Always returns true, the value of the assignment.
		return noteModifyFragment.dirty = true;
	}

	public static void saveNote(NoteModifyFragment ownFragment) {
		// The category move runs first because the syncable and moved flags it sets are read by
		// every later step, including queueMoveSync. For example, an original stype of 0 with a
		// new stype of -1 makes the note local and sets movedOutOfSync.
		if (ownFragment.newCategory != null) {
			ownFragment.noteDao.moveToCategory(ownFragment.note
					.getId(), ownFragment.newCategory.getId(),
					ownFragment.originalCategory.getId());
			if (ownFragment.originalCategory.getStype() >= 0) { // from sync
				if (ownFragment.newCategory.getStype() >= 0) { // to sync
					ownFragment.movedWithinSync = true;
					ownFragment.syncable = true;
				} else { // to local
					ownFragment.syncable = false;
					ownFragment.movedOutOfSync = true;
				}
			} else { // from local
				if (ownFragment.newCategory.getStype() >= 0) { // to sync
					ownFragment.movedIntoSync = true;
					ownFragment.syncable = true;
				} else { // to local
					ownFragment.syncable = false;
				}
			}
		}
		String contentText = ownFragment.contentEdit
				.getText().toString();
		// Content counts as changed when it differs from the long-content record's text or from
		// the note's stored content.
		if ((ownFragment.contentAttach != null && !contentText
				.equals(ownFragment.contentAttach
						.getRemark()))
				|| !contentText.equals(ownFragment.note.getContent())) {
			Note note = ownFragment.note;
			if (TextUtils.isEmpty(contentText)) {
				note.setAbstracts("");
				note.setContent("");
				note.setContentSize(0);
				ownFragment.contentAttach = null;
			} else {
				// The abstract is the first 200 characters, while contentSize records the full
				// length before any truncation.
				if (contentText
						.length() > 200) {
					note.setAbstracts(contentText
							.substring(
									0,
									200));
				} else {
					note.setAbstracts(contentText);
				}
				note.setContentSize(contentText.length());

				// Long text is cut to 20998 characters. For example, 25000 characters give
				// contentSize 25000, a 20998-character content record and 500 characters in the
				// note. 15000 characters stay whole in the note, and any old content record is
				// dropped.
				contentText = contentText.length() > 21000 ? contentText
						.substring(
								0,
								21000 - 2)
						: contentText;

				if (note.getContentSize() > 21000) {
					if (ownFragment.contentAttach == null) {
						// create
						ownFragment.contentAttach = new Attach();
						ownFragment.contentAttach.setNid(note.getId());
						ownFragment.contentAttach.setAid(ownFragment.account
								.getAid());
						ownFragment.contentAttach
								.setAttachType(1);
						ownFragment.contentAttach
								.setAttachSize(contentText.length());

						ownFragment.contentAttach
								.setRemark(contentText);

					} else {
						// update
						ownFragment.dirty = true;
						ownFragment.contentAttach
								.setAttachSize(contentText.length());
						ownFragment.contentAttach
								.setRemark(contentText);
					}
					note.setContent(contentText.substring(0,
							500));
				} else {
					if (ownFragment.contentAttach != null) {
						ownFragment.dirty = true;
						ownFragment.contentAttach = null;
					}
					note.setContent(contentText);
				}
			}
			ownFragment.noteDao.updateAbstract(
					note.getId(), note.getContent(),
					note.getContentSize());
		}
		String remarkText = ownFragment.remarkEdit
				.getText().toString();
		// A new remark is inserted and linked to the note through updateExtraField. Its type 4
		// sync is skipped after a move into sync because queueMoveSync queues the remark itself.
		if (ownFragment.remarkAttach == null) {
			if (!TextUtils.isEmpty(remarkText)) {
				ownFragment.remarkAttach = new Attach();
				ownFragment.remarkAttach.setAid(ownFragment.account
						.getAid());
				ownFragment.remarkAttach
						.setNid(ownFragment.note.getId());
				ownFragment.remarkAttach.setAttachPath("");
				ownFragment.remarkAttach
						.setAttachType(7);
				ownFragment.remarkAttach
						.setAttachSize(remarkText.length());

				ownFragment.remarkAttach.setRemark(remarkText);
				ownFragment.attachDao.insert(ownFragment.remarkAttach);

				if (ownFragment.accountOk && ownFragment.syncable) {
					if (!ownFragment.movedIntoSync) {
						Sync rSync = new Sync();
						rSync.setTargetId(ownFragment.remarkAttach.getId());
						rSync.setType(4);
						rSync.setPlatform(1);
						rSync.setAid(ownFragment.account.getAid());
						ownFragment.syncDao.insert(rSync);
					} 
				} 

				ownFragment.noteDao.updateExtraField(
						ownFragment.remarkAttach.getNid(),
						ownFragment.remarkAttach.getId());
			}
		} else {
			if (TextUtils.isEmpty(remarkText)) {
				// 删除
				if (ownFragment.remarkAttach.getAttachId() != null
						&& ownFragment.remarkAttach.getAttachId() != 0L) {
					if (ownFragment.accountOk && ownFragment.syncable) {
						if (ownFragment.movedIntoSync) {
							ownFragment.attachDao
									.deleteById(ownFragment.remarkAttach.getId());
						} else {
							if (ownFragment.remarkAttach.getAttachId() != null
									&& ownFragment.remarkAttach.getAttachId() != 0L) {
								Sync dSync = ownFragment.syncDao
										.findByAidAndTargetAndType(
												ownFragment.account
														.getAid(),
												ownFragment.remarkAttach
														.getAttachId(),
														6, 1);
								if (dSync == null) {
									dSync = new Sync();
									dSync.setTargetId(ownFragment.remarkAttach
											.getAttachId());
									dSync.setType(6);
									dSync.setPlatform(1);
									dSync.setAid(ownFragment.account
											.getAid());
									ownFragment.syncDao.insert(dSync);
								}
								ownFragment.attachDao
										.markDeleted(ownFragment.remarkAttach
												.getId());
							} else {
								ownFragment.attachDao
										.deleteById(ownFragment.remarkAttach
												.getId());
							}
						}
					} else {
						ownFragment.attachDao
								.deleteById(ownFragment.remarkAttach.getId());
					}
				} else {
					ownFragment.attachDao.deleteById(ownFragment.remarkAttach
							.getId());
				}
				// Clearing the note's extra field to 0 unlinks the removed remark.
				ownFragment.noteDao.updateExtraField(
						ownFragment.remarkAttach.getNid(), 0L);
				ownFragment.remarkAttach = null;
			} else if (!remarkText.equals(ownFragment.remarkAttach
					.getRemark())) {
				ownFragment.remarkAttach.setRemark(remarkText);
				ownFragment.remarkAttach
						.setAttachSize(remarkText.length());
				ownFragment.attachDao.updateNameAndType(
						ownFragment.remarkAttach.getId(),
						ownFragment.remarkAttach.getRemark(),
						ownFragment.remarkAttach.getAttachSize());
			
				// 修改远程同步
				if (ownFragment.accountOk && ownFragment.syncable
						&& ownFragment.syncDao
								.findByAidAndTargetAndType(
										ownFragment.account.getAid(),
										ownFragment.remarkAttach.getId(),
										5, 1) == null) {
					Sync rSync = new Sync();
					rSync.setTargetId(ownFragment.remarkAttach.getId());
					rSync.setType(5);
					rSync.setPlatform(1);
					rSync.setAid(ownFragment.account.getAid());
					ownFragment.syncDao.insert(rSync);
				}
			}
		}
		// Locals snapshot the fragment state after the category, content and remark steps, which
		// may have set dirty and syncable.
		boolean accountOk = ownFragment.accountOk;
		Note note = ownFragment.note;
		ArrayList<Attach> attachList = ownFragment.attaches;
		boolean dirty = ownFragment.dirty;
		if (dirty) {
			ownFragment.noteDao.updateModifyTime(
					note.getId(), System.currentTimeMillis());// 修改了修改时间
		}
		if (accountOk && dirty && ownFragment.syncable) {
			// A type 2 note-modify sync is left out after a move into sync, where queueMoveSync
			// queues type 1 instead.
			if (!ownFragment.movedIntoSync
					&& ownFragment.syncDao
							.findByAidAndTargetAndType(
									ownFragment.account.getAid(),
									note.getId(), 2, 1) == null) {
				Sync nsSync = new Sync();
				nsSync.setTargetId(note.getId());
				nsSync.setType(2);
				nsSync.setPlatform(1);
				nsSync.setAid(ownFragment.account.getAid());
				ownFragment.syncDao.insert(nsSync);
			}
		}
		List<Attach> oldAttachs = ownFragment.attachDao.listVisibleByNid(note.getId());
		// When nothing visible is stored yet, every listed attachment is inserted and queued as
		// type 4; type 3 files are first copied into the app's images directory.
		if (oldAttachs == null || oldAttachs.isEmpty()) {
			for (Attach aA : attachList) {
				aA.setNid(note.getId());
				if (aA.getAttachType() == 3 ) {
					File old = new File(aA.getAttachPath());
					String newpath = FileUtils
					 		.getDirectory(ownFragment.homeActivity
					 				.getApplicationContext(),
					 				"images");

					String newfilepath = AppUtils.copyToDirectory(old.toString(),
					 		newpath);
					aA.setAttachPath(newfilepath);
				}
			}
			ownFragment.attachDao.insertAll(attachList);
			if (accountOk) {
				for (Attach aA : attachList) {
					if (ownFragment.syncDao.findByAidAndTargetAndType(
							ownFragment.account.getAid(), aA.getId(),
									4, 1) == null) {
						Sync aSync = new Sync();
						aSync.setTargetId(aA.getId());
						aSync.setType(4);
						aSync.setPlatform(1);
						aSync.setAid(ownFragment.account.getAid());
						ownFragment.syncDao.insert(aSync);
					}
				}
			}
		} else {
			for (Attach aA : attachList) {
				aA.setNid(note.getId());
				// 已保存过的附件不再插入
				if (aA.getId() != null && aA.getId() != 0L) {
					continue;
				}
				if (aA.getAttachType() == 3 ) {
					File old = new File(aA.getAttachPath());
					String newpath = FileUtils
					 		.getDirectory(ownFragment.homeActivity
					 				.getApplicationContext(),
					 				"images");

					String newfilepath = AppUtils.copyToDirectory(old.toString(),
					 		newpath);
					aA.setAttachPath(newfilepath);
				}
				ownFragment.attachDao.insert(aA);
				if (accountOk && ownFragment.syncDao.findByAidAndTargetAndType(
						ownFragment.account.getAid(), aA.getId(), 4,
								1) == null) {
					Sync aSync = new Sync();
					aSync.setTargetId(aA.getId());
					aSync.setType(4);
					aSync.setPlatform(1);
					aSync.setAid(ownFragment.account.getAid());
					ownFragment.syncDao.insert(aSync);
				}
			}
			// 删除
			for (Attach aA : oldAttachs) {
				boolean found = false;
				for (Attach newA : attachList) {
					if (aA.getId().equals(newA.getId())) {
						found = true;
						break;
					}
				}
				if (!found) {
					if (aA.getAttachId() != null && aA.getAttachId() != 0L) {
						if (accountOk) {
							if (aA.getAttachId() != null
									&& aA.getAttachId() != 0L) {
								Sync dSync = ownFragment.syncDao
										.findByAidAndTargetAndType(
												ownFragment.account
														.getAid(),
												aA.getAttachId(), 6,
												1);
								if (dSync == null) {
									dSync = new Sync();
									dSync.setTargetId(aA.getAttachId());
									dSync.setType(6);
									dSync.setPlatform(1);
									dSync.setAid(ownFragment.account
											.getAid());
									ownFragment.syncDao.insert(dSync);
								}
								ownFragment.attachDao.markDeleted(aA
										.getId());
							} else {
								ownFragment.attachDao.deleteById(aA
										.getId());
							}
						} else {
							ownFragment.attachDao.deleteById(aA.getId());
						}
					} else {
						ownFragment.attachDao.deleteById(aA.getId());
					}
				}
			}
		}
		// The summary and total size are computed after the inserts and deletes above, so they
		// reflect the saved attachments.
		ownFragment.updateAttachSummary(ownFragment.note);

		ownFragment.noteDao.updateT9(
				ownFragment.note.getId(), 
				ownFragment.calcTotalSize());

		// Move syncs run after the attachment inserts, so newly added attachments are among those
		// it walks.
		ownFragment.queueMoveSync();

		// 置顶功能
		if (ownFragment.note.getCategorySort() > 0) {
			// 取消置顶
			if (!ownFragment.topped) {
				// 取消置顶
				ownFragment.noteDao
						.resetCategorySort(ownFragment.note.getId());
				if (ownFragment.accountOk && ownFragment.syncable&&ownFragment.syncDao.findByAidAndTargetAndType(
							ownFragment.account.getAid(), ownFragment.note.getId(),12, 1) ==null) {
												
						Sync uSync = new Sync();
						uSync.setTargetId(ownFragment.note.getId());
						uSync.setType(12);
						uSync.setPlatform(1);
						uSync.setAid(ownFragment.account.getAid());
						ownFragment.syncDao.insert(uSync);
					 
				} 
			}
		} else {
			// 置为顶端
			if (ownFragment.topped) {
				ownFragment.noteDao.setNoteTop(ownFragment.note.getId(),
						ownFragment.note.getCategoryId());
				if (ownFragment.accountOk && ownFragment.syncable&&ownFragment.syncDao.findByAidAndTargetAndType(
								ownFragment.account.getAid(), ownFragment.note.getId(),11, 1) ==null) {
									
							Sync uSync = new Sync();
							uSync.setTargetId(ownFragment.note.getId());
							uSync.setType(11);
							uSync.setPlatform(1);
							uSync.setAid(ownFragment.account.getAid());
							ownFragment.syncDao.insert(uSync);
						 
						
					 }
			}
		}
		// 提醒功能
		if (ownFragment.hasRemind) {
			if (ownFragment.remind != null) {
				if (ownFragment.remindChanged) {
					AppComponents.getInstanceOrApp().getSyncStateDao()
							.updateFields(ownFragment.remind);
					RemindScheduler.cancelRemind(ownFragment.homeActivity
							.getApplicationContext(),
							ownFragment.remind.getId());
					if (ownFragment.accountOk && ownFragment.syncable
							) {
						if (ownFragment.syncDao.findByAidAndTargetAndType(
								ownFragment.account.getAid(),
								ownFragment.remind.getId(), 17,
								1) == null) {
							Sync rSync = new Sync();
							rSync.setTargetId(ownFragment.remind.getId());
							rSync.setType(17);
							rSync.setPlatform(1);
							rSync.setAid(ownFragment.account.getAid());
							ownFragment.syncDao.insert(rSync);
						}
					} 
				} else {
					// 提醒未改动，不重新设置
					ownFragment.deleteIfEmpty(contentText);
					ownFragment.queuePcmSync();
					return;
				}
			} else {
				// A reminder removed during editing is cancelled and deleted by loadedRemind's id,
				// while its type 18 sync is keyed on getRid().
				RemindScheduler.cancelRemind(ownFragment.homeActivity
						.getApplicationContext(),
						ownFragment.loadedRemind.getId());
				AppComponents.getInstanceOrApp().getSyncStateDao()
						.deleteById(ownFragment.loadedRemind.getId());
				if (ownFragment.accountOk && ownFragment.syncable) {

					if (ownFragment.syncDao.findByAidAndTargetAndType(
							ownFragment.account.getAid(),
							ownFragment.loadedRemind.getRid(),
									18, 1) == null) {
						Sync rSync = new Sync();
						rSync.setTargetId(ownFragment.loadedRemind.getRid());
						rSync.setType(18);
						rSync.setPlatform(1);
						rSync.setAid(ownFragment.account.getAid());
						ownFragment.syncDao.insert(rSync);
					}
				} 

				// 删除提醒记录和同步
			}

		} else {
			// A reminder added during editing is inserted, and its type 16 sync is queued without
			// checking for an existing row.
			if (ownFragment.remind != null
					) {

				AppComponents.getInstanceOrApp().getSyncStateDao()
						.insert(ownFragment.remind);
				if (ownFragment.accountOk && ownFragment.syncable) {

					Sync rSync = new Sync();
					rSync.setTargetId(ownFragment.remind.getId());
					rSync.setType(16);
					rSync.setPlatform(1);
					rSync.setAid(ownFragment.account.getAid());
					ownFragment.syncDao.insert(rSync);
				}
			}
		}
		// Rescheduling follows the cancel in the update branch, so a changed reminder ends up with
		// a single schedule.
		if (ownFragment.remind != null) {
			RemindScheduler.applyRemind(ownFragment.homeActivity
					.getApplicationContext(), ownFragment.remind);

		}

		// Runs last so that attachments written above count toward the note not being empty.
		ownFragment.deleteIfEmpty(contentText);
		ownFragment.queuePcmSync();
	}

	public static Dialog getBackDialog(NoteModifyFragment noteModifyFragment) {
		return noteModifyFragment.backDialog;
	}

	public static boolean clearShouldSave(NoteModifyFragment noteModifyFragment) {
		// Always returns false, the value of the assignment.
		return noteModifyFragment.shouldSave = false;
	}
}
