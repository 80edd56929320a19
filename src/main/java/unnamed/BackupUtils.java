/*
 * backupCategories runs writeArchive in a BaseAsyncTask and passes the archive path, or null, to
 * the callback. writeArchive loads each category's notes in order and reloads each note with its
 * attachments. It rewrites each attachment path to an entry under files/, or to an empty path when
 * the file is missing. It then writes the entries with Gson to a temporary notes.json and zips
 * that file with every collected attachment into a timestamped archive. BackupManager.restore
 * reads this same layout back.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.tools.zip.ZipOutputStream;
import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Category;
import org.eclipse.szqd.shanji.core.Note;

/**
 * Local backup of categories: one zip archive in the backup folder holding notes.json (the
 * categories with their notes and attachments) and, under files/, the attachment files.
 */
public final class BackupUtils {
	/**
	 * This is the JSON file at the archive root, and BackupManager.restore opens the same name
	 * after unzipping.
	 */
	static final String NOTES_ENTRY = "notes.json";
	/**
	 * This prefix holds the attachment entries, and each stored path becomes this prefix plus the
	 * file name, for example files/42_0.jpg.
	 */
	static final String FILES_DIR = "files/";

	/** One backed-up category: its name and color, and its notes with their attachments. */
	static final class Entry {
		String name;
		String color;
		/**
		 * It is initialized here so writeArchive can add notes without a null check.
		 */
		List<Note> notes = new ArrayList<Note>();
	}

	/**
	 * The backup folder; it lies outside the app's own data, so an archive outlives a reinstall.
	 */
	static File getBackupDir(Context context) {
		// When external storage is mounted the folder is QuickNote/backup on it; otherwise a
		// backup directory from FileUtils is used.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? new File(Environment.getExternalStorageDirectory(), "QuickNote/backup")
				: new File(FileUtils.getDirectory(context, "backup"));
		// This runs on every call, so the folder exists before it is listed or written to; the
		// result of mkdirs is not checked.
		dir.mkdirs();
		return dir;
	}

	/**
	 * Writes the archive in the background; the callback gets its path, or null when it failed.
	 */
	public static void backupCategories(final Activity activity, final List<Category> categories,
			final StringResultCallback callback) {
		final Context context = activity.getApplicationContext();
		new BaseAsyncTask<String>(activity) {
			@Override
			public String call() throws Exception {
				return writeArchive(context, categories).getAbsolutePath();
			}

			@Override
			protected void onSuccess(String path) {
				callback.onResult(path);
			}

			@Override
			protected void onError(Exception e) {
				// The error path still calls the callback, with null, so the caller gets exactly
				// one result either way.
				super.onError(e);
				callback.onResult(null);
			}
		}.start();
	}

	static File writeArchive(Context context, List<Category> categories) throws Exception {
		AppComponents components = AppComponents.getInstance(context);
		List<Entry> entries = new ArrayList<Entry>();
		List<String> files = new ArrayList<String>();
		for (Category category : categories) {
			Entry entry = new Entry();
			entry.name = category.getName();
			entry.color = category.getColor();
			// The listed notes give the order and ids, and each note is then loaded again in full
			// by findById.
			List<Note> notes = components.getNoteDao().queryNotesInOrder(category.getId(), 0);
			if (notes != null) {
				for (Note listed : notes) {
					Note note = components.getNoteDao().findById(listed.getId());
					// Gson skips null fields by default, so the attach entity and remark are left
					// out of notes.json.
					note.setAttachEntity(null);
					note.setNoteRemark(null);
					List<Attach> attachs = components.getAttachDao().listByNid(note.getId());
					for (Attach attach : attachs) {
						String path = attach.getAttachPath();
						// Only files that exist are collected; a missing or empty path is stored
						// as "", which restore skips because its length is 0.
						if (path != null && path.length() > 0 && new File(path).isFile()) {
							files.add(path);
							// The path is made relative to the archive root, and restore resolves
							// it under its own unzip folder.
							attach.setAttachPath(FILES_DIR + new File(path).getName());
						} else {
							attach.setAttachPath("");
						}
					}
					note.setAttachs(attachs);
					entry.notes.add(note);
				}
			}
			entries.add(entry);
		}
		// notes.json is written to the cache dir first because entries are added to the zip from
		// file paths.
		File json = new File(context.getCacheDir(), NOTES_ENTRY);
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(json), "UTF-8");
		try {
			new Gson().toJson(entries, writer);
		} finally {
			writer.close();
		}
		// The yyyyMMddHHmmss stamp sorts as text in time order, which is how
		// BackupManager.findNewestArchive picks the latest archive.
		File archive = new File(getBackupDir(context), "backup_"
				+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".zip");
		ZipOutputStream zos = new ZipOutputStream(archive);
		try {
			// Entry names are encoded as UTF-8 so that non-ASCII file names survive.
			zos.setEncoding("UTF-8");
			ZipUtils zipUtils = new ZipUtils();
			// notes.json goes in at the archive root with an empty prefix, and the attachments go
			// under files/.
			zipUtils.addPathToZip(zos, "", json.getAbsolutePath());
			for (String path : files) {
				zipUtils.addPathToZip(zos, FILES_DIR, path);
			}
		} finally {
			// The nested finally deletes the temporary notes.json even when closing the zip
			// throws.
			try {
				zos.close();
			} finally {
				json.delete();
			}
		}
		return archive;
	}
}
