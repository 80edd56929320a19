/*
 * A ListView of notes that handles three touch gestures itself: long-press drag reordering with a
 * floating snapshot window, horizontal swiping of one row to open its right panel or trigger a
 * left-side action, and pulling a header down at the top. dispatchTouchEvent records the touched
 * row and decides whether motion is a swipe, and onInterceptTouchEvent measures row pitch and
 * screen offsets. onTouchEvent then runs the drag, swipe and header branches in that order,
 * steered by the shared flags dragging, swiping and headerPulled. While refreshing is set by
 * enterReorderMode, gestures are skipped and a preview adapter stands in for the note adapter.
 */
package com.evbevan.quicknote.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.util.EffectType;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.szqd.shanji.core.Note;

import unnamed.AppUtils;
import unnamed.BitmapPreviewAdapter;
import unnamed.DrawableLoader;
import unnamed.GlobalState;
import unnamed.ModeSwitchable;
import unnamed.NoteListClickListener;
import unnamed.OnPageChangeListener;
import unnamed.CategoryNoteListAdapter;
import unnamed.NoteListItemView;
import unnamed.NoteListRefreshTask2;
import unnamed.NoteListScrollListener;
import unnamed.NoteListSnapshotTask;
import unnamed.ScrollTask;
import unnamed.SoundEffectPlayer;

public class NoteListView extends ListView implements ModeSwitchable {
	
	/**
	 * Floating snapshot of the dragged row, added straight to the WindowManager so it can move
	 * over the list; it is null whenever no drag overlay is shown.
	 */
	private ImageView dragView;
	private Bitmap dragBitmap;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	private VelocityTracker velocityTracker;
	private int touchDownX;
	private int touchDownY;
	private int touchSlop;
	private int downX;
	private int downY;
	/**
	 * startPosition is where the drag began, lastPosition is the row the neighbours have been
	 * shifted up to so far, and dragPosition is the row currently under the finger; -1 means no
	 * drag.
	 */
	private int startPosition = -1;
	private int lastPosition = -1;
	private int dragPosition = -1;
	/**
	 * Distance from the dragged row's top to the finger, so the snapshot stays under the same
	 * point of the row while it moves.
	 */
	private int touchOffsetInItem;
	/**
	 * Smallest y the drag may reach, set to keep the snapshot below the pinned rows; reset to -1
	 * when a drag ends or reaches the bottom edge.
	 */
	private int minTouchY = -1;
	private int bitmapWidth;
	private int bitmapHeight;
	private int interceptDownX;
	private int interceptDownY;
	/**
	 * Screen y minus view y at the down event, used to turn list coordinates into window
	 * coordinates for the overlay.
	 */
	private int rawOffsetY;
	private int downPosition;
	/**
	 * Vertical pitch between two adjacent rows on screen, used as the distance each neighbour row
	 * slides during a drag.
	 */
	private int itemShiftDistance = 0;
	private int autoScrollDelta = 0;
	/**
	 * Direction of the last shift step: -1 none yet, 0 downward, 1 upward; a reversal flips
	 * alternate.
	 */
	private int scrollDirection = -1;
	private int autoScrollStep = 0;
	private int animatedPosition = -1;
	private int rawTopY = 0;
	private long touchDownTime;
	private NoteListItemView touchedItem;
	private NoteListHeader headerView;
	private ScrollTask autoScrollTask;
	private boolean dragging;
	private boolean headerPulled = false;
	private boolean hasMoved;
	private boolean swiping;
	private boolean refreshing;
	private boolean alternate = true;
	private CategoryNoteListAdapter noteAdapter;
	private int savedTopPosition;
	/**
	 * Height of the dragged row below the finger, used to keep the snapshot's bottom inside the
	 * list.
	 */
	public int belowTouchHeight;
	public int dragTop = -1;
	/**
	 * Number of leading notes with categorySort > 0; these cannot be dragged and nothing can be
	 * dropped among them.
	 */
	private int pinnedCount = 0;
	NoteListClickListener clickListener;
	OnPageChangeListener dragListener;

