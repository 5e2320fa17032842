package talnevik.tv.aniruddhatv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Map<String, Object> category(String id, String name, String activeInd, long displayOrder) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("imgSrc", "");
        map.put("imgSrcIcon", "");
        map.put("activeInd", activeInd);
        map.put("cmgSoonInd", "N");
        map.put("totalalbumcount", 3);
        map.put("displayOrder", displayOrder);
        return map;
    }

    @Test
    public void homeShowsTheActiveCategory() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.clearPersistence();
        db.collection("config").document("videoConfig").collection("categories").document("c1").set(category("c1", "Bhajans", "Y", 1));
        db.collection("config").document("videoConfig").collection("categories").document("c2").set(category("c2", "Hidden", "N", 2));

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = home.findViewById(R.id.myvideoscategory_recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertEquals("Bhajans", ((TextView) grid.getChildAt(0).findViewById(R.id.txtVideoCatTitle)).getText().toString());
    }
}
