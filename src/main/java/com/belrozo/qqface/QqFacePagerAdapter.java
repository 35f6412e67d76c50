/*
 * Turns a list of QqFace arrays into ViewPager pages, one seven-column GridView per array, whose
 * cells the inner FaceGridAdapter draws as square images chosen by QqFaceHandler from the first
 * code point of each face's text. A tap goes from the grid's item-click listener to the listener
 * given to setEmojiClickListener. That listener is read at tap time, so it may be set after pages
 * exist. Each grid is added to the container when its page is made, removed when the page is
 * destroyed, and serves as the page's key object.
 */
package com.belrozo.qqface;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belrozo.qqface.model.QqFace;
import com.belrozo.qqface.view.QqFaceChooseView.OnEmojiconClickedListener;

import java.util.List;

/**
 * One page per QqFace array: a 7-column grid of emoji images. A tap reports the face to the
 * listener.
 */
public class QqFacePagerAdapter extends PagerAdapter {
	private static final int COLUMNS = 7;

	private final Context context;
	private final List<QqFace[]> pages;
	private OnEmojiconClickedListener listener;

	public QqFacePagerAdapter(Context context, List<QqFace[]> pages) {
		this.context = context;
		this.pages = pages;
	}

	public void setEmojiClickListener(OnEmojiconClickedListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid itself as the key, so an identity check is enough to
		// match a page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final QqFace[] faces = pages.get(position);
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new FaceGridAdapter(faces));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// With no listener set, taps are ignored rather than failing.
				if (listener != null) {
					// pos indexes the same faces array the grid's adapter shows, so it stays
					// within that array.
					listener.onEmojiconClicked(faces[pos]);
				}
			}
		});
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private class FaceGridAdapter extends BaseAdapter {
		private final QqFace[] faces;

		FaceGridAdapter(QqFace[] faces) {
			this.faces = faces;
		}

		public int getCount() {
			return faces.length;
		}

		public Object getItem(int position) {
			return faces[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused only when it is already an ImageView; anything else gets a
			// fresh one.
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView
					: new ImageView(context);
			// 32 dp in pixels: at density 2.0 this is 64, so each cell is 64 x 64 px.
			int size = (int) (32 * context.getResources().getDisplayMetrics().density);
			image.setLayoutParams(new GridView.LayoutParams(size, size));
			String emoji = faces[position].getEmoji();
			image.setImageResource(QqFaceHandler.getEmojiResource(context, emoji.codePointAt(0)));
			return image;
		}
	}
}
