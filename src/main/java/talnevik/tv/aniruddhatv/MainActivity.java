/*
 * Lists the albums of one video category in a grid and controls whether a tapped album may be
 * played. onCreate reads the category passed in the "videoCat" extra, fills the header, logs an
 * analytics event and starts a Firestore query. That query's callback fills the shared album list
 * and only then builds the grid through initViews. A tap goes through onItemClick: signed-out
 * users get a prompt, paid value 1 opens Video_view at once, and paid value 2 first checks a
 * premium-plan document. If that document has no end date, or the read fails, a background task
 * posts a fresh ID token to a cloud function, and the folder id in its reply selects a per-album
 * subscription document to check. Expired subscriptions and negative replies end in callBuyAlbum's
 * store prompt.
 */
package talnevik.tv.aniruddhatv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OnItemClickListenerCallback {
    /**
     * Firestore instance used only by getVideos; the subscription checks fetch their own instance.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RecyclerView recyclerView;
    private Adapter_MyVideoAlbums mAdapter;
    /**
     * Shared with the adapter created in initViews. getVideos clears and refills it with albums
     * whose activeInd is "Y".
     */
    private List<Model_VideoAlbum> mPaidVideos = new ArrayList<>();
    GridLayoutManager mGridLayoutmanager;
    ProgressDialog dialog;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static and assigned in onCreate. callPaidAct, checkSubscription, the background task and
     * onItemClick all dereference it, so they rely on onCreate having run first.
     */
    public static FirebaseAuth mAuth = null;
    private Model_Video_Category videoCatModel;
    ActionBar actionBar;
    TextView txtVideoCatTitle, txtLatest, txtTotal;
    ImageView id_img_header, id_img_videoicon;
    RelativeLayout id_relative_videocat_head;
    /**
     * Holds the same activity as mContext; both names are used across the class.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_main);
        context = MainActivity.this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        id_img_header = findViewById(R.id.id_img_header);
        Intent intent = getIntent();
        txtVideoCatTitle = findViewById(R.id.txtVideoCatTitle);
        txtLatest = findViewById(R.id.txtLatest);
        txtTotal = findViewById(R.id.txtTotal);
        id_relative_videocat_head = findViewById(R.id.id_relative_videocat_head);
        id_img_videoicon=findViewById(R.id.id_img_videoicon);

        // An alpha of 200 out of 255 leaves the category header slightly see-through.
        ColorDrawable colorDrawable = new ColorDrawable(Color.argb(200,244,78,55 ));
        id_relative_videocat_head.setBackground(colorDrawable);

        mAuth = FirebaseAuth.getInstance();
        if (intent != null) {
            // Without this extra no query runs, the header keeps its layout defaults, the grid is
            // never built and no analytics event is logged.
            videoCatModel = (Model_Video_Category) intent.getSerializableExtra("videoCat");
            if (videoCatModel != null) {
                getVideos(videoCatModel.getId());
                txtVideoCatTitle.setText(videoCatModel.getName());
                // The cast drops any fraction, so a count of 12.0 is shown as "Total 12".
                txtTotal.setText("Total "+(int)videoCatModel.getTotalalbumcount());
                Glide.with(context)
                        .load(videoCatModel.getImgSrcIcon())
                        .asBitmap()
                        .dontAnimate()
                        .centerCrop()
                        .approximate()
                        .placeholder(R.drawable.transparent_bg)
                        .error(R.drawable.transparent_bg)
                        .into(id_img_videoicon);
            }
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Talnevik TV");
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(18, 120, 186)));
        }

        if (videoCatModel != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Screen_name", "Albums");
            bundle.putString("Album_Category_Name", videoCatModel.getName());
            // The category id is part of the event name, so a category with id "c7" logs
            // "Selected_Album_Category_c7".
            mFirebaseAnalytics.logEvent("Selected_Album_Category_" + videoCatModel.getId(), bundle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled above is handled like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs from getVideos' success callback, after mPaidVideos is filled. Each successful query
     * runs it again, which makes a new layout manager and adapter and adds one more spacing
     * decoration.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.myvideos_recycler_view);
        recyclerView.setHasFixedSize(true);
        //add spacing between items
        SpacesItemDecoration decoration = new SpacesItemDecoration(5);
        recyclerView.addItemDecoration(decoration);

        // Column count is read from Home at build time.
        mGridLayoutmanager = new GridLayoutManager(context, Home.iColumnNum, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutmanager);
        // The adapter gets this activity as its click callback, so taps arrive in onItemClick.
        mAdapter = new Adapter_MyVideoAlbums(mContext, mPaidVideos, this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Queries the "videos" collection for documents whose "category" equals the given id. If the
     * query fails, nothing changes and the grid is never built.
     */
    public void getVideos(String videocatId) {
        db.collection("videos")
                .whereEqualTo("category", videocatId)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            // Clearing first means a repeated query replaces the earlier results
                            // instead of appending to them.
                            mPaidVideos.clear();
                            HashMap<String, String> videoMap;
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Every field read below must be present in the document, because
                                // a missing key returns null and its toString call throws inside
                                // the callback.
                                videoMap = (HashMap<String, String>) document.getData();
                                Model_VideoAlbum videoModel = new Model_VideoAlbum();
                                videoModel.setId(videoMap.get("id").toString());
                                videoModel.setAlbumName(videoMap.get("name").toString());
                                videoModel.setArtist(videoMap.get("artist").toString());
                                videoModel.setLanguage(videoMap.get("langs").toString());
                                videoModel.setSearch(videoMap.get("srch").toString());
                                videoModel.setAlbumSrc(videoMap.get("imgSrc").toString());
                                // Numeric fields are parsed from their string form: internal and
                                // paid as Float, the dates as Double, accessCnt as long. A stored
                                // paid value of 2 becomes 2.0f, which onItemClick compares with 1
                                // and 2.
                                videoModel.setInternal(Float.valueOf(videoMap.get("internal").toString()));
                                videoModel.setPaid(Float.valueOf(videoMap.get("paid").toString()));
                                videoModel.setPublishDate(Double.valueOf(videoMap.get("pubDt").toString()));
                                videoModel.setReleaseDate(Double.valueOf(videoMap.get("relDt").toString()));
                                videoModel.setAccessCount(Long.parseLong(videoMap.get("accessCnt").toString()));
                                videoModel.setActiveInd(videoMap.get("activeInd").toString());
                                videoModel.setCmgSoonInd(videoMap.get("cmgSoonInd").toString());
                                // Documents with any activeInd other than "Y" are read but never
                                // shown.
                                if (videoModel.getActiveInd().equals("Y"))
                                    mPaidVideos.add(videoModel);
                            }
                            // The grid is created only here, once data exists, so the adapter
                            // starts with the filtered list.
                            initViews();

                        }
                    }

                });
    }

    /**
     * Shows a two-button alert naming the album. When the listener reports index 0, it opens the
     * app's store listing; any other index does nothing.
     */
    private void callBuyAlbum(String albName) {

        Utility.displayAlert(context, getString(R.string.blank_header), "To watch the videos, please download 'Talnevik Bhajan Music' app and subscribe to '"+albName+"' album", "Ok", getString(R.string.negative_button), new OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClickListener(int val, String inputText) {
                if (val == 0) {
                    try {

                        // The market: scheme needs a store app. When none handles it,
                        // ActivityNotFoundException sends the user to the same listing on the web.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=talnevik.tv.aniruddhatv")));

                    } catch (android.content.ActivityNotFoundException anfe) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=talnevik.tv.aniruddhatv")));

                    }
                }

            }
        });

    }

    /**
     * Reads users/{uid}/premium_plan/premiumplan for the signed-in user. It depends on onItemClick
     * having already checked that a user exists, since getUid is called without a null check.
     */
    private void callPaidAct(final Model_VideoAlbum videoAlbumId) {
        FirebaseAuth fAuth = mAuth;
        FirebaseUser firebaseUser = fAuth.getCurrentUser();

        FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();
        DocumentReference premPlanRef = mFirestore.collection("users").document(firebaseUser.getUid())
                .collection("premium_plan").document("premiumplan");

        premPlanRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                // The end date is stored as a string in "yyyy-MM-dd HH:mm:ss".
                                // With no such field, the per-album check runs instead.
                                String subscriptionEndDate = (String) document.get("subscriptionEndDate");
                                if (subscriptionEndDate != null) {
                                    // A date that does not parse throws into the empty catch
                                    // below, so the tap then has no visible result.
                                    try {
                                        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date date = new Date();
                                        String dateDb;
                                        // The current time is formatted and parsed back with the
                                        // same pattern, so both dates are cut to whole seconds in
                                        // the default time zone before they are compared.
                                        dateDb = dateFormatter.format(date);
                                        Date dlogin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(subscriptionEndDate);
                                        Date dcurr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateDb);
                                        // The plan must end strictly after now. An end time equal
                                        // to or before now shows the store prompt with the generic
                                        // name "Album".
                                        if (dlogin.compareTo(dcurr) > 0) {
                                            Intent myIntent = new Intent(mContext, Video_view.class);
                                            myIntent.putExtra("album", videoAlbumId);
                                            startActivity(myIntent);
                                        } else {
                                            callBuyAlbum("Album");
                                        }
                                    }
                                    catch(Exception e){
                                    }
                                } else {
                                    checkAlbumWisePlan(videoAlbumId);
                                }
                            } else {
                                // A failed read is treated like a missing plan and falls through
                                // to the per-album check.
                                checkAlbumWisePlan(videoAlbumId);

                            }
                        }
                    }
        );

    }

    /**
     * Does nothing when no user is signed in. Otherwise it shows a modal progress dialog and
     * forces a fresh ID token with getIdToken(true). The dialog is dismissed here if the token
     * request fails, and otherwise in the task's onPostExecute.
     */
    private void checkAlbumWisePlan(Model_VideoAlbum videoAlbumId) {

        FirebaseUser usr = FirebaseAuth.getInstance().getCurrentUser();
        if (usr != null) {

            // Stored in a field so that GetIsAudioSubScribed.onPostExecute can dismiss the same
            // dialog.
            dialog = ProgressDialog.show(context, "", "Loading...");
            usr.getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        public void onComplete(@NonNull Task<GetTokenResult> task) {
                            if (task.isSuccessful()) {
                                String idToken = task.getResult().getToken();
                                GetIsAudioSubScribed req = new GetIsAudioSubScribed();
                                // Parameter order matters: doInBackground casts params[0] to the
                                // token String and params[1] to the album.
                                req.execute(idToken, videoAlbumId);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * Reads users/{uid}/video_subscription/{folderId}, with folderId taken from the cloud
     * function's reply. The date test matches callPaidAct, but a missing end date or a failed read
     * shows the store prompt with the album's own name.
     */
    private void checkSubscription(final Model_VideoAlbum videoalbumModel, String folderId) {


        FirebaseAuth fAuth = mAuth;
        FirebaseUser firebaseUser = fAuth.getCurrentUser();

        FirebaseFirestore mFirestore = FirebaseFirestore.getInstance();
        DocumentReference premPlanRef = mFirestore.collection("users").document(firebaseUser.getUid())
                .collection("video_subscription").document(folderId);

        premPlanRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            String subscriptionEndDate = (String) document.get("subscriptionEndDate");
                            if (subscriptionEndDate != null) {
                                try {
                                    DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = new Date();
                                    String dateDb;
                                    dateDb = dateFormatter.format(date);
                                    Date dlogin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(subscriptionEndDate);
                                    Date dcurr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateDb);
                                    if (dlogin.compareTo(dcurr) > 0) {
                                        Intent myIntent = new Intent(mContext, Video_view.class);
                                        myIntent.putExtra("album", videoalbumModel);
                                        startActivity(myIntent);
                                    } else {
                                        callBuyAlbum(videoalbumModel.getAlbumName());
                                    }
                                }
                                catch(Exception e){
                                }
                            } else {
                                // Reached when the read succeeded but the document has no end
                                // date, so the exception passed to the log comes from a successful
                                // task.
                                Log.d("doc", "get failed with ", task.getException());

                                callBuyAlbum(videoalbumModel.getAlbumName());
                            }
                        } else {
                            Log.w("Google", "get failed with :failure", task.getException());
                            callBuyAlbum(videoalbumModel.getAlbumName());

                        }
                    }
                }
        );

    }

    /**
     * Runs the per-album subscription request off the UI thread. doInBackground posts the request,
     * and onPostExecute, on the UI thread, decides from the reply string what to do next.
     */
    private class GetIsAudioSubScribed extends AsyncTask<Object, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it on the UI thread.
         */
        Model_VideoAlbum videoalbumModel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            FirebaseUser user;
            String idToken;
            user = mAuth.getCurrentUser();
            if (user != null) {
                try {
                    JSONObject jObjCart = new JSONObject();
                    idToken = (String) params[0];
                    videoalbumModel = (Model_VideoAlbum) params[1];

                    // The request body carries only the user's email and the album id. The ID
                    // token is passed to postRespWithToken separately.
                    jObjCart.put("emailAddress", user.getEmail());
                    jObjCart.put("videoAlbumId", videoalbumModel.getId());


                    return new NetworkConnect().postRespWithToken("https://cloudfunctions.example/getUserSubscriptionDetailsWithMapping", jObjCart, idToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            // An empty reply also covers a signed-out user and a JSON error. onPostExecute then
            // only dismisses the dialog, because "".split("-") yields a single element.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Always dismissed first, so every reply ends the loading state.
            dialog.dismiss();

            // This code has no hyphen, so after the prompt the split below gives one element and
            // neither branch runs.
            if (result.equals("AUDIO_SUBSCRIPTION_NOT_FOUND")) {
                callBuyAlbum(videoalbumModel.getAlbumName());

            }
            String folderId;
            // A reply is expected as CODE-folderId. For example, "VIDEO_SUBSCRIPTION_FOUND-f12"
            // splits into the code and "f12". A folder id that itself holds a hyphen gives more
            // than two parts and is ignored, as is any other code.
            String[] subRes = result.split("-");
            if (subRes.length == 2) {
                if (subRes[0].equals("VIDEO_SUBSCRIPTION_SAVED")) {

                    folderId = subRes[1];

                    checkSubscription(videoalbumModel, folderId);

                }
                // A saved and a found subscription both lead to the same document check.
                if (subRes[0].equals("VIDEO_SUBSCRIPTION_FOUND")) {
                    folderId = subRes[1];
                    checkSubscription(videoalbumModel, folderId);

                }

            }

        }
    }

    @Override
    public void onItemClick(int position, String categoryName, Object videoAlbumModel) {
        if (mAuth.getCurrentUser() == null) {
            Utility.displayAlert(context, getString(R.string.blank_header), getString(R.string.please_sing), "Ok", getString(R.string.negative_button), new OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClickListener(int val, String inputText) {

                }
            });
        } else {

            Model_VideoAlbum videoAlbum = (Model_VideoAlbum) videoAlbumModel;

            if (videoAlbum.getPaid() == 1) {
                Intent myIntent = new Intent(mContext, Video_view.class);
                myIntent.putExtra("album", videoAlbum);
                startActivity(myIntent);
            }
            if (videoAlbum.getPaid() == 2) {
                callPaidAct((Model_VideoAlbum) videoAlbum);
            }
        }

    }
}
