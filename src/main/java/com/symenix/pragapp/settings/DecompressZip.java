/*
 * Unzips zipFile into the location folder. It creates the folder, then copies each entry through a
 * 2 KB buffer into a file named after the entry under location. Any IOException is passed on to
 * the caller.
 */
package com.symenix.pragapp.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Writes every entry of a zip file into one folder.
 */
public class DecompressZip {
	private String zipFile;
	private String location;

	public DecompressZip(String zipFile, String location) {
		this.zipFile = zipFile;
		this.location = location;
	}

	public void unzip() throws IOException {
		// The result of mkdirs is not checked, so an existing folder is fine.
		new File(location).mkdirs();
		ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
		byte[] buffer = new byte[2048];
		ZipEntry ze;
		// getNextEntry moves to the next entry's data, and read returns -1 at the end of that
		// entry, not at the end of the archive.
		while ((ze = zin.getNextEntry()) != null) {
			FileOutputStream fout = new FileOutputStream(new File(location, ze.getName()));
			int count;
			while ((count = zin.read(buffer)) != -1) {
				fout.write(buffer, 0, count);
			}
			fout.close();
			zin.closeEntry();
		}
		zin.close();
	}
}
