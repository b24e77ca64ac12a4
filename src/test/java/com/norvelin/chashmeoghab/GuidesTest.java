/*
 * Covers the guides that come from the bundled database: the category lists, the detail screen
 * with its text rows and downloaded pictures, and favourites. Titles are read either from rendered
 * RecyclerView rows or straight from DbHandler query results. row() waits until the list has laid
 * out the wanted index before returning it. The picture check deletes the cached file under
 * C.BASEPATH, so the adapter has to fetch it again from the local server.
 */
package com.norvelin.chashmeoghab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.chashmeoghab.activity.CategoryActivity;
import com.norvelin.chashmeoghab.activity.DetailActivity;
import com.norvelin.chashmeoghab.activity.FavoriteActivity;
import com.norvelin.chashmeoghab.activity.MainActivity;
import com.norvelin.chashmeoghab.database.DbHandler;
import com.norvelin.chashmeoghab.model.CategoryModel;
import com.norvelin.chashmeoghab.utils.C;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuidesTest extends AppTestBase {
    private static final String FUSES = "نمونه: فیوزها", RELAYS = "نمونه: رله ها", LAMPS = "نمونه: چراغ های هشدار";

    @Test
    public void guides() throws Exception {
        signIn("09122001001");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.rootBtn02));
        // rootBtn02 opens the warning-lamp group, and rootBtn01 opens the fuse and relay group.
        assertEquals(List.of(LAMPS, "نمونه: نشانگرها"), titles(follow(main, CategoryActivity.class)));
        click(main.findViewById(R.id.rootBtn01));
        CategoryActivity cats = follow(main, CategoryActivity.class);
        assertEquals(List.of(FUSES, RELAYS), titles(cats));
        // Tapping the first category passes its id, title and icon file name to DetailActivity as
        // extras.
        click(row(cats, R.id.category_List, 0));
        Intent intent = nextStarted(cats, DetailActivity.class);
        assertEquals(1, intent.getIntExtra("catId", 0));
        assertEquals(FUSES, intent.getStringExtra("catTitle"));
        assertEquals("sample_icon.png", intent.getStringExtra("img"));

        // Deleting the cached picture first forces the detail screen to download it. Otherwise an
        // earlier run's file would satisfy the wait below.
        File picture = new File(C.BASEPATH, "sample_detail.png");
        picture.delete();
        DetailActivity detail = start(DetailActivity.class, intent);
        assertEquals(FUSES, ((TextView) detail.findViewById(R.id.tooltxt)).getText().toString());
        View first = row(detail, R.id.detail_List, 0), second = row(detail, R.id.detail_List, 1);
        assertEquals("نمونه: فیوز ۱ برای چراغ های جلو است.", ((TextView) first.findViewById(R.id.txtContent)).getText().toString());
        // Row 0 has no picture, so its image view is hidden; row 1 has one.
        assertEquals(View.GONE, first.findViewById(R.id.imgPic).getVisibility());
        assertEquals("- نمونه: فیوز ۲ برای بوق است.", ((TextView) second.findViewById(R.id.txtContent)).getText().toString());
        ImageView pic = second.findViewById(R.id.imgPic);
        // Both conditions are needed: the file on disk proves the download finished, and the
        // drawable proves it reached the row.
        waitUntil(() -> picture.length() > 0 && pic.getDrawable() != null);

        // A row bound again before its picture has arrived shows none, and a picture that arrives
        // after its holder has gone to another row is not put there.
        RecyclerView list = detail.findViewById(R.id.detail_List);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(second);
        picture.delete();
        // Rebinding row 1 with its file gone clears the image at once, and starts a new download.
        list.getAdapter().bindViewHolder(holder, 1);
        assertNull(pic.getDrawable());
        // the holder is recycled for row 0, as the list does when it scrolls
        Field position = RecyclerView.ViewHolder.class.getDeclaredField("mPosition");
        position.setAccessible(true);
        position.setInt(holder, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // This waits for the download started by the rebind to row 1 to finish writing the file.
        waitUntil(() -> picture.length() > 0);
        // Fifty rounds of a real 10 ms sleep plus 10 ms of app clock give a late picture callback
        // time to arrive. It must not land on the holder that now shows row 0.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            advance(10);
        }
        assertNull(pic.getDrawable());
    }

    @Test
    public void favourites() throws Exception {
        signIn("09122001002");
        MainActivity main = start(MainActivity.class);
        DetailActivity detail = start(DetailActivity.class, new Intent(context(), DetailActivity.class)
                .putExtra("catId", 3).putExtra("catTitle", LAMPS).putExtra("img", "sample_icon.png"));
        // The favourite button toggles the flag, so the first click sets it to 1 and the click on
        // the reopened screen clears it to 0.
        click(detail.findViewById(R.id.FaavoriteButton));
        assertEquals(1, new DbHandler(context()).getNameFavorite(3));
        click(main.findViewById(R.id.favSetting));
        FavoriteActivity favs = follow(main, FavoriteActivity.class);
        // Relays come first because the bundled database already marks them as a favourite, as the
        // database test below shows.
        assertEquals(List.of(RELAYS, LAMPS), titles(favs));
        click(row(favs, R.id.category_List, 1));
        DetailActivity again = follow(favs, DetailActivity.class);
        assertEquals(LAMPS, ((TextView) again.findViewById(R.id.tooltxt)).getText().toString());
        click(again.findViewById(R.id.FaavoriteButton));
        assertEquals(0, new DbHandler(context()).getNameFavorite(3));
    }

    @Test
    public void dbHandlerCopiesBundledDatabaseOnceAndKeepsFavourites() {
        // The copy has to be missing here, so the first DbHandler below is the one that creates
        // it.
        assertFalse(context().getDatabasePath(DbHandler.DBNAME).exists());
        DbHandler first = new DbHandler(context());
        assertEquals(List.of(FUSES, RELAYS), titles(first.getCategoryByParentId(1)));
        assertEquals(List.of(RELAYS), titles(first.getCategoryByParentIdAndFav()));
        assertEquals(0, first.getNameFavorite(1));
        first.SetFavorite(1, 1);
        // Setting 0 on id 2 removes the favourite flag that the bundled copy gives the relays.
        first.SetFavorite(2, 0);
        assertEquals(0, first.getNameFavorite(2));
        // A second handler sees the changes made by the first, so constructing it does not copy
        // the bundled database over the existing file.
        DbHandler second = new DbHandler(context());
        assertEquals(1, second.getNameFavorite(1));
        assertEquals(List.of(FUSES), titles(second.getCategoryByParentIdAndFav()));
    }

    private static List<String> titles(List<CategoryModel> models) {
        List<String> l = new ArrayList<>();
        for (CategoryModel m : models) {
            l.add(m.getTitle());
        }
        return l;
    }

    /**
     * Reads only the children currently laid out, which covers every category in these short
     * lists.
     */
    private static List<String> titles(Activity a) {
        RecyclerView list = a.findViewById(R.id.category_List);
        waitUntil(() -> list.getChildCount() > 0);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            l.add(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return l;
    }

    private static View row(Activity a, int listId, int index) {
        RecyclerView list = a.findViewById(listId);
        waitUntil(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }
}
