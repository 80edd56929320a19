/*
 * Shows a grid of device images, either every image or the one bucket named by the "bucket"
 * argument, and turns a chosen set of image paths into a new note with one attachment per image.
 * The host SelectorImageActivity is captured in onAttach, or in onViewCreated as a fallback, and
 * is shared with the listeners, which are each handed this fragment. Its gridShown flag is set
 * while the view exists and cleared in releaseViews, so the activity's back handling knows which
 * screen is showing. createImageNote inserts the note, then its attachments, then updates the
 * note, and only after that queues sync rows.
 */
package com.evbevan.quicknote.ui.imageselector;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.szqd.quicknote.R;
import com.evbevan.quicknote.ui.TitleFragment;
import com.evbevan.quicknote.ui.theme.ThemeButtonView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.eclipse.szqd.shanji.core.Account;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;
import org.eclipse.szqd.shanji.core.Sync;

import unnamed.ImageGridAdapter;
import unnamed.ImageGridBackListener;
import unnamed.ImageGridItemClickListener;
import unnamed.ImageSelectConfirmListener;
import unnamed.ImageItem;
import unnamed.MediaStoreImageReader;
import unnamed.GlobalState;
import unnamed.FileUtils;
import unnamed.AppUtils;
import unnamed.AccountUtils;
import unnamed.DrawableLoader;
import unnamed.AttachDao;
import unnamed.CategoryDao;
import unnamed.NoteDao;
import unnamed.SyncDao;

public class ImageGridFragment extends TitleFragment {

	public ImageGridAdapter adapter;

	ThemeButtonView backButton;
	ThemeButtonView confirmButton;
	Button button;
	GridView gridView;
	public List<ImageItem> images = null;

	public SelectorImageActivity selectorActivity;

	private View rootView;
	private RelativeLayout titleLayout;

	/**
	 * Needs at least one path, because both attaches.get(0) and the last-element read below throw
	 * IndexOutOfBoundsException on an empty array; returns the id of the saved note.
	 */
	public static Long createImageNote(ImageGridFragment fragment,
			String[] paths) {
		Account account = AccountUtils.getAccount(fragment.selectorActivity
				.getApplicationContext());
		// Whether the target category syncs; together with a signed-in account this decides
		// whether sync rows are queued at the end.
		boolean online = new CategoryDao(fragment.getActivity()
				.getApplicationContext())
				.isSyncEnabled(fragment.selectorActivity.categoryId);
		
		boolean onlineUser = true;
		// With no signed-in account the note is stored under aid 1 and onlineUser stays false, so
		// no sync rows are written whatever the category setting is.
		if (account == null) {
			account = new Account();
			account.setAid(1L);
			onlineUser = false;
		}
		
		NoteDao noteDao = new NoteDao(
				fragment.selectorActivity.getApplicationContext());
		Note note = new Note();
		note.setAid(account.getAid());
		note.setCategoryId(fragment.selectorActivity.categoryId);
		note.setNid(0L);
		note.setNoteType(3);
		note.setVersion(1);
		note.setSort(noteDao.nextSortInCategory(account.getAid(),
				fragment.selectorActivity.categoryId));
		// The note is inserted before its attachments so that note.getId() can be copied onto each
		// attachment and onto the sync rows.
		noteDao.insertNote(note);

		// 遍历选择的图片,为每张图片生成附件
		List<Attach> attaches = new ArrayList<Attach>();
		long totalSize = 0;
		for (String imagePath : paths) {
			Attach attach = new Attach();
			attach.setAid(account.getAid());
			attach.setAttachId(0L);
			attach.setAttachType(3);
			attach.setAttachPath(imagePath);
			File imageFile = new File(imagePath);
			attach.setDocumentName(Attach.getDocumentName(imageFile.getName()));
			attach.setSuffix(Attach.getSuffixName(imagePath));
			// Sizes are read from the original files, before the paths are rewritten below;
			// totalSize adds up the same lengths as a long.
			attach.setAttachSize((int) imageFile.length());
			attach.setNid(note.getId());
			attaches.add(attach);
			totalSize += imageFile.length();
		}

		attaches.get(0).getAttachSize();
		final StringBuffer buffer = new StringBuffer();

		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm", Locale
				.getDefault());

		// The content is the current month, day, hour and minute (12 characters) with a space on
		// each side, 14 characters in all.
		String strDateFile = " " + format.format(date) + " ";
		buffer.append(strDateFile);

		note.setAbstracts(buffer.toString());
		String noteContent = note.getAbstracts();
		note.setContent(noteContent);
		note.setContentSize(note.getAbstracts().length());
		// Example: images of 1000 and 2000 bytes with the 14-character content give a note size of
		// 3014.
		note.setNoteSize((int) totalSize + note.getContentSize());

