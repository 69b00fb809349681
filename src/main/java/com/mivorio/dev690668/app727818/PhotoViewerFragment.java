/*
 * newInstance stores the page's path, texts, caption flag and the shared ImageLoader in fields.
 * onCreateView fills the inflated layout from those fields and asks the loader for the photo,
 * taking a cached drawable at once or a later one through the callback. setCaptionsVisible always
 * records the flag; once the views exist, it also shows or hides both texts, with or without a
 * fade.
 */
package com.mivorio.dev690668.app727818;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One gallery page: the asset photo, its title and its caption. A long press on the photo opens
 * the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private String path;
	private String title;
	private String caption;
	private boolean captionsVisible;
	private ImageLoader imageLoader;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.path = path;
		fragment.title = title;
		fragment.caption = caption;
		fragment.captionsVisible = captionsVisible;
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_page, container, false);
		final ImageView photo = view.findViewById(R.id.photo);
		titleView = view.findViewById(R.id.photo_title);
		captionView = view.findViewById(R.id.photo_caption);
		titleView.setText(title);
		captionView.setText(caption);
		// Passing false means a newly made page takes on the current caption state without fading.
		setCaptionsVisible(captionsVisible, false);
		registerForContextMenu(photo);

		// The returned drawable and the callback both land on the same ImageView; a null return
		// means the image arrives later through onLoaded.
		BitmapDrawable cached = imageLoader.load(path, new ImageLoader.Callback() {
			@Override
			public void onLoaded(BitmapDrawable bitmap) {
				photo.setImageDrawable(bitmap);
			}
		});
		if (cached != null) {
			photo.setImageDrawable(cached);
		}
		return view;
	}

	/** Until the page's view is made, this only keeps the state that its view starts with. */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		captionsVisible = visible;
		// titleView is set only in onCreateView, so it tells whether the page's views exist yet.
		if (titleView != null) {
			for (TextView textView : new TextView[] { titleView, captionView }) {
				textView.setVisibility(visible ? View.VISIBLE : View.GONE);
				if (animate) {
					// Showing fades alpha from 0 to 1 and hiding fades from 1 to 0, each over 300
					// ms.
					AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
					fade.setDuration(300);
					// The fade is posted to the text view's queue through an AnimationStarter
					// rather than started here.
					textView.post(new AnimationStarter(textView, fade));
				}
			}
		}
	}
}
