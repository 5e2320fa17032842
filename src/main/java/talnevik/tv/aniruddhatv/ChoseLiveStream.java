/*
 * Shows a grid of the live streams whose config documents have activeInd "Y", and opens
 * TalnevikLiveTV with the tapped stream's url under "liveurl". When the starting intent already
 * carries a "liveurl" extra, that url is passed on at once and this screen closes without showing
 * its grid. The Firestore query runs once per onCreate. Its results replace the contents of the
 * list the adapter was built on, and then the adapter is told to redraw.
 */
package talnevik.tv.aniruddhatv;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stream chooser: lists the active live streams and opens the live screen with the tapped one. A
 * "liveurl" extra (the special event) opens the live screen with it straight away.
 */
public class ChoseLiveStream extends AppCompatActivity implements OnItemClickListenerCallback {
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * The adapter was given this same list, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<ModelLiveStreaming> streamings = new ArrayList<>();
    private Adapter_LiveStreamings mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String liveUrl = getIntent().getStringExtra("liveurl");
        if (liveUrl != null) {
            // Finishing right after forwarding keeps this chooser off the back stack, and the
            // return skips the layout and the query.
            openLiveStream(liveUrl);
            finish();
            return;
        }
        setContentView(R.layout.activity_chose_live_stream);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.live);
        }
        RecyclerView recyclerView = findViewById(R.id.live_recycler_view);
        recyclerView.addItemDecoration(new SpacesItemDecoration(5));
        // The column count is read from Home.iColumnNum at creation, and the decoration above
        // leaves 5 pixels around each cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Home.iColumnNum, RecyclerView.VERTICAL, false));
        mAdapter = new Adapter_LiveStreamings(this, streamings, this);
        recyclerView.setAdapter(mAdapter);

        db.collection("config")
                .document("videoConfig")
                .collection("videoLiveStreaming")
                .whereEqualTo("activeInd", "Y")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // A failed query changes nothing, so the grid stays empty and no message
                        // is shown.
                        if (task.isSuccessful()) {
                            streamings.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Map<String, ?> map = document.getData();
                                ModelLiveStreaming streaming = new ModelLiveStreaming();
                                // String.valueOf turns a missing field into the text "null" rather
                                // than a null reference, so these four getters do not return null.
                                streaming.setName(String.valueOf(map.get("name")));
                                streaming.setPhotoUrl(String.valueOf(map.get("photoUrl")));
                                streaming.setLangs(String.valueOf(map.get("langs")));
                                streaming.setUrl(String.valueOf(map.get("url")));
                                streamings.add(streaming);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void openLiveStream(String url) {
        Intent intent = new Intent(this, TalnevikLiveTV.class);
        intent.putExtra("liveurl", url);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position, String name, Object model) {
        // The adapter must pass each row's ModelLiveStreaming as the model, because any other type
        // fails this cast.
        openLiveStream(((ModelLiveStreaming) model).getUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
