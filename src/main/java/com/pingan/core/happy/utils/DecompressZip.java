/*
 * Unpacks a zip file entry by entry into the target folder and returns "0" or a failure text
 * instead of throwing. An entry whose canonical path leaves the folder ends the run; files written
 * before it stay on disk.
 */
package com.pingan.core.happy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder. An entry that would land outside the folder stops the unpacking.
 */
public class DecompressZip {
	private final String mZipFile;
	private final String mTargetDir;

	public DecompressZip(String zipFile, String targetDir) {
		this.mZipFile = zipFile;
		this.mTargetDir = targetDir;
	}

	/** "0" when every entry was written, otherwise the reason it failed. */
	public String unzip() {
		File target = new File(mTargetDir);
		ZipInputStream zip = null;
		try {
			// The separator stops a sibling folder from passing the prefix test. For target /a/t,
			// root is "/a/t/", so "/a/t2/x" fails while "/a/t/x" passes.
			String root = target.getCanonicalPath() + File.separator;
			target.mkdirs();
			zip = new ZipInputStream(new FileInputStream(mZipFile));
			byte[] buf = new byte[8192];
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				File out = new File(target, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					return "entry outside the target folder: " + entry.getName();
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are made here because zips may list a file without a separate
				// folder entry.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					copy(zip, os, buf);
				} finally {
					// Each output file is closed even when copying fails; the zip stream is closed
					// by the outer finally, including on early returns.
					os.close();
				}
			}
			return "0";
		} catch (Exception e) {
			e.printStackTrace();
			// The exception's text is returned as the reason; it is never "0".
			return String.valueOf(e);
		} finally {
			try {
				if (zip != null) {
					zip.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	private static void copy(InputStream in, OutputStream out, byte[] buf) throws java.io.IOException {
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
