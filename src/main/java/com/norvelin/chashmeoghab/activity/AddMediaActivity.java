/*
 * Lets a user write a post title and text, pick an image, a video and an audio file with the
 * system picker, and upload them all as one multipart request that either creates a post or edits
 * an existing one. onCreate binds the views and click handlers; when the launching intent asks for
 * edit mode, setDiff copies the shared C.mediaModel into the form, keeps its current file values
 * and relabels the send button. The send click checks that label to choose between
 * sendMediaResponce and updateMedia. Picker results land in three Uri fields, which each upload
 * method turns into filesystem paths through getPathFromURI before wrapping them in
 * progress-reporting bodies whose callbacks drive one progress bar per file type.
 */
package com.norvelin.chashmeoghab.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.norvelin.chashmeoghab.Dialog.UploadGuideDialog;
import com.norvelin.chashmeoghab.R;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.customView.Text_View;
import com.norvelin.chashmeoghab.model.UploadMedia;
import com.norvelin.chashmeoghab.utils.A;
import com.norvelin.chashmeoghab.utils.C;
import com.norvelin.chashmeoghab.utils.ProgressRequestBody;
import com.norvelin.chashmeoghab.utils.ProgressUploadImage;
import com.norvelin.chashmeoghab.utils.ProgressUploadVoice;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself as the callback object to each of the three progress body classes it builds, so it
 * implements the callback interface of each one.
 */
