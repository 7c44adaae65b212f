/*
 * Reads text files from the app's private storage through one lazily created instance. fileExists
 * checks for a file by opening it, and readJsonFile returns the whole content. Failures are logged
 * and become false or an empty string instead of being thrown.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonFileStorage {

    private static JsonFileStorage instance;

    public static JsonFileStorage getInstance() {
        if (instance == null) {
            instance = new JsonFileStorage();
        }
        return instance;
    }

    public boolean fileExists(Context context, String file) {
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(file);
            fis.close();
        } catch (FileNotFoundException e) {
            Log.e("tag_json_storage", "existFile: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.e("tag_json_storage", "existFile: " + e.getMessage());
        }
        // Returns true whenever the open succeeded, even if closing the stream then threw an
        // IOException.
        return fis != null;
    }

    public String readJsonFile(Context context, String file) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(file);
            if ((inputStream != null)) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                // Lines are joined without their line breaks, so a file split over several lines
                // comes back as one line; a missing or unreadable file gives "" instead.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("tag_json_storage", "readJsonFile - File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e("tag_json_storage", "readJsonFile - Can not read file: " + e.getMessage());
        }
        return ret;
    }
}
