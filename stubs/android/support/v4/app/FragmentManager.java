package android.support.v4.app;

/** Stand-in for the support library's FragmentManager: hands on to the platform's. */
public class FragmentManager {
	final android.app.FragmentManager platform;

	FragmentManager(android.app.FragmentManager platform) {
		this.platform = platform;
	}
}
