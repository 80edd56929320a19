/*
 * A horizontal note list row whose content scrolls sideways to reveal an action panel 60% of the
 * screen wide. The constructor inflates home_list_item and sizes the panels. smoothScrollTo starts
 * a Scroller that computeScroll steps each frame, setting opened when motion stops at 0 or
 * panelWidth. onClick dispatches on the clicked child and reloads data by the view's Long tag; it
 * then pins or unpins, opens reminder or move screens, shares, plays a recording, shows images or
 * opens a color popup. The popup's ColorChoice listeners and ResetOnDismissListener call back into
 * note, container and closeIfOpen; onClick dereferences dataManager, so it must be set before
 * clicks arrive.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.buddy.BuddyFragment;
import com.evbevan.quicknote.ui.home.HomeActivity;
import com.evbevan.quicknote.ui.home.NoteItemMediaViewStub;
import com.evbevan.quicknote.ui.home.NoteListFragment;
import com.evbevan.quicknote.ui.note.ImagesScanActivity;
import com.evbevan.quicknote.ui.note.MoveNoteActivity;
import com.evbevan.quicknote.ui.record.RecordPlayerView;
import com.evbevan.quicknote.ui.remind.RemindActivity;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;
import com.evbevan.quicknote.util.EffectType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;

@SuppressLint({ "NewApi" })
public final class NoteListItemView extends LinearLayout implements View.OnClickListener {
	//笔记列表项可选的背景颜色
	public static final int COLOR_WHITE = Color.parseColor("#ffffff");		//白色
	public static final int COLOR_CREAM = Color.parseColor("#f7efe7");	    //米色
	public static final int COLOR_IVORY = Color.parseColor("#f7f4e8");		//象牙色
	public static final int COLOR_PINK = Color.parseColor("#f3e6e5");		//粉红色
	public static final int COLOR_MINT = Color.parseColor("#e3f3ef");		//薄荷色
	public static final int COLOR_PALE_GREEN = Color.parseColor("#e9f1e4");
	public static final int COLOR_PALE_BLUE = Color.parseColor("#e1edf5");
	// The array order defines the background indexes 0 to 6 stored on notes. The ColorChoice
	// listeners and the popup's preselected radio button both index by that number.
	public static final int[] NOTE_COLOR = {COLOR_WHITE, COLOR_CREAM, COLOR_IVORY, COLOR_PINK, COLOR_MINT, COLOR_PALE_GREEN, COLOR_PALE_BLUE};
	public static final int[] menuSwitchIcons = {R.drawable.ic_menu_switch_gray, R.drawable.ic_menu_switch_green,
		                                         R.drawable.ic_menu_switch_yellow, R.drawable.ic_menu_switch_blue};

	public int panelWidth = 0; 			// 右边栅格背景部分的宽
	public int panelOffset = 0;			// 中间部分向左的偏移量
    public Note note;				    //一篇笔记对象
	int screenWidth; 			//以像素为单位的屏幕宽
	float swipeDistance;
	DisplayImageOptions displayOptions;
	DisplayImageOptions roundedDisplayOptions;
	public int pendingOffset = 0;
	public int pendingWidth = 0;
	private FrameLayout mediaRightLayout;
	View container;   //笔记列表项的最底下的容器控件
	View leftContainer;  //最底下容器左边的容器控件
	public ImageView leftFlag; //左边的侧条标识
	private LinearLayout leftLayout; //中间笔记列表项的布局
	LinearLayout rightLayout; //右边栅格背景部分的布局
	TextView contentText; //笔记标题
	TextView topButton;
	TextView topLineButton;
	TextView colorClearButton;
	TextView colorButton;
    TextView topMarker;
    TextView secondMarker;
    TextView thirdMarker;
    ThemeButtonView remindButton; 	 //提醒按钮
    ThemeButtonView shareButton; 	//分享按钮
    ThemeButtonView moveButton; 	//移动按钮
	TextView labelText;
	RelativeLayout labelContainer;
	TextView timeText;
    LinearLayout remindLayout;
	TextView alarmIcon; //提醒时钟显示
	TextView alarmTimeText; //提醒时间文字
	NoteItemMediaViewStub thumbStub; //笔记列表项的媒体部分
	FrameLayout completedMask; 	    //阴影层
	ImageView alarmClockImage;  //提醒图标
	TextView sizeBarText; //录音笔记的显示
	float textSize;
	View textArea;

	// Returns the text of the note's remark attachment. It returns an empty string when the note
	// is null, has no remark attachment, or the remark is empty.
	static String getLabel(final Note note) {
		StringBuffer str = new StringBuffer();
		if(note == null)  {
			return "";
		}
		Attach noteRemark = note.getNoteRemark();
		if(noteRemark != null && !TextUtils.isEmpty(noteRemark.getRemark())) {
			str.append(noteRemark.getRemark());
		}
		return str.toString();
	}

	/* 笔记列表item显示 */
	public NoteListItemView(Context context) {
		// Field initializers such as the scroller, typefaces and touchSlop run right after this
		// super call returns, so their getContext calls already have a context.
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(getContext(), R.layout.home_list_item, this);

		//中间部分容器
		container = findViewById(R.id.container);
		//最外部的容器
		leftContainer = findViewById(R.id.layout_con_left);
		//左边的侧条视图
		leftFlag = (ImageView)findViewById(R.id.layout_left_flag);
		//中间部分的布局
        leftLayout = (LinearLayout)findViewById(R.id.layout_left);
        //右边栅格背景部分
        rightLayout = (LinearLayout)findViewById(R.id.layout_right);
		// 高亮视图
		highlightView = findViewById(R.id.high_light);
        // 动画效果
        highlightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha);
        // The listener hides highlightView when this animation finishes.
        highlightAnimation.setAnimationListener(new HighlightAnimationListener(this));
		// 读取屏幕宽度
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = (metrics.widthPixels );
		// 栅格背景部分容器宽度占屏幕宽度的60%
		panelWidth = screenWidth * 3 / 5;
		panelOffset = panelWidth;
		//设置右边栅格背景的宽
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
		params.width = panelWidth;
		rightLayout.setLayoutParams(params);
		//设置中间部分的左边距
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) leftLayout.getLayoutParams();
		// Worked numbers: on a 1080-pixel-wide screen, panelWidth is 1080 * 3 / 5 = 648. The right
		// panel is 648 wide, and the middle layout gets a -648 left margin and a width of 648.
		params2.leftMargin = -panelOffset;
		params2.width = panelWidth;
		leftLayout.setLayoutParams(params2);

		remindButton = (ThemeButtonView)findViewById(R.id.note_reminds);
		shareButton = (ThemeButtonView)findViewById(R.id.note_share);
		moveButton = (ThemeButtonView)findViewById(R.id.note_move);

		labelText = (TextView)findViewById(R.id.note_bottom_txt);
		labelContainer = (RelativeLayout)findViewById(R.id.note_bottom_txt_rl);
	    thumbStub = (NoteItemMediaViewStub)findViewById(R.id.viewstub_thumb);
		contentText = (TextView)findViewById(R.id.note_title);
		sizeBarText = (TextView)findViewById(R.id.note_recorder);
		timeText = (TextView)findViewById(R.id.time_show);

		topButton = (TextView)findViewById(R.id.note_top_clc);
		topLineButton = (TextView)findViewById(R.id.note_top);

		colorClearButton = (TextView)findViewById(R.id.note_color_clc);
		colorButton = (TextView)findViewById(R.id.note_color);

		topMarker = (TextView)findViewById(R.id.note_star1);
		secondMarker = (TextView)findViewById(R.id.note_star2);
		thirdMarker = (TextView)findViewById(R.id.note_star3);

		alarmIcon = (TextView)findViewById(R.id.remind_clock);
		remindLayout = (LinearLayout)findViewById(R.id.remind_ll);
		alarmTimeText = (TextView)findViewById(R.id.remind_time);
		alarmClockImage = (ImageView)findViewById(R.id.remind_image);
	    completedMask = (FrameLayout)findViewById(R.id.masking);
		textArea = findViewById(R.id.text_area);
		mediaRightLayout = (FrameLayout)findViewById(R.id.media_right);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height is forced to the note_list_height dimension whatever the children measured,
		// so every row gets the same height.
		setMeasuredDimension(widthMeasureSpec, (int) getResources().getDimension(R.dimen.note_list_height));
	}

	public final void setLeftBackground(final Drawable background) {
		// setBackground exists from API 16 onward; older versions use setBackgroundDrawable
		// instead.
		if (Build.VERSION.SDK_INT > 15) {
			leftLayout.setBackground(background);
		} else {
			//for the old sdk
			leftLayout.setBackgroundDrawable(background);
		}
	}
    // 用于平滑滚动的Scroller
	public Scroller scroller = new Scroller(getContext());
	public final void smoothScrollTo(final int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is half the distance in milliseconds: sliding from 648 back to 0 takes 324
		// ms, and a zero delta gives zero duration. invalidate causes a redraw, during which
		// computeScroll advances the animation.
		scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) / 2);
		invalidate();
	}
    // 栅格背景部分是否出现
	public boolean opened;
    // 高亮显示的视图
	View highlightView;
	Animation highlightAnimation = null;
    // 时间格式
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm MM月dd日");
	SimpleDateFormat dfor = new SimpleDateFormat("yyMMddHHmm");
	// 透明色标识
	int transparentColor = Color.parseColor("#00000000");
	private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	Long userId = AccountUtils.getAid(getContext());

	@Override
	public final void computeScroll() {
		// computeScrollOffset returns false once the scroll is over, so postInvalidate stops
		// requesting frames then.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
			// opened changes only when the scroll settles exactly at 0 or at panelWidth; stopping
			// anywhere else keeps its earlier value.
			if (scroller.isFinished()) {
				if (getScrollX() == 0) {
					opened = false;
				} else if (getScrollX() == panelWidth) {
					opened = true;
				}
			}
		}
	}


	//判断此笔记列表项的左划部分是否已经被挤出来，是的话，就收回去
	public final boolean closeIfOpen(boolean animate) {
		// Any nonzero horizontal scroll counts as open, including a partial swipe. The return
		// value says whether a close was started; opened itself is cleared only later, in
		// computeScroll, when the scroll reaches 0.
		if (getScrollX() != 0) {
			if (animate) {
				SoundEffectPlayer.getInstance().play(EffectType.Stringmelody1);
			}
			smoothScrollTo(0);
			return true;
		}
		return false;
	}

	// Both icon fonts are loaded from assets for each row instance that is created.
	Typeface iconTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Shinenote-iconfont.ttf");
	Typeface actionTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/iconfont.ttf");

	public CategoryNoteListAdapter itemHost;

	AppComponents dataManager;

	boolean inBuddyMode;

	// In onClick, code 4 is published after setNoteTop and code 5 after resetCategorySort.
	ListenerHub operationHandler = GlobalState.getInstance().getListenerHub();

	public OnItemClickListener clickListener;
	@Override
	public void onClick(View v) {
		Note note;
		// Each clickable child must carry a Long tag; any other tag type throws
		// ClassCastException. The tag is a note id except in the thumbnail branch, which passes it
		// to the attach DAO's findById. The local note is the freshly loaded copy, but the remind
		// and share branches also read the field this.note.
		Long noteid = (Long) v.getTag();

		note = dataManager.getNoteDao().findByIdWithRelations(noteid);
		if(v == topLineButton || v == topButton) {
			closeIfOpen(true);
			HashMap<String, String> hm1 = new HashMap<String, String>();
			hm1.put("top noteDb", "list");
			MobclickAgent.onEvent(getContext(), "(L_E_C)Operate situation", hm1);
			//取消置顶
			if(note.getCategorySort()==0) {
				LogUtil2.logError("sort", "noteTop cancel"+note.getId()+note.getAbstracts());
				dataManager.getNoteDao().setNoteTop(note.getId(), note.getCategoryId());
				operationHandler.publish(4, noteid);
				// Sync is created only in buddy mode with an account whose aid is not 1. Task 11
				// follows setNoteTop, and task 12 follows a reset.
				if (inBuddyMode) {
					if (AppComponents.getInstanceOrApp().account != null &&
							!AppComponents.getInstanceOrApp().account.getAid().equals(1l)) {
						SyncFactory.createSync(getContext(), 11, note.getId());
					}
				}				
			} else if(note.getCategorySort()>=0){
				LogUtil2.logError("sort", "noteTop cancel"+note.getId()+note.getAbstracts());
                dataManager.getNoteDao().resetCategorySort(note.getId());
				operationHandler.publish(5, note.getId());
				if (inBuddyMode) {
					if (AppComponents.getInstanceOrApp().account != null &&
							!AppComponents.getInstanceOrApp().account.getAid().equals(1l)) {
						SyncFactory.createSync(getContext(), 12, note.getId());
					}
				}
			}
		} else if(v == remindButton || v == remindLayout) {
			// Notes of type 9 ignore the reminder action entirely, and the panel stays open.
			if (this.note.getNoteType() == 9) {
				return;
			}
			closeIfOpen(true);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("remind", "list");
			MobclickAgent.onEvent(getContext(), "(L_E_C)Operate situation", hm);
			Intent intent = new Intent(getContext(), RemindActivity.class);
			intent.putExtra("nid", note.getId());
			intent.putExtra("cid", note.getCategoryId());
			intent.putExtra("isNoteList", true);
			getContext().startActivity(intent);
		} else if(v == shareButton) {
			closeIfOpen(true);
			HashMap<String, String> hm1 = new HashMap<String, String>();
			hm1.put("forward noteDb", "list");
			MobclickAgent.onEvent(getContext(), "(L_E_C)Operate situation", hm1);
			// In buddy mode, the note's nid goes to a BuddyFragment of type 1 shown in the home
			// activity's right drawer, but only if a NoteListFragment instance exists. Otherwise a
			// share dialog receives the attachment paths and the note's abstract.
			if(inBuddyMode) {
				BuddyFragment buddyFragment = new BuddyFragment();
				Bundle buddyBundle = new Bundle();
				buddyBundle.putInt("type", 1);
				buddyBundle.putLong("noteid", this.note.getNid());
				buddyFragment.setArguments(buddyBundle);
				if (NoteListFragment.getInstance() != null) {
				((HomeActivity)NoteListFragment.getInstance().getActivity()).showRightDrawer(buddyFragment);
				}

			} else {
				List<Attach> list = AppComponents.getInstance(getContext()).getAttachDao().listByNid(note.getId());
				StringBuilder urls = new StringBuilder();
				// Non-empty paths are joined with ";" and split again. For example, "a.jpg" and
				// "b.jpg" yield ["a.jpg", "b.jpg"]; with no usable path, allLinks stays null.
				for(Attach attach: list) {
					if(!TextUtils.isEmpty(attach.getAttachPath())) {
						urls.append(attach.getAttachPath());
						urls.append(";");
					}
				}
				String[] allLinks = null;
				if(!TextUtils.isEmpty(urls)) {
					allLinks = urls.toString().split(";");
				}
				ContactForwardShare mDialog = new ContactForwardShare(getContext(), allLinks, note.getAbstracts());
				mDialog.show();
			}
		} else if(v == moveButton) {
			closeIfOpen(true);
			HashMap<String, String> hm1 = new HashMap<String, String>();
			hm1.put("move noteDb", "list");
			MobclickAgent.onEvent(getContext(), "(L_E_C)Operate situation", hm1);			
			Intent intent = new Intent(getContext(), MoveNoteActivity.class);
			intent.putExtra("cid", note.getCategoryId());
			intent.putExtra("nid", note.getId());
			getContext().startActivity(intent);
		} else if(v == thumbStub) {
			Attach attach = dataManager.getAttachDao().findById(noteid);
			if(attach != null) {
				if(attach.getAttachType() == 4 || attach.getAttachType() == 8) {
					// 播放录音附件
					CategoryNoteListAdapter host = itemHost;
					if(TextUtils.isEmpty(attach.getAttachPath())) {
						Toast.makeText(host.context, "录音还没下载完成", Toast.LENGTH_SHORT).show();
					} else if(attach.getAttachType() == 4 || attach.getAttachType() == 8) {
						// The previous player view is hidden, then looked up again by id. The
						// ViewStub is inflated only when that lookup finds nothing.
						if(host.recordPlayer != null) {
							host.recordPlayer.setVisibility(View.GONE);
						}
						host.recordPlayer = null;
						host.recordPlayer = (RecordPlayerView) host.activity.findViewById(R.id.layout_record_player);
						if(host.recordPlayer == null) {
							host.recordPlayer = (RecordPlayerView) ((ViewStub) host.activity.findViewById(R.id.viewstub_record_player)).inflate();
						}
						String attachPath = attach.getAttachPath();
						if(!new File(attachPath).exists()) {
							host.recordPlayer.setVisibility(View.INVISIBLE);
							Toast.makeText(host.context, "文件不存在", Toast.LENGTH_SHORT).show();
						} else {
							host.recordPlayer.setVisibility(View.VISIBLE);
							// The format passed is the text after the last dot, so "rec/a.amr"
							// gives "amr". A path with no dot passes the whole path, since
							// lastIndexOf returns -1.
							host.recordPlayer.play(attachPath, attachPath.substring(attachPath.lastIndexOf(".") + 1));
						}
					}
				} else {
					showImages(attach.getNid());
				}
			}
		} else if (v == colorClearButton || v == colorButton) {
			// The popup is measured with unspecified constraints. It is then shown at the
			// container's top-left screen position, as wide as this row and 70 dp high.
			final LayoutInflater inflater = itemHost.activity.getLayoutInflater();
			final View vPopupWindow = inflater.inflate(R.layout.note_list_change_color, null);
			RadioGroup radioGroup = (RadioGroup) vPopupWindow.findViewById(R.id.radio_group_change_color);
			vPopupWindow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int width = vPopupWindow.getMeasuredWidth();
			int heigh = vPopupWindow.getMeasuredHeight();
			container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int mWidth = getMeasuredWidth();
			int mHeight = container.getMeasuredHeight();
			PopupWindow popupWindow = new PopupWindow(itemHost.activity);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popwin_anim_style);
			// 获取颜色选择框高度(70 dp)
			float heightDpi = getContext().getResources().getDisplayMetrics().density;
			// Converts 70 dp to pixels with rounding: a density of 3.0 gives 210.5, which the int
			// cast truncates to 210.
			int height = (int) (heightDpi * 70 + 0.5f);
			int mWidth2 = container.getMeasuredWidth();
			int mHeight2 = container.getMeasuredHeight();
			int[] location = new int[2];
			container.getLocationOnScreen(location);
			// Dismissing the popup by any route closes this row's panel, with sound, through
			// ResetOnDismissListener.
			popupWindow.setOnDismissListener(new ResetOnDismissListener(this));
			popupWindow.setWidth(mWidth);
			popupWindow.setHeight(height);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(vPopupWindow);
			//弹出color泡泡
			popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, location[0], location[1]);

			int temNID = this.note.getItemBackground();
			// The child at itemBackground + 1 is checked, so background 0 checks the group's
			// second child. getChildAt returns null for an index outside the group's children, and
			// setChecked then throws.
			RadioButton clickButton = (RadioButton) radioGroup.getChildAt(temNID + 1);
			clickButton.setChecked(true);
			// RadioButton0
			View Colorbtn = vPopupWindow.findViewById(R.id.radiobutton0);
			// Each of the seven buttons gets its own listener, which writes that index, recolors
			// the row and dismisses this popup.
			Colorbtn.setOnClickListener(new ColorChoice0Listener(this, popupWindow));
			// RadioButton1
			Colorbtn = vPopupWindow.findViewById(R.id.radiobutton1);
			Colorbtn.setOnClickListener(new ColorChoice1Listener(this, popupWindow));
			// RadioButton2
			Colorbtn = vPopupWindow.findViewById(R.id.radiobutton2);
			Colorbtn.setOnClickListener(new ColorChoice2Listener(this, popupWindow));
			// RadioButton3
			Colorbtn = vPopupWindow.findViewById(R.id.radiobutton3);
			Colorbtn.setOnClickListener(new ColorChoice3Listener(this, popupWindow));
			// RadioButton4
			Colorbtn = vPopupWindow.findViewById(R.id.radiobutton4);
			Colorbtn.setOnClickListener(new ColorChoice4Listener(this, popupWindow));
			// RadioButton5
			Colorbtn = vPopupWindow.findViewById(R.id.radiobutton5);
			Colorbtn.setOnClickListener(new ColorChoice5Listener(this, popupWindow));
			// RadioButton6
			Colorbtn = vPopupWindow.findViewById(R.id.radiobutton6);
			Colorbtn.setOnClickListener(new ColorChoice6Listener(this, popupWindow));

		}

    }

	// Attachments of the note are reversed, and their paths are each followed by ";", so "a.jpg"
	// then "b.jpg" become "b.jpg;a.jpg;". The result is sent to ImagesScanActivity with scan set
	// to true; an empty list starts nothing.
	private void showImages(Long noteId) {

		ArrayList<Attach> attaches = (ArrayList<Attach>) dataManager.getAttachDao().listByNid(noteId);

		Collections.reverse(attaches);

		if(attaches == null || attaches.isEmpty()) {
			return;
		}

		StringBuilder strbuilder = new StringBuilder();
		for(Attach attach:attaches) {
			strbuilder.append(attach.getAttachPath());
			strbuilder.append(";");
		}

		// The cast requires this view's context to be an Activity; any other context throws
		// ClassCastException.
		Intent intent = new Intent((Activity)getContext(), ImagesScanActivity.class);
		intent.putExtra("show_imgs", strbuilder.toString());
		intent.putExtra("scan", true);

		getContext().startActivity(intent);
	}
}
