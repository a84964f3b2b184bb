/*
 * A ListView whose rows slide left to reveal a button menu. setAdapter wraps the given adapter in
 * MenuAdapter, which puts each item view inside a Row with its own menu. The two touch methods
 * track the touched row, move it with the finger and snap it open or shut on release. openRow
 * records the open row, and the next touch outside its menu closes it and swallows that gesture.
 */
package com.telteza.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 行可向左滑出菜单的 ListView：滑过菜单宽度一半松手即打开，点菜单项回调 listener，点其它处收起
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator creator;
	private OnMenuItemClickListener menuListener;
	/**
	 * The minimum horizontal travel, in pixels, before a drag counts as a swipe.
	 */
	private final int touchSlop;
	private float downX, downY;
	/**
	 * The row's offset at touch down, so dragging an already open row continues from where it
	 * stands.
	 */
	private int startOffset;
	/**
	 * closing marks a gesture whose down event closed a row; the rest of that gesture is consumed.
	 */
	private boolean swiping, closing;
	private Row touchRow, openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			closing = false;
			int pos = pointToPosition((int) downX, (int) downY);
			View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
			touchRow = child instanceof Row ? (Row) child : null;
			// A touch on another row, or on the open row left of its menu, closes the open row.
			// Returning true takes the whole gesture away from the children.
			if (openRow != null && (openRow != touchRow || downX < getWidth() - openRow.offset)) {
				openRow.setOffset(0);
				openRow = null;
				closing = true;
				return true;
			}
			startOffset = touchRow == null ? 0 : touchRow.offset;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// A drag becomes a swipe only if the row has a menu and the drag passes touch slop and is
		// more horizontal than vertical. swiping then stays true until release.
		if (!swiping && touchRow != null && touchRow.menuWidth() > 0 && dx > touchSlop
				&& dx > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// A closing gesture is swallowed until the finger lifts or the gesture is cancelled, so it
		// neither scrolls nor clicks.
		if (closing) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				closing = false;
			return true;
		}
		// If the swipe starts here rather than in onInterceptTouchEvent, ListView is sent a CANCEL
		// so it drops any pressed state or scroll it began.
		if (action == MotionEvent.ACTION_MOVE && !swiping && startSwipe(ev)) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			if (action == MotionEvent.ACTION_MOVE) {
				// Moving the finger left raises the offset. From 0, a 60-pixel leftward drag gives
				// offset 60, which setOffset keeps within 0..menuWidth.
				touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swiping = false;
				// On release the row snaps by half the menu width: with a 200-pixel menu, offset
				// 101 opens it fully and 100 closes it.
				boolean open = touchRow.offset > touchRow.menuWidth() / 2;
				touchRow.setOffset(open ? touchRow.menuWidth() : 0);
				openRow = open ? touchRow : null;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：内容在左，菜单紧贴其右，offset 为左移的距离 */
	private class Row extends ViewGroup {
		View content;
		final LinearLayout menuView;
		final SwipeMenu menu;
		/**
		 * The adapter position now shown, set on every getView and passed to the menu click
		 * listener.
		 */
		int position;
		int offset;

		Row(Context context, SwipeMenu menu) {
			super(context);
			this.menu = menu;
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.items.size(); i++) {
				menuView.addView(itemView(context, menu.items.get(i), i));
			}
			addView(menuView);
		}

		private TextView itemView(Context context, SwipeMenuItem item, final int index) {
			TextView tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundDrawable(item.background);
			if (item.title != null) {
				tv.setText(item.title);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				tv.setTextColor(item.titleColor);
			}
			tv.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button tap closes the row before reporting the position, the menu and the
					// button index.
					setOffset(0);
					openRow = null;
					if (menuListener != null)
						menuListener.onMenuItemClick(position, menu, index);
				}
			});
			return tv;
		}

		void setContent(View view) {
			if (content != view) {
				if (content != null)
					removeView(content);
				content = view;
				addView(view, 0);
			}
		}

		int menuWidth() {
			int w = 0;
			for (SwipeMenuItem item : menu.items)
				w += item.width;
			return w;
		}

		void setOffset(int value) {
			// The offset is clamped to 0..menuWidth, so the row never slides right of its rest
			// place or past the end of its menu.
			offset = Math.max(0, Math.min(value, menuWidth()));
			requestLayout();
			invalidate();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// A fixed pixel height in the content's layout params is honoured. Otherwise the
			// content picks its own height, and the menu takes that height.
			int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			// Both children shift left by offset. With width 720 and a 200-pixel menu fully open,
			// the content spans -200..520 and the menu spans 520..720.
			content.layout(-offset, 0, w - offset, b - t);
			menuView.layout(w - offset, 0, w - offset + menuWidth(), b - t);
		}
	}

	/** 给原 adapter 的每行套上菜单 */
	private class MenuAdapter implements ListAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A reused row keeps the menu built when that row was created.
			Row row = convertView instanceof Row ? (Row) convertView : null;
			if (row == null) {
				SwipeMenu menu = new SwipeMenu();
				if (creator != null)
					creator.create(menu);
				row = new Row(getContext(), menu);
			} else if (row == openRow) {
				openRow = null;
			}
			// The previous content is passed as convertView so the wrapped adapter can reuse it.
			row.setContent(inner.getView(position, row.content, row));
			row.position = position;
			row.offset = 0;
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// The remaining methods delegate to the wrapped adapter, so counts, ids, view types
			// and enabled states stay those of the original.
			return inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return inner.isEmpty();
		}
	}
}
