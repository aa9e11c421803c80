/*
 * Unpacks a zip stream into a directory and packs a set of files into one zip file. The static
 * extract reads entries in archive order, refuses any entry whose canonical path falls outside the
 * destination, writes each entry to disk and returns the created files. An instance first collects
 * files through addFile, then writeZip writes all of them to its target as a flat archive keyed by
 * each file's own name.
 */
package app.archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipArchive  {

    /**
     * Zip file that writeZip creates or overwrites.
     */
    private final File target;

    /**
     * Files queued by addFile, written in insertion order.
     */
    private final ArrayList<File> files;

    public ZipArchive(final File target)   {
        this.target = target;
        this.files = new ArrayList<File>();
    }

    /**
     * Returns the extracted files in archive order. Closing the ZipInputStream also closes the
     * caller's inputStream, even when an exception is thrown. Files written before a failure stay
     * on disk.
     */
    public static ArrayList<File> extract(final File dstDir, final InputStream inputStream) throws IOException   {

        ArrayList<File> fileNames = new ArrayList<>();


        byte[] buffer = new byte[1024];

        ZipInputStream zipFileStream = new ZipInputStream(inputStream);
        ZipEntry zipEntry;

        try   {

            zipEntry = zipFileStream.getNextEntry();
        
            while(zipEntry  !=  null) {
                String fileName = zipEntry.getName();
                File extractedFile = new File(dstDir, fileName);
        
                String canonicalDstPath = dstDir.getCanonicalPath();
                // a trailing separator keeps sibling directories sharing the same prefix outside
                if (!canonicalDstPath.endsWith(File.separator)) {
                    canonicalDstPath += File.separator;
                }
                String canonicalExtractedFilePath = extractedFile.getCanonicalPath();
        
                 // Example: with dstDir /data/out, an entry named ../x.txt resolves to
                 // /data/x.txt, which lacks the prefix /data/out/, so extraction stops with an
                 // IOException before that entry is written.
                 if  (!canonicalExtractedFilePath.startsWith(canonicalDstPath))   {
                    throw new IOException("Path traversal attack");
                }
        
                FileOutputStream outputStream;
        
                outputStream = new FileOutputStream(extractedFile);
        
                try   {
                    int fileSize;
                    // read returns -1 at the end of the current entry, so this loop copies exactly
                    // one entry's bytes.
                    while((fileSize = zipFileStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, fileSize);
                    }
                } finally {
                    outputStream.close();
                }
                fileNames.add(extractedFile);
                // getNextEntry closes the current entry before advancing and returns null after
                // the last one, which ends the loop.
                zipEntry = zipFileStream.getNextEntry();
            }
        } finally {
            zipFileStream.closeEntry();
            zipFileStream.close();
        }

        return fileNames;
    }

    public void addFile(File file) {
        files.add(file);
    }

    public int getFileCount() {
        return files.size();
    }

    /**
     * Overwrites target. Each entry is named only by the file's name, so two queued files with the
     * same name in different directories give a duplicate entry name, which ZipOutputStream
     * rejects with a ZipException. An empty list produces an archive with no entries.
     */
    public void writeZip() throws IOException {

        byte[] buffer = new byte[1024];

        ZipOutputStream zipFileStream = null;
        FileInputStream inputStream = null;

        try {

            FileOutputStream outputStream = new FileOutputStream(target);
            zipFileStream = new ZipOutputStream(outputStream);

            for (File inputFile : files) {
                ZipEntry zipEntry = new ZipEntry(inputFile.getName());
                // putNextEntry closes any entry still open, so closeEntry is called only once,
                // after the loop.
                zipFileStream.putNextEntry(zipEntry);
                try {
                    inputStream = new FileInputStream(inputFile);
                    int size;
                    while ((size = inputStream.read(buffer)) > 0) {
                        zipFileStream.write(buffer, 0, size);
                    }
                } finally {
                    if  (inputStream != null)   {
                        inputStream.close();
                    }
                }
            }
            zipFileStream.closeEntry();
        } finally {
            // Closing the zip stream writes the archive's central directory and closes the
            // underlying FileOutputStream. Without it the target file would not be a complete zip.
            if  (zipFileStream != null)   {
                zipFileStream.close();
            }
        }
    }
}
