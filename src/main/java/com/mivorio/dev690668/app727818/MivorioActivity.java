package com.mivorio.dev690668.app727818;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * The screens' base: applies the detail style, sets the content view, shows or hides the action
 * bar with its Up button, and logs the page view.
 */
public abstract class MivorioActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style has to be on the theme before super.onCreate and setContentView, so the views
		// inflate with it.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		// This is null when the theme has no action bar, and then the bar settings are skipped.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
			// Only shows the Up arrow. onOptionsItemSelected handles home whether or not the arrow
			// is shown.
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
		// Logged once per creation, so a recreated screen logs a second page view.
		AnalyticsLogger.logPageView(getActivityTypeForAnalytics());
	}

	protected abstract void setContentView();

	protected abstract String getActivityTypeForAnalytics();

	protected String getActivityTitleForAnalytics() {
		return null;
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/** This app has no background image, so the base style is the unpinned one without it. */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected boolean isParentReachable() {
		return false;
	}

	/**
	 * The class names Up may open. Only the first is used, and an empty array makes Up finish this
	 * screen.
	 */
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	/** Up opens the first parent screen, or closes this one when there is none. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			String[] parents = getParentClassNamesArray();
			if (parents.length > 0) {
				// Starts the parent by class name and leaves this screen running.
				startActivity(new Intent().setClassName(this, parents[0]));
			} else {
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public static class ThemeSupport {

		/** Whether the app's theme belongs to the named family: its name holds the word. */
		public boolean hasTheme(Context context, String name) {
			// theme is 0 when the manifest sets none, and that case returns false before
			// getResourceEntryName, which would throw for id 0. Locale.ROOT keeps the lowercasing
			// the same on every device locale, e.g. the Turkish dotted i. Example: the entry
			// "AppTheme.Dark" matches "dark".
			int theme = context.getApplicationInfo().theme;
			return theme != 0 && context.getResources().getResourceEntryName(theme)
					.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
		}
	}
}
