/*
 * Shows a month calendar as three stacked grid pages that the user drags sideways to reach the
 * previous or next month, and reports a tap on a day cell and each month change to a
 * CalendarSelectListener. The constructor builds grids for the next, previous and current month,
 * and addPages puts them in slots 0, 1 and 2 of a three-slot ring, with only the current page
 * visible. While the user drags, onTouchEvent moves the current page and one neighbour with
 * scrollTo. On release it starts a Scroller that either finishes the flip or slides the pages
 * back. computeScroll drives that animation frame by frame and, once a flip ends, updates the
 * month counters and refills the two pages that now sit beside the current one. The pages get
 * their touches through onTouch, which forwards them to onTouchEvent.
 */
package com.evbevan.quicknote.ui.remind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.CalendarAdapter;
import unnamed.CalendarSelectListener;

public class RemindCalenderView extends RelativeLayout implements View.OnTouchListener
{

	/**
	 * Slot in pageViews of the page now shown, and static like pageViews, so it is shared by all
	 * instances and set to 2 by addPages. getPrevIndex and getNextIndex wrap it around the three
	 * slots: from 0 the previous slot is 2, and from 2 the next slot is 0.
	 */
	private static int		currentIndex	= -1;
	/**
	 * Three-slot ring of month pages, replaced by each constructor. After construction the order
	 * is next month, previous month, current month.
	 */
	public static ArrayList<View> pageViews;				// 当前加载的View集合
	// 滑动结束后的切换模式: 1--翻到相邻页; 2--滑回原处
	private int				switchMode		= -1;
	private int				firstDayOfWeek	= Calendar.MONDAY;


	CalendarSelectListener	listener;
	private Scroller		scroller;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN. Move and up deltas are measured from them,
	 * so they do not change when the pages scroll under the finger.
	 */
	private int				touchDownX		= -1;
	private int				touchDownY		= -1;

	private int				scrollDirection	= -1;							// 1:向右;2:向左

	/**
	 * Becomes 3 once a move past the 30-pixel dead zone is wider than it is tall, and stays 3 for
	 * the rest of the gesture. A release flips or slides back only in this mode.
	 */
	private int				gestureMode		= -1;						// 滑动模式，3--左右滑;-1--未判断
	private boolean			isDragging		= false;
	/**
	 * True from the release that starts the Scroller until computeScroll sees it finish. While it
	 * is set, onTouchEvent ignores every event.
	 */
	private boolean			isAnimating		= false;

	private boolean			hasLoaded		= false;

	private View			currentView;								// 标记当前View
	/**
	 * Set on each move and again on release. After a flip it is the new current page, which
	 * computeScroll refills.
	 */
	private View			adjacentView;									// 标记当前View的前一View或后一View
	/**
	 * The neighbour on the far side, hidden during a drag. After a flip it becomes the page beyond
	 * the new current one and gets the month after that.
	 */
	private View			oppositeView;									// 相对于 adjacentView 另一侧的 View

	/**
	 * Rebuilt from currentYear and currentMonth after each flip, then stepped one more month in
	 * the flip direction to describe the far page.
	 */
	private Calendar		currentCalendar;
	/**
	 * Uses 0-based months as Calendar.MONTH does. computeScroll wraps it between 11 and 0 and
	 * carries the change into currentYear.
	 */
	public int				currentMonth	= 0;
	public int				currentYear		= 0;

	public RemindCalenderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.currentCalendar = Calendar.getInstance();
		this.scroller = new Scroller(context);
		pageViews = new ArrayList<View>();

		// 初始化当前年份与月份
		this.currentMonth = Calendar.getInstance().get(Calendar.MONTH);
		this.currentYear = Calendar.getInstance().get(Calendar.YEAR);

		Calendar today = Calendar.getInstance();

		// 初始化组件
		CalendarGridView toShowForwardView = new CalendarGridView(context, null);
		Calendar to = Calendar.getInstance();
		to.setFirstDayOfWeek(firstDayOfWeek);
		to.add(Calendar.MONTH, 1);
		// Before each adapter is built, today is set to that page's day of year.
		today.set(Calendar.DAY_OF_YEAR, to.get(Calendar.DAY_OF_YEAR));
		toShowForwardView.setAdapter(new CalendarAdapter(getMonthGrid(to), context, today));

		CalendarGridView toShowBackwardView = new CalendarGridView(context, null);
		Calendar prio = Calendar.getInstance();
		prio.setFirstDayOfWeek(Calendar.MONDAY);
		prio.add(Calendar.MONTH, -1);
		today.set(Calendar.DAY_OF_YEAR, prio.get(Calendar.DAY_OF_YEAR));
		toShowBackwardView.setAdapter(new CalendarAdapter(getMonthGrid(prio), context, today));

