package util;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.health.workout.gps.TrainingLocationPoint;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import json.JsonUtil;
import logging.AppLogger;

/**
 * Workout tracks, kept as JSON files under the app's files folder.
 */
public class TrackFileUtils {

    // A pace as minutes'seconds".
    public static String formatPace(int minutes, int seconds) {
        return String.format(Locale.US, "%d'%02d\"", minutes, seconds);
    }

    // The track points saved in the file; none if it cannot be read.
    public static List<TrainingLocationPoint> readTrack(String path) {
        String json = null;
        try {
            json = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            AppLogger.error("track not read: " + path, e);
        }
        return JsonUtil.jsonToList(json, TrainingLocationPoint[].class);
    }

    // Writes the track JSON to track/<name>.json; null if it cannot be written.
    public static File saveTrack(String name, String json) {
        File file = new File(new File(RingApplication.getContext().getFilesDir(), "track"), name + ".json");
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            AppLogger.error("track not saved: " + name, e);
            return null;
        }
    }
}
