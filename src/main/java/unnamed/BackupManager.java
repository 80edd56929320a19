package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.evbevan.quicknote.core.sync.SyncTaskService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.szqd.shanji.core.Attach;
import org.eclipse.szqd.shanji.core.Note;

/**
 * Recovery. Mode 1 (local): the notes of the newest archive in the backup folder are added to
 * the categories of the same names. Mode 0 (cloud): the account's notes are fetched again from the
 * server by a sync.
 */
public final class BackupManager {

	public static void startSync(Activity activity, int mode) {
		final Context context = activity.getApplicationContext();
		if (mode == 0) {
			SyncTaskService.start(context);
			Toast.makeText(context, "正在从云端恢复", Toast.LENGTH_SHORT).show();
			return;
		}
		final File archive = findNewestArchive(context);
		if (archive == null) {
			Toast.makeText(context, "没有找到备份文件", Toast.LENGTH_LONG).show();
			return;
		}
		new BaseAsyncTask<Integer>(activity) {
			@Override
			public Integer call() throws Exception {
				return restore(context, archive);
			}

			@Override
			protected void onSuccess(Integer count) {
				GlobalState.getInstance().getChangeNotifier().notifyChange(0, null);
				Toast.makeText(context, "已恢复" + count + "条记事", Toast.LENGTH_LONG).show();
			}

			@Override
			protected void onError(Exception e) {
				super.onError(e);
				Toast.makeText(context, "备份文件已损坏，无法恢复", Toast.LENGTH_LONG).show();
			}
		}.start();
	}

	static File findNewestArchive(Context context) {
		File newest = null;
		File[] files = BackupUtils.getBackupDir(context).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".zip") && (newest == null || file.getName().compareTo(newest.getName()) > 0)) {
					newest = file;
				}
			}
		}
		return newest;
	}

	/**
	 * Unpacks the archive, then adds its notes with copies of their files; returns how many.
	 */
	static int restore(Context context, File archive) throws Exception {
		File dir = new File(context.getCacheDir(), "restore");
		ThemeManager.deleteRecursively(dir);
		dir.mkdirs();
		try {
			ZipUtils.unzipFile(archive, dir.getAbsolutePath() + File.separator);
			Reader reader = new InputStreamReader(new FileInputStream(new File(dir, BackupUtils.NOTES_ENTRY)), "UTF-8");
			List<BackupUtils.Entry> entries;
			try {
				entries = new Gson().fromJson(reader, new TypeToken<List<BackupUtils.Entry>>() {
				}.getType());
			} finally {
				reader.close();
			}
			AppComponents components = AppComponents.getInstance(context);
			Long aid = AccountUtils.getAid(context);
			int count = 0;
			for (BackupUtils.Entry entry : entries) {
				Long cid = components.getCategoryDao().createCategory(entry.name, aid).getId();
				List<Note> notes = new ArrayList<Note>();
				for (Note note : entry.notes) {
					note.setId(null);
					note.setNid(null);
					note.setAid(aid);
					note.setCategoryId(cid);
					note.setAttach(0);
					note.setRemarkId(0L);
					// The archive lists them top first, and they are inserted after the loop: the
					// sorts count down from the top, all above the category's own notes.
					note.setSort(components.getNoteDao().nextSortInCategory(aid, cid) + entry.notes.size() - 1 - notes.size());
					List<Attach> attachs = note.getAttachs() == null ? new ArrayList<Attach>() : note.getAttachs();
					for (Attach attach : attachs) {
						attach.setId(null);
						attach.setAid(aid);
						File file = new File(dir, attach.getAttachPath());
						if (attach.getAttachPath().length() > 0 && file.isFile()) {
							attach.setAttachPath(AppUtils.copyToDirectory(file.getAbsolutePath(), FileUtils
									.getDirectory(context, file.getName().endsWith(".pcm") ? "radios" : "images")));
						}
					}
					note.setAttachs(attachs);
					notes.add(note);
				}
				// Notes of a signed-in account are queued for upload like new ones.
				components.getNoteDao().insertNotesWithAttachs(notes, aid.longValue() != 1);
				for (Note note : notes) {
					for (Attach attach : note.getAttachs()) {
						if (attach.getAttachType() == 7) {
							components.getNoteDao().updateExtraField(note.getId(), attach.getId());
						}
					}
				}
				count += notes.size();
			}
			return count;
		} finally {
			ThemeManager.deleteRecursively(dir);
		}
	}
}
