// A small working replacement of the esafirm image picker library: start() opens the system's image picker
// (ACTION_PICK on MediaStore images) for a result; getImages turns the returned Uri into a file path.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    private static Context appContext;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    // The system picker has its own look and returns one image: these setters have no effect here.
    public ImagePicker language(String language) { return this; }
    public ImagePicker theme(int theme) { return this; }
    public ImagePicker returnMode(ReturnMode returnMode) { return this; }
    public ImagePicker folderMode(boolean folderMode) { return this; }
    public ImagePicker includeVideo(boolean includeVideo) { return this; }
    public ImagePicker toolbarArrowColor(int color) { return this; }
    public ImagePicker toolbarFolderTitle(String title) { return this; }
    public ImagePicker toolbarImageTitle(String title) { return this; }
    public ImagePicker toolbarDoneButtonText(String text) { return this; }
    public ImagePicker single() { return this; }
    public ImagePicker limit(int count) { return this; }
    public ImagePicker showCamera(boolean show) { return this; }
    public ImagePicker imageDirectory(String directory) { return this; }
    public ImagePicker imageFullDirectory(String path) { return this; }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null && data.getData() != null;
    }

    /**
     * Unlike the library, whose own picker puts the chosen images into the result intent, this
     * reads the single Uri of the system picker's result. It gives at most one image, and an empty
     * list when the query returns no cursor or no row.
     */
    public static List<Image> getImages(Intent data) {
        ArrayList<Image> images = new ArrayList<>();
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            images.add(new Image(uri.getPath()));
            return images;
        }
        Cursor cursor = appContext.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                images.add(new Image(cursor.getString(0)));
            cursor.close();
        }
        return images;
    }
}
