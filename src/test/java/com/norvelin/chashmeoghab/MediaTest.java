package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.activity.AddMediaActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.activity.MediaActivity;
import com.norvelin.chashmeoghab.activity.MediaDetailActivity;
import com.norvelin.chashmeoghab.activity.MyMediaActivity;
import com.norvelin.chashmeoghab.activity.VideoPlayer;
import com.norvelin.chashmeoghab.connection.ApiClient;
import com.norvelin.chashmeoghab.model.MediaModel;
import com.norvelin.chashmeoghab.utils.C;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MediaTest extends AppTestBase {
    /**
     * These form field names line up by index with part(), the pickers array in the upload test
     * and the contents of the temporary files.
     */
    private static final String[] KEYS = {"photo_file", "video_file", "audio_file"};

    private static MultipartBody.Part part(int i, boolean file) {
        // When file is false the field is still sent, but with an empty file name and an empty
        // body.
        return MultipartBody.Part.createFormData(KEYS[i], file ? "f" + i + ".png" : "", RequestBody.create(null, file ? "data" + i : ""));
    }

    private static void post(int uid, String title, boolean files) throws Exception {
        // The content wraps the title in bold tags, which the detail WebView and the edit form
        // show back.
        ApiClient.createAPI().setMedia(uid, title, "<b>" + title + "</b>", part(0, files), part(1, files), part(2, files), "k").execute();
    }

    private static List<MediaModel> mine(int uid) throws Exception {
        // The tests take get(0) as the newest post, which the assertions after each new post
        // depend on.
        return ApiClient.createAPI().getMyMedia(uid, 11, 1).execute().body().getTopics();
    }

    private static byte[] fetch(String url) throws Exception {
        // The plain URL connection goes through the JVM proxy properties set in AppTestBase, so
        // media URLs reach the local server.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static File temp(String name, String text) throws Exception {
        File f = File.createTempFile("pick", name);
        Files.writeString(f.toPath(), text);
        return f;
    }

    /** Answers the pick the activity started last with a file:// Uri. */
    private static void answerPick(Activity a, File f) {
        // Removes the pick request from the queue, and delivers the result to the activity with
        // that request's code.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private static <T extends View> T v(Activity a, int id) {
        return a.findViewById(id);
    }

    private static int res(ImageView i) {
        // Gives the drawable resource id the image was created from, so play and pause icons can
        // be told apart.
        return shadowOf(i.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MainActivity main(String mobile) throws Exception {
        signIn(mobile);
        return start(MainActivity.class);
    }

    @Test
    public void publicMediaPagesAndShowsPostWithVideoAndAudio() throws Exception {
        int uid = signIn("09124000017");
        post(uid, "rich", true);
        // Eleven posts are seeded, so the public list has to page. The oldest one, "rich", becomes
        // item 10, the eleventh.
        for (int i = 0; i < 10; i++) post(uid, "plain" + i, false);
        MainActivity main = start(MainActivity.class);
        click(v(main, R.id.rootBtnMedia));
        MediaActivity media = follow(main, MediaActivity.class);
        RecyclerView list = v(media, R.id.recyclerView);
        // The first page holds 10 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // The real sleep and the advance let any extra load arrive, and the count must still be 10
        // before a scroll asks for more.
        Thread.sleep(300);
        advance(10);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end triggers the next page's load.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(10);
        waitUntil(() -> list.findViewHolderForAdapterPosition(10) != null);
        View row = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("rich", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        click(row);
        // The controller is kept so the detail screen can later be paused.
        ActivityController<MediaDetailActivity> dc = Robolectric.buildActivity(MediaDetailActivity.class, nextStarted(media, MediaDetailActivity.class)).setup();
        MediaDetailActivity detail = dc.get();
        assertEquals("rich", text(detail, R.id.txtTitle));
        assertEquals("Tester", text(detail, R.id.txtUserName));
        // The date has to start with a four-digit year and two two-digit fields separated by
        // slashes.
        assertTrue(text(detail, R.id.txtDate).matches("\\d{4}/\\d\\d/\\d\\d.*"));
        assertTrue(shadowOf((android.webkit.WebView) v(detail, R.id.web_detail)).getLastLoadDataWithBaseURL().data.contains("<b>rich</b>"));
        ImageView img = v(detail, R.id.img);
        waitUntil(() -> img.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, v(detail, R.id.video_layout).getVisibility());
        assertEquals(View.VISIBLE, v(detail, R.id.btn_video).getVisibility());
        assertEquals(View.VISIBLE, v(detail, R.id.audio_layout).getVisibility());

        // ShadowMediaPlayer gets a 60000 ms duration for the post's audio URL, and the label reads
        // it back as 00:01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(C.mediaModel.getAudio_file()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ImageView play = v(detail, R.id.btn_play_voice);
        // The first tap plays and shows the pause icon, and the second pauses and shows the play
        // icon again.
        click(play);
        assertEquals(R.drawable.ic_pause_black_24dp, res(play));
        advance(20);
        assertEquals("00:01:00", text(detail, R.id.videoDuration));
        click(play);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, res(play));
        // From the paused start, two forwards and one rewind have to leave the position label at
        // 00:00:05.
        click(v(detail, R.id.btn_forward_voice));
        click(v(detail, R.id.btn_forward_voice));
        click(v(detail, R.id.btn_rewind_voice));
        advance(20);
        assertEquals("00:00:05", text(detail, R.id.videoCurrentDuration));

        click(v(detail, R.id.btn_video));
        Intent intent = nextStarted(detail, VideoPlayer.class);
        String video = intent.getStringExtra("video");
        // The video extra ends with the value of the post's first field.
        assertTrue(video.endsWith("/" + C.mediaModel.getFields().get(0).getValue()));
        ActivityController<VideoPlayer> vc = Robolectric.buildActivity(VideoPlayer.class, intent).setup();
        VideoPlayer vp = vc.get();
        VideoView view = v(vp, R.id.videoView);
        ShadowVideoView sv = shadowOf(view);
        assertEquals(video, sv.getVideoPath());
        // The VideoView shadow never prepares the video by itself, so the duration is set and
        // onPrepared is called directly. The 60000 ms then shows as 01:00.
        sv.setDuration(60000);
        sv.getOnPreparedListener().onPrepared(null);
        assertEquals("01:00", text(vp, R.id.videoDuration));
        ImageView pp = v(vp, R.id.videoPlayPause);
        click(pp);
        assertEquals(R.drawable.play256, res(pp));
        click(pp);
        assertEquals(R.drawable.pause256, res(pp));
        click(v(vp, R.id.videoForward));
        click(v(vp, R.id.videoForward));
        click(v(vp, R.id.videoRewind));
        SeekBar bar = v(vp, R.id.videoSeekBar);
        // The same two forwards and one rewind have to put the seek bar at 5000 ms and the label
        // at 00:05. The wait allows for the player's periodic update.
        waitUntil(() -> bar.getProgress() == 5000 && text(vp, R.id.videoCurrentDuration).equals("00:05"));
        // A user drag to 30000 on the seek bar moves the video to that position.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        assertEquals(30000, view.getCurrentPosition());
        assertEquals(View.VISIBLE, v(vp, R.id.btn_video_1).getVisibility());
        assertEquals(View.GONE, v(vp, R.id.btn_video_2).getVisibility());
        // Clearing the path and tapping btn_video_1 has to load the same video path again.
        view.setVideoPath("");
        click(v(vp, R.id.btn_video_1));
        assertEquals(video, sv.getVideoPath());
        vc.pause().stop().destroy();

        // leaving the post stops the audio's progress updates
        dc.pause();
        Field handler = MediaDetailActivity.class.getDeclaredField("mHandler"), update = MediaDetailActivity.class.getDeclaredField("mRunnable");
        handler.setAccessible(true);
        update.setAccessible(true);
        assertFalse(((Handler) handler.get(detail)).hasCallbacks((Runnable) update.get(detail)));
    }

    @Test
    public void addMediaUploadsPickedFilesWithProgress() throws Exception {
        String mobile = "09124000018";
        MainActivity main = main(mobile);
        int uid = server.user(mobile).get("id").getAsInt();
        click(v(main, R.id.rootBtnMedia));
        MediaActivity media = follow(main, MediaActivity.class);
        click(v(media, R.id.btn_add_media));
        AddMediaActivity add = follow(media, AddMediaActivity.class);
        ((EditText) v(add, R.id.txt_post_title)).setText("my post");
        ((EditText) v(add, R.id.txt_post_content)).setText("my content");
        int[] pickers = {R.id.image_view1, R.id.video_view1, R.id.voice_view1};
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            // Each file gets 5000 more spaces than the one before (0, 5000 and 10000), so the
            // three uploads differ in size and cannot be mixed up.
            files[i] = temp(".bin", "bytes of " + KEYS[i] + " ".repeat(5000 * i));
            click(v(add, pickers[i]));
            answerPick(add, files[i]);
        }
        // A picked photo switches the image label to its picked-cover text.
        assertEquals("تصویر کاور انتخاب شد", text(add, R.id.txt_image));
        click(v(add, R.id.btn_send_post));
        waitUntil(() -> "پست ارسال شد".equals(latestToast()));
        // After the sent toast, every progress label reads 100% and the photo's spinner is hidden.
        assertEquals("100%", text(add, R.id.upload_image_persent1));
        assertEquals("100%", text(add, R.id.upload_video_persent1));
        assertEquals("100%", text(add, R.id.upload_voice_persent1));
        assertEquals(View.GONE, v(add, R.id.loading_image1).getVisibility());
        MediaModel p = mine(uid).get(0);
        assertEquals("my post", p.getTitle());
        assertEquals("my content", p.getDetails());
        String[] urls = {p.getPhoto_file(), p.getVideo_file(), p.getAudio_file()};
        // The server has to hold byte-for-byte copies of the picked files.
        for (int i = 0; i < 3; i++) assertArrayEquals(Files.readAllBytes(files[i].toPath()), fetch(urls[i]));
    }

    @Test
    public void myMediaEditsKeepingOldFilesAndDeletes() throws Exception {
        String mobile = "09124000019";
        MainActivity main = main(mobile);
        int uid = server.user(mobile).get("id").getAsInt();
        // The seeded post has all three files, so the edit can show whether they are kept.
        post(uid, "old title", true);
        MediaModel before = mine(uid).get(0);
        click(v(main, R.id.myMedia));
        MyMediaActivity my = follow(main, MyMediaActivity.class);
        RecyclerView list = v(my, R.id.my_media_recycler);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("old title", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        click(row.findViewById(R.id.btn_edit));
        Intent edit = nextStarted(my, AddMediaActivity.class);
        // The edit intent opens AddMediaActivity filled with the post. The send button's label
        // changes, and a done icon marks the video the post already has.
        AddMediaActivity add = start(AddMediaActivity.class, edit);
        assertEquals("old title", text(add, R.id.txt_post_title));
        assertEquals("<b>old title</b>", text(add, R.id.txt_post_content));
        assertEquals("ویرایش", text(add, R.id.btn_send_post));
        assertEquals(R.drawable.ic_done_black_24dp, res(v(add, R.id.img_video_upload1)));
        ((EditText) v(add, R.id.txt_post_title)).setText("new title");
        // Only the title changes and no file is picked. The post keeps its id and all three file
        // URLs.
        click(v(add, R.id.btn_send_post));
        waitUntil(() -> "پست ویرایش شد".equals(latestToast()));
        MediaModel after = mine(uid).get(0);
        assertEquals(before.getId(), after.getId());
        assertEquals("new title", after.getTitle());
        assertEquals(before.getPhoto_file(), after.getPhoto_file());
        assertEquals(before.getVideo_file(), after.getVideo_file());
        assertEquals(before.getAudio_file(), after.getAudio_file());

        // The row still on screen from before the edit is used to delete the post. The
        // confirmation dialog's submit button removes it from the server.
        click(row.findViewById(R.id.btn_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        click(ask.findViewById(R.id.btn_submit));
        waitUntil(() -> "پست حذف شد".equals(latestToast()));
        assertTrue(mine(uid).isEmpty());
    }

    @Test
    public void uploadSendsOnlyThePickedFiles() throws Exception {
        String mobile = "09124000020";
        signIn(mobile);
        int uid = server.user(mobile).get("id").getAsInt();
        AddMediaActivity add = start(AddMediaActivity.class);
        ((EditText) v(add, R.id.txt_post_title)).setText("text only");
        // With nothing picked, every file URL comes back empty, the fields list is empty and the
        // progress labels stay at 0%.
        click(v(add, R.id.btn_send_post));
        waitUntil(() -> "پست ارسال شد".equals(latestToast()));
        MediaModel p = mine(uid).get(0);
        assertEquals("text only", p.getTitle());
        assertEquals("", p.getPhoto_file() + p.getVideo_file() + p.getAudio_file());
        assertTrue(p.getFields().isEmpty());
        assertEquals("0%", text(add, R.id.upload_image_persent1));

        add = start(AddMediaActivity.class);
        ((EditText) v(add, R.id.txt_post_title)).setText("image only");
        File image = temp(".png", "an image");
        click(v(add, R.id.image_view1));
        answerPick(add, image);
        // The reset stops the earlier sent toast from ending the wait below too soon.
        ShadowToast.reset();
        click(v(add, R.id.btn_send_post));
        waitUntil(() -> "پست ارسال شد".equals(latestToast()));
        p = mine(uid).get(0);
        assertArrayEquals(Files.readAllBytes(image.toPath()), fetch(p.getPhoto_file()));
        assertEquals("", p.getVideo_file() + p.getAudio_file());

        // a picked file that can't be read is told of, and the post goes without it
        add = start(AddMediaActivity.class);
        ((EditText) v(add, R.id.txt_post_title)).setText("cloud voice");
        click(v(add, R.id.voice_view1));
        Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
        // A content Uri that the app cannot open stands for a file it cannot read.
        shadowOf(add).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/audio/1")));
        ShadowToast.reset();
        click(v(add, R.id.btn_send_post));
        // The missing-file toast appears as soon as send is pressed, and the post is still sent
        // without any audio.
        assertTrue(ShadowToast.showedToast("فایل پیدا نشد"));
        waitUntil(() -> "پست ارسال شد".equals(latestToast()));
        assertEquals("", mine(uid).get(0).getAudio_file());
    }

    @Test
    public void serverRefusesToRemoveAnUnknownPost() throws Exception {
        // Removing an id that the server does not know returns code "0".
        assertEquals("0", ApiClient.createAPI().removeMedia(987654, "k").execute().body().getCode());
    }
}