		// Each path is replaced by AppUtils.resolvePath of the source against the app's "images"
		// directory, and the nid is set again now that the note has been saved.
		for (Attach attach : attaches) {
			attach.setNid(note.getId());
			if (attach.getAttachType() == 3) {
				File src = new File(attach.getAttachPath());
				String imageDir = FileUtils.getDirectory(fragment
						.getActivity().getApplicationContext(), "images");
				String path = AppUtils.resolvePath(src.toString(), imageDir);
				attach.setAttachPath(path);
			}
		}
		AttachDao attachDao = new AttachDao(
				fragment.selectorActivity.getApplicationContext());
		attachDao.insertAll(attaches);

		Long attachId = 0L;

		// The note keeps only the last attachment's id and size, which are read after insertAll.
		Attach lastAttach = attaches.get(attaches.size() - 1);
		attachId = lastAttach.getId();
		int attachSize = lastAttach.getAttachSize();

		note.setAttach(attachId);
		note.setAttachSize(attachSize);
		noteDao.update(note);
		
		// Writes one type 1 row for the note and one type 4 row for each attachment, all on
		// platform 1.
		if(onlineUser && online){
			SyncDao syncDao = new SyncDao(fragment.selectorActivity
					.getApplicationContext());
			Sync sync = new Sync();
			sync.setTargetId(note.getId());
			sync.setType(1);
			sync.setPlatform(1);
			sync.setAid(account.getAid());
			syncDao.insert(sync);
			for (Attach attach : attaches) {
				sync = new Sync();
				sync.setTargetId(attach.getId());
				sync.setType(4);
				sync.setPlatform(1);
				sync.setAid(account.getAid());
				syncDao.insert(sync);
			}
		}
		
		return note.getId();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is hosted by any other activity.
		selectorActivity = (SelectorImageActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.select_image_grid, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Sets the host here when onAttach has not, because the listeners and releaseViews read
		// this field.
		if(selectorActivity == null){
			selectorActivity = (SelectorImageActivity) getActivity();
		}
		selectorActivity.gridShown = true;
		gridView = (GridView) view.findViewById(R.id.gridview);
		backButton = getBackButton();
		confirmButton = getRightButton();
		setRightButtonVisibility(View.VISIBLE);
		Drawable drawable = DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_confirm_p, "category_create_finish.png");
		// This icon is replaced again by applyTheme at the end of this method.
		getRightButton().setStateDrawables(drawable, null);
		
		/**
		 * 判断参数,如果参数不为empty,则是从图片分组界面进来的,需要给adapter配置一些参数传递过去
		 */
		Bundle bundle = getArguments();
		// With no arguments, as when SelectorImageActivity first opens the grid, all images are
		// listed under the recent-photos title.
		if (bundle != null) {
			String bucketName = bundle.getString("bucket");
			images = new MediaStoreImageReader(getActivity().getApplicationContext())
				.queryImagesInBucket(bucketName);
			setTitleText(bucketName);
			
		} else {
			images = new MediaStoreImageReader(getActivity().getApplicationContext())
				.queryAllImages();
			setTitleText("最近照片");
		}

		adapter = new ImageGridAdapter(getActivity(), images);
		gridView.setAdapter(adapter);
		backButton.setOnClickListener(new ImageGridBackListener(
				ImageGridFragment.this));

		gridView.setOnItemClickListener(new ImageGridItemClickListener(
				ImageGridFragment.this));
		confirmButton.setOnClickListener(new ImageSelectConfirmListener(
				ImageGridFragment.this));
		// Must run last, because it reads gridView and confirmButton, which are assigned above.
		applyTheme();
	}

	@Override
	protected final void releaseViews() {
		// Clearing gridShown tells SelectorImageActivity.onBackPressed that the grid is gone; the
		// host reference is dropped last because this line still needs it.
		selectorActivity.gridShown = false;
		backButton = null;
		confirmButton = null;
		button = null;
		gridView = null;
		adapter = null;
		images = null;
		selectorActivity = null;
	}

	@Override
	public final void applyTheme() {
		GlobalState globalState = GlobalState.getInstance();
		int color = globalState.getCurrentTheme().noteBgColor;
		gridView.setBackgroundColor(color);
		titleLayout = (RelativeLayout)getView().findViewById(R.id.title_layout);
		// Sets the normal and pressed drawables, each built from a bundled resource and a file
		// name passed to DrawableLoader.
		confirmButton.setStateDrawables(DrawableLoader.loadDrawable(getActivity(), R.drawable.ic_confirm_p, "ic_title_ok_n.png"), DrawableLoader.loadDrawable(getActivity(), R.drawable.category_create_finish, "ic_title_ok_p.png"));
	}

}
