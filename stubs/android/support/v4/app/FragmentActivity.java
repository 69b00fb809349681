package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the support library's FragmentActivity, on the platform's Activity and fragments. */
public class FragmentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pager adapters make their pages anew, so the platform restores no old fragments.
		super.onCreate(null);
	}

	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
