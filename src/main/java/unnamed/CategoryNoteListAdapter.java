/*
 * Adapter that binds a list of notes to recycled NoteListItemView rows. getView fills each row's
 * text, label, reminder time, attachment size bar, pin state and completion styling. It also tags
 * every action button with the note id, so the row's own click handler knows which note to act on.
 * Display state that outlives a single bind lives in static fields (a one-shot highlight position
 * and a saved copy of it) and in checkedPosition, which hides one row. onItemClick tracks the last
 * swiped-open row and closes it when a different row reports. The insert and remove methods change
 * only the backing list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.record.RecordPlayerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Remind;

/**
 * 笔记列表的适配器
 * 
 */
public final class CategoryNoteListAdapter extends BaseAdapter implements
		OnItemClickListener {

	/**
	 * Circle-cropped, memory-cached RGB_565 options for row thumbnails; roundedDisplayOptions uses
	 * corners rounded by 10 and ARGB_8888. Both are copied into every row on bind.
	 */
	protected DisplayImageOptions displayOptions;
	protected DisplayImageOptions roundedDisplayOptions;

	Context context;
	public ArrayList<Note> notes;
	public RecordPlayerView recordPlayer;
	public Activity activity;
	public NoteListFragment fragment;
	/**
	 * Position whose row container getView makes INVISIBLE, so the row keeps its space but shows
	 * nothing; -1 means no row is hidden. NoteOrderListener.onPageSelected sets it.
	 */
	int checkedPosition = -1;

	/**
	 * 当前拉开的listviewitem
	 */
	private NoteListItemView openSwipeView;

	/**
	 * 当前笔记高亮的position
	 */
	public static int highlightPosition = -1;

	/**
	 * 临时高亮的position
	 */
	private static int savedHighlightPosition = -1;

	public CategoryNoteListAdapter(Context context, ArrayList<Note> notes,
			NoteListFragment fragment) {
		this.fragment = fragment;
		this.activity = (Activity) context;
		this.context = context;
		this.notes = notes;

		// Must run before the first getView, because getView copies textSize into each row.
		loadTextSize();

		// 图片配置
		this.displayOptions = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.roundedDisplayOptions = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// Empties the image loader's memory cache each time an adapter is built, and
		// NoteOrderListener builds a new one on every reorder.
		ImageLoader.getInstance().clearMemoryCache();
	}

	public final void loadTextSize() {
		// 加载保存的字体大小设置
		final SharedPreferences pref = context.getSharedPreferences(
				"text_size_config", Activity.MODE_PRIVATE);
		// The stored size level, or 2 when nothing has been saved yet.
		this.textSize = pref.getInt("text_size_config_key", 2);
		// Each level step changes the size by 20% of 16. Level 2 gives 16, level 4 gives 1.4 × 16
		// = 22.4, and level 0 gives 0.6 × 16 = 9.6.
		this.textSize = (float) (1.0 + (this.textSize - 2.0F) * 0.2) * 16.0F;
		// The computed size is also shared through a static HomeActivity field. Rows only pick up
		// a new size on their next getView.
		HomeActivity.sDensityScale = this.textSize;
	}

	private float textSize;

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return this.notes == null ? 0 : this.notes.size();
	}

	public final Note getNote(int index) {
		return notes.get(index);
	}

	@Override
	public final Object getItem(int index) {
		return getNote(index);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever notes are inserted,
		// removed or reordered.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Rows are only ever created here as NoteListItemView, so the cast holds for recycled
		// views. The holder stored in the tag points back to that same view.
		NoteListItemView view = (NoteListItemView) convertView;
		if (view == null) {
			holder = new ItemHolder();
			view = new NoteListItemView(context);
			view.clickListener = this;
			holder.entry = view;
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}

		// 是否隐藏
		final int visibility = (checkedPosition == position) ? View.INVISIBLE
				: View.VISIBLE;
		final Note note = notes.get(position);
		// These are copied on every bind, so a recycled row picks up the current textSize after
		// loadTextSize runs again.
		holder.entry.displayOptions = displayOptions;
		holder.entry.roundedDisplayOptions = roundedDisplayOptions;
		holder.entry.textSize = textSize;

		final NoteListItemView item = holder.entry;
		item.rightLayout.setBackgroundDrawable(DrawableLoader.loadDrawable(
				item.getContext(), R.drawable.ic_slide_item_right_bg,
				"ic_slide_item_right_bg.png"));
		item.labelText.setTextColor(GlobalState.getInstance().getTheme().remarkColor);
		item.container.setBackgroundColor(item.getContext().getResources()
				.getColor(R.color.background_toolbar));

		// 当前项需要高亮时只显示一次
		boolean highlight;
		// highlightPosition is static and used up once. The first bind of that position resets it
		// to -1, so scrolling the row away and back does not replay the highlight animation.
		if (highlightPosition >= 0 && position == highlightPosition) {
			highlightPosition = -1;
			highlight = true;
		} else {
			highlight = false;
		}
		if (highlight) {
			int color = fragment.backgroundColor;
			// When the fragment background is either of these two values, a fixed highlight color
			// is used instead of the background color.
			if (fragment.backgroundColor == 16777215
					|| fragment.backgroundColor == Color.WHITE) {
				color = -13320451;
			}
			item.highlightView.setBackgroundColor(color);
			item.highlightView.setVisibility(View.VISIBLE);
			item.highlightView.startAnimation(item.highlightAnimation);
		}
		item.itemHost = this;
		// A recycled row may still be swiped open, so every bind starts it closed.
		item.opened = false;
		item.container.setVisibility(visibility);
		item.note = note;
		item.dataManager = AppComponents.getInstance(item.getContext());
		// Notes in a shared category switch the share button to the buddy icons further below.
		item.inBuddyMode = item.dataManager.getCategoryDao().isShared(
				note.getCategoryId());

		String content;
		// The abstract is preferred; the full content is shown only when no abstract is stored.
		if (note.getAbstracts() == null) {
			content = note.getContent();
		} else {
			content = note.getAbstracts();
		}
		// A non-empty source other than "0" is decoded as a number and resolved to a buddy name;
		// Long.decode throws NumberFormatException for text that is not a number. The name is
		// prefixed as "name:content" unless it is empty or the literal text "null".
		if (!AppUtils.isEmpty(note.getSource())
				&& !note.getSource().equals("0")) {
			String sourceName = AppComponents.getInstanceOrApp()
					.getSyncDispatcher().getBuddyName(Long.decode(note.getSource()));
			if (!AppUtils.isEmpty(sourceName)
					&& !sourceName.equals("null")) {
				content = sourceName + ":" + content;
			}
		}
		item.remindLayout.setOnClickListener(item);
		// Note-id tags let the row's shared click handler tell which note a view belongs to. The
		// buttons further below are tagged the same way.
		item.remindLayout.setTag(note.getId());
		item.contentText.setText(content);
		item.contentText.setTextSize(item.textSize);
		item.contentText.getPaint().setAntiAlias(true);
		// An empty label hides the whole label container, not just its text.
		if (NoteListItemView.getLabel(note).equals("")) {
			item.labelContainer.setVisibility(View.GONE);
		} else {
			item.labelContainer.setVisibility(View.VISIBLE);
			item.labelText.setText(NoteListItemView.getLabel(note));
		}

		String remindText;
		if (note == null) {
			remindText = "";
		} else {
			StringBuffer buffer = new StringBuffer();
			// idMapping maps a note id to its reminder id. A note without a reminder yields null
			// here, and that null is passed on to findById.
			Long remindId = AppComponents.getInstance(item.getContext()).idMapping
					.get(note.getId());
			Remind remind = AppComponents
					.getInstance(item.getContext().getApplicationContext())
					.getSyncStateDao().findById(remindId);
			if (remind != null) {
				buffer.append(AppUtils.formatRemind(item.getContext(),
						remind));
			}
			remindText = buffer.toString();
		}
		TextUtils.isEmpty(remindText);
		// An empty label text view is made INVISIBLE, so it keeps its space; a non-empty one is
		// shown.
		if (TextUtils.isEmpty(item.labelText.getText().toString())) {
			item.labelText.setVisibility(View.INVISIBLE);
		} else {
			item.labelText.setVisibility(View.VISIBLE);
		}
		item.timeText.setText(NoteDateFormatter.format(note.getUpdateTime()));

		// Note type 9 shows the same normal remind icon for both button states. Other notes show
		// the pressed-style icon as their normal state when idMapping holds a reminder for their
		// id.
		if (note.getNoteType() == 9) {
			item.remindButton.setStateDrawables(DrawableLoader.loadDrawable(
					item.getContext(), R.drawable.ic_item_remind_n,
					"ic_item_remind_p.png"), DrawableLoader.loadDrawable(
					item.getContext(), R.drawable.ic_item_remind_n,
					"ic_item_remind_p.png"));
		} else {
			AppComponents components = AppComponents.getInstance(item.getContext());
			Long id = note.getId();
			if (components.idMapping.containsKey(id)) {
				item.remindButton.setStateDrawables(DrawableLoader.loadDrawable(
						item.getContext(), R.drawable.ic_item_remind_p,
						"ic_item_remind_p.png"), DrawableLoader.loadDrawable(
						item.getContext(), R.drawable.ic_item_remind_n,
						"ic_item_remind_n.png"));
			} else {
				item.remindButton.setStateDrawables(DrawableLoader.loadDrawable(
						item.getContext(), R.drawable.ic_item_remind_n,
						"ic_item_remind_n.png"), DrawableLoader.loadDrawable(
						item.getContext(), R.drawable.ic_item_remind_n,
						"ic_item_remind_p.png"));
			}
		}
		if (item.inBuddyMode) {
			item.shareButton.setStateDrawables(DrawableLoader.loadDrawable(
					item.getContext(), R.drawable.ic_item_buddy_n,
					"ic_item_buddy_n.png"), DrawableLoader.loadDrawable(
					item.getContext(), R.drawable.ic_item_buddy_p,
					"ic_item_buddy_p.png"));
		} else {
			item.shareButton.setStateDrawables(DrawableLoader.loadDrawable(
					item.getContext(), R.drawable.ic_item_share_n,
					"ic_item_share_n.png"), DrawableLoader.loadDrawable(
					item.getContext(), R.drawable.ic_item_share_p,
					"ic_item_share_p.png"));
		}
		item.moveButton.setStateDrawables(DrawableLoader.loadDrawable(item.getContext(),
				R.drawable.ic_item_move_n, "ic_item_move_n.png"), DrawableLoader
				.loadDrawable(item.getContext(), R.drawable.ic_item_move_p,
						"ic_item_move_p.png"));

		item.sizeBarText.setTypeface(item.iconTypeface);
		item.sizeBarText.setTag(note.getId());
		// The size bar stays visible only when the note has attachments and the first one of type
		// 4 or 8 is found. Every other path hides it.
		if (note.getAttach() > 0L) {
			List<Attach> attaches = AppComponents.getInstance(item.getContext())
					.getAttachDao().listByNid(note.getId());
			boolean found = false;
			Attach matchedAttach = null;
			if (attaches != null) {
				Iterator<Attach> iterator = attaches.iterator();
				while (iterator.hasNext()) {
					Attach attach = iterator.next();
					if (attach.getAttachType() == 4
							|| attach.getAttachType() == 8) {
						found = true;
						matchedAttach = attach;
						break;
					}
					item.sizeBarText.setVisibility(View.GONE);
				}
			}
			if (found && item.sizeBarText.getTag() != null
					&& item.sizeBarText.getTag() == note.getId()) {
				// 按附件大小显示对应长度的图标
				int level = matchedAttach.getAttachSize() / 7000;
				// The bar length grows with attachment size in steps of 7000 (integer division).
				// For example, a size of 15000 gives level 2 and the text "012", and every level
				// from 7 up shares the longest text. A size of -7000 or less gives a negative
				// level and hides the bar.
				item.sizeBarText.setVisibility(View.VISIBLE);
				if (level >= 0) {
					if (level >= 0 && level <= 0) {
						item.sizeBarText.setText("0");
					} else if (level > 0 && level < 2) {
						item.sizeBarText.setText("01");
					} else if (level >= 2 && level < 3) {
						item.sizeBarText.setText("012");
					} else if (level >= 3 && level < 4) {
						item.sizeBarText.setText("0123");
					} else if (level >= 4 && level < 5) {
						item.sizeBarText.setText("01234");
					} else if (level >= 5 && level < 6) {
						item.sizeBarText.setText("012340");
					} else if (level >= 6 && level < 7) {
						item.sizeBarText.setText("0123401");
					} else if (level >= 7) {
						item.sizeBarText.setText("0123401234");
					}
				} else {
					item.sizeBarText.setVisibility(View.GONE);
				}
			} else {
				item.sizeBarText.setVisibility(View.GONE);
			}
		} else {
			item.sizeBarText.setVisibility(View.GONE);
		}

		// Markers, the completion mask and the paint flags are reset to hidden or plain on every
		// bind because rows are recycled. The checks below turn on only what this note needs.
		item.topMarker.setTypeface(item.iconTypeface);
		item.topMarker.setText("7");
		item.topMarker.setTextColor(Color.parseColor("#8194f1"));
		item.secondMarker.setTypeface(item.iconTypeface);
		item.secondMarker.setText("7");
		item.secondMarker.setTextColor(item.getResources().getColor(R.color.white));
		item.thirdMarker.setTypeface(item.iconTypeface);
		item.thirdMarker.setText("7");
		item.thirdMarker.setTextColor(item.getResources().getColor(R.color.white));
		item.topMarker.setAlpha(0.0F);
		item.secondMarker.setAlpha(0.0F);
		item.thirdMarker.setAlpha(0.0F);
		item.completedMask.setAlpha(0.0F);
		item.contentText.getPaint().setFlags(0);
		item.labelText.getPaint().setAntiAlias(true);
		item.colorClearButton.setTypeface(item.actionTypeface);
		item.colorButton.setTypeface(item.actionTypeface);
		item.topButton.setTypeface(item.actionTypeface);
		item.topLineButton.setTypeface(item.actionTypeface);
		item.colorClearButton.setText(item.getResources().getString(R.string.icon_color_clc));
		item.colorButton.setText(item.getResources().getString(R.string.icon_color));

		// Any getIsCompleted value above 0 counts as done.
		if (note.getIsCompleted() > 0) {
			// 已完成：加删除线并盖上半透明遮罩
			item.contentText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			item.completedMask.setAlpha(0.5F);
			item.completedMask.setBackgroundColor(item.getResources().getColor(R.color.white));
		}
		// Pinned styling (category sort above 0) applies only to unfinished notes. A completed
		// pinned note gets its normal color and the pin-up icons.
		if (note.getIsCompleted() <= 0 && note.getCategorySort() > 0) {
			// 置顶
			item.container.setBackgroundColor(item.getResources().getColor(
					R.color.listview_top_background_color));
			item.topButton.setText(item.getResources().getString(R.string.icon_top_down));
			item.topLineButton.setText(item.getResources().getString(R.string.icon_top_line));
			item.topMarker.setAlpha(1.0F);
		} else {
			item.topButton.setText(item.getResources().getString(R.string.icon_top_up));
			item.topLineButton.setText(item.getResources().getString(R.string.icon_top));
			// % 7 wraps a non-negative background index into 0 to 6 before it picks the row color.
			item.container.setBackgroundColor(NoteListItemView.NOTE_COLOR[note
					.getItemBackground() % 7]);
			item.topMarker.setAlpha(0.0F);
		}

		Long moment;
		// The reminder is looked up a second time, the same way as above, this time to read its
		// moment.
		if (note != null) {
			Long remindId = AppComponents.getInstance(item.getContext()).idMapping
					.get(note.getId());
			Remind remind = AppComponents
					.getInstance(item.getContext().getApplicationContext())
					.getSyncStateDao().findById(remindId);
			if (remind != null) {
				moment = remind.getMoment();
			} else {
				moment = null;
			}
		} else {
			moment = null;
		}
		String momentText;
		if (moment != null) {
			Date date = null;
			try {
				// The moment's decimal digits are parsed with the row's dfor pattern, then
				// re-formatted with dateFormat for display.
				date = item.dfor.parse(moment.toString());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			momentText = item.dateFormat.format(date);
			item.alarmIcon.setTypeface(item.iconTypeface);
			item.alarmIcon.setText("E");
			item.alarmIcon.setVisibility(View.VISIBLE);
			item.alarmTimeText.setVisibility(View.VISIBLE);
			item.alarmClockImage.setVisibility(View.VISIBLE);
			item.alarmTimeText.setText(momentText);
			item.alarmClockImage.setImageResource(R.drawable.ic_alarm_clock);
		} else {
			item.alarmIcon.setVisibility(View.GONE);
			item.alarmTimeText.setVisibility(View.GONE);
			item.alarmClockImage.setVisibility(View.GONE);
			momentText = "";
		}

		Attach attachEntity = note.getAttachEntity();
		// The branch order matters: when a reminder time is shown, bindAttach is never called, so
		// no thumbnail is bound and the text spans the display width minus about 1 dp. Otherwise a
		// bound thumbnail takes a seventh of screenWidth: for 1080 px at density 3, the width is
		// 1080 - 154 - 3 = 923.
		if (!momentText.equals("") && moment != null) {
			ViewGroup.LayoutParams layoutParams = item.textArea.getLayoutParams();
			layoutParams.width = item.getResources().getDisplayMetrics().widthPixels
					- (int) (1.0F * item.getResources().getDisplayMetrics().density + 0.5F);
			item.textArea.setLayoutParams(layoutParams);
		} else if (item.thumbStub.bindAttach(attachEntity, item.displayOptions,
				item.roundedDisplayOptions, note.getCategorySort(),
				note.getIsCompleted() == 1)) {
			ViewGroup.LayoutParams layoutParams = item.textArea.getLayoutParams();
			layoutParams.width = item.screenWidth - item.screenWidth / 7
					- (int) (1.0F * item.getResources().getDisplayMetrics().density + 0.5F);
			item.textArea.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = item.textArea.getLayoutParams();
			layoutParams.width = item.getResources().getDisplayMetrics().widthPixels
					- (int) (1.0F * item.getResources().getDisplayMetrics().density + 0.5F);
			item.textArea.setLayoutParams(layoutParams);
		}

		item.shareButton.setTag(note.getId());
		item.moveButton.setTag(note.getId());
		item.remindButton.setTag(note.getId());
		item.container.setTag(note.getId());
		// The thumbnail is tagged with the attachment id and gets a click listener only when the
		// note has an attachment entity.
		if (attachEntity != null) {
			item.thumbStub.setTag(attachEntity.getId());
			item.thumbStub.setOnClickListener(item);
		}
		item.shareButton.setOnClickListener(item);
		item.moveButton.setOnClickListener(item);
		item.remindButton.setOnClickListener(item);
		item.topButton.setOnClickListener(item);
		item.topButton.setTag(note.getId());
		item.topLineButton.setOnClickListener(item);
		item.topLineButton.setTag(note.getId());
		item.colorClearButton.setOnClickListener(item);
		item.colorClearButton.setTag(note.getId());
		item.colorButton.setOnClickListener(item);
		item.colorButton.setTag(note.getId());
		return view;
	}

	/**
	 * 保存临时高亮的pos
	 */
	public final static void setSavedHighlight(int pos) {
		// Together with restoreHighlight, this lets a caller store a position now and arm the
		// one-shot highlight for it later. Restoring does not clear the saved value, so it can be
		// restored more than once.
		savedHighlightPosition = pos;
	}

	/**
	 * 恢复临时高亮的pos
	 */
	public final static void restoreHighlight() {
		highlightPosition = savedHighlightPosition;
	}

	/**
	 * 插入笔记到指定位置
	 */
	public final void insertNote(Note n, int pos) {
		// These methods change only the backing list, which is the same list passed to the
		// constructor. They do not call notifyDataSetChanged, so callers must.
		this.notes.add(pos, n);
	}

	/**
	 * 从列表中删除该笔记
	 */
	public final void removeNote(Note n) {
		this.notes.remove(n);
	}

	public final Note removeNoteAt(int pos) {
		return this.notes.remove(pos);
	}

	@Override
	public final void onItemClick(View item, int itemPosition) {
		// When a different row reports, the previously recorded open row is closed by passing true
		// to closeIfOpen.
		if (this.openSwipeView != null && this.openSwipeView != item) {
			this.openSwipeView.closeIfOpen(true);
		}

		// 记录当前拉开的项
		if (itemPosition == 2) {
			// Only a report with the value 2 records the row as the open one. Any other value
			// leaves the recorded row unchanged.
			this.openSwipeView = (NoteListItemView) item;
		}
	}
}
