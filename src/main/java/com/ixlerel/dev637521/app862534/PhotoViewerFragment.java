package com.ixlerel.dev637521.app862534;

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
 * One page of the pager: the photo loaded from the assets, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private BitmapLoader bitmapLoader;
	private boolean captionsVisible;
	private ImageView photoView;
	private View captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, BitmapLoader bitmapLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.bitmapLoader = bitmapLoader;
		fragment.captionsVisible = captionsVisible;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// a page restored by the pager after recreation gets no loader from newInstance
		if (bitmapLoader == null) {
			bitmapLoader = BitmapLoader.create(getActivity());
			captionsVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View root = inflater.inflate(R.layout.photo_viewer_page, container, false);
		photoView = root.findViewById(R.id.photo);
		captionView = root.findViewById(R.id.caption);
		((TextView) root.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) captionView).setText(args.getString(ARG_CAPTION));
		setCaptionsVisible(captionsVisible, false);
		registerForContextMenu(photoView);

		BitmapDrawable photo = bitmapLoader.load(args.getString(ARG_ASSET_PATH), new BitmapLoader.LoadListener() {
			@Override
			public void onLoaded(BitmapDrawable drawable) {
				if (photoView != null)
					photoView.setImageDrawable(drawable);
			}
		});
		if (photo != null)
			photoView.setImageDrawable(photo);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		photoView = null;
		captionView = null;
	}

	public void setCaptionsVisible(boolean visible, boolean animate) {
		captionsVisible = visible;
		if (captionView == null)
			return;
		captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible && animate) {
			AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(300);
			captionView.post(new ViewAnimationStarter(captionView, fadeIn));
		}
	}
}
