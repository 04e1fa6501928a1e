/*
 * Appends lines to a log file in the Ralridor folder of external storage, creating the folder, the
 * file and a device header line the first time the file is missing. LogText and CreateFile both go
 * through CreateProgramLogFile, which sets the shared static file field that write appends to, so
 * write is only reached after that field is set.
 */
package Log;

import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Static file logger writing to Program.log under the Ralridor folder of external storage; every
 * public method swallows its errors, so logging never throws to the caller.
 */
public class Log {
    private static File file;
    private static String _fileName = "Program.log";
    private static String _path = Environment.getExternalStorageDirectory() + "/Ralridor";

    /**
     * Rebuilds the file reference on every call, and only when the file is missing creates the
     * folder (one level) and the file, then writes the manufacturer, model and API level line; if
     * mkdir fails nothing is created.
     */
    private static void CreateProgramLogFile() throws IOException{
        file = new File(_path + "/" + _fileName);
        if (!file.exists()) {
            File folder = new File(_path);
            boolean success = true;
            if (!folder.exists())
                success = folder.mkdir();
            if (success) {
                file.createNewFile();
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                int apiLevel = Integer.valueOf(Build.VERSION.SDK);
                write(manufacturer + " " + model + " ApiLevel:" + apiLevel);
            }
        }
    }

    public static void CreateFile(){
        try {
            CreateProgramLogFile();
        } catch (IOException e) {

        }
    }

    public static void LogText(String text) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeLog = sdf.format(Calendar.getInstance().getTime());
            // Runs before write so that the file field exists and a new file gets its header line
            // before this timestamped line.
            CreateProgramLogFile();
            write(timeLog + ": " + text);
        } catch (Exception e) {

        }
    }


    private static void write(String text) throws IOException {
        // The true flag opens the file in append mode, so each call adds one CRLF-terminated line
        // after the existing text.
        BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
        try {
            writer.append(text + "\r\n");
        } finally {
            writer.close();
        }
    }

    public static String getLogPath(){
        return _path + "/" + _fileName;
    }
}
