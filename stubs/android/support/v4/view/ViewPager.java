package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's ViewPager: shows the current page at full size, keeps it and
 * its neighbours, and moves one page on a horizontal swipe.
 */
public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private OnPageChangeListener listener;
	private FragmentStatePagerAdapter adapter;
	private final SparseArray<Object> pages = new SparseArray<Object>();
	private int current;
	private int pageMargin;
	private float downX;
	private final int touchSlop;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(FragmentStatePagerAdapter adapter) {
		this.adapter = adapter;
		populate();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setPageMargin(int margin) {
		pageMargin = margin;
		requestLayout();
	}

	public int getCurrentItem() {
		return current;
	}

	/**
	 * The smoothScroll flag is ignored, and the page always jumps at once. The library's ViewPager
	 * animates a smooth scroll when the flag is true.
	 */
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (adapter == null || item < 0 || item >= adapter.getCount() || item == current) {
			return;
		}
		current = item;
		populate();
		if (listener != null) {
			listener.onPageScrolled(item, 0f, 0);
			listener.onPageSelected(item);
			listener.onPageScrollStateChanged(0);
		}
	}

	private void populate() {
		for (int i = pages.size() - 1; i >= 0; i--) {
			int position = pages.keyAt(i);
			if (Math.abs(position - current) > 1) {
				adapter.destroyItem(this, position, pages.valueAt(i));
				pages.removeAt(i);
			}
		}
		for (int position = Math.max(0, current - 1); position <= Math.min(adapter.getCount() - 1, current + 1); position++) {
			if (pages.get(position) == null) {
				pages.put(position, adapter.instantiateItem(this, position));
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < pages.size(); i++) {
			View view = ((Fragment) pages.valueAt(i)).getView();
			if (view != null) {
				int left = (pages.keyAt(i) - current) * (width + pageMargin);
				view.layout(left, 0, left + width, b - t);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	/**
	 * Pages do not follow the finger while it drags, and fling speed is not used. Only the
	 * distance at release turns a page, whereas the library's ViewPager scrolls with the drag and
	 * also considers velocity.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > touchSlop) {
			setCurrentItem(current + (ev.getX() < downX ? 1 : -1), true);
		}
		return true;
	}
}
