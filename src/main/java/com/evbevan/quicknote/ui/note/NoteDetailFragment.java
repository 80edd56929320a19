/*
 * Shows one note for viewing and editing: a list whose header holds the note's text, remark and
 * action buttons, and whose rows are the note's attachments, with any reminder row kept first.
 * Edits are not written at once. Each change is queued in pendingOps as an operation code keyed by
 * its Attach, and addPendingOp merges codes so that, for example, an insert followed by a delete
 * leaves nothing. onDestroyView starts SaveNoteTask. The static saveNote replays the queue against
 * the note, attach and remind DAOs in insertion order, recomputes cover and size, and, for
 * sync-enabled categories, writes Sync rows through syncPendingOps. Results from the picker,
 * camera, writing pad, move and reminder screens return through onActivityResult and feed the same
 * queue.
 */
package com.evbevan.quicknote.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.SjApplication;
import com.evbevan.quicknote.ui.PageFragmentActivity;
import com.evbevan.quicknote.ui.TitleFragment;
import com.evbevan.quicknote.ui.camera.CameraNoteActivity;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.imageselector.SelectorImageActivity;
import com.evbevan.quicknote.ui.record.RecordPlayerView;
import com.evbevan.quicknote.ui.record.RecordingDialogFragment;
import com.evbevan.quicknote.ui.remind.RemindActivity;
import com.evbevan.quicknote.ui.theme.ThemeEditView;
import com.evbevan.quicknote.ui.theme.ThemeImageView;
import com.evbevan.quicknote.ui.theme.ThemeTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.ShareDialog;
import unnamed.RemarkDialog;
import unnamed.ItemListAdapter;
import unnamed.NoteTextWatcher;
import unnamed.NoteDetailAttachUpdateListener;
import unnamed.CancelDialogListener;
import unnamed.ConfirmDeleteListener;
import unnamed.SaveToGalleryListener;
import unnamed.DismissDialogListener;
import unnamed.RecordingCallback;
import unnamed.NoteDetailHandler;
import unnamed.DelayedScrollTask;
import unnamed.ToggleClickListener;
import unnamed.RefreshClickListener;
import unnamed.ShowInputClickListener;
import unnamed.ShowKeyboardRunnable;
import unnamed.ForwardNoteTask;
import unnamed.ScrollCallback;
import unnamed.SaveNoteTask;
import unnamed.TabSelectListener;
import unnamed.NoteAttachDialog;
import unnamed.RemindScheduler;
import unnamed.GlobalState;
import unnamed.FileUtils;
import unnamed.AppUtils;
import unnamed.AccountUtils;
import unnamed.AppComponents;
import unnamed.DrawableLoader;
import unnamed.AttachDao;
import unnamed.CategoryDao;
import unnamed.NoteDao;
import unnamed.RemindDao;
import unnamed.SyncDao;
import unnamed.ContactForwardShare;
import unnamed.NoteListItemView;

/**
 * Implements TabSelectListener so the custom list view can report taps on its rows. In those
 * callbacks position 0 is the header with the note body, so attachment rows are read at position
 * minus one.
 */