public class AddMediaActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks, ProgressUploadImage.UploadCallbacks, ProgressUploadVoice.UploadCallbacks {
    /**
     * Set to this in initView and used as the Context for toasts, the guide dialog and path
     * lookups; it is null until initView runs.
     */
    protected Activity activity;
    protected ImageView backIcon;
    protected TextView tooltxt;
    protected ImageView cheshmeOghabLogo;
    protected Toolbar maintoolbar;
    protected LinearLayout rootToolbar;
    protected TextInputEditText txtPostTitle;
    protected TextInputEditText txtPostContent;
    protected ImageView imgVideoUpload1;
    protected ProgressBar uploadVideoProgressBar1;
    protected ImageView btnVideoCancel1;
    protected TextView uploadVideoPersent1;
    protected RelativeLayout aviVideo1;
    protected RelativeLayout loadingVideo1;
    protected RelativeLayout videoView1;
    protected ImageView imgImageUpload1;
    protected ProgressBar uploadImageProgressBar1;
    protected TextView uploadImagePersent1;
    protected ImageView btnImageCancel1;
    protected RelativeLayout aviImage1;
    protected RelativeLayout loadingImage1;
    protected RelativeLayout imageView1;
    protected ImageView imgVoiceUpload1;
    protected ProgressBar uploadVoiceProgressBar1;
    protected TextView uploadVoicePersent1;
    protected ImageView btnVoiceCancel1;
    protected RelativeLayout aviVoice1;
    protected RelativeLayout loadingVoice1;
    protected RelativeLayout voiceView1;
    protected Button btnSendPost;
    protected Text_View txtVideo;
    protected Text_View txtImage;
    protected Text_View txtVoice;
    /**
     * Each picked Uri stays null until the picker returns RESULT_OK for its request code, and a
     * later pick replaces it; a null Uri makes that file go up as an empty part.
     */
    protected Uri imageUri;
    protected Uri videoUri;
    protected Uri voiceUri;
    protected TextView btnUploadGuide;
    /**
     * In edit mode these hold the post's existing photo, video and audio values from setDiff,
     * otherwise "", and updateMedia sends them alongside the new parts.
     */
    protected String oldPic = "";
    protected String oldVideo = "";
    protected String oldAudio = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_media);
        // initView must run first because click and setDiff both dereference the view fields it
        // assigns.
        initView();
        click();
        tooltxt.setText("ارسال پست");

        // The extra defaults to false, so an intent without it opens the screen for a new post.
        if (getIntent().getBooleanExtra("edit", false)) {
            setDiff();
        }
    }

    /**
     * Requires C.mediaModel and its fields list to be non-null. For audio and photo, a non-null,
     * non-empty value is kept in the matching old* field and its icon becomes a done mark;
     * otherwise the field is reset to "". The video value comes from the first entry of getFields,
     * so a list of two entries uses only the first, and an empty list leaves oldVideo as "".
     */
    private void setDiff() {

        txtPostTitle.setText(C.mediaModel.getTitle());
        txtPostContent.setText(C.mediaModel.getDetails());

        if (C.mediaModel.getAudio_file() != null && !C.mediaModel.getAudio_file().equals("")) {
            oldAudio = C.mediaModel.getAudio_file();
            imgVoiceUpload1.setImageResource(R.drawable.ic_done_black_24dp);
        } else {
            oldAudio = "";
        }

        if (C.mediaModel.getPhoto_file() != null && !C.mediaModel.getPhoto_file().equals("")) {
            oldPic = C.mediaModel.getPhoto_file();
            imgImageUpload1.setImageResource(R.drawable.ic_done_black_24dp);
        } else {
            oldPic = "";
        }

        if (C.mediaModel.getFields().size() > 0) {

            oldVideo = C.mediaModel.getFields().get(0).getValue();
            imgVideoUpload1.setImageResource(R.drawable.ic_done_black_24dp);
        } else {
            oldVideo = "";
        }

        // This label is the only record of edit mode: the send click compares the button text
        // against this same literal, so the two strings must stay identical.
        btnSendPost.setText("ویرایش");
    }
    private void click() {

        btnUploadGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UploadGuideDialog(activity, new UploadGuideDialog.setYesDialog() {
                    @Override
                    public void setOkDialog(Dialog dialog, boolean isOk) {

                    }
                });

            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnSendPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Chooses the request by the current button text; any other label, including the
                // initial one, creates a new post.
                if (btnSendPost.getText().toString().equals("ویرایش")) {
                    updateMedia();
                } else {
                    sendMediaResponce();
                }
            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Request codes 200, 400 and 600 are matched by onActivityResult to decide which
                // Uri field the result fills, so each picker must keep its own code.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 200);
            }
        });

        videoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Video"), 400);
            }
        });

        voiceView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("audio/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Audio"), 600);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick fails this check and leaves the earlier Uri and label untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                imageUri = data.getData();
                txtImage.setText("تصویر کاور انتخاب شد");

            } else if (requestCode == 400) {

                videoUri = data.getData();
                txtVideo.setText("فایل تصویری انتخاب شد");


            } else if (requestCode == 600) {
                voiceUri = data.getData();
                txtVoice.setText("فایل صوتی انتخاب شد");
            }

        }
        // Called after the local handling so the superclass still sees every result, including
        // codes this screen does not use.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resets all three percentages and bars to zero, then builds the audio, video and image parts
     * in that order. Each part is either a progress-reporting body for a resolved file, whose
     * loading overlay is then shown, or an empty placeholder part. The request is then sent
     * asynchronously, and the overlays are hidden again in either callback.
     */
    public void sendMediaResponce() {

        uploadVideoPersent1.setText("0%");
        uploadImagePersent1.setText("0%");
        uploadVoicePersent1.setText("0%");

        uploadVideoProgressBar1.setProgress(0);
        uploadImageProgressBar1.setProgress(0);
        uploadVoiceProgressBar1.setProgress(0);

        MultipartBody.Part voiceFile;
        try {
            // If no audio was picked, the Uri is null, or its path can't be resolved, an exception
            // is thrown before the part is built. The catch then sends an empty "audio_file" part,
            // so the request always carries all three file fields, and tells of a picked file it
            // could not read.
            File file = new File(getPathFromURI(activity, voiceUri));
            ProgressUploadVoice mediaBody = new ProgressUploadVoice(file, "audio", this);
            voiceFile = MultipartBody.Part.createFormData("audio_file", file.getName(), mediaBody);

            loadingVoice1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (voiceUri != null) Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
            RequestBody file = RequestBody.create(MediaType.parse("audio"), "");
            voiceFile = MultipartBody.Part.createFormData("audio_file", "", file);
        }

        // Same fallback pattern as the audio part, using the "video_file" field and
        // ProgressRequestBody, whose progress this activity receives through onProgressUpdate.
        MultipartBody.Part videoFile;
        try {
            File file = new File(getPathFromURI(activity, videoUri));
            ProgressRequestBody mediaBody = new ProgressRequestBody(file, "video", this);
            videoFile = MultipartBody.Part.createFormData("video_file", file.getName(), mediaBody);

            loadingVideo1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (videoUri != null) Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
            RequestBody file = RequestBody.create(MediaType.parse("video"), "");
            videoFile = MultipartBody.Part.createFormData("video_file", "", file);
        }

        // Same pattern for the cover picture under the "photo_file" field, using
        // ProgressUploadImage.
        MultipartBody.Part imageFile;
        try {
            File file = new File(getPathFromURI(activity, imageUri));
            ProgressUploadImage mediaBody = new ProgressUploadImage(file, "image", this);
            imageFile = MultipartBody.Part.createFormData("photo_file", file.getName(), mediaBody);

            loadingImage1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (imageUri != null) Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
            RequestBody file = RequestBody.create(MediaType.parse("image"), "");
            imageFile = MultipartBody.Part.createFormData("photo_file", "", file);
        }

        // The user id is read with A.getInt under the key "userId", and the title and text are
        // taken from the fields at the moment of the tap. enqueue returns at once; Retrofit
        // delivers the callbacks on the Android main thread, so the views can be changed inside
        // them.
        ApiClient.createAPI().setMedia(A.getInt(activity, "userId"), txtPostTitle.getText().toString(), txtPostContent.getText().toString(), imageFile, videoFile, voiceFile, "YOUR_APP_ID").enqueue(new Callback<UploadMedia>() {
            @Override
            public void onResponse(Call<UploadMedia> call, Response<UploadMedia> response) {

                loadingImage1.setVisibility(View.GONE);
                loadingVideo1.setVisibility(View.GONE);
                loadingVoice1.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Any answer hides the overlays; a body code of "1" is success, and every
                    // code shows the server message.
                    if (response.body().getCode().equals("1")) {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A non-2xx HTTP status shows the response's status message instead of a body
                    // message.
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();

                }
            }

            // Runs when no response arrives or the response cannot be processed; it shows a
            // generic error toast, hides every overlay and logs the throwable under the tag "AAA".
            @Override
            public void onFailure(Call<UploadMedia> call, Throwable t) {
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                loadingImage1.setVisibility(View.GONE);
                loadingVideo1.setVisibility(View.GONE);
                loadingVoice1.setVisibility(View.GONE);
                Log.i("AAA", "onFailure: " + t);
            }
        });

    }

    /**
     * Builds the three parts exactly as sendMediaResponce does, but calls editMedia with the post
     * id from C.mediaModel and the oldPic, oldVideo and oldAudio values. A file that was not
     * picked again goes up as an empty part while its previous value still travels in the matching
     * old* argument.
     */
    private void updateMedia() {

        uploadVideoPersent1.setText("0%");
        uploadImagePersent1.setText("0%");
        uploadVoicePersent1.setText("0%");

        uploadVideoProgressBar1.setProgress(0);
        uploadImageProgressBar1.setProgress(0);
        uploadVoiceProgressBar1.setProgress(0);

        MultipartBody.Part voiceFile;
        try {
            File file = new File(getPathFromURI(activity, voiceUri));
            ProgressUploadVoice mediaBody = new ProgressUploadVoice(file, "audio", this);
            voiceFile = MultipartBody.Part.createFormData("audio_file", file.getName(), mediaBody);

            loadingVoice1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (voiceUri != null) Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
            RequestBody file = RequestBody.create(MediaType.parse("audio"), "");
            voiceFile = MultipartBody.Part.createFormData("audio_file", "", file);
        }

        MultipartBody.Part videoFile;
        try {
            File file = new File(getPathFromURI(activity, videoUri));
            ProgressRequestBody mediaBody = new ProgressRequestBody(file, "video", this);
            videoFile = MultipartBody.Part.createFormData("video_file", file.getName(), mediaBody);

            loadingVideo1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (videoUri != null) Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
            RequestBody file = RequestBody.create(MediaType.parse("video"), "");
            videoFile = MultipartBody.Part.createFormData("video_file", "", file);
        }

        MultipartBody.Part imageFile;
        try {
            File file = new File(getPathFromURI(activity, imageUri));
            ProgressUploadImage mediaBody = new ProgressUploadImage(file, "image", this);
            imageFile = MultipartBody.Part.createFormData("photo_file", file.getName(), mediaBody);

            loadingImage1.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            if (imageUri != null) Toast.makeText(activity, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
            RequestBody file = RequestBody.create(MediaType.parse("image"), "");
            imageFile = MultipartBody.Part.createFormData("photo_file", "", file);
        }

        // C.mediaModel must still refer to the post loaded by setDiff, because its id is read here
        // when the button is tapped, not when the screen was opened.
        ApiClient.createAPI().editMedia(C.mediaModel.getId(), A.getInt(activity, "userId"), txtPostTitle.getText().toString(), txtPostContent.getText().toString(), imageFile, videoFile, voiceFile, "YOUR_APP_ID", oldPic, oldVideo, oldAudio).enqueue(new Callback<UploadMedia>() {
            @Override
            public void onResponse(Call<UploadMedia> call, Response<UploadMedia> response) {

                loadingImage1.setVisibility(View.GONE);
                loadingVideo1.setVisibility(View.GONE);
                loadingVoice1.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getCode().equals("1")) {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<UploadMedia> call, Throwable t) {
                Toast.makeText(activity, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                loadingImage1.setVisibility(View.GONE);
                loadingVideo1.setVisibility(View.GONE);
                loadingVoice1.setVisibility(View.GONE);
                Log.i("AAA", "onFailure: " + t);
            }
        });

    }

    /**
     * Assigns activity before any view is looked up, then hides the three loading overlays so they
     * appear only while an upload is running.
     */
    private void initView() {
        activity = this;

        backIcon = findViewById(R.id.back_icon);
        tooltxt = findViewById(R.id.tooltxt);
        cheshmeOghabLogo = findViewById(R.id.cheshme_oghab_logo);
        maintoolbar = findViewById(R.id.maintoolbar);
        rootToolbar = findViewById(R.id.rootToolbar);
        txtPostTitle = findViewById(R.id.txt_post_title);
        txtPostContent = findViewById(R.id.txt_post_content);
        imgVideoUpload1 = findViewById(R.id.img_video_upload1);
        uploadVideoProgressBar1 = findViewById(R.id.upload_video_progress_bar1);
        btnVideoCancel1 = findViewById(R.id.btn_video_cancel1);
        uploadVideoPersent1 = findViewById(R.id.upload_video_persent1);
        aviVideo1 = findViewById(R.id.avi_video1);
        loadingVideo1 = findViewById(R.id.loading_video1);
        videoView1 = findViewById(R.id.video_view1);
        imgImageUpload1 = findViewById(R.id.img_image_upload1);
        uploadImageProgressBar1 = findViewById(R.id.upload_image_progress_bar1);
        uploadImagePersent1 = findViewById(R.id.upload_image_persent1);
        btnImageCancel1 = findViewById(R.id.btn_image_cancel1);
        aviImage1 = findViewById(R.id.avi_image1);
        loadingImage1 = findViewById(R.id.loading_image1);
        imageView1 = findViewById(R.id.image_view1);
        imgVoiceUpload1 = findViewById(R.id.img_voice_upload1);
        uploadVoiceProgressBar1 = findViewById(R.id.upload_voice_progress_bar1);
        uploadVoicePersent1 = findViewById(R.id.upload_voice_persent1);
        btnVoiceCancel1 = findViewById(R.id.btn_voice_cancel1);
        aviVoice1 = findViewById(R.id.avi_voice1);
        loadingVoice1 = findViewById(R.id.loading_voice1);
        voiceView1 = findViewById(R.id.voice_view1);
        btnSendPost = findViewById(R.id.btn_send_post);
        txtVideo = findViewById(R.id.txt_video);
        txtImage = findViewById(R.id.txt_image);
        txtVoice = findViewById(R.id.txt_voice);

        btnUploadGuide = findViewById(R.id.btn_upload_guide);

        loadingImage1.setVisibility(View.GONE);
        loadingVideo1.setVisibility(View.GONE);
        loadingVoice1.setVisibility(View.GONE);

    }

    /**
     * Receives the video body's percentage and shows it on the video bar and label; for example 42
     * sets the bar to 42 and the text to "42%".
     */
    @Override
    public void onProgressUpdate(int percentage) {
        uploadVideoProgressBar1.setProgress(percentage);
        uploadVideoPersent1.setText(percentage + "%");
    }

    @Override
    public void onProgressUpdateImage(int percentage) {
        uploadImageProgressBar1.setProgress(percentage);
        uploadImagePersent1.setText(percentage + "%");
    }

    @Override
    public void onProgressUpdateVoice(int percentage) {
        uploadVoiceProgressBar1.setProgress(percentage);
        uploadVoicePersent1.setText(percentage + "%");
    }

    /**
     * Turns a picked Uri into an absolute file path, or null when it cannot. For an external
     * storage document "primary:DCIM/a.jpg", splitting on ':' gives ["primary", "DCIM/a.jpg"] and
     * the result is the external storage directory plus "/DCIM/a.jpg"; any other volume falls
     * through to null. A null result makes the caller's new File(null) throw NullPointerException,
     * which its catch turns into an empty part.
     */
    public static String getPathFromURI(Context context, Uri uri) {

        // DocumentsContract was added in API 19, so document URIs are checked only from that level
        // up.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Uri contentUri = null;
        // Document URIs (KitKat and later) must be resolved through their provider
        if (needToCheckUri && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id is parsed as a long and appended to the public downloads URI; an
                // id that is not numeric throws NumberFormatException, which reaches the caller's
                // catch.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // The prefix of the id picks the MediaStore table and the part after ':' is the
                // row id, so "image:42" queries the images table with _id = 42. A prefix other
                // than image, video or audio leaves contentUri null for the query.
                final String type = split[0];
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{
                        split[1]
                });
            }
        } else {
            // For a Uri that is not a document, a content Uri is queried directly, a file Uri
            // already carries its path, and any other scheme gives null.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }

    /**
     * Queries only the "_data" column and returns its value from the first row, or null when the
     * query returns no cursor or no rows. The cursor is closed in the finally block even when the
     * query or the column lookup throws; getColumnIndexOrThrow throws IllegalArgumentException
     * when the column is absent, and that exception passes to the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Each of these checks compares against a fixed provider authority with equals called on the
     * constant, so a Uri with no authority gives false instead of throwing.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinishImage() {

    }

    @Override
    public void onErrorImage() {

    }

    @Override
    public void onFinishVoice() {

    }

    @Override
    public void onErrorVoice() {

    }
}