	/**
	 * Static accessors give helper classes such as the scroll and snapshot tasks access to private
	 * state of a given list.
	 */
	public static int getAutoScrollDelta(final NoteListView l) {
		return l.autoScrollDelta;
	}

	public static int setSavedTopPosition(final NoteListView l, final int v) {
		return l.savedTopPosition = v;
	}

	public static Bitmap setDragBitmap(final NoteListView l, final Bitmap b) {
		return l.dragBitmap = b;
	}

	public static int setBitmapWidth(final NoteListView l, final int v) {
		return l.bitmapWidth = v;
	}

	public static Bitmap getDragBitmap(final NoteListView l) {
		return l.dragBitmap;
	}

	public static int setBitmapHeight(final NoteListView l, final int v) {
		return l.bitmapHeight = v;
	}

	public NoteListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Auto-scroll moves by 10 dp per step; the sign is chosen when the drag touches the top or
		// bottom edge.
		autoScrollStep = dpToPx(context, 10.0f);
		windowManager = (WindowManager) getContext().getSystemService("window");
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnScrollListener(new NoteListScrollListener(this));
		// A refresh task runs once, 500 ms after construction.
		postDelayed(new NoteListRefreshTask2(this), 500L);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Reset on every intercepted event and captured again on the first dragging touch event
		// while the list is at its top.
		rawTopY = -1;
		final int[] location1 = new int[2];
		final int[] location2 = new int[2];
		final ViewGroup child1 = (ViewGroup) getChildAt(1);
		final ViewGroup child2 = (ViewGroup) getChildAt(2);
		if (child1 != null) {
			child1.getLocationOnScreen(location1);
			if (child2 != null) {
				child2.getLocationOnScreen(location2);
				// Pitch measured from children 1 and 2 on every event, e.g. screen tops 300 and
				// 420 give 120; it stays unchanged when fewer than three children exist.
				itemShiftDistance = Math.abs(location2[1] - location1[1]);
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			interceptDownX = (int) ev.getX();
			interceptDownY = (int) ev.getY();
			// E.g. rawY 500 with local y 380 gives an offset of 120 between list and screen.
			rawOffsetY = (int) ev.getRawY() - interceptDownY;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A drag that ends while intercepting still removes its overlay, so no floating window
			// is left behind.
			if (dragging) {
				removeDragView();
				dragging = false;
				break;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		// In reorder mode no row is tracked and no swipe is detected.
		if (refreshing) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			trackVelocity(ev);
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			downPosition = pointToPosition(downX, downY);
			// A down outside any row leaves touchedItem from the earlier gesture untouched.
			if (downPosition == -1) {
				return super.dispatchTouchEvent(ev);
			}
			// Child index is the adapter position minus the first visible position, because the
			// list only holds views for visible rows.
			touchedItem = (NoteListItemView) getChildAt(downPosition - getFirstVisiblePosition());
			if (touchedItem != null && touchedItem.clickListener != null) {
				touchedItem.clickListener.onItemClick(touchedItem, 1);
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (getChildCount() > 0 && !headerPulled && !dragging) {
				trackVelocity(ev);
				// Velocity in pixels per second; a horizontal speed over 600, or a horizontal move
				// beyond the slop with vertical motion still within it, marks the gesture as a
				// swipe.
				velocityTracker.computeCurrentVelocity(1000);
				final int v2 = (int) velocityTracker.getXVelocity();
				if (Math.abs(v2) > 600 || (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop)) {
					swiping = true;
					break;
				}
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The tracker is recycled at the end of each gesture and obtained again by
			// trackVelocity on the next down.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent e) {
		if (!refreshing) {
			// Looks up the row at the intercepted down y with x = 0; this local shadows the field
			// of the same name, which the swipe branch below uses.
			final int downPosition = pointToPosition(0, interceptDownY);
			if (downPosition != -1) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownTime = System.currentTimeMillis();
					touchDownX = (int) e.getX();
					touchDownY = (int) e.getY();
					hasMoved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!dragging && !swiping && !headerPulled) {
						if (Math.abs(e.getX() - touchDownX) > touchSlop || Math.abs(e.getY() - touchDownY) > touchSlop) {
							hasMoved = true;
						}
						// long press starts dragging the item
						if (!hasMoved && System.currentTimeMillis() - touchDownTime > 700L) {
							hasMoved = true;
							// Dragging is only allowed when the stored sort_type is 0 or missing.
							if (getContext().getSharedPreferences("account", Context.MODE_PRIVATE).getInt("sort_type", 0) == 0) {
								final Note note = (Note) getAdapter().getItem(downPosition);
								// Pinned notes, and presses within 30 px of the left edge, never
								// start a drag.
								if ((note != null && note.getCategorySort() > 0) || interceptDownX < 30) {
									break;
								}
								// When closeIfOpen(false) returns true, the long press is spent on
								// that row and no drag starts.
								if (touchedItem != null && touchedItem.closeIfOpen(false)) {
									break;
								}
								dragging = true;
								SoundEffectPlayer.getInstance().play(EffectType.DragPickup);
								((Vibrator) getContext().getSystemService("vibrator")).vibrate(200L);
								startPosition = (lastPosition = (dragPosition = downPosition));
								if (dragPosition != -1) {
									final ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
									// E.g. row top 200 and down y 230 give an offset of 30; with a
									// row height of 120, belowTouchHeight becomes 90.
									touchOffsetInItem = interceptDownY - itemView.getTop();
									belowTouchHeight = itemView.getHeight() - touchOffsetInItem;
									// The row gets the theme colour only while its drawing cache
									// is copied, so the snapshot has an opaque background, and is
									// then set back to transparent.
									itemView.setBackgroundColor(GlobalState.getInstance().getCurrentTheme().themeColor);
									itemView.setDrawingCacheEnabled(true);
									final Bitmap letterBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
									final Bitmap b = AppUtils.decorateBitmap(letterBitmap);
									itemView.setDrawingCacheEnabled(false);
									itemView.setBackgroundColor(Color.TRANSPARENT);
									final int nowGap = interceptDownY;
									// Any overlay from an earlier drag is removed before a new one
									// is added.
									removeDragView();
									dragLayoutParams = new WindowManager.LayoutParams();
									dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
									// Places the overlay's top at the row's top in screen
									// coordinates: down y minus the offset in the row plus the
									// list's screen offset.
									dragLayoutParams.y = nowGap - touchOffsetInItem + rawOffsetY;
									dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
									dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
									// Not focusable and not touchable, so touch events keep going
									// to the list beneath it.
									dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
											| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
									dragLayoutParams.format = PixelFormat.TRANSLUCENT;
									dragLayoutParams.windowAnimations = 0;
									final ImageView iv = new ImageView(getContext());
									iv.setImageBitmap(b);
									final int padding = dpToPx(getContext(), 3.0f);
									iv.setPadding(padding, padding, padding, padding);
									windowManager.addView(iv, dragLayoutParams);
									dragView = iv;
									dragView.setEnabled(false);
									if (dragListener != null) {
										dragListener.onPageSelected(dragPosition);
									}
								}
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					// A tap must not have moved beyond the slop and must last at most 400 ms;
					// closeIfOpen runs last, so an open row panel is only closed for what would
					// otherwise be a tap.
					if (!hasMoved && !dragging && !swiping && !headerPulled && Math.abs(e.getX() - touchDownX) <= touchSlop && Math.abs(e.getY() - touchDownY) <= touchSlop && System.currentTimeMillis() - touchDownTime <= 400L && (touchedItem == null || !touchedItem.closeIfOpen(false))) {
						if (clickListener != null && downPosition != -1) {
							clickListener.onNoteClick(downPosition);
						}
						break;
					}
					break;
				}
			}
		}
		if (dragging) {
			if (getFirstVisiblePosition() == 0 && rawTopY == -1) {
				rawTopY = (int) e.getRawY();
			}
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new down during a drag drops the old drag state.
				removeDragView();
				dragging = false;
				minTouchY = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging) {
					int effectiveY = (int) e.getY();
					// While pinned rows are on screen, minTouchY becomes the top of the first
					// unpinned row plus the touch offset; e.g. 2 pinned notes with first visible 0
					// use child 2.
					if (getFirstVisiblePosition() <= pinnedCount) {
						final ViewGroup stickHeader = (ViewGroup) getChildAt(pinnedCount - getFirstVisiblePosition());
						if (stickHeader != null) {
							minTouchY = stickHeader.getTop() + touchOffsetInItem;
						}
					}
					if (effectiveY < minTouchY) {
						effectiveY = minTouchY;
					}
					// Neighbour rows are shifted by the y clamped only against the pinned limit,
					// before the edge clamps below.
					shiftItemsTo(effectiveY);
					// The y is kept between 60 dp above belowTouchHeight and the list height minus
					// belowTouchHeight; e.g. density 2 and belowTouchHeight 90 give a minimum of
					// 30, and a height of 1000 gives a maximum of 910.
					if (effectiveY < dpToPx(getContext(), 60.0f) - belowTouchHeight) {
						effectiveY = dpToPx(getContext(), 60.0f) - belowTouchHeight;
					}
					if (effectiveY > getHeight() - belowTouchHeight) {
						effectiveY = getHeight() - belowTouchHeight;
					}
					// Reaching the bottom edge starts one ScrollTask with a positive step; the top
					// edge uses a negative step, and anywhere else stops the task.
					if (effectiveY == getHeight() - belowTouchHeight) {
						autoScrollDelta = Math.abs(autoScrollStep);
						if (autoScrollTask == null) {
							(autoScrollTask = new ScrollTask(this)).execute(new String[0]);
						}
						minTouchY = -1;
					} else if (effectiveY == dpToPx(getContext(), 60.0f) - belowTouchHeight) {
						autoScrollDelta = -Math.abs(autoScrollStep);
						if (autoScrollTask == null) {
							(autoScrollTask = new ScrollTask(this)).execute(new String[0]);
						}
					} else {
						autoScrollDelta = 0;
						if (autoScrollTask != null) {
							autoScrollTask.cancel(true);
							autoScrollTask = null;
						}
						// A zero smooth scroll stops any scroll already in progress.
						smoothScrollBy(0, 0);
					}
					// Public copy of the current clamped y for other classes.
					dragTop = effectiveY;
					if (dragView != null) {
						dragLayoutParams.alpha = 0.9f;
						// Same placement formula used when the overlay was created, now with the
						// clamped y.
						dragLayoutParams.y = effectiveY - touchOffsetInItem + rawOffsetY;
						windowManager.updateViewLayout(dragView, dragLayoutParams);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				minTouchY = -1;
				if (autoScrollTask != null) {
					autoScrollTask.cancel(true);
					autoScrollTask = null;
				}
				if (dragging) {
					removeDragView();
					dragging = false;
					if (dragListener != null) {
						// The listener gets the start row and the last shifted row so it can move
						// the note; a later reset task is then posted.
						dragListener.onPageScrolled(startPosition, lastPosition);
					}
					lastPosition = -1;
					scheduleDelayedReset();
					break;
				}
				break;
			}
		}
		// The swipe branch uses the position found by dispatchTouchEvent, not the intercepted one.
		if (swiping && downPosition != -1) {
			trackVelocity(e);
			if (touchedItem != null) {
				final NoteListItemView clickedItem = touchedItem;
				int nRawX = (int) e.getX();
				int nRawY = (int) e.getY();
				final int currentScrollX = clickedItem.getScrollX();
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!clickedItem.scroller.isFinished()) {
						clickedItem.scroller.abortAnimation();
					}
					if (clickedItem.clickListener != null) {
						clickedItem.clickListener.onItemClick(clickedItem, 1);
					}
					// pendingOffset and pendingWidth hold the previous x and y of the finger, so
					// each move is applied as a delta.
					clickedItem.pendingOffset = nRawX;
					clickedItem.pendingWidth = nRawY;
					break;
				case MotionEvent.ACTION_MOVE:
					final int displacementX = nRawX - clickedItem.pendingOffset;
					final int displacementY = nRawY - clickedItem.pendingWidth;
					// Only mostly horizontal moves scroll the row: |dx| must be at least twice
					// |dy|, e.g. dx -20 with dy 8 passes (20 ≥ 16).
					if (Math.abs(displacementX) >= Math.abs(displacementY) * 2) {
						// Moving the finger right lowers scrollX and shows the left side (negative
						// scroll); moving left raises it toward the right panel.
						final int newScrollX = currentScrollX - displacementX;
						// A completed note at rest does not start opening its right panel.
						if (displacementX < 0 && currentScrollX == 0 && clickedItem.note.getIsCompleted() == 1) {
							break;
						}
						// A stored x of 0, as left after an up, skips the move.
						if (clickedItem.pendingOffset == 0) {
							break;
						}
						if (displacementX == 0) {
							break;
						}
						// The left reveal is split into thirds of panelOffset, each with its own
						// background and icon; e.g. panelOffset 300 gives bands 1–99, 100–199 and
						// 200 or more, with a sound exactly at 100.
						if (currentScrollX < 0) {
							final int leftScroll = Math.abs(currentScrollX);
							if (leftScroll == clickedItem.panelOffset / 3) {
								SoundEffectPlayer.getInstance().play(EffectType.SwipeAbort);
							}
							if (leftScroll > 0 && leftScroll < clickedItem.panelOffset / 3) {
								if (clickedItem.note.getIsCompleted() == 0) {
									clickedItem.setLeftBackground(new ColorDrawable(clickedItem.getResources().getColor(R.color.background_blue)));
									clickedItem.leftFlag.setImageDrawable(DrawableLoader.loadDrawable(clickedItem.getContext(), R.drawable.ic_slide_item_ok, "ic_slide_item_ok.png"));
								} else {
									clickedItem.setLeftBackground(new ColorDrawable(Color.parseColor("#FED349")));
									clickedItem.leftFlag.setImageDrawable(DrawableLoader.loadDrawable(clickedItem.getContext(), R.drawable.ic_slide_item_undo, "ic_slide_item_undo.png"));
								}
							} else if (leftScroll >= clickedItem.panelOffset / 3 && leftScroll < clickedItem.panelOffset * 2 / 3) {
								if (clickedItem.note.getIsCompleted() == 0) {
									clickedItem.setLeftBackground(new ColorDrawable(Color.parseColor("#36bbdc")));
									clickedItem.leftFlag.setImageDrawable(DrawableLoader.loadDrawable(clickedItem.getContext(), R.drawable.ic_slide_item_ok, "ic_slide_item_ok.png"));
								} else {
									clickedItem.setLeftBackground(new ColorDrawable(Color.parseColor("#36bbdc")));
									clickedItem.leftFlag.setImageDrawable(DrawableLoader.loadDrawable(clickedItem.getContext(), R.drawable.ic_slide_item_undo, "ic_slide_item_undo.png"));
								}
							} else {
								clickedItem.leftFlag.setImageDrawable(DrawableLoader.loadDrawable(clickedItem.getContext(), R.drawable.ic_slide_item_delete, "ic_slide_item_delete.png"));
								clickedItem.setLeftBackground(new ColorDrawable(Color.parseColor("#f28888")));
							}
						}
						// The row's scroll is clamped to the range from -panelOffset to
						// panelWidth.
						if (newScrollX < -clickedItem.panelOffset) {
							clickedItem.scrollTo(-clickedItem.panelOffset, 0);
							break;
						}
						if (newScrollX >= clickedItem.panelWidth) {
							clickedItem.scrollTo(clickedItem.panelWidth, 0);
							break;
						}
						clickedItem.scrollTo(newScrollX, 0);
						break;
					} else {
						break;
					}
				case MotionEvent.ACTION_UP:
					// Snaps the right panel: an open row closes below 80% of panelWidth and a
					// closed row opens above 20%; e.g. panelWidth 200 gives 160 and 40.
					if (clickedItem.getScrollX() > 0) {
						int targetX = clickedItem.opened ? clickedItem.panelWidth : 0;
						if (clickedItem.opened) {
							if (currentScrollX < clickedItem.panelWidth * 0.8) {
								targetX = 0;
								clickedItem.opened = false;
								SoundEffectPlayer.getInstance().play(EffectType.Stringmelody1);
							}
						} else if (currentScrollX - clickedItem.panelWidth * 0.2 > 0.0) {
							targetX = clickedItem.panelWidth;
							clickedItem.opened = true;
							SoundEffectPlayer.getInstance().play(EffectType.Stringmelody3);
						}
						clickedItem.smoothScrollTo(targetX);
						if (clickedItem.clickListener != null) {
							// The row listener gets 0 when the panel ends closed and 2 when it
							// ends open.
							clickedItem.clickListener.onItemClick(clickedItem, (targetX == 0) ? 0 : 2);
						}
					} else {
						clickedItem.closeIfOpen(false);
						// The left scroll is read after closeIfOpen(false); below one third no
						// note change is sent, the middle third sends 1 or 2 by completion state,
						// and two thirds or more sends 3.
						final int sx = clickedItem.getScrollX();
						if (sx < 0) {
							final int absSx = Math.abs(sx);
							if (absSx >= clickedItem.panelOffset / 3 && absSx < clickedItem.panelOffset * 2 / 3) {
								SoundEffectPlayer.getInstance().play(EffectType.StringScale1);
								clickedItem.itemHost.fragment.handleNoteChange((clickedItem.note.getIsCompleted() == 0) ? 1 : 2, clickedItem.note.getId());
							} else if (absSx >= clickedItem.panelOffset * 2 / 3) {
								SoundEffectPlayer.getInstance().play(EffectType.SwitchPanel);
								clickedItem.itemHost.fragment.handleNoteChange(3, clickedItem.note.getId());
							}
						}
					}
					// Zeros are stored after an up, which the move check above treats as no
					// previous point.
					nRawX = 0;
					nRawY = 0;
					break;
				}
				clickedItem.pendingOffset = nRawX;
				clickedItem.pendingWidth = nRawY;
				// only a move is consumed here; other actions continue below
				switch (e.getAction()) {
				case MotionEvent.ACTION_MOVE:
					return true;
				case MotionEvent.ACTION_UP:
					if (swiping) {
						swiping = false;
					}
					break;
				default:
					break;
				}
			}
		}
		if (!dragging && !swiping) {
			// Pulling only starts with the list at position 0 and its first child at top 0, or
			// while a pull is already under way.
			final View firstChild = getChildAt(getFirstVisiblePosition());
			final int top = (firstChild != null) ? firstChild.getTop() : 0;
			if (getFirstVisiblePosition() == 0 && (top == 0 || headerPulled)) {
				boolean pulled = false;
				if (headerView != null) {
					final NoteListHeader header = headerView;
					// A pullOffset of -1 means no earlier raw y, so the first event starts
					// measuring from itself.
					if (header.pullOffset == -1.0f) {
						header.pullOffset = e.getRawY();
					}
					boolean released = false;
					switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						header.pullOffset = e.getRawY();
						header.lastOffset = (int) e.getY();
						break;
					case MotionEvent.ACTION_MOVE: {
						// Each move uses the raw-y change since the last event; e.g. a gap of 18
						// passes 10 to onPullMove.
						final float gap = e.getRawY() - header.pullOffset;
						header.pullOffset = e.getRawY();
						if (header.listView.getFirstVisiblePosition() == 0 && Math.abs(e.getY() - header.lastOffset) > header.touchSlop) {
							// the pull distance is damped
							if (header.listView.getFirstVisiblePosition() == 0 && (header.headerView.getHeight() > header.headerHeight || gap > 0.0f)) {
								header.onPullMove(gap / 1.8f);
							} else if (header.headerView.getHeight() > header.headerHeight && gap < 0.0f) {
								header.onPullMove(gap / 1.8f);
							}
						}
						break;
					}
					// Up, cancel and any other action end the pull: past refreshThreshold beyond
					// the resting height the header enters state 2, otherwise the listener leaves
					// reorder mode.
					default: {
						header.pullOffset = -1.0f;
						if (header.headerView.getHeight() > header.refreshThreshold + header.headerHeight) {
							header.setState(2);
							if (header.scrollCallback != null) {
							}
						} else if (header.pullListener != null) {
							header.pullListener.exitReorderMode();
						}
						final int h = header.headerView.getHeight();
						if (h != 0 && h > header.headerHeight) {
							// h is always above headerHeight here, so the target is headerHeight;
							// e.g. h 300 with headerHeight 100 scrolls by -200 over 400 ms.
							final int h2 = h > header.headerHeight ? header.headerHeight : 0;
							header.scroller.startScroll(0, h, 0, h2 - h, 400);
							header.invalidate();
						}
						header.isPulling = false;
						released = true;
						break;
					}
					}
					if (!released) {
						// The pull counts once the header is taller than its resting height by
						// more than the slop, or a pull was already running, and the listener then
						// enters reorder mode.
						if (header.headerView.getHeight() > header.headerHeight + header.touchSlop) {
							header.isPulling = true;
							if (header.pullListener != null) {
								header.pullListener.enterReorderMode();
							}
							pulled = true;
						} else if (header.isPulling) {
							if (header.pullListener != null) {
								header.pullListener.enterReorderMode();
							}
							pulled = true;
						}
					}
				}
				headerPulled = pulled;
				if (headerPulled) {
					// A pulled header consumes the event, so the list does not scroll with it.
					return true;
				}
			}
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			return super.onTouchEvent(e);
		default:
			// Any action other than down or move clears every gesture: overlay, auto-scroll and
			// all three flags.
			removeDragView();
			if (autoScrollTask != null) {
				autoScrollTask.cancel(true);
				autoScrollTask = null;
			}
			dragging = false;
			swiping = false;
			headerPulled = false;
			return super.onTouchEvent(e);
		}
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be a CategoryNoteListAdapter, or this cast throws; the reorder-mode methods
		// call super.setAdapter directly so their preview adapters skip this cast.
		this.noteAdapter = (CategoryNoteListAdapter) adapter;
		final ArrayList<Note> notes = ((CategoryNoteListAdapter) adapter).notes;
		// The count is rebuilt for each new adapter, and a null note list leaves it at 0.
		this.pinnedCount = 0;
		if (notes != null) {
			// counts the pinned notes at the top of the list
			final Iterator<Note> iterator = notes.iterator();
			// Counting stops at the first unpinned note, e.g. sorts 3, 1, 0, 2 give 2.
			while (iterator.hasNext() && iterator.next().getCategorySort() > 0) {
				++this.pinnedCount;
			}
		}
	}

	/**
	 * Swaps adapters while keeping the view in place: the first child's top is read before the
	 * swap, then savedTopPosition, set through its static setter, is restored at that offset.
	 */
	public final void replaceAdapter(final BaseAdapter adapter) {
		final View firstChild = this.getChildAt(0);
		this.setAdapter(adapter);
		this.setSelectionFromTop(this.savedTopPosition, (firstChild != null) ? firstChild.getTop() : 0);
	}

	public final void shiftItemsTo(final int y) {
		// Called during a drag with the finger's y; touching a pinned row or no row changes
		// nothing.
		final int touchingPosition = this.pointToPosition(0, y);
		if (touchingPosition != -1) {
			boolean touchingPinned = false;
			if (touchingPosition >= 0) {
				final Note note = (Note) this.getAdapter().getItem(touchingPosition);
				if (note != null && note.getCategorySort() > 0) {
					touchingPinned = true;
				}
			}
			if (!touchingPinned) {
				this.dragPosition = touchingPosition;
				// Walks one row per step from lastPosition to the touched row, sliding each passed
				// neighbour by one row pitch; e.g. start 5 moving to 7 slides rows 6 and 7 up, and
				// moving back to 6 flips alternate and plays row 7 back from its shifted place to
				// zero.
				final int changeCount = touchingPosition - this.lastPosition;
				final int delta = Math.abs(changeCount);
				for (int j = 1; j <= delta; ++j) {
					int shift;
					if (changeCount > 0) {
						if (this.scrollDirection == -1) {
							this.scrollDirection = 0;
							this.alternate = true;
						}
						if (this.scrollDirection == 1) {
							this.scrollDirection = 0;
							this.alternate = !this.alternate;
						}
						if (this.alternate) {
							this.animatedPosition = this.lastPosition + 1;
						} else if (this.startPosition < touchingPosition) {
							this.animatedPosition = this.lastPosition + 1;
							this.alternate = !this.alternate;
						} else {
							this.animatedPosition = this.lastPosition;
						}
						shift = -this.itemShiftDistance;
						++this.lastPosition;
					} else {
						if (this.scrollDirection == -1) {
							this.scrollDirection = 1;
							this.alternate = true;
						}
						if (this.scrollDirection == 0) {
							this.scrollDirection = 1;
							this.alternate = !this.alternate;
						}
						if (this.alternate) {
							this.animatedPosition = this.lastPosition - 1;
						} else if (this.startPosition > touchingPosition) {
							this.animatedPosition = this.lastPosition - 1;
							this.alternate = !this.alternate;
						} else {
							this.animatedPosition = this.lastPosition;
						}
						shift = this.itemShiftDistance;
						--this.lastPosition;
					}
					// Rows off screen have no child view and are skipped without an animation.
					final ViewGroup swapItem = (ViewGroup) this.getChildAt(this.animatedPosition - this.getFirstVisiblePosition());
					TranslateAnimation trans;
					if (this.alternate) {
						// With alternate set the row slides from its place by shift; otherwise it
						// slides from the opposite offset back to its place. Fill-after keeps the
						// shifted spot after the animation ends.
						trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, shift);
						trans.setFillAfter(true);
						trans.setDuration(100L);
					} else {
						trans = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, -shift, Animation.RELATIVE_TO_SELF, 0.0f);
						trans.setFillAfter(true);
						trans.setDuration(100L);
					}
					if (swapItem != null) {
						swapItem.startAnimation(trans);
					}
				}
			}
		}
	}

	/**
	 * Does nothing when no overlay is shown, so every end-of-gesture path can call it.
	 */
	private void removeDragView() {
		if (this.dragView != null) {
			this.windowManager.removeView(this.dragView);
			this.dragView.setImageDrawable(null);
			this.dragView = null;
		}
	}

	@Override
	public final void enterReorderMode() {
		// Setting refreshing makes the touch handlers skip all gestures until exitReorderMode.
		this.refreshing = true;
		if (super.getAdapter() == this.noteAdapter) {
			if (this.dragBitmap != null) {
				// super.setAdapter is used so the preview adapter skips the cast in this class's
				// setAdapter; without a saved bitmap, a snapshot task is scheduled and the preview
				// is built from this list.
				super.setAdapter(new BitmapPreviewAdapter(this.getContext(), this.dragBitmap, this.bitmapWidth, this.bitmapHeight));
			} else {
				this.scheduleDelayedReset();
				super.setAdapter(new BitmapPreviewAdapter(this));
			}
		}
	}

	@Override
	public final void exitReorderMode() {
		// Only puts the note adapter back if a preview adapter replaced it.
		if (super.getAdapter() != this.noteAdapter) {
			super.setAdapter(this.noteAdapter);
		}
		this.refreshing = false;
	}

	public static int dpToPx(final Context context, final float dp) {
		// Rounds to the nearest pixel, e.g. density 2.625 × 10 dp = 26.25 + 0.5 gives 26.
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	private void trackVelocity(final MotionEvent event) {
		// The tracker is obtained lazily and released on up in dispatchTouchEvent.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
	}

	public final void scheduleDelayedReset() {
		// Runs the snapshot task 500 ms later; called after a drag ends and when reorder mode
		// starts without a bitmap.
		this.postDelayed(new NoteListSnapshotTask(this), 500L);
	}
}