public class NoteDetailFragment extends TitleFragment implements TabSelectListener, View.OnClickListener,
        AdapterView.OnItemLongClickListener {


    /**
     * Set in onCreateView and cleared in onDestroy, so getInstance can reach the live fragment
     * without keeping a destroyed one alive. getInstance returns null outside that window, or once
     * the fragment has been collected.
     */
    protected static WeakReference<? extends NoteDetailFragment> instanceRef;

    /**
     * 默认笔记颜色。
     */
    public static final int defaultBgColor = Color.parseColor("#F5F3DE");

    /**
     * Four color-switch icons. refreshColorTheme shows the one at (1 + itemBackground) % 4, the
     * entry after the current color; with itemBackground 2 the icon at index 3 is shown.
     */
    public static final int[] colorMenuIcons = { R.drawable.ic_detail_menu_switch_gray,
            R.drawable.ic_detail_menu_switch_green, R.drawable.ic_detail_menu_switch_yellow,
            R.drawable.ic_detail_menu_switch_blue, };

    private HomeActivity homeActivity;
    /**
     * Built with this fragment; sendRefresh posts what-3 messages to it after attachments are
     * added.
     */
    public Handler handler = new NoteDetailHandler(this);

    private View rootView;
    /**
     * For a stored note this comes from the note, for a new one from the cid argument. loadNote
     * looks the category up with it, so it must be set there first.
     */
    private Long categoryId;
    /**
     * Stays null until the move screen returns a different category. While it is set, saveNote
     * queues op 14 and broadcastNoteChange reports a move instead of a create or update.
     */
    private Long targetCategoryId;
    /**
     * Owner passed to nextSortInCategory when a new note row is inserted: the account id when sync
     * is enabled, otherwise SjApplication.c.
     */
    private Long ownerId;

    private View titleView;
    private ThemeImageView addAttachButton;
    private ThemeImageView backButton;
    private ThemeImageView shareButton;
    private ThemeImageView addRemindButton;
    private ThemeTextView timeText;
    private NoteDetailListView detailListView;

    /**
     * Carries the note body rather than a stored attachment row: its remark is the note content
     * and its update time feeds the time label. It is the pendingOps key for the note's own insert
     * (1), update (2) and delete-state (3) ops.
     */
    private Attach contentAttach;

    private ThemeImageView topButton;
    private ThemeImageView moveButton;
    public RecordPlayerView recordPlayer;
    public ItemListAdapter adapter;
    /**
     * Backing list of the adapter. A reminder row, when present, sits at index 0, because loadNote
     * and the reminder result both insert it there; the reminder-removal path relies on this by
     * removing index 0.
     */
    public ArrayList<Attach> attaches;
    private ThemeImageView shareContentButton;
    private ThemeImageView remindButton;
    private ThemeImageView colorButton;
    private View contentRootView;
    private ThemeImageView noteTopIcon;
    private ThemeEditView contentEdit;
    private ThemeEditView remarkEdit;
    private ImageView remarkBackground;

    private Note note;
    private Category category;
    private Long noteId;
    private NoteDao noteRepository;
    private CategoryDao categoryRepository;
    private AttachDao attachRepository;
    private RemindDao remindRepository;
    private SyncDao syncService;
    /**
     * Never stored. It only carries the pin state and serves as the pendingOps key for pin (11)
     * and unpin (12), so repeated toggles overwrite one entry.
     */
    private Attach noteAttach;
    /**
     * Remark attachment of type 7, kept outside attaches. saveNote creates, updates or deletes it
     * to match remarkText.
     */
    private Attach remarkAttach;
    /**
     * Reminder row of type 100, or null when the note has none.
     */
    public Attach remindAttach;
    /**
     * One operation code per Attach key, merged by addPendingOp. Insertion order matters: for a
     * new note loadNote queues op 1 first, so the note row exists and noteId is set before later
     * ops read it. Re-putting an existing key keeps its original position.
     */
    private LinkedHashMap<Attach, Integer> pendingOps;
    /**
     * True when no stored note matched the id argument.
     */
    private boolean isNewNote;
    /**
     * Changed only inside saveNote: set when the typed text differs from the stored content, which
     * forces op 2, and reset at the end of each save.
     */
    private boolean contentChanged;
    private boolean hasAccount;
    /**
     * Set after the first completed save. From then on saveNote returns true at once unless
     * contentChanged is set.
     */
    private boolean saved;
    /**
     * Value of getRidById read just before op 18 deletes the reminder row, so syncPendingOps can
     * still use it as a sync target afterwards.
     */
    private Long deletedRemindRid;

    private View footerView;

    /**
     * Current note text and remark text, assigned from outside this class and read by saveNote. An
     * empty contentText is replaced by a fixed placeholder when the note row is written.
     */
    public String contentText;
    public String remarkText;

    /**
     * Color index. The color button increments it without bound, and every use reduces it with a
     * modulo.
     */
    private int itemBackground = 0;
    public boolean remarkBgVisible = true;
    /**
     * True while the recording dialog is open. onClick then ignores all taps, and handleBack
     * closes the recorder instead of leaving.
     */
    private boolean recording;

    public NoteDetailFragment() {
        hasAccount = true;
        itemBackground = 0;
        pendingOps = new LinkedHashMap<>();
        remarkBgVisible = true;
    }

    /**
     * Static accessors like this one give helper classes in other packages access to private
     * fields and methods.
     */
    public static ImageView getRemarkBackground(NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.remarkBackground;
    }

    public static void openMenuItem(final NoteDetailFragment noteDetailFragment, final int index) {
        noteDetailFragment.openMenuItemAt(index);
    }

    public static void shareNote(final NoteDetailFragment noteDetailFragment, final Note note) {
        noteDetailFragment.shareNoteAttaches(note);
    }

    /**
     * Opens the recording dialog for the current category and stores its return value in
     * recording; RecordingCallback receives the outcome.
     */
    public static void startRecording(final NoteDetailFragment noteDetailFragment, final boolean isForSignByEye) {
        noteDetailFragment.recording = RecordingDialogFragment.showInRecorderFragment(noteDetailFragment.getActivity(), noteDetailFragment.categoryId, isForSignByEye,
                new RecordingCallback(noteDetailFragment, isForSignByEye));
    }

    public static View getFooterView(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.footerView;
    }

    public static NoteDetailListView getDetailListView(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.detailListView;
    }

    public static View getRootView(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.rootView;
    }

    public static View getTitleView(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.titleView;
    }

    public static ItemListAdapter getAdapter(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.adapter;
    }

    /**
     * Clears the first-use guide flag in the yindao preferences. The write is skipped when the
     * flag is already false; commit writes synchronously.
     */
    public static void markGuideDone(final NoteDetailFragment noteDetailFragment) {
        final SharedPreferences sharedPreferences = noteDetailFragment.getActivity().getSharedPreferences("yindao", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("yindao_key_note", true)) {
            sharedPreferences.edit().putBoolean("yindao_key_note", false).commit();
        }
    }

    public static ThemeEditView getContentEdit(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.contentEdit;
    }

    public static ThemeEditView getRemarkEdit(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.remarkEdit;
    }

    /**
     * Writes the queued edits to storage. Returns false when there is nothing to store, and true
     * once the queue has been written, or at once when already saved with contentChanged false.
     */
    public static boolean saveNote(final NoteDetailFragment noteDetailFragment) {
        if (!noteDetailFragment.saved) {
            // A brand-new note with no text, remark, media or move target is not stored at all.
            if (noteDetailFragment.targetCategoryId == null && TextUtils.isEmpty(noteDetailFragment.contentText) && noteDetailFragment.isNewNote && !noteDetailFragment.hasMediaAttach()
                    && TextUtils.isEmpty(noteDetailFragment.remarkText)) {
                return false;
            }
        }
        else if (!noteDetailFragment.contentChanged) {
            return true;
        }
        // Turns remarkText into an op on the remark attachment. Empty text deletes an existing one
        // (6); text with no attachment creates a type 7 one (4); changed text updates it (5).
        // Unchanged text queues nothing.
        if (TextUtils.isEmpty(noteDetailFragment.remarkText)) {
            if (noteDetailFragment.remarkAttach != null) {
                noteDetailFragment.addPendingOp(noteDetailFragment.remarkAttach, 6);
            }
        }
        else if (noteDetailFragment.remarkAttach == null) {
            noteDetailFragment.remarkAttach = new Attach();
            noteDetailFragment.remarkAttach.setAid(noteDetailFragment.account.getAid());
            noteDetailFragment.remarkAttach.setAttachType(7);
            noteDetailFragment.remarkAttach.setAttachSize(noteDetailFragment.remarkText.length());
            noteDetailFragment.remarkAttach.setRemark(noteDetailFragment.remarkText);
            noteDetailFragment.addPendingOp(noteDetailFragment.remarkAttach, 4);
        }
        else if (!noteDetailFragment.remarkText.equals(noteDetailFragment.remarkAttach.getRemark())) {
            noteDetailFragment.remarkAttach.setRemark(noteDetailFragment.remarkText);
            noteDetailFragment.addPendingOp(noteDetailFragment.remarkAttach, 5);
        }
        // For a stored note, compares the typed text with the content loaded into contentAttach;
        // both empty counts as unchanged. Example: stored "abc" and typed "abd" sets
        // contentChanged.
        if (!noteDetailFragment.isNewNote && !noteDetailFragment.contentChanged) {
            if (TextUtils.isEmpty(noteDetailFragment.contentText)) {
                if (!TextUtils.isEmpty(noteDetailFragment.contentAttach.getRemark())) {
                    noteDetailFragment.contentChanged = true;
                }
            }
            else if (!noteDetailFragment.contentText.equals(noteDetailFragment.contentAttach.getRemark())) {
                noteDetailFragment.contentChanged = true;
            }
        }
        // With no change, no queued op and no move target, storage is left untouched.
        if (noteDetailFragment.targetCategoryId == null && !noteDetailFragment.contentChanged && noteDetailFragment.pendingOps.size() == 0) {
            return false;
        }
        if (noteDetailFragment.contentChanged) {
            noteDetailFragment.contentAttach.setRemark(noteDetailFragment.contentText);
            noteDetailFragment.addPendingOp(noteDetailFragment.contentAttach, 2);
        }
        // A fresh Attach is the key each time, so each call adds its own op 14 entry. Op 14 itself
        // does nothing when no target is set.
        if (noteDetailFragment.targetCategoryId != null) {
            noteDetailFragment.addPendingOp(new Attach(), 14);
        }
        // A stored note emptied of text and media is soft-deleted. Every queued op is dropped and
        // only op 3 remains, so queued reminder or attach changes are not written.
        if (!noteDetailFragment.isNewNote && TextUtils.isEmpty(noteDetailFragment.contentText) && !noteDetailFragment.hasMediaAttach()) {
            noteDetailFragment.pendingOps.clear();
            noteDetailFragment.addPendingOp(noteDetailFragment.contentAttach, 3);
        }
        // set once any attach, top or remind change was written, so cover and size get recomputed
        boolean updateFlags = false;
        // Runs ops in the order they were first queued. Codes without a case, such as 13, are
        // skipped.
        for (final Map.Entry<Attach, Integer> entry : noteDetailFragment.pendingOps.entrySet()) {
            final Attach attach = entry.getKey();
            switch (entry.getValue()) {
                default: {
                    continue;
                }
                // Inserts the note row and keeps the returned id in noteId for all later ops.
                // Example: a 350-character text gives an abstract of its first 200 characters,
                // while content and content size keep all 350.
                case 1: {
                    final Note note = new Note();
                    if (noteDetailFragment.syncEnabled) {
                        note.setAid(noteDetailFragment.account.getAid());
                    }
                    else {
                        note.setAid(SjApplication.c);
                    }
                    note.setItemBackground(noteDetailFragment.itemBackground);
                    note.setCategoryId(noteDetailFragment.categoryId);
                    note.setNid(0L);
                    note.setNoteType(1);
                    note.setVersion(1);
                    note.setSort(noteDetailFragment.noteRepository.nextSortInCategory(noteDetailFragment.ownerId, noteDetailFragment.categoryId));
                    if (TextUtils.isEmpty(noteDetailFragment.contentText)) {
                        noteDetailFragment.contentText = "\u65E0\u8BB0\u4E8B\u5185\u5BB9";
                    }
                    if (noteDetailFragment.contentText.length() > 200) {
                        note.setAbstracts(noteDetailFragment.contentText.substring(0, 200));
                    }
                    else {
                        note.setAbstracts(noteDetailFragment.contentText);
                    }
                    note.setContent(noteDetailFragment.contentText);
                    note.setContentSize(noteDetailFragment.contentText.length());
                    noteDetailFragment.noteId = noteDetailFragment.noteRepository.insertNote(note);
                    continue;
                }
                // Refreshes the stored abstract and length from contentText, using the same
                // placeholder when the text is empty.
                case 2: {
                    if (TextUtils.isEmpty(noteDetailFragment.contentText)) {
                        noteDetailFragment.contentText = "\u65E0\u8BB0\u4E8B\u5185\u5BB9";
                    }
                    int length;
                    if (!TextUtils.isEmpty(noteDetailFragment.contentText)) {
                        length = noteDetailFragment.contentText.length();
                    }
                    else {
                        length = 0;
                    }
                    noteDetailFragment.noteRepository.updateAbstract(noteDetailFragment.noteId, noteDetailFragment.contentText, length);
                    continue;
                }
                // Marks the note deleted with state 1 instead of removing its row.
                case 3: {
                    noteDetailFragment.noteRepository.updateDeleteState(noteDetailFragment.noteId, 1);
                    continue;
                }
                // A type 3 file is first copied into the app's images directory, and the attach
                // then points at the copy. A type 7 remark is also linked from the note's extra
                // field by the id read after the insert.
                case 4: {
                    if (attach.getAttachType() == 3) {
                        final File file = new File(attach.getAttachPath());
                        final String documentPath = FileUtils.getDirectory(noteDetailFragment.homeActivity.getApplicationContext(), "images");
                        attach.setAttachPath(AppUtils.copyToDirectory(file.toString(), documentPath));
                    }
                    attach.setNid(noteDetailFragment.noteId);
                    noteDetailFragment.attachRepository.insert(attach);
                    if (attach.getAttachType() == 7) {
                        noteDetailFragment.noteRepository.updateExtraField(noteDetailFragment.noteId, attach.getId());
                    }
                    updateFlags = true;
                    continue;
                }
                case 5: {
                    noteDetailFragment.attachRepository.updateRemarkAndTime(attach.getRemark(), System.currentTimeMillis(), attach.getId());
                    updateFlags = true;
                    continue;
                }
                // Marks the attach deleted. Removing the remark also resets the note's extra field
                // to 0.
                case 6: {
                    noteDetailFragment.attachRepository.markDeleted(attach.getId());
                    if (attach.getAttachType() == 7) {
                        noteDetailFragment.noteRepository.updateExtraField(noteDetailFragment.noteId, 0L);
                    }
                    updateFlags = true;
                    continue;
                }
                // Pins the note in the category it ends up in, so a pin saved together with a move
                // uses targetCategoryId.
                case 11: {
                    if (noteDetailFragment.targetCategoryId != null) {
                        noteDetailFragment.noteRepository.setNoteTop(noteDetailFragment.noteId, noteDetailFragment.targetCategoryId);
                    }
                    else {
                        noteDetailFragment.noteRepository.setNoteTop(noteDetailFragment.noteId, noteDetailFragment.categoryId);
                    }
                    updateFlags = true;
                    continue;
                }
                case 12: {
                    noteDetailFragment.noteRepository.resetCategorySort(noteDetailFragment.noteId);
                    updateFlags = true;
                    continue;
                }
                // Moves the note from categoryId to targetCategoryId.
                case 14: {
                    if (noteDetailFragment.targetCategoryId == null) {
                        continue;
                    }
                    noteDetailFragment.noteRepository.moveToCategory(noteDetailFragment.noteId, noteDetailFragment.targetCategoryId, noteDetailFragment.categoryId);
                    continue;
                }
                // Links the new reminder to the note and account, stores it, and schedules it with
                // RemindScheduler.
                case 16: {
                    final Remind remind = attach.getRemind();
                    remind.setNid(noteDetailFragment.noteId);
                    remind.setAid(noteDetailFragment.account.getAid());
                    noteDetailFragment.remindRepository.insert(remind);
                    if (remind != null) {
                        RemindScheduler.applyRemind(noteDetailFragment.homeActivity.getApplicationContext(), attach.getRemind());
                    }
                    updateFlags = true;
                    continue;
                }
                // Stores the edited reminder, then cancels the old schedule by its id before
                // scheduling again, so only the new time stays active.
                case 17: {
                    noteDetailFragment.remindRepository.updateFields(attach.getRemind());
                    RemindScheduler.cancelRemind(noteDetailFragment.homeActivity.getApplicationContext(), attach.getRemind().getId());
                    RemindScheduler.applyRemind(noteDetailFragment.homeActivity.getApplicationContext(), attach.getRemind());
                    updateFlags = true;
                    continue;
                }
                // A reminder without an id was never stored, so nothing is deleted. For a stored
                // one, getRidById is read before deleteById because the sync record written
                // afterwards needs that value.
                case 18: {
                    if (attach.getRemind().getId() != null) {
                        noteDetailFragment.deletedRemindRid = noteDetailFragment.remindRepository.getRidById(attach.getRemind().getId());
                        noteDetailFragment.remindRepository.deleteById(attach.getRemind().getId());
                        RemindScheduler.cancelRemind(noteDetailFragment.homeActivity.getApplicationContext(), attach.getRemind().getId());
                    }
                    updateFlags = true;
                    continue;
                }
            }
        }
        // Any written change can alter the cover attachment and the total size. A fresh op 2 on
        // contentAttach makes the sync step also record a note update; for a new note op 1 stays,
        // because addPendingOp keeps 1 over 2.
        if (updateFlags) {
            noteDetailFragment.updateNoteCover();
            noteDetailFragment.updateNoteSize();
            noteDetailFragment.addPendingOp(noteDetailFragment.contentAttach, 2);
        }
        // Sync records are written after storage, so ids assigned by the inserts are available as
        // sync targets.
        noteDetailFragment.syncPendingOps();
        noteDetailFragment.contentChanged = false;
        noteDetailFragment.saved = true;
        return true;
    }

    public static Long getNoteId(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.noteId;
    }

    public static Attach getRemindAttach(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.remindAttach;
    }

    public static Attach clearRemindAttach(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.remindAttach = null;
    }

    public static ArrayList getAttaches(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.attaches;
    }

    public static boolean stopRecording(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.recording = false;
    }

    public static LinkedHashMap getPendingOps(final NoteDetailFragment noteDetailFragment) {
        return noteDetailFragment.pendingOps;
    }

    /**
     * Requires the host to be a HomeActivity; the cast throws ClassCastException for any other
     * host. saveNote takes the application context from this field.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.homeActivity = (HomeActivity)activity;
    }

    public static NoteDetailFragment getInstance() {
        NoteDetailFragment noteDetailFragment = null;
        if (NoteDetailFragment.instanceRef != null) {
            noteDetailFragment = NoteDetailFragment.instanceRef.get();
        }
        return noteDetailFragment;
    }

    /**
     * Publishes this instance through instanceRef before inflating, so getInstance works from view
     * creation on.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        NoteDetailFragment.instanceRef = new WeakReference<NoteDetailFragment>(this);
        return layoutInflater.inflate(R.layout.note_detail, viewGroup, false);
    }

    /**
     * Wires the views, DAOs and listeners, then loads the note. Order matters: showGuide and
     * account are set before loadNote, which reads both, and loadNote runs before the adapter is
     * built from attaches and before the time label reads contentAttach.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.rootView = this.getView().findViewById(R.id.note_detail);
        this.titleView = this.getView().findViewById(R.id.note_detail_title);
        this.addRemindButton = (ThemeImageView)this.getView().findViewById(R.id.iv_add_remind);
        this.shareButton = (ThemeImageView)this.getView().findViewById(R.id.iv_share);
        this.backButton = (ThemeImageView)this.getView().findViewById(R.id.iv_back);
        this.detailListView = (NoteDetailListView)this.getView().findViewById(R.id.detail_listview);
        this.timeText = (ThemeTextView)this.getView().findViewById(R.id.txt_time);
        this.addAttachButton = (ThemeImageView)this.getView().findViewById(R.id.iv_add_attach);
        // The note body, remark and action buttons live in a list header, so attachment rows start
        // at list position 1. Header and footer are added before the adapter is set.
        final View inflate = LayoutInflater.from(this.getActivity()).inflate(R.layout.note_detail_content, null, false);
        this.detailListView.addHeaderView(inflate);
        this.topButton = (ThemeImageView)inflate.findViewById(R.id.btn_top);
        this.remindButton = (ThemeImageView)inflate.findViewById(R.id.btn_remind);
        this.colorButton = (ThemeImageView)inflate.findViewById(R.id.btn_color);
        this.shareContentButton = (ThemeImageView)inflate.findViewById(R.id.btn_share);
        this.moveButton = (ThemeImageView)inflate.findViewById(R.id.btn_move);
        this.contentRootView = inflate.findViewById(R.id.note_detail_content_root);
        this.noteTopIcon = (ThemeImageView)inflate.findViewById(R.id.iv_note_top);
        this.contentEdit = (ThemeEditView)inflate.findViewById(R.id.tv_content);
        this.contentEdit.getPaint().setAntiAlias(true);
        this.remarkEdit = (ThemeEditView)inflate.findViewById(R.id.tv_remark);
        this.remarkBackground = (ImageView)inflate.findViewById(R.id.tv_remark_bg);
        (this.footerView = new ImageView(this.getActivity())).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.detailListView.addFooterView(this.footerView);
        this.remarkEdit.addTextChangedListener(new NoteTextWatcher(this));
        // The remark background image shows only when the note has no stored remark text;
        // remarkBgVisible mirrors that choice.
        if (this.note != null && this.note.getNoteRemark() != null && !TextUtils.isEmpty(this.note.getNoteRemark().getRemark())) {
            this.remarkBgVisible = false;
            this.remarkBackground.setVisibility(View.GONE);
        }
        else {
            this.remarkBgVisible = true;
            this.remarkBackground.setVisibility(View.VISIBLE);
        }
        this.colorButton.setOnClickListener(this);
        this.topButton.setOnClickListener(this);
        this.remindButton.setOnClickListener(this);
        this.shareContentButton.setOnClickListener(this);
        this.moveButton.setOnClickListener(this);
        this.syncService = AppComponents.getInstance(this.getActivity().getApplicationContext()).getSyncDao();
        this.noteRepository = AppComponents.getInstance(this.getActivity().getApplicationContext()).getNoteDao();
        this.categoryRepository = AppComponents.getInstance(this.getActivity().getApplicationContext()).getCategoryDao();
        this.attachRepository = AppComponents.getInstanceOrApp().getAttachDao();
        // The reminder DAO comes from getSyncStateDao, the same source loadNote uses to find a
        // note's reminder.
        this.remindRepository = AppComponents.getInstanceOrApp().getSyncStateDao();
        // The list resizes above the keyboard.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.backButton.setOnClickListener(new ToggleClickListener(this));
        this.timeText.setOnClickListener(new RefreshClickListener(this));
        this.detailListView.listener = this;
        this.detailListView.setOnItemLongClickListener(this);
        this.addAttachButton.setOnClickListener(this);
        this.addRemindButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        // True until markGuideDone clears it. While it is set, the guide image is shown, and
        // loadNote does not bring up the keyboard for a new note.
        this.showGuide = this.getActivity().getSharedPreferences("yindao", Context.MODE_PRIVATE).getBoolean("yindao_key_note", true);
        if (this.showGuide) {
            final ImageView yindao = (ImageView)this.getView().findViewById(R.id.yindao);
            yindao.setBackgroundResource(R.drawable.note_detail_yindao);
            yindao.setOnClickListener(new ShowInputClickListener(this, yindao));
        }
        // Without an account, a placeholder with aid 1 is used. This keeps syncEnabled false,
        // because loadNote requires an aid above 1.
        this.account = AccountUtils.getAccount(this.getActivity().getApplicationContext());
        if (this.account == null) {
            this.hasAccount = false;
            (this.account = new Account()).setAid(1L);
        }
        this.loadNote();
        this.adapter = new ItemListAdapter(this.homeActivity, this.attaches);
        this.adapter.fragment = this;
        this.detailListView.setAdapter(this.adapter);
        // Filled from the stored remark found by loadNote; the text watcher added earlier also
        // fires for this setText.
        if (this.remarkAttach != null) {
            this.remarkEdit.setText(this.remarkAttach.getRemark());
        }
        this.refreshNoteTop();
        final ThemeTextView timeText = this.timeText;
        this.getActivity();
        timeText.setText(AppUtils.formatTime(this.contentAttach.getUpdateTime()));
        this.applyTheme();
    }

    /**
     * True only when the note's category has sync enabled and the account aid is above 1. It picks
     * the owner and aid of new notes and gates every Sync record.
     */
    private boolean syncEnabled;

    /**
     * Prepares a scroll over half the list height in 100 steps and runs it on a new thread through
     * DelayedScrollTask. Example: a 1000 px list gives halfListHeight 500 and scrollDelta 5; below
     * 200 px the integer delta is 0.
     */
    private void scrollToTop(boolean isForSignByEye) {
    	
        halfListHeight = detailListView.getHeight() / 2;
        scrollSteps = 100;
        scrollDelta = halfListHeight / scrollSteps;
        new Thread(new DelayedScrollTask(this, isForSignByEye)).start();
    }

    /**
     * Shows the pin icon, and for a note without a stored color, the pinned background on the text
     * field. The text is filled from contentAttach only when the field is empty, so typed text is
     * kept.
     */
    private void refreshNoteTop() {
        if (noteAttach.isNoteTop()) {
            noteTopIcon.setBackgroundResource(R.drawable.ic_note_detail_top);

            if (note == null || note.getItemBackground() == 0) {
                contentEdit.setBackgroundDrawable(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_note_item_top_bg,
                        "ic_note_item_top_bg.png"));
            }

        } else {
            noteTopIcon.setBackgroundResource(0);
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            contentEdit.setText(contentAttach.getRemark());
        }
    }

    /**
     * Reads the note for the id argument. A stored note fills the list with its reminder first and
     * its attachments after it, minus the remark attachment. No match makes a new note in the cid
     * category and queues op 1 first. Both paths end by loading the category and deciding
     * syncEnabled and ownerId.
     */
    private void loadNote() {
        noteAttach = new Attach();
        attaches = new ArrayList<>();
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            final long id = arguments.getLong("id");
            this.note = this.noteRepository.findById(id);
            this.contentAttach = new Attach();
            if (this.note != null) {
                this.itemBackground = this.note.getItemBackground();
                this.isNewNote = false;
                this.categoryId = this.note.getCategoryId();
                this.noteId = this.note.getId();
                this.contentAttach.setUpdateTime(this.note.getUpdateTime());
                this.contentAttach.setRemark(this.note.getContent());
                // A category sort above 0 counts as pinned.
                this.noteAttach.setNoteTop(this.note.getCategorySort() > 0);
                final ArrayList<Attach> attaches = (ArrayList<Attach>) this.attachRepository.listByNid(this.note.getId());
                final Remind syncState = AppComponents.getInstanceOrApp().getSyncStateDao().findByNid(this.note.getId());
                if (syncState != null) {
                    (this.remindAttach = new Attach()).setId(syncState.getId());
                    this.remindAttach.setRemind(syncState);
                    this.remindAttach.setAttachType(100);
                    this.attaches.add(0, this.remindAttach);
                }
                // Breaks right after removing, because continuing a for-each over the list it just
                // changed would throw ConcurrentModificationException; only the first type 7
                // attach is taken.
                for (final Attach remarkAttach : attaches) {
                    if (remarkAttach.getAttachType() == 7) {
                        this.remarkAttach = remarkAttach;
                        attaches.remove(this.remarkAttach);
                        break;
                    }
                }
                this.attaches.addAll(attaches);
            }
            else {
                this.isNewNote = true;
                this.categoryId = arguments.getLong("cid");
                this.contentAttach.setUpdateTime(System.currentTimeMillis());
                this.addPendingOp(this.contentAttach, 1);
                // A menu_index of 0 or more runs that attach action at once. Otherwise the
                // keyboard is brought up after 500 ms, unless the guide is showing.
                final int menuIndex = arguments.getInt("menu_index", -1);
                if (menuIndex >= 0) {
                    this.openMenuItemAt(menuIndex);
                }
                else if (!this.showGuide) {
                    this.contentEdit.postDelayed(new ShowKeyboardRunnable(this), 500L);
                }
            }
        }
        this.category = this.categoryRepository.findById(this.categoryId);
        this.syncEnabled = this.categoryRepository.isSyncEnabled(this.category.getId()) && this.account.getAid().intValue() > 1;
        if (this.syncEnabled) {
            this.ownerId = this.account.getAid();
        }
        else {
            this.ownerId = SjApplication.c;
        }
    }

    /**
     * Merges a new op into the one already queued for the same attach. Update 2 never replaces
     * insert 1. Delete 6 or reminder delete 18 on an unsaved insert 4 removes the entry, so
     * nothing is written. Update 5 keeps a pending insert 4, and reminder update 17 keeps a
     * pending reminder insert 16, since the insert will store the latest values. Other listed
     * codes overwrite, and unlisted codes are ignored.
     */
    public final void addPendingOp(final Attach attach, final int i) {
        int intValue;
        if (this.pendingOps.get(attach) == null) {
            intValue = 0;
        }
        else {
            intValue = this.pendingOps.get(attach);
        }
        switch (i) {
            case 2: {
                if (1 == intValue) {
                    break;
                }
                this.pendingOps.put(attach, i);
                break;
            }
            case 6:
            case 18: {
                if (4 == intValue) {
                    this.pendingOps.remove(attach);
                    break;
                }
                this.pendingOps.put(attach, i);
                break;
            }
            case 17:
            case 5: {
                if (17 != i) {
                    if (4 == intValue) {
                        break;
                    }
                    this.pendingOps.put(attach, i);
                }
                if (16 != intValue) {
                    this.pendingOps.put(attach, i);
                    break;
                }
                break;
            }
            case 1:
            case 3:
            case 4:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16: {
                this.pendingOps.put(attach, i);
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Hands saving to SaveNoteTask as the view goes away, started before the base class tears
        // the view down.
        new SaveNoteTask(this, this.getActivity()).start();
        super.onDestroyView();
    }

    /**
     * Types 2, 3, 4, 5, 7 and 8 count as content that keeps a note alive even with empty text;
     * type 0 and reminders (100) do not.
     */
    private boolean hasMediaAttach() {
        if (this.attaches != null) {
            for (final Attach attach : this.attaches) {
                final int attachType = attach.getAttachType();
                if (attachType == 2 || attachType == 3 || attachType == 4 || attachType == 5 || attachType == 7 || attachType == 8) {
                    return true;
                }
                continue;
            }
        }
        return false;
    }

    /**
     * When sync is enabled, writes one Sync row per queued op, with the op code as type and a
     * target id picked per code. An op whose target cannot be resolved, such as a note op while
     * noteId is null or 0, or a reminder without an id, is skipped by continue. Codes without a
     * case keep target 0 and are still written.
     */
    private void syncPendingOps() {
        if (this.syncEnabled) {
            for (final Map.Entry<Attach, Integer> entry : this.pendingOps.entrySet()) {
                final Attach attach = entry.getKey();
                final int intValue = entry.getValue();
                Long nid = 0L;
                final Sync sync = new Sync();
                sync.setPlatform(1);
                sync.setAid(this.account.getAid());
                sync.setType(intValue);
                switch (intValue) {
                    default: {
                        break;
                    }
                    case 1:
                    case 2:
                    case 11:
                    case 12:
                    case 14: {
                        if (this.noteId != null && this.noteId != 0L) {
                            nid = this.noteId;
                            break;
                        }
                        continue;
                    }
                    case 3: {
                        if ((nid = this.noteRepository.getNid2(this.noteId)) != null) {
                            break;
                        }
                        continue;
                    }
                    case 4:
                    case 5: {
                        if (attach.getId() != null) {
                            nid = attach.getId();
                            break;
                        }
                        continue;
                    }
                    case 6: {
                        if ((nid = this.attachRepository.findUpdateTime(attach.getId())) != null) {
                            break;
                        }
                        continue;
                    }
                    case 16:
                    case 17: {
                        if (attach.getRemind().getId() != null) {
                            nid = attach.getRemind().getId();
                            break;
                        }
                        continue;
                    }
                    // Uses the value op 18 saved in saveNote, since the reminder row is already
                    // gone.
                    case 18: {
                        if ((nid = this.deletedRemindRid) != null) {
                            break;
                        }
                        continue;
                    }
                }
                sync.setTargetId(nid);
                this.syncService.insert(sync);
            }
        }
    }

    /**
     * Picks the note cover by scanning from the last attachment back. The first type 2, 3 or 5
     * found ends the scan. The last type 4 or 8 is recorded but can still be overridden by an
     * earlier 2, 3 or 5. Example: [type 3 A, type 4 B, reminder] gives cover A. With no match, id
     * and size stay 0.
     */
    private void updateNoteCover() {
        int i = 0;
        Long id = 0L;
        boolean audioFound = false;
        for (int j = -1 + this.attaches.size(); j >= 0; j--) {
            Attach attach = this.attaches.get(j);
            if (attach.getAttachType() == 3 || attach.getAttachType() == 2 || attach.getAttachType() == 5) {
                id = attach.getId();
                i = attach.getAttachSize();
                break;
            }
            if ((attach.getAttachType() == 4 || attach.getAttachType() == 8) && !audioFound) {
                id = attach.getId();
                i = attach.getAttachSize();
                audioFound = true;
            }
        }
        this.noteRepository.updateAttachAndFlag(this.noteId, id, i);
    }

    /**
     * Total note size: remark length for type 0 rows, attachSize for every other row. Example: a
     * type 0 row with remark "hello" plus a 2048-byte attach gives 2053.
     */
    private void updateNoteSize() {
        int i = 0;
        Iterator<Attach> iterator = this.attaches.iterator();
        while (iterator.hasNext()) {
            Attach attach = iterator.next();
            if (attach.getAttachType() == 0) {
                i += attach.getRemark().length();
            } else {
                i += attach.getAttachSize();
            }
        }
        this.noteRepository.updateT9(this.noteId, i);
    }

    @Override
    public void onClick(View view) {
        // All buttons are ignored while recording.
        if (!recording) {
            switch (view.getId()) {
                case R.id.btn_top: {
                    // Toggling twice puts 12 over 11 under the same noteAttach key, so only the
                    // last state is written.
                    noteAttach.setNoteTop(!noteAttach.isNoteTop());
                    if (noteAttach.isNoteTop()) {
                        addPendingOp(noteAttach, 11);
                    } else {
                        addPendingOp(noteAttach, 12);
                    }
                    refreshNoteTop();
                    break;
                }
                case R.id.btn_move: {
                    final Intent intent = new Intent(getActivity(), MoveNoteActivity.class);

                    // Passes the pending move target if one was chosen, so the move screen starts
                    // from it.
                    if (targetCategoryId != null) {
                        intent.putExtra("cid", targetCategoryId);
                    } else {
                        intent.putExtra("cid", categoryId);
                    }
                    startActivityForResult(intent, 51);
                    break;
                }
                case R.id.iv_add_remind: {
                    showRemindActivity();
                    break;
                }
                case R.id.iv_add_attach: {
                    if (!menuDisabled) {
                        NoteAttachDialog dialog = new NoteAttachDialog(getActivity());
                        dialog.listener = new ScrollCallback(this);
                        dialog.show();
                    }
                    break;
                }
                case R.id.iv_share: {
                    // A note that is not yet in storage goes through ForwardNoteTask; a stored one
                    // shares its stored attachment paths.
                    final Note note = AppComponents.getInstanceOrApp().getNoteDao().findById(noteId);
                    if (note == null) {
                        new ForwardNoteTask(this, getActivity()).start();
                    } else {
                        shareNoteAttaches(note);
                    }
                    break;
                }
                case R.id.btn_color: {
                    // Stored notes get the new color written at once; a new note receives it from
                    // itemBackground when op 1 inserts it. Example: 6 becomes 7, the text field
                    // uses NOTE_COLOR[7 % 7 = 0] and the switch icon index is (1 + 7) % 4 = 0.
                    itemBackground++;
                    refreshColorTheme();
                    if (note != null && note.getId() != null) {
                        AppComponents.getInstance(getActivity()).getNoteDao().updateItemBackground(note.getId(), itemBackground);
                    }
                    break;
                }
                case R.id.btn_share: {
                    // Shares the visible text with the paths of type 2, 3 and 5 attachments in
                    // list order, joined with ';' and split again. With no such path the array
                    // stays null.
                    if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                        Toast.makeText(getActivity(), "无记事内容", Toast.LENGTH_SHORT).show();
                    } else {
                        StringBuilder imagePath = new StringBuilder();
                        Iterator<Attach> iterator = attaches.iterator();
                        String[] shareImagePath = null;
                        while (iterator.hasNext()) {
                            Attach attach = iterator.next();
                            int type = attach.getAttachType();
                            if ((type == 5 || type == 3 || type == 2) && !TextUtils.isEmpty(attach.getAttachPath())) {
                                imagePath.append(attach.getAttachPath()).append(";");
                            }
                        }
                        if (!TextUtils.isEmpty(imagePath)) {
                            shareImagePath = imagePath.toString().split(";");
                        }
                        new ShareDialog(getActivity()).showShare(getActivity(), contentEdit.getText().toString(), shareImagePath);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Maps a menu index to an action. 0 picks images (request 34), 1 opens the camera (17), 2 and
     * 3 start the scroll with false and true, and 4 and 5 open the writing pad with type false and
     * true (both 68). Other indexes do nothing.
     */
    private void openMenuItemAt(final int i) {
        switch (i) {
            case 0:
                this.startActivityForResult(new Intent(this.getActivity(), SelectorImageActivity.class), 34);
                break;
            case 1:
                this.startActivityForResult(new Intent(this.getActivity(), CameraNoteActivity.class), 17);
                break;
            case 2:
                this.scrollToTop(false);
                break;
            case 3:
                this.scrollToTop(true);
                break;
            case 4: {
                final Intent intent = new Intent(this.getActivity(), WritingPadActivity.class);
                intent.putExtra("isFromItemButton", true);
                intent.putExtra("type", false);
                this.startActivityForResult(intent, 68);
                break;
            }
            case 5: {
                final Intent intent2 = new Intent(this.getActivity(), WritingPadActivity.class);
                intent2.putExtra("isFromItemButton", true);
                intent2.putExtra("type", true);
                this.startActivityForResult(intent2, 68);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // The count is taken before anything is added, so sendRefresh gets the row count as it was
        // before. Result code -1 is Activity.RESULT_OK.
        final int count = this.adapter.getCount();
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 34 && resultCode == -1) {
            // Each returned path becomes a type 3 attach with a queued insert. createAttach
            // returns null for a path whose file is missing.
            for (final String s : intent.getStringArrayExtra("data")) {
                this.adapter.add(this.createAttach(s, 3));
            }
            this.sendRefresh(count);
        }
        else if (requestCode == 17 && resultCode == -1) {
            final String stringExtra = intent.getStringExtra("data");
            this.adapter.add(this.createAttach(stringExtra, 2));
            this.sendRefresh(count);
        }
        else if (requestCode == 68 && resultCode == -1) {
            // The writing pad result under "shouxie" is added before the one under "tuya", both as
            // type 5.
            if (intent != null) {
                final String stringExtra2 = intent.getStringExtra("tuya");
                final String stringExtra3 = intent.getStringExtra("shouxie");
                if (stringExtra3 != null) {
                    this.adapter.add(this.createAttach(stringExtra3, 5));
                }
                if (stringExtra2 != null) {
                    this.adapter.add(this.createAttach(stringExtra2, 5));
                }
                this.sendRefresh(count);
            }
        }
        else if (requestCode == 51 && resultCode == -1) {
            // MoveNoteActivity returns the chosen category; saveNote's op 14 moves the note there.
            final long cid = intent.getLongExtra("data", 0L);
            // A result of 0, or the current category again, leaves targetCategoryId as it was.
            if (cid != 0L && !Long.valueOf(cid).equals(this.categoryId)) {
                this.targetCategoryId = cid;
            }
        }
        else if (requestCode == 102) {
            if (resultCode == -1) {
                final Remind remind = (Remind)intent.getSerializableExtra("remind");
                // A new reminder row goes to index 0 with insert 16. An existing one gets 17,
                // which addPendingOp keeps as 16 if the reminder was added this session and not
                // yet saved.
                if (this.remindAttach == null) {
                    (this.remindAttach = new Attach()).setRemind(remind);
                    this.remindAttach.setAttachType(100);
                    this.addPendingOp(this.remindAttach, 16);
                    this.attaches.add(0, this.remindAttach);
                }
                else {
                    this.remindAttach.setRemind(remind);
                    this.addPendingOp(this.remindAttach, 17);
                }
                this.adapter.notifyDataSetChanged();
            }
            else if (resultCode == 16) {
                // Queues 18 and drops index 0, where the reminder row is kept. saveNote deletes a
                // stored row only when the reminder has an id.
                this.addPendingOp(this.remindAttach, 18);
                this.attaches.remove(0);
                this.remindAttach = null;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the remark dialog filled with the attach's text. The dialog keeps the attach, and
     * NoteDetailAttachUpdateListener receives the result.
     */
    private void showAttachEditor(final Attach attach) {
        final RemarkDialog dialog = new RemarkDialog(this.homeActivity);
        dialog.listener = new NoteDetailAttachUpdateListener(this);
        dialog.show();
        dialog.remarkInput.setText(attach.getRemark());
        dialog.attach = attach;
    }

    /**
     * Asks to confirm deleting the row's attach; position 0, the header, is ignored. Types 2, 3,
     * 5, 4, 8 and 100 get a message, other types a dialog with title and buttons only.
     * ConfirmDeleteListener receives the attach.
     */
    @Override
    public final void onTabChanged(final int position) {
        if (position != 0 && position <= this.adapter.getCount()) {
            final Attach attach = (Attach)this.adapter.getItem(position - 1);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            switch (((Attach)this.adapter.getItem(position - 1)).getAttachType()) {
                case 2:
                case 3:
                case 5: {
                    builder.setMessage("\u5220\u9664\u8BE5\u56FE\u7247\uFF1F");
                    break;
                }
                case 4:
                case 8: {
                    builder.setMessage("\u5220\u9664\u8BE5\u5F55\u97F3\uFF1F");
                    break;
                }
                case 100: {
                    builder.setMessage("\u5220\u9664\u8BE5\u63D0\u9192\uFF1F");
                    break;
                }
            }
            builder.setTitle("\u63D0\u793A");
            builder.setNegativeButton("\u53D6\u6D88", new CancelDialogListener(this));
            builder.setPositiveButton("\u786E\u5B9A", new ConfirmDeleteListener(this, attach));
            builder.create().show();
        }
    }

    /**
     * Opens the tapped row: types 2, 3 and 5 in the image pager, the reminder in the reminder
     * screen, and types 0 and 7 in the remark editor.
     */
    @Override
    public final void onTabReselected(final int position) {
        if (position >= 0) {
            if (position != 0) {
                if (this.attaches.size() >= position) {
                    final Attach attach = this.attaches.get(position - 1);
                    switch (attach.getAttachType()) {
                        case 3:
                        case 2:
                        case 5: {
                            final Intent intent = new Intent(this.getActivity(), PageFragmentActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("fragment_class", ImageFragment.class.getName());
                            final ArrayList<String> list = new ArrayList<String>();
                            // The pager receives every type 2, 3 and 5 path in list order, plus
                            // the tapped one's index among them. Example: [reminder, X, type 4, Y]
                            // with Y tapped gives paths [X, Y] and index 1; the match is by
                            // reference.
                            int selectedIndex = 0;
                            int imageIndex = 0;
                            for (final Attach attach2 : this.attaches) {
                                if (attach2.getAttachType() == 2 || attach2.getAttachType() == 3 || attach2.getAttachType() == 5) {
                                    list.add(attach2.getAttachPath());
                                    if (attach == attach2) {
                                        selectedIndex = imageIndex;
                                    }
                                    ++imageIndex;
                                }
                            }
                            bundle.putStringArrayList("arg_image_path", list);
                            bundle.putInt("arg_image_index", selectedIndex);
                            intent.putExtra("bundle_args", bundle);
                            this.getActivity().startActivity(intent);
                            break;
                        }
                        case 100: {
                            this.showRemindActivity();
                            break;
                        }
                        case 0:
                        case 7: {
                            this.showAttachEditor(attach);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Offers to save a type 2, 3 or 5 attach to the gallery through SaveToGalleryListener; other
     * types and the header do nothing.
     */
    @Override
    public final void onTabUnselected(final int position) {
        if (position >= 0) {
            if (position != 0) {
                if (this.attaches.size() >= position) {
                    final Attach attach = this.attaches.get(position - 1);
                    if (attach.getAttachType() == 3 || attach.getAttachType() == 2 || attach.getAttachType() == 5) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                        builder.setMessage("\u4FDD\u5B58\u5230\u56FE\u5E93\uFF1F")
                                .setTitle("\u63D0\u793A")
                                .setNegativeButton("\u53D6\u6D88", new DismissDialogListener(this))
                                .setPositiveButton("\u786E\u5B9A", new SaveToGalleryListener(this, attach));
                        builder.create().show();
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        if (position >= 0) {
            if (position != 0 && this.attaches.size() >= position) {
                this.attaches.get(position - 1).getAttachType();
            }
        }
        // Returns false, so the long press is not consumed.
        return false;
    }

    /**
     * Passes the current reminder, if any, so the screen opens it for editing; the result returns
     * under request 102.
     */
    private void showRemindActivity() {
        final Intent intent = new Intent(this.getActivity(), RemindActivity.class);
        if (this.remindAttach != null) {
            intent.putExtra("remind", this.remindAttach.getRemind());
        }
        this.startActivityForResult(intent, 102);
    }

    /**
     * Builds an attach only for a file that exists, taking name, suffix and size from the file,
     * and queues insert 4. Returns null without queueing when the file is missing.
     */
    private Attach createAttach(String absolutePath, final int attachType) {
        final File file = new File(absolutePath);
        Attach attach = null;
        if (!file.exists()) {
            return attach;
        }
        attach = new Attach();
        attach.setAid((this.account.getAid()));
        attach.setAttachId(0L);
        attach.setAttachType(attachType);
        attach.setAttachPath(absolutePath);
        attach.setDocumentName(Attach.getDocumentName(file.getName()));
        attach.setSuffix(Attach.getSuffixName(absolutePath));
        attach.setAttachSize((int) file.length());
        this.addPendingOp(attach, 4);
        return attach;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        this.rootView.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_bg, "ic_note_detail_bg"));
        this.backButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_title_back_n, "ic_title_back_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_title_back_n, "ic_title_back_p"));
        this.addAttachButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.home_title_open_n, "home_title_open_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.home_title_open_n, "home_title_open_p"));
        this.addRemindButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_title_remind_n, "ic_note_detail_title_remind_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_title_remind_n, "ic_note_detail_title_remind_p"));
        this.shareButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_title_share_n, "ic_note_detail_title_share_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_title_share_n, "ic_note_detail_title_share_p"));
        this.topButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_top_n, "ic_note_detail_top_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_top_p, "ic_note_detail_top_p"));
        this.remindButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_remind_n, "ic_note_detail_remind_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_remind_p, "ic_note_detail_remind_p"));
        this.shareContentButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_share_n, "ic_note_detail_share_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_share_p, "ic_note_detail_share_p"));
        this.moveButton.setStateDrawables(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_move_n, "ic_note_detail_move_n"), DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_detail_move_p, "ic_note_detail_move_p"));
        this.contentEdit.setTextColor(GlobalState.getInstance().getTheme().noteColor);
        this.refreshColorTheme();
    }

    /**
     * Sets the switch icon and the text background from itemBackground. Example with 9: icon (1 +
     * 9) % 4 = 2, color NOTE_COLOR[9 % 7 = 2]. A pinned note whose stored color is 0, or a new
     * note, then gets the pinned background instead.
     */
    private void refreshColorTheme() {
        this.colorButton.setStateDrawables(DrawableLoader.decodeDrawable(this.getActivity(), NoteDetailFragment.colorMenuIcons[(1 + this.itemBackground) % NoteDetailFragment.colorMenuIcons.length], null), null);
        this.contentEdit.setBackgroundColor(NoteListItemView.NOTE_COLOR[this.itemBackground % 7]);
        if (this.noteAttach.isNoteTop() && (this.note == null || this.note.getItemBackground() == 0)) {
            this.contentEdit.setBackgroundDrawable(DrawableLoader.loadDrawable(this.getActivity(), R.drawable.ic_note_item_top_bg, "ic_note_item_top_bg.png"));
        }
    }

    /**
     * Hides the keyboard for both edit fields and stops playback. While recording, releases the
     * recorders and pops the recorder fragment; an exception from popBackStack is printed and
     * ignored.
     */
    @Override
    public void onStop() {
        ((InputMethodManager)this.contentEdit.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.contentEdit.getWindowToken(), 0);
        ((InputMethodManager)this.remarkEdit.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.remarkEdit.getWindowToken(), 0);
        if (this.recordPlayer != null) {
            this.recordPlayer.stop();
        }
        if (this.recording && RecordingDialogFragment.getInstance() != null) {
            RecordingDialogFragment.getInstance().releaseRecorders();
            RecordingDialogFragment.clearInstance();
            try {
                this.getActivity().getSupportFragmentManager().popBackStack();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onStop();
    }

    /**
     * Posts what 3 with arg1 = count + 1. With the header at list position 0, that is the list
     * position of the first added row; example: 2 rows before adding gives 3.
     */
    private void sendRefresh(final int count) {
        final Message message = new Message();
        message.arg1 = count + 1;
        message.what = 3;
        this.handler.sendMessage(message);
    }

    /**
     * While recording, back closes the recorder and clears recording, and does nothing if no
     * recorder instance exists. Otherwise the activity handles back.
     */
    @Override
    public final void handleBack() {
        if (this.recording) {
            if (RecordingDialogFragment.getInstance() != null) {
                RecordingDialogFragment.getInstance().releaseRecorders();
                RecordingDialogFragment.clearInstance();
                this.recording = false;
                this.getActivity().getSupportFragmentManager().popBackStack();
            }
        }
        else {
            this.getActivity().onBackPressed();
        }
    }

    /**
     * Collects the note's non-empty stored attachment paths, joined with ';' and split again, or
     * null when there are none. These are shared with the note's abstract through
     * ContactForwardShare.
     */
    private void shareNoteAttaches(final Note note) {
        final List<Attach> listFilePathsByNid = AppComponents.getInstance(this.getActivity()).getAttachDao().listFilePathsByNid((note.getId()));
        final StringBuilder sb = new StringBuilder();
        String[] split = null;
        for (final Attach attach : listFilePathsByNid) {
            if (TextUtils.isEmpty(attach.getAttachPath())) {
                continue;
            }
            sb.append(attach.getAttachPath()).append(";");
        }
        if (!TextUtils.isEmpty(sb)) {
            split = sb.toString().split(";");
        }
        new ContactForwardShare(this.getActivity(), split, note.getAbstracts()).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so getInstance returns null after destruction.
        NoteDetailFragment.instanceRef = null;
    }

    /**
     * When true, the add-attach button does not open its dialog.
     */
    public boolean menuDisabled = false;
    final int animDuration = 300;
	/**
	 * Set by scrollToTop for DelayedScrollTask: half the list height, the step count and the
	 * per-step distance.
	 */
	int halfListHeight;
	public int scrollSteps;
	public int scrollDelta;
	/**
	 * The signed-in account, or a placeholder with aid 1 when there is none.
	 */
	public Account account;
	boolean showGuide = false;

    /**
     * Always posts UPDATE_NOTE_LIST, then exactly one of three. A new note with no move reports 1
     * and NOTE_CREATE; any note with a move target reports 3 and NOTE_DELETE; other notes report 2
     * and NOTE_UPDATE. A new note that was also moved counts as a move.
     */
    public static void broadcastNoteChange(final NoteDetailFragment noteDetailFragment) {
        EventBus.getDefault().post("UPDATE_NOTE_LIST");
        if (noteDetailFragment.isNewNote && noteDetailFragment.targetCategoryId == null) {
            GlobalState.getInstance().getNoteChangeNotifier().notifyNoteChanged(1, noteDetailFragment.noteId);
            EventBus.getDefault().post("NOTE_CREATE");
        }
        else if (noteDetailFragment.targetCategoryId != null) {
            GlobalState.getInstance().getNoteChangeNotifier().notifyNoteChanged(3, noteDetailFragment.noteId);
            EventBus.getDefault().post("NOTE_DELETE");
        }
        else {
            GlobalState.getInstance().getNoteChangeNotifier().notifyNoteChanged(2, noteDetailFragment.noteId);
            EventBus.getDefault().post("NOTE_UPDATE");
        }
    }
}
