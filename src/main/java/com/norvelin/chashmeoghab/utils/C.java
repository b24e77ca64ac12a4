package com.norvelin.chashmeoghab.utils;

import android.os.Environment;

import com.norvelin.chashmeoghab.model.MediaModel;
import com.norvelin.chashmeoghab.model.UpdateModels;

/**
 * Paths, keys and the state handed between screens.
 */
public class C {
    // The app's folder under external storage. It ends in '/' because callers append file names
    // to it by plain concatenation.
    public static final String BASEPATH = Environment.getExternalStorageDirectory() + "/ChasmeOghab/";
    // The background images (image1-3.jpg, addgallery.jpg).
    public static final String BackgroundPATH = BASEPATH + "Background/";
    // CopyPic copies named files from the "Folder" folder into the "Files" folder.
    public static final String MAINFILEDIRECTORY = BASEPATH + "Folder/";
    public static final String TARGETFILEDIRECTORY = BASEPATH + "Files/";
    public static final String MapKey = "YOUR_MAPBOX_KEY";

    // The data part of update.php's answer, set by SplashActivity.
    public static UpdateModels.Data callUs;
    // The media item an opened screen shows or edits.
    public static MediaModel mediaModel;
}