		CalendarGridView toShowCurrentView = new CalendarGridView(context, null);
		Calendar currentMonth = Calendar.getInstance();
		currentMonth.setFirstDayOfWeek(Calendar.MONDAY);
		today.set(Calendar.DAY_OF_YEAR, currentMonth.get(Calendar.DAY_OF_YEAR));
		toShowCurrentView.setAdapter(new CalendarAdapter(getMonthGrid(currentMonth), context, today));
		
		// 初始化View，并将View添加到容器中
		ArrayList<View> allPageViews = new ArrayList<View>();
		// This order fixes the ring: slot 0 is next month, slot 1 is previous and slot 2 is
		// current, which matches getNextIndex and getPrevIndex from slot 2.
		allPageViews.add(toShowForwardView);
		allPageViews.add(toShowBackwardView);
		allPageViews.add(toShowCurrentView);

		addPages(allPageViews);

	}

	/**
	 * Returns 42 Calendars, six rows of seven, starting on the Sunday just before the
	 * Monday-started week that holds the 1st. from counts the days back to that Monday, and the
	 * extra -1 steps back to the Sunday. Example: a 1st on a Wednesday gives DAY_OF_WEEK 4 and
	 * from 2, so the grid starts three days earlier and the 1st is cell 3. A 1st on a Sunday gives
	 * -1, forced to 6, so the 1st is cell 7. The Calendar passed in is modified and ends 42 days
	 * past the first cell.
	 */
	public static ArrayList<Calendar> getMonthGrid(Calendar c) 
	{
		ArrayList<Calendar> tmp = new ArrayList<Calendar>();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int from = c.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (from < 0) {
			from = 6;
		}
		c.add(Calendar.DAY_OF_YEAR, -from);
		c.add(Calendar.DAY_OF_YEAR, -1);
		for (int i = 1; i <= 42; i++) {
			Calendar calendar = Calendar.getInstance();
			// Year and DAY_OF_YEAR are copied; time of day stays that of the moment the cell
			// is built.
			calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
			calendar.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR));
			tmp.add(calendar);
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return tmp;
	}

	/**
	 * 添加View
	 * 
	 * @param views
	 */
	public final void addPages(ArrayList<View> views)
	{

		for (int i = 0; i < views.size(); i++)
		{
			// 给每个View加上OnTouch事件
			views.get(i).setOnTouchListener(this);
			addView(views.get(i));
			pageViews.add(views.get(i));
			// Only slot 2, the current month, starts visible. The neighbours are shown only while
			// a drag is in progress.
			if (i != 2) {
				views.get(i).setVisibility(GONE);
			}
		}
		currentIndex = 2; // 设置当前View为当前月份的View,用于左右滑动的切换
	}



	/**
	 * 获取前一个的View索引值
	 * 
	 * @return 前一个View的索引值
	 */
	private static int getPrevIndex()
	{
		int prevIndex = currentIndex - 1;
		prevIndex = prevIndex == -1 ? 2 : prevIndex;
		return prevIndex;
	}

	/**
	 * 获取下一个View的索引值
	 * 
	 * @return 下一个View的索引值
	 */
	private static int getNextIndex()
	{
		int nextIndex = currentIndex + 1;
		nextIndex = nextIndex == 3 ? 0 : nextIndex;
		return nextIndex;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isAnimating)
		{
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touchDownX = (int) event.getRawX();
					touchDownY = (int) event.getRawY();
					isDragging = false;
					gestureMode = -1;
					break;
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) (event.getRawX() - touchDownX);
					int moveY = (int) (event.getRawY() - touchDownY);
					// 30-pixel dead zone on both axes. Smaller moves are consumed without
					// dragging, so a tap still reaches ACTION_UP as a click.
					if ((Math.abs(moveX) < 30 && Math.abs(moveY) < 30))
					{
						return true;
					}

					if (Math.abs(moveX) > Math.abs(moveY))
					{
						gestureMode = 3;
					}

					// Past the dead zone the pages follow the finger even when the move is mostly
					// vertical. In that case gestureMode stays -1 and the release snaps the pages
					// back.
					isDragging = true;
					if (moveX > 0)
					{ // 则向右滑动
						adjacentView = pageViews.get(getPrevIndex());
						adjacentView.setVisibility(VISIBLE);
						// A negative scroll shifts content right. With width 1080 and moveX 200,
						// the previous page scrolls to 880, so its right edge lands at x 200, just
						// left of the current page, which scrolls to -200.
						adjacentView.scrollTo(getWidth() - moveX, 0);

						oppositeView = pageViews.get(getNextIndex());
						// The far neighbour is hidden in case an earlier move in this gesture
						// showed it for the other direction.
						oppositeView.setVisibility(GONE);
					}
					else
					{ // 向左滑动
						adjacentView = pageViews.get(getNextIndex());
						adjacentView.setVisibility(VISIBLE);
						// This mirrors the right-hand case. With width 1080 and moveX -200, the
						// next page scrolls to -880, so its left edge sits at x 880.
						adjacentView.scrollTo(-getWidth() - moveX, 0);

						oppositeView = pageViews.get(getPrevIndex());
						oppositeView.setVisibility(GONE);
					}

					currentView = pageViews.get(currentIndex);
					currentView.setVisibility(VISIBLE);
					currentView.scrollTo(-moveX, 0);
					return true;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					int upMoveX = (int) (event.getRawX() - touchDownX);

					// With no drag the touch is a tap. The cell under it is found and the Calendar
					// at that position in the adapter's days becomes the selection.
					if (!isDragging)
					{
						// A tap is handled only once the Scroller has finished.
						if (scroller.isFinished())
						{

							int x = (int) event.getX();
							int y = (int) event.getY();
							Calendar clickDay = null;
							int dayOfMonth = -1;
							CalendarGridView cv = (CalendarGridView) pageViews.get(currentIndex);
							// pointToPosition gives a grid position, not a day of the month, or -1
							// when no cell is hit, and that position indexes ca.days directly.
							dayOfMonth = cv.pointToPosition(x, y);
							if (dayOfMonth != -1)
							{
								CalendarAdapter ca = (CalendarAdapter) cv.getAdapter();
								if (ca.days != null)
								{
									Calendar selected = ca.days.get(dayOfMonth);
									if (selected != null)
									{
										clickDay = selected;
									}

								}
							}
							if (clickDay != null)
							{
								CalendarGridView currentDraggedLayout = (CalendarGridView) pageViews.get(currentIndex);
								if (currentDraggedLayout != null)
								{
									CalendarAdapter ca = (CalendarAdapter) currentDraggedLayout.getAdapter();
									ca.selectedDate = clickDay;
									ca.notifyDataSetChanged();
								}

								if (listener != null)
								{
									listener.onDateSelected(clickDay);
								}
								return true;
							}
						}
						return true;
					}

					isDragging = false;

					// A short drag, or one never judged horizontal, puts the current page back at
					// 0 and hides the neighbour without any animation.
					if (Math.abs(upMoveX) < 30 || gestureMode != 3)
					{
						currentView.scrollTo(0, 0);
						adjacentView.setVisibility(GONE);
						return true;
					}

					switch (gestureMode)
					{
						case 3:

							currentView = pageViews.get(currentIndex);
							if (upMoveX > 0)
							{ // 向右滑
								this.scrollDirection = 1;
								adjacentView = pageViews.get(getPrevIndex());
								// currentIndex moves to the neighbour as soon as the drag is
								// released, before the animation runs; a slide back restores it.
								currentIndex = getPrevIndex();
							}
							else
							{ // 向左滑
								this.scrollDirection = 2;
								adjacentView = pageViews.get(getNextIndex());
								currentIndex = getNextIndex();
							}
							// The threshold is a quarter of the width. With width 1080 the limit
							// is 270, so a release at upMoveX 300 flips and one at 200 slides
							// back.
							if (Math.abs(upMoveX) > getWidth() / 4)
							{
								// 大于1/4，继续完成滑动的动作到相邻页。
								switchMode = 1;
							}
							else
							{
								// 小于1/4，滑回原处。
								switchMode = 2;
								// For a slide back, currentIndex returns to the slot of the page
								// that was current, which undoes the move made above.
								currentIndex = pageViews.indexOf(currentView);
							}

							int direction = this.scrollDirection;
							int action = this.switchMode;
							isAnimating = true;
							switch (direction)
							{
								case 1: // 向右滑动
									// The scroll starts from the page's current scroll, -upMoveX.
									// A right flip with width 1080 and upMoveX 300 starts at -300
									// and moves by -780 to end at -1080, fully off to the right,
									// while computeScroll keeps the previous page at end+1080 = 0.
									// A slide back always ends at 0.
									if (SWITCH_TYPE_FLIP == action)
									{
										// 向右翻到前一页
										scroller.startScroll(-upMoveX, 0, -(getWidth() - upMoveX), 0, 400);
									}
									else if (SWITCH_TYPE_SLIDE == action)
									{
										// 滑回原处
										scroller.startScroll(-upMoveX, 0, upMoveX, 0, 400);
									}
									break;
								case 2: // 向左滑动
									// A left flip with upMoveX -300 starts at 300 and moves by 780
									// to end at 1080. The next page sits at end-1080 = 0.
									if (SWITCH_TYPE_FLIP == action)
									{
										// 向左翻到后一页
										scroller.startScroll(-upMoveX, 0, upMoveX + getWidth(), 0, 400);
									}
									else if (SWITCH_TYPE_SLIDE == action)
									{
										// 滑回原处
										scroller.startScroll(-upMoveX, 0, upMoveX, 0, 400);
									}
									break;
								default:
									break;
							}

							// The redraw makes computeScroll start reading Scroller positions.
							postInvalidate();

							break;
						default:
							break;
					}

					gestureMode = -1;

					break;
			}
		}
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Each page forwards its touches here. Returning false leaves the event unconsumed for the
		// page itself.
		onTouchEvent(event);
		return false;
	}

	/**
	 * 切换模式：滑动超过1/4宽度，翻到相邻页
	 */
	private static final int	SWITCH_TYPE_FLIP	= 1;

	/**
	 * 切换模式：滑动不足1/4宽度，滑回原处
	 */
	private static final int	SWITCH_TYPE_SLIDE	= 2;

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset()) // 如果返回true，表示动画还没有结束
		{
			switch (scrollDirection)
			{
				case 1: // 向右滑
					// The current page follows the Scroller, and the previous page is kept one
					// width to its left at currX + width.
					currentView.scrollTo(scroller.getCurrX(), 0);
					adjacentView.scrollTo(scroller.getCurrX() + getWidth(), 0);
					break;
				case 2: // 向左滑
					currentView.scrollTo(scroller.getCurrX(), 0);
					adjacentView.scrollTo(scroller.getCurrX() - getWidth(), 0);
					break;
				default:
					break;
			}
			postInvalidate();

		}
		else
		{
			// This runs once per animation, because isAnimating is cleared below and later
			// computeScroll calls then do nothing.
			if (isAnimating)
			{
				// 表示动画结束了
				if (listener != null && SWITCH_TYPE_FLIP == switchMode)
				{
					// After a flip, the old current page becomes the other neighbour and keeps its
					// month, which is exactly one month away. The month counters and page contents
					// change only when a listener is set.
					View view = adjacentView;
					View viewForNext = oppositeView;
					int direction = this.scrollDirection;
					Calendar today = Calendar.getInstance();

					if (direction == 1)
					{
						currentMonth--;
						if (currentMonth == -1)
						{
							currentMonth = 11;
							currentYear--;
						}
						// Pinning day 1 keeps currentCalendar in the target month. Left at the
						// 31st, a month such as April would roll over into the next month.
						currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
						currentCalendar.set(Calendar.MONTH, currentMonth);
						currentCalendar.set(Calendar.YEAR, currentYear);

						Calendar firstDay = Calendar.getInstance();
						firstDay.set(Calendar.YEAR, currentYear);
						firstDay.setTime(currentCalendar.getTime());

						today.set(Calendar.DAY_OF_YEAR, firstDay.get(Calendar.DAY_OF_YEAR));
						((CalendarAdapter) ((CalendarGridView) view).getAdapter()).updateData(getMonthGrid(firstDay), today);
						// One more month back describes the page beyond the new current one, and
						// that month fills oppositeView below.
						currentCalendar.add(Calendar.MONTH, -1);
						today.set(Calendar.DAY_OF_YEAR, currentCalendar.get(Calendar.DAY_OF_YEAR));
					}
					else
					{
						currentMonth++;
						if (currentMonth == 12)
						{
							currentMonth = 0;
							currentYear++;
						}
						currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
						currentCalendar.set(Calendar.MONTH, currentMonth);
						currentCalendar.set(Calendar.YEAR, currentYear);

						Calendar firstDay = Calendar.getInstance();
						firstDay.set(Calendar.YEAR, currentYear);
						firstDay.setTime(currentCalendar.getTime());

						today.set(Calendar.DAY_OF_YEAR, firstDay.get(Calendar.DAY_OF_YEAR));
						((CalendarAdapter) ((CalendarGridView) view).getAdapter()).updateData(getMonthGrid(firstDay), today);
						// One more month forward gives the month for the far page after a left
						// flip.
						currentCalendar.add(Calendar.MONTH, 1);
						today.set(Calendar.DAY_OF_YEAR, currentCalendar.get(Calendar.DAY_OF_YEAR));
					}
					
					((CalendarAdapter) ((CalendarGridView) viewForNext).getAdapter()).updateData(getMonthGrid(currentCalendar), today);
					// The reported month is 0-based.
					listener.onYearMonthChanged(currentYear, currentMonth);
					// The old current page is hidden. It now sits in a neighbour slot of the ring.
					currentView.setVisibility(GONE);
				}
				else
				{
					// Otherwise only the neighbour that was dragged in is hidden, and no page is
					// refilled.
					adjacentView.setVisibility(GONE);
				}
				oppositeView.setVisibility(GONE);
				isAnimating = false;
			}
		}
	}
}
