/*
 * Exercises helpers one at a time on the Robolectric application: MediaDB's stored paths, keys and
 * help flags; SongSplit's free-space check, the joining of two stored parts and deletion;
 * MessageBox dialogs; DynamicList's image load and reuse; and the row binding of two adapters.
 * Network access goes through a local CloudFunctionsServer serving files from a temporary folder,
 * and list() lays an adapter out in a RecyclerView so its rows can be read.
 */
package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talnevik.tv.aniruddhatv.TestSupport.*;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloudfunctions.CloudFunctionsServer;

/**
 * The helpers that stand on their own: MediaDB, SongSplit, MessageBox, DynamicList and two
 * adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mediaDbKeepsSongsKeysImagesAndHelpShown() {
        MediaDB db = new MediaDB(app);
        // A missing entry comes back as an empty string, not null.
        assertEquals("", db.getSongPath("song"));

        db.setSongPath("song", "/videos/song", "480p");
        // The two-argument form finds the entry stored under "song", so it looks up its parts
        // joined: "so" + "ng".
        assertEquals("/videos/song", db.getSongPath("so", "ng"));
        assertTrue(db.isSongPresent("song"));
        assertEquals("480p", db.getSongResolution("so", "ng"));
        db.deleteSongPath("song");
        assertEquals("", db.getSongPath("song"));
        assertFalse(db.isSongPresent("song"));

        db.setKeyPath("key", "first");
        // A second write to the same key replaces the first value.
        db.setKeyPath("key", "second");
        assertEquals("second", db.getKey("key"));
        assertEquals("", db.getKey("other"));

        db.setImagePath("img", "/images/img");
        assertEquals("/images/img", db.getImagePath("img"));
        assertEquals("", db.getImagePath("none"));

        // A help flag reads false until insertHelpShown is called for that name.
        assertFalse(db.getHelpShown("home"));
        db.insertHelpShown("home");
        assertTrue(db.getHelpShown("home"));
    }

    @Test
    public void songSplitPicksStorageJoinsReversedPartsAndDeletes() throws Exception {
        File storage = ContextCompat.getExternalFilesDirs(app, null)[0];
        SongSplit split = new SongSplit(app);
        // registerStats(path, blockCount, freeBlocks, availableBlocks); with 10 available blocks
        // setDestinationSongPath returns an error string instead of a path, so callers must check
        // which one they got.
        ShadowStatFs.registerStats(storage, 100, 10, 10);
        assertEquals("Error, No space available.", split.setDestinationSongPath("part2"));
        ShadowStatFs.registerStats(storage, 40000, 40000, 40000);
        assertEquals(new File(storage, "part2").getPath(), split.setDestinationSongPath("part2"));

        // A static field, set before the join; playSplitsong is also given the same names as
        // arguments.
        SongSplit.str_song_name1 = "part1";
        File part1 = new File(app.getFilesDir(), "part1");
        File part2 = new File(storage, "part2");
        // playSplitsong receives only names, so it must find part1 in the app's files folder and
        // part2 on external storage.
        Files.write(part1.toPath(), new byte[]{3, 2, 1});
        Files.write(part2.toPath(), new byte[]{6, 5, 4});
        // A one-element array the join writes its message into, since the return value is only the
        // joined path or "".
        String[] error = new String[1];
        String joined = split.playSplitsong("part1", "part2", error);
        // Each part is reversed and the two are appended in order: {3,2,1} gives 1,2,3 and {6,5,4}
        // gives 4,5,6, so the file holds 1 to 6.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6}, Files.readAllBytes(new File(joined).toPath()));

        // An empty second part makes the join fail: "" is returned and the message lands in
        // error[0].
        Files.write(part2.toPath(), new byte[0]);
        assertEquals("", split.playSplitsong("part1", "part2", error));
        assertEquals("File may be corrupt. Please Re-download the song, Playing online.", error[0]);

        // The joined copy can't be written where the cache folder should be: the error comes back.
        Files.write(part2.toPath(), new byte[]{6, 5, 4});
        File cache = app.getCacheDir();
        SongSplit.deleteDir(cache);
        Files.write(cache.toPath(), new byte[0]);
        assertEquals("", split.playSplitsong("part1", "part2", error));
        assertTrue(error[0].startsWith("Error! "));

        MediaDB db = new MediaDB(app);
        // Recorded under the two names joined; deleteSplitsong is expected to clear this record
        // together with both files.
        db.setSongPath("part1part2", part2.getPath(), "320p");
        split.deleteSplitsong("part1", "part2", part1.getPath(), part2.getPath());
        assertFalse(part1.exists() || part2.exists());
        assertEquals("", db.getSongPath("part1part2"));

        File tree = folder.newFolder("tree");
        new File(tree, "inner").mkdirs();
        Files.write(new File(tree, "inner/file").toPath(), new byte[]{1});
        // Removes nested folders and files, then the folder itself, and returns true.
        assertTrue(SongSplit.deleteDir(tree));
        assertFalse(tree.exists());
    }

    @Test
    public void messageBoxShowsTitleMessageAndButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // show takes the title, message and button text in that order.
        new MessageBox(activity).show("Status", "Saved.", "Ok");

        assertTrue(latestDialog().isShowing());
        assertEquals("Saved.", latestMessage());
        assertEquals("Status", ((TextView) latestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Ok", ((TextView) latestDialog().findViewById(android.R.id.button1)).getText().toString());

        int[] answer = {-1};
        // The callback receives the index of the pressed button; the negative button, button2,
        // gives 1.
        new MessageBox(activity).showYesNo("Delete", "Sure?", "Yes", "No", (index, text) -> answer[0] = index);
        click(latestDialog(), android.R.id.button2);
        assertEquals(1, answer[0]);
    }

    @Test
    public void dynamicListShowsTheDownloadAndReusesTheRecordedFile() throws Exception {
        writePng(new File(folder.newFolder("img"), "1"));
        CloudFunctionsServer server = new CloudFunctionsServer(folder.getRoot());
        server.start();
        ImageView first = new ImageView(app);
        // execute(view, url, key) loads asynchronously, hence the waitFor; the key is the name
        // MediaDB records the saved image under.
        new DynamicList(app).execute(first, server.getBaseUrl() + "/files/img/1", "thumb");
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
        // Stopped before the second load, so the second image can only come from the file recorded
        // under "thumb".
        server.stop();
        assertTrue(new File(new MediaDB(app).getImagePath("thumb")).exists());

        ImageView again = new ImageView(app);
        new DynamicList(app).execute(again, server.getBaseUrl() + "/files/img/1", "thumb");
        waitFor(() -> again.getDrawable() instanceof BitmapDrawable);
    }

    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Measuring and laying out at a fixed 1000 by 4000 pixels makes the RecyclerView bind its
        // rows; before layout it has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private static TextView text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void purchasePlanStrikesThroughThePriceOfADiscountedPlan() {
        // Price 500 with 100 off and price 500 with 0 off: the first row must show 500 − 100 =
        // 400.0 with the full price struck through, the second only the full price.
        RecyclerView list = list(new Adapter_PurchasPlan(new ArrayList<>(Arrays.asList(
                new Model_RatePlan("500", "100", "Yearly"), new Model_RatePlan("500", "0", "Monthly")))));

        // The adapter gives the name view its row as id.
        assertEquals("Yearly", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("Pipasa 3 Discount Price 400.0 Rs.", text(list, 0, R.id.id_txtPrice).getText().toString());
        TextView full = text(list, 0, R.id.id_txtBookCount);
        assertEquals("500.0 Rs.", full.getText().toString());
        assertTrue((full.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("500.0 Rs.", text(list, 1, R.id.id_txtPrice).getText().toString());
        // With no discount the second text view stays empty.
        assertEquals("", text(list, 1, R.id.id_txtBookCount).getText().toString());
    }

    @Test
    public void videoListShowsTitlesAndDurationAndReportsTaps() {
        Model_VideoItem item = new Model_VideoItem();
        Model_Title title = new Model_Title();
        title.setEn("First");
        title.setMr("Pahila");
        item.setTitle(title);
        // 3.5 is shown with two decimals, "3.50", then a bar and the setEn title; the setMr title
        // becomes the row's name.
        item.setDuration(3.5);
        List<Object[]> taps = new ArrayList<>();
        RecyclerView list = list(new Adapter_VideoList(Arrays.asList(item), (position, name, model) -> taps.add(new Object[]{position, model})));

        assertEquals("Pahila", text(list, 0, R.id.textview_video_name).getText().toString());
        assertEquals("3.50 | First", text(list, 0, R.id.textview_video_duration).getText().toString());
        // The row click reports its position and the same model object it was bound with.
        list.getChildAt(0).performClick();
        assertEquals(0, taps.get(0)[0]);
        assertEquals(item, taps.get(0)[1]);
    }
}
