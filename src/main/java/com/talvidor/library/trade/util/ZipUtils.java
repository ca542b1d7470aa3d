/*
 * Writes a folder tree into a zip archive at compression level 9, optionally keeping only the
 * files and directories that a FileFilter accepts. The public methods open the archive and set its
 * comment. addToZipFiltered walks the tree recursively and adds one entry for each regular file.
 */
package com.talvidor.library.trade.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void compressFolder(File folder, File zipFile, String comment) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024))) {
            out.setLevel(9);
            addToZip(folder, out, "");
            out.setComment(comment);
        }
    }

    public static void compressFolderFiltered(File folder, File zipFile, String comment, FileFilter filter) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024))) {
            out.setLevel(9);
            addToZipFiltered(folder, out, "", filter);
            out.setComment(comment);
        }
    }

    private static void addToZip(File folder, ZipOutputStream out, String baseFolder) throws FileNotFoundException, IOException {
        addToZipFiltered(folder, out, baseFolder, null);
    }

    private static void addToZipFiltered(File folder, ZipOutputStream out, String baseFolder, FileFilter filter) throws FileNotFoundException, IOException {
        // Entry names start with the root's own name, joined by File.separator. For example,
        // zipping folder logs that holds a.txt and sub/b.txt gives logs/a.txt and logs/sub/b.txt.
        // The separator is added only once a base path exists. A root that is a plain file becomes
        // a single entry.
        String fullPath = (new StringBuilder()).append(baseFolder).append(baseFolder.trim().length() != 0 ? File.separator : "").append(folder.getName()).toString();
        if (folder.isDirectory()) {
            // The filter applies at every level, so a rejected directory drops its whole subtree.
            // Empty directories add no entries.
            File files[] = folder.listFiles(filter);
            File children[] = files;
            int length = children.length;
            for (int i = 0; i < length; i++) {
                File f = children[i];
                addToZipFiltered(f, out, fullPath, filter);
            }
        } else {
            byte buffer[] = new byte[1024];
            try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(folder), 1024)) {
                out.putNextEntry(new ZipEntry(fullPath));
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            out.flush();
            out.closeEntry();
        }
    }

}
