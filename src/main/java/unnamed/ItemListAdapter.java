/*
 * List adapter binding each attachment into a NoteDetailItemView row by type: 2, 3 and 5 load as
 * full-width images, 4 and 8 bind as recordings, 7 as a file and 100 as a reminder, and other
 * types bind nothing. Image options skip the memory cache and decode RGB_565 with power-of-two
 * sampling. The last row, outside read-only mode, reports its image height to the fragment's
 * handler so the footer can fit it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.note.NoteDetailFragment;
import com.evbevan.quicknote.ui.note.NoteDetailItemView;
import com.evbevan.quicknote.ui.note.NoteDetailItemViewChild;

import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;

public final class ItemListAdapter extends BaseListAdapter implements RowSwipeListener {
	/**
	 * Set true by DelayedScrollTask and false by RecordingCallback; while true, image rows are
	 * left unbound.
	 */
	boolean readOnly = false;
	protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_image_default) // resource or drawable
			.showImageForEmptyUri(R.drawable.ic_image_default) // resource or drawable
			.showImageOnFail(R.drawable.ic_image_default) // resource or drawable
			.cacheInMemory(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.build();
	@Override
	protected final void bindView(int position, Object view, Object object) {
		NoteDetailItemHolder holder = (NoteDetailItemHolder)view;
		Attach attach = (Attach)object;
		// These links are set before any type check, so rows skipped in read-only mode still get
		// them.
		holder.itemView.child.listener = this;
		holder.itemView.adapter = this;
		holder.itemView.imageOptions = imageOptions;
		holder.itemView.child.imageOptions = imageOptions;
		if (readOnly) {
			if (attach.getAttachType() == 5 || attach.getAttachType() == 3 || attach.getAttachType() == 2)
				return;
		} else if (position == getCount() - 1) {
			// the last item reports its image height to the fragment's handler
			Handler handler = fragment.handler;
			NoteDetailItemViewChild child = holder.itemView.child;
			child.attach = attach;
			// Same binding as below, except images report their height via
			// ImageResizeHandlerListener and get no touch listener; each case returns so the
			// general binding is skipped.
			switch (attach.getAttachType()) {
			case 2:
			case 3:
			case 5: {
				if (child.currentPanel != null) {
					child.currentPanel.setVisibility(View.GONE);
				}
				child.currentPanel = child.findViewById(R.id.note_detail_image_root);
				// The image root is absent until the stub is inflated, so the first bind inflates
				// it and later binds reuse it.
				if (child.currentPanel == null) {
					child.currentPanel = ((ViewStub)child.findViewById(R.id.note_detail_image)).inflate();
				}
				ImageView image = (ImageView)child.currentPanel.findViewById(R.id.img);
				ViewGroup.LayoutParams lp = image.getLayoutParams();
				// Only the width is set here; the load listener sets the height once the bitmap's
				// ratio is known.
				lp.width = child.screenWidth;
				image.setLayoutParams(lp);
				ImageLoader.getInstance().displayImage(attach.getAttachPath(), image, child.imageOptions,
						new ImageResizeHandlerListener(child, handler));
				child.currentPanel.setVisibility(View.VISIBLE);
				return;
			}
			case 4:
			case 8:
				child.bindRecord(attach);
				return;
			case 7:
				child.bindFileAttach(attach);
				return;
			case 100:
				child.bindRemind(attach);
				return;
			default:
				return;
			}
		}
		NoteDetailItemViewChild child = holder.itemView.child;
		child.attach = attach;
		switch (attach.getAttachType()) {
		case 2:
		case 3:
		case 5: {
			if (child.currentPanel != null) {
				child.currentPanel.setVisibility(View.GONE);
			}
			child.currentPanel = child.findViewById(R.id.note_detail_image_root);
			if (child.currentPanel == null) {
				child.currentPanel = ((ViewStub)child.findViewById(R.id.note_detail_image)).inflate();
			}
			ImageView image = (ImageView)child.currentPanel.findViewById(R.id.img);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.width = child.screenWidth;
			image.setLayoutParams(lp);
			image.setOnTouchListener(new NoopTouchListener(child));
			ImageLoader.getInstance().displayImage(attach.getAttachPath(), image, child.imageOptions,
					new ImageResizeListener(child));
			child.currentPanel.setVisibility(View.VISIBLE);
			break;
		}
		case 4:
		case 8:
			child.bindRecord(attach);
			break;
		case 7:
			child.bindFileAttach(attach);
			break;
		case 100:
			child.bindRemind(attach);
			break;
		default:
			break;
		}
	}
	@Override
	protected final void initHolder(View view, Object object) {
		NoteDetailItemHolder holder = (NoteDetailItemHolder)object;
		holder.itemView = (NoteDetailItemView)view;
	}
	@Override
	protected final Object createHolder() {
		return new NoteDetailItemHolder();
	}
	private NoteDetailItemView selectedView;
	public ItemListAdapter(Context context, List<Attach> objects) {
		super(context, R.layout.note_detail_item, objects);
		// Clears the memory cache of the shared ImageLoader singleton, not just this adapter's
		// images.
		ImageLoader.getInstance().clearMemoryCache();
	}
	/**
	 * Removes the attach from the adapter and queues pending op 6 for it on the fragment; nothing
	 * is opened here.
	 */
	public final void openAttach(Attach attach) {
		remove(attach);
		fragment.addPendingOp(attach, 6);
		
	}
	@Override
	public final void onItemClick(View view, int position) {
		// Choosing a different row closes the previous one; only position 2 becomes the new
		// selection.
		if (selectedView != null && selectedView != view)
			selectedView.close();
		if (position == 2) {
			selectedView = (NoteDetailItemView)view;
		}
	}
	public NoteDetailFragment fragment;
}
