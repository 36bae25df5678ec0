package com.tormenix.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP; callers run it off the main thread.
 */
public class FileDownloader {

    /**
     * Writes the body at url into outputFile; "OK" when done, else what went wrong.
     */
    public String downloadFile(String url, File outputFile) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "HTTP " + connection.getResponseCode();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return "OK";
        } catch (IOException e) {
            return e.toString();
        }
    }
}
