/*
 * Packs files and directory trees into an Apache Ant ZipOutputStream and extracts a java.util.zip
 * archive into a target directory. Packing recurses, adding an empty entry ending in "/" for each
 * directory before its contents. Extraction re-decodes entry names from ISO-8859-1 bytes as GB2312
 * and checks each resolved path against the canonical target before creating it.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {

	/**
	 * zipPath is prefixed to entry names as is, so it should be empty or end with "/"; zipPath
	 * "a/" and a directory "notes" holding "x.txt" give the entries "a/notes/" and
	 * "a/notes/x.txt".
	 */
	public final void addPathToZip(org.apache.tools.zip.ZipOutputStream zos, String zipPath,
			String srcPath) {
		File src = new File(srcPath);
		File[] files;
		if (src.isDirectory()) {
			files = src.listFiles();
			org.apache.tools.zip.ZipEntry entry = new org.apache.tools.zip.ZipEntry(zipPath + src.getName() + "/");
			try {
				zos.putNextEntry(entry);
				zos.closeEntry();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String cZipPath = zipPath + src.getName() + "/";
			for (int i = 0; i < files.length; i++) {
				File cSrc = files[i];
				if (cSrc.isDirectory()) {
					addPathToZip(zos, cZipPath, cSrc.getPath());
				} else {
					addFileToZip(zos, cZipPath, cSrc);
				}
			}
		} else {
			addFileToZip(zos, zipPath, src);
		}
	}

	/**
	 * Copies src in 1024-byte chunks into a new entry; I/O failures are printed rather than
	 * thrown, and the input file is closed in every case.
	 */
	private static void addFileToZip(org.apache.tools.zip.ZipOutputStream zos, String zipPath, File src) {
		byte[] buffer = new byte[1024];
		String fileName = zipPath + src.getName();
		InputStream is = null;
		try {
			org.apache.tools.zip.ZipEntry zipEntry = new org.apache.tools.zip.ZipEntry(fileName);
			zos.putNextEntry(zipEntry);
			is = new FileInputStream(src);
			int len;
			while ((len = is.read(buffer, 0, buffer.length)) >= 0) {
				zos.write(buffer, 0, len);
			}
			zos.closeEntry();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 on success; a failure is thrown as IOException after the archive is closed, and
	 * files already written stay on disk.
	 */
	public static int unzipFile(File zipFile, String path) throws IOException {
		int len = 0;
		ZipFile zip = new ZipFile(zipFile);
		Enumeration<? extends ZipEntry> enu = zip.entries();
		byte buffer[] = new byte[1024];
		while (enu.hasMoreElements()) {
			ZipEntry entry = enu.nextElement();
			if (entry.isDirectory()) {
				// path is joined to the name without a separator, so it is expected to end with
				// one.
				String name = path + entry.getName();
				String decodedName = new String(name.getBytes("8859_1"), "GB2312");
				File dir = new File(decodedName);
				// A directory entry that resolves outside the target is skipped silently, while
				// file entries outside abort the extraction.
				if (isInside(new File(path), dir)) {
					dir.mkdir();
				}
				continue;
			}
			File outFile = createEntryFile(path, entry.getName());
			if (outFile == null) {
				zip.close();
				throw new IOException("Entry is outside of the target dir: " + entry.getName());
			}
			try (OutputStream os = new BufferedOutputStream(new FileOutputStream(outFile));
					InputStream is = new BufferedInputStream(zip.getInputStream(entry))) {
				while ((len = is.read(buffer, 0, 1024)) != -1) {
					os.write(buffer, 0, len);
				}
			} catch (IOException e) {
				zip.close();
				throw e;
			}
		}
		zip.close();
		return 0;
	}

	/**
	 * Each folder part before the last "/" is decoded and joined onto base, the chain is created
	 * if missing, then the decoded last part is appended; "docs/a.txt" gives base/docs/a.txt, and
	 * null means it would fall outside base.
	 */
	private static File createEntryFile(String base, String entryName) {
		File baseFile = new File(base);
		String[] parts = entryName.split("/");
		File file;
		if (parts.length > 1) {
			File f = baseFile;
			for (int i = 0; i < parts.length - 1; i++) {
				String name = parts[i];
				try {
					name = new String(name.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				f = new File(f, name);
			}
			if (!isInside(baseFile, f)) {
				return null;
			}
			if (!f.exists()) {
				f.mkdirs();
			}
			String temp = parts[parts.length - 1];
			try {
				temp = new String(temp.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			file = new File(f, temp);
		} else {
			file = new File(base, entryName);
		}
		if (!isInside(baseFile, file)) {
			return null;
		}
		return file;
	}

	/**
	 * Compares canonical paths, so ".." and links are resolved first; the separator-ended prefix
	 * keeps a sibling such as out2 from matching base out, and an I/O error counts as outside.
	 */
	private static boolean isInside(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
