/*
 * Shows the videos of one album in a table and plays a selected video in one of two players. An
 * album passed in the intent is loaded from Firestore by getAlbumVideos, sorted by playOrder, and
 * setVideos builds one row per video. A row click reaches onClick, which plays a local encrypted
 * copy through ExoPlayer via playFromEncryptedFile, or else fetches a Firebase ID token and runs
 * GetSignedBackground, which loads the signed sources into the JW player view. A row's popup menu
 * leads to dowloadVideo and GetSignedURLBackground, which show the file size before starting
 * DownloadService. Shared state ties the lifecycle together: isOnline picks which player onPause
 * stops, exoOfflinePlayer is nulled after release and rebuilt on the next play, and isresume with
 * pauseIndex and pausePosition lets onRestart resume offline playback where it stopped.
 */
package talnevik.tv.aniruddhatv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import talnevik.tv.aniruddhatv.encryption.CipherCommon;
import talnevik.tv.aniruddhatv.encryption.HelperUtils;
import talnevik.tv.aniruddhatv.encryptionsource.EncryptedFileDataSourceFactory;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.longtailvideo.jwplayer.JWPlayerView;
import com.longtailvideo.jwplayer.configuration.LogoConfig;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.CompleteEvent;
import com.longtailvideo.jwplayer.events.FullscreenEvent;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;
import com.longtailvideo.jwplayer.media.playlists.MediaSource;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles the video rows, whose ids setVideos sets to their list index; onFullscreen
 * reacts to the JW player view; the Player.EventListener side is added to the offline player in
 * playFromEncryptedFile.
 */
public class Video_view extends AppCompatActivity implements VideoPlayerEvents.OnFullscreenListener, View.OnClickListener, Player.EventListener {


    private JWPlayerView mFullscreenPlayer;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ViewGroup mRootView;
    private View mDecorView;
    /**
     * Set to this activity in onCreate and used by the listeners and background tasks to show
     * toasts, dialogs and inflate rows.
     */
    Context context;
    FirebaseFirestore mFireDb;
    private TableLayout id_TableLayout_Video;
    RecyclerView recyclerView_PlayList;
    ActionBar actionBar;
    private Adapter_VideoList mAdapterVideo;
    /**
     * Playlist item holding all signed sources, rebuilt by GetSignedBackground each time an online
     * video is loaded.
     */
    private PlaylistItem pi;
    /**
     * JW player view used for online playback; visible only on the online path chosen in onClick.
     */
    JWPlayerView playerView;
    /**
     * Shown before each ID token request and dismissed in the onPostExecute of GetSignedBackground
     * and GetSignedURLBackground; every new show replaces the reference, so only the latest dialog
     * is dismissed there.
     */
    public ProgressDialog dialog;
    private RelativeLayout activity_jwplayerview;
    private PlayerView mExoPlayerView;
    /**
     * Null after onPause or releasePlayer; playFromEncryptedFile builds a new instance when it
     * finds null.
     */
    private SimpleExoPlayer exoOfflinePlayer;
    /**
     * These three are filled by releasePlayer from the player just before it is released.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private PlaybackStateListener playbackStateListener;
    private MediaDB mediaDB;
    private ImageView id_img_fullscreen, id_img_playerlogo;
    /**
     * True after onPause stopped an offline player; onRestart then rebuilds the player, and
     * playFromEncryptedFile seeks to pauseIndex and pausePosition and clears the flag.
     */
    private boolean isresume = false;
    /**
     * True while the selected video plays online; it decides whether onPause pauses the JW view or
     * tears down the ExoPlayer, and onRestart does nothing when it is true.
     */
    private boolean isOnline = false;
    int maxVolume = 0;
    /**
     * Width and height of the ExoPlayer view, filled once by setUpGestureControls after layout.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;
    /**
     * Last video chosen in onClick; onRestart uses it to reopen the same encrypted file.
     */
    private Model_VideoItem videoItem;
    /**
     * Album videos in ascending playOrder; row i in the table and iCurrentIndex both refer to
     * entry i of this list.
     */
    private List<Model_VideoItem> mVideos = new ArrayList<>();
    private Model_VideoAlbum albumModel;
    private int height = 400;
    /**
     * Local file path of the selected video from MediaDB; reset to empty at each click before the
     * lookup.
     */
    private String strAudioFile="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mediaDB = new MediaDB(context);
        // Sensor orientation lets the device rotate freely until the fullscreen icon fixes
        // portrait or landscape.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // WebView remote debugging exists only from KitKat, hence the version check.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Keeps the display on for the whole time this activity is in front, so playback is not
        // cut by the screen timeout.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        playerView = findViewById(R.id.id_tv_jwplayer);
        mFireDb = FirebaseFirestore.getInstance();


        Intent intent = getIntent();

        mDecorView = getWindow().getDecorView();
        mRootView = findViewById(android.R.id.content);
        activity_jwplayerview = findViewById(R.id.activity_jwplayerview);
        id_TableLayout_Video = findViewById(R.id.id_TableLayout_Video);
        mExoPlayerView = findViewById(R.id.exoVideoOfflineplayer);
        // The fullscreen icon is part of the ExoPlayer control layout, so it is found inside
        // mExoPlayerView rather than the activity layout.
        id_img_fullscreen = mExoPlayerView.findViewById(R.id.exo_fullscreen_icon);

        id_img_playerlogo = findViewById(R.id.id_img_playerlogo);
        playbackStateListener = new PlaybackStateListener();
        // Builds the offline player up front so exoOfflinePlayer is non-null before the first
        // offline play.
        initExoPlayer();

        // The album arrives as a serializable extra named "album"; without it no Firestore query
        // runs and the table stays empty.
        if (intent != null) {
             this.albumModel = (Model_VideoAlbum) intent.getSerializableExtra("album");
            if (albumModel != null) {
                getAlbumVideos(albumModel);

            }

        }


        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Video Portal");
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(18, 120, 186)));
        }


        playerView.addOnFullscreenListener(this);
        // On completion the online player moves to the next list entry; for example with three
        // videos and index 1 finished, index becomes 2 and that video is fetched, while after the
        // last one the index passes the size and nothing is loaded.
        playerView.addOnCompleteListener(new VideoPlayerEvents.OnCompleteListener() {
            @Override
            public void onComplete(CompleteEvent completeEvent) {

                  iCurrentIndex++;
                if (iCurrentIndex < mVideos.size()) {
                    final Model_VideoItem videoItem = mVideos.get(iCurrentIndex);
                    if (videoItem != null) {

                        // This path requests a signed URL for the next entry without checking for
                        // a downloaded copy.
                        if (Utility.isInternetAvailable(context)) {
                            final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            dialog = ProgressDialog.show(context, "",
                                    "Loading. Please wait...", true, true);

                            if (user != null) {
                                // getIdToken(true) forces a fresh token; the signed-URL request
                                // starts only when the token task succeeds.
                                user.getIdToken(true)
                                        .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                            @Override
                                            public void onComplete(@NonNull Task<GetTokenResult> task) {

                                                if (task.isSuccessful()) {
                                                    String idToken = task.getResult().getToken();

                                                    new GetSignedBackground().execute(videoItem, idToken);


                                                }
                                            }
                                        });
                            }
                        } else {
                            Toast.makeText(context, "Please check internet connection..", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        });

        // Registering once lets onVideoEvent receive download status events; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }

        id_img_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The current orientation decides the direction of the toggle: portrait switches
                // to landscape fullscreen, anything else returns to portrait.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    hideSystemUI();

                    // The layout params are taken from the JW view and applied to the ExoPlayer
                    // view, so both share the same width and height settings afterwards.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    mExoPlayerView.setLayoutParams(params);

                    RelativeLayout.LayoutParams paramsLogo = (RelativeLayout.LayoutParams) id_img_playerlogo.getLayoutParams();
                    // A wider end margin keeps the logo image clear of the screen edge in
                    // landscape.
                    paramsLogo.setMarginEnd(70);
                    id_img_playerlogo.setLayoutParams(paramsLogo);


                    mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

                } else {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showSystemUI();


                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // The 300 height is in dp and is scaled by display density to pixels; at
                    // density 2.0 the player becomes 600 pixels tall.
                    final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
                    params.height = (int) (scale * 300);
                    mExoPlayerView.setLayoutParams(params);

                    RelativeLayout.LayoutParams paramsLogo = (RelativeLayout.LayoutParams) id_img_playerlogo.getLayoutParams();
                    paramsLogo.setMarginEnd(10);
                    id_img_playerlogo.setLayoutParams(paramsLogo);

                    mExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

                }


            }
        });

        // The analytics event name carries the album id, so each album is logged as its own event;
        // this reads albumModel, which is set only when the intent holds an album.
        Bundle bundle = new Bundle();

        bundle.putString("Screen_name", "Album_Songs");
        bundle.putString("Selected_Album_Name",albumModel.getAlbumName());
        mFirebaseAnalytics.logEvent("Selected_Album_"  + albumModel.getId(), bundle);



    }

    /**
     * A one-shot layout listener: it removes itself on the first global layout, so the player size
     * is recorded once, after it has real dimensions.
     */
    private void setUpGestureControls() {
        mExoPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mExoPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                screenWidth = mExoPlayerView.getWidth();
                screenHeight = mExoPlayerView.getHeight();

            }
        });

    }

    /**
     * Adaptive track selection lets ExoPlayer pick among available tracks; the player is not yet
     * bound to a view or media source here.
     */
    private void initExoPlayer() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        exoOfflinePlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(
                new DefaultTrackSelector(videoTrackSelectionFactory)).build();

    }


    /**
     * Only clears playWhenReady, so the player keeps its position and can be resumed by
     * startPlayer; the null check covers the released state.
     */
    private void pausePlayer() {
        if (exoOfflinePlayer != null) {
            exoOfflinePlayer.setPlayWhenReady(false);
        }
    }

    // start exoplayer
    private void startPlayer() {
        if (exoOfflinePlayer != null) {
            exoOfflinePlayer.setPlayWhenReady(true);

        }
    }

  /**
   * Period index and position saved in onPause just before the player is released, and used to
   * seek once the file is prepared again.
   */
  int pauseIndex;
    long pausePosition;

    /**
     * Static, so it is shared by every instance of this activity; onClick sets it and the JW
     * completion listener advances it.
     */
    public static int iCurrentIndex;

    /**
     * Runs on the main thread because it changes an ImageView; the status must not be null, and
     * any value other than "downloaded" shows the downloading icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent event) {

        String downloadstatus = event.getDownloadStatus();
        ImageView imgDownload = event.getImgDownload();

        if (downloadstatus.equals("downloaded")) {
            if (imgDownload != null) {
                imgDownload.setImageResource(R.drawable.downloaded);
            }
        } else {
            if (imgDownload != null) {
                imgDownload.setImageResource(R.drawable.downloading);
            }
        }


    }

    /**
     * Rows are built only when the table has no children, so a repeated call with a reloaded list
     * leaves the existing rows as they are.
     */
    public void setVideos(final List<Model_VideoItem> mVideos) {

            if (id_TableLayout_Video.getChildCount() == 0) {
                id_TableLayout_Video.removeAllViews();
                id_TableLayout_Video.removeAllViewsInLayout();
                for (int i = 0; i < mVideos.size(); i++) {


                    final TableRow tr = (TableRow) LayoutInflater.from(context)
                            .inflate(R.layout.recycler_item_video, id_TableLayout_Video, false);
                    TextView txtVideoName = tr.findViewById(R.id.textview_video_name);
                    TextView txtVideoDuration = tr.findViewById(R.id.textview_video_duration);
                    ImageView imageview_video_image = tr.findViewById(R.id.imageview_video_image);
                    final ImageView imageview_audio_menu = tr.findViewById(R.id.id_img_download);

                    // The title's getMr value goes into the name view and its getEn value into the
                    // duration view.
                    txtVideoName.setText(mVideos.get(i).getTitle().getMr());
                    txtVideoDuration.setText(mVideos.get(i).getTitle().getEn());
                    imageview_video_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    String strMediaPath = "";
                    {
                        // The download icon reflects whether a file exists at the path MediaDB
                        // holds for this video id and item id pair.
                        strMediaPath = mediaDB.getSongPath(mVideos.get(i).getVideo_id(), mVideos.get(i).getId());
                        File file = new File(strMediaPath);
                        if (file.exists()) {

                            imageview_audio_menu.setImageResource(R.drawable.downloaded);
                        } else {

                            imageview_audio_menu.setImageResource(R.drawable.downloading);

                        }


                    }






                    // The loop index is copied into a final local so the click listeners below
                    // keep the row's own position.
                    final int position=i;
                    imageview_audio_menu.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            PopupMenu popup = new PopupMenu(context, imageview_audio_menu);
                            popup.getMenuInflater().inflate(R.menu.video_popup, popup.getMenu());

                            // The file check is repeated at click time, so the delete item is
                            // enabled only while the download is actually on disk.
                            String strMediaPath = mediaDB.getSongPath(mVideos.get(position).getVideo_id(), mVideos.get(position).getId());
                            File file = new File(strMediaPath);
                            if(file.exists())
                            {
                                MenuItem pop_delete=popup.getMenu().findItem(R.id.pop_delete);
                                pop_delete.setEnabled(true);
                            }else
                            {
                                MenuItem pop_delete=popup.getMenu().findItem(R.id.pop_delete);
                                pop_delete.setEnabled(false);
                            }
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // Each resolution item passes an index into the signed source
                                    // list (0, 1 or 2) plus the label stored with the download.
                                    if (item.getItemId() == R.id.pop_320) {

                                        dowloadVideo(position, 0,"320p");

                                    } else if (item.getItemId() == R.id.pop_480) {
                                        dowloadVideo(position, 1,"480p");

                                    }else if (item.getItemId() == R.id.pop_720) {
                                        dowloadVideo(position, 2,"720p");

                                    }
                                    else if (item.getItemId() == R.id.pop_delete)
                                    {
                                        String strMediaPath = mediaDB.getSongPath(mVideos.get(position).getVideo_id(), mVideos.get(position).getId());
                                        File file = new File(strMediaPath);
                                        if (file.exists()) {

                                            if(file.delete())
                                            {
                                                // The record is removed under the video id and item
                                                // id joined as one string, and only after the file
                                                // itself was deleted; a failed delete leaves both
                                                // file and record and shows no message.
                                                mediaDB.deleteSongPath(mVideos.get(position).getVideo_id()+mVideos.get(position).getId());
                                                Toast toast = Toast.makeText(context, "Video deleted.", Toast.LENGTH_LONG);
                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                toast.show();
                                                imageview_audio_menu.setImageResource(R.drawable.downloading);
                                            }



                                        }
                                    }


                                    // Returning true marks every menu click as handled, including
                                    // items not matched above.
                                    return true;
                                }
                            });

                            popup.show();//showing popup menu
                        }
                    });


                    tr.setClickable(true);
                    // The row id is the list index; onClick reads it back with getId to find the
                    // video.
                    tr.setId(i);
                    tr.setOnClickListener(this);

                    id_TableLayout_Video.addView(tr, i);


                    // The thread pool executor lets thumbnails load in parallel instead of one
                    // after another on the default serial executor.
                    new DynamicList(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageview_video_image, mVideos.get(i).getImgSrc(), mVideos.get(i).getTitle().getEn());
                }
            }

    }

    /**
     * Saves play state, then releases and nulls the offline player so no later call uses the
     * released instance; GetSignedBackground calls it before starting online playback.
     */
    private void releasePlayer() {
        if (exoOfflinePlayer != null) {
            playWhenReady = exoOfflinePlayer.getPlayWhenReady();
            playbackPosition =  exoOfflinePlayer.getCurrentPosition();
            currentWindow =exoOfflinePlayer.getCurrentWindowIndex();
            exoOfflinePlayer.release();
            exoOfflinePlayer = null;
        }
    }
    /**
     * An existing local file ends the request with a message naming the stored resolution;
     * otherwise a fresh token is fetched and GetSignedURLBackground receives the item, token,
     * label and resolution index in that order.
     */
    private void dowloadVideo(final int index,final int resolutionindex, final String resolution) {


        final Model_VideoItem videoItem = mVideos.get(index);

        if (videoItem != null) {

            String strMediaPath = "";
                strMediaPath = mediaDB.getSongPath(videoItem.getVideo_id(), videoItem.getId());
                File file = new File(strMediaPath);
                if (file.exists()) {

                    String songResolution = mediaDB.getSongResolution(videoItem.getVideo_id(), videoItem.getId());
                    Toast toast = Toast.makeText(context, "You have already downloaded this video of resolution " + songResolution, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (Utility.isInternetAvailable(context)) {
                        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        dialog = ProgressDialog.show(context, "",
                                "Loading. Please wait...", true, true);

                        if (user != null) {
                            user.getIdToken(true)
                                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<GetTokenResult> task) {

                                            if (task.isSuccessful()) {
                                                String idToken = task.getResult().getToken();

                                                new GetSignedURLBackground().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoItem, idToken, resolution, resolutionindex);


                                            }
                                        }
                                    });
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "Please check internet connection..", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    }

                }

        }
    }


    /**
     * Reads the nested collection videos/{album id}/videos in ascending playOrder; on a failed
     * query the list and table are left untouched.
     */
    public void getAlbumVideos(Model_VideoAlbum album) {

        mFireDb.collection("videos").document(album.getId()).collection("videos").orderBy("playOrder", Query.Direction.ASCENDING).
                get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            {

                                // Clearing first means a repeated load replaces the list instead
                                // of adding duplicates.
                                mVideos.clear();
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    HashMap<String, Object> map = (HashMap<String, Object>) document.getData();
                                    Model_VideoItem videoItem = new Model_VideoItem();
                                    // Every field is read with toString, so a document missing any
                                    // of these keys throws inside this callback and stops the
                                    // loop.
                                    videoItem.setAlbumName(map.get("albumName").toString());
                                    videoItem.setArtist(map.get("artist").toString());
                                    // Numeric fields go through their string form; a stored 12
                                    // becomes "12" and then 12.0f.
                                    videoItem.setDuration(Float.parseFloat(map.get("duration").toString()));
                                    videoItem.setId(map.get("id").toString());
                                    videoItem.setImgSrc(map.get("imgSrc").toString());
                                    videoItem.setLangs(map.get("langs").toString());
                                    videoItem.setName(map.get("name").toString());
                                    videoItem.setPlayCnt(Float.parseFloat(map.get("playCnt").toString()));
                                    videoItem.setPlayOrder(Float.parseFloat(map.get("playOrder").toString()));
                                    videoItem.setSrch(map.get("srch").toString());

                                    Model_Title title = new Model_Title();
                                    // The title is a nested map whose "en" and "mr" entries fill
                                    // Model_Title.
                                    HashMap<String, Object> titlemap = (HashMap<String, Object>) map.get("title");


                                    title.setEn(titlemap.get("en").toString());
                                    title.setMr(titlemap.get("mr").toString());

                                    videoItem.setTitle(title);

                                    videoItem.setVideo_id(map.get("videoId").toString());
                                    mVideos.add(videoItem);


                                }


                                // The table is built only after all documents are parsed, so rows
                                // match list indexes.
                                setVideos(mVideos);


                            }
                        }
                    }
                });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only offline playback is restarted here; online playback was just paused and needs no
        // rebuild.
        if (!isOnline) {

            // Nothing is replayed when no video has been selected yet.
            if (videoItem != null) {

                if(isresume)
                {
                    initExoPlayer();
                    // When resuming, a fresh player is built before the encrypted file is prepared
                    // again, because onPause already released and cleared the previous instance.
                    playFromEncryptedFile(videoItem.getVideo_id() + videoItem.getId(), strAudioFile);
                }else
                {
                    playFromEncryptedFile(videoItem.getVideo_id() + videoItem.getId(), strAudioFile);
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isOnline) {
            // Online playback is only paused, so the JW view keeps its state.
            playerView.pause();
        } else if (exoOfflinePlayer != null) {
            isresume=true;
            pausePlayer();
            // Position must be read before stop and release, since the released player can no
            // longer report it.
            pauseIndex = exoOfflinePlayer.getCurrentPeriodIndex();
            pausePosition = exoOfflinePlayer.getCurrentPosition();
            exoOfflinePlayer.stop();
            exoOfflinePlayer.release();
            // Cleared so that the next play builds a new player instead of using the released one.
            exoOfflinePlayer = null;


        }

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus first so no event reaches the activity while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        playerView.onDestroy();
        // The null check covers the case where onPause or releasePlayer already released the
        // offline player.
        if(exoOfflinePlayer!=null) {
            exoOfflinePlayer.stop();
            exoOfflinePlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the JW view is fullscreen only leaves fullscreen; returning false keeps the
        // key from also finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && playerView.getFullscreen()) {
            playerView.setFullscreen(false, false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showSystemUI() {
        // Keeps the stable fullscreen layout flags but leaves the status and navigation bars
        // visible.
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    private void hideSystemUI() {
        // Adds hiding of the navigation and status bars, with immersive mode so a swipe from the
        // edge brings them back.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;

        mDecorView.setSystemUiVisibility(uiOptions);

    }


    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        // The action bar is hidden in fullscreen and shown again when leaving it.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (fullscreenEvent.getFullscreen()) {
                bar.hide();
            } else {
                bar.show();
            }
        }
        // In fullscreen the layout no longer fits system windows, so the player can extend under
        // the system bars.
        activity_jwplayerview.setFitsSystemWindows(!fullscreenEvent.getFullscreen());


    }


    @Override
    public void onClick(View v) {

        int iIndex = v.getId();
        // The view id is the row index set in setVideos; the complete listener plays on from it.
        iCurrentIndex = iIndex;
        videoItem = mVideos.get(iIndex);
        // Cleared before lookup so a failed lookup does not leave the previous video's path
        // behind.
        strAudioFile="";
        if (videoItem != null) {

            strAudioFile = mediaDB.getSongPath(videoItem.getVideo_id(), videoItem.getId());
            File file = new File(strAudioFile);
            if (file.exists()) {
                // Offline path: the ExoPlayer view is shown, the JW view is hidden and paused so
                // both never play at once.
                isOnline = false;
                mExoPlayerView.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.INVISIBLE);
                playerView.pause();
                // The decryption lookup key is the video id followed by the item id, the same
                // joined key used for deletion.
                playFromEncryptedFile(videoItem.getVideo_id() + videoItem.getId(), strAudioFile);

                Bundle bundle = new Bundle();
                bundle.putString("Offline_Album_Selected", videoItem.getAlbumName());
                bundle.putString("Video_Played_Offline", videoItem.getName());
                mFirebaseAnalytics.logEvent("Video_PlayedOffline_" + videoItem.getId(), bundle);

            } else {

                // Online path: the flag is set before the network request so onPause already
                // treats this as online playback.
                isOnline = true;
                mExoPlayerView.setVisibility(View.INVISIBLE);
                playerView.setVisibility(View.VISIBLE);
                if (Utility.isInternetAvailable(context)) {
                    final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    dialog = ProgressDialog.show(context, "",
                            "Loading. Please wait...", true, true);

                    if (user != null) {
                        user.getIdToken(true)
                                .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                                    @Override
                                    public void onComplete(@NonNull Task<GetTokenResult> task) {

                                        if (task.isSuccessful()) {
                                            String idToken = task.getResult().getToken();

                                            // Started only after a successful token task;
                                            // analytics for the online play are logged at the same
                                            // point.
                                            new GetSignedBackground().execute(videoItem, idToken);

                                            Bundle bundle = new Bundle();
                                            bundle.putString("Online_Album_Selected", videoItem.getAlbumName());
                                            bundle.putString("Video_Played_Online", videoItem.getName());
                                            mFirebaseAnalytics.logEvent("Video_PlayedOnline_" + videoItem.getId(), bundle);

                                        }
                                    }
                                });
                    }
                } else {
                    Toast toast = Toast.makeText(context, "Please check internet connection..", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        }

    }

    /**
     * Derives an AES key by PBKDF2 from a secret looked up for secretToken and the CipherCommon
     * salt, then decrypts the file at the info path in CTR mode with the CipherCommon IV.
     * EncryptedFileDataSourceFactory receives the cipher, key and IV, so ExoPlayer reads decrypted
     * bytes through it. Any exception is printed and playback is not started.
     */
    private void playFromEncryptedFile(String secretToken, String info) {
        // onPause releases the player and clears the field, so a new one is built here.
        if (exoOfflinePlayer == null) {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            exoOfflinePlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(
                    new DefaultTrackSelector(videoTrackSelectionFactory)).build();
        }
        try {
                        Cipher cipher = null;


                        try {


                            byte[] passkeyBytes =  CipherCommon.PBKDF2(HelperUtils.getInstance().getSecretToken(context, secretToken).toCharArray(), CipherCommon.salt);

                            final SecretKeySpec secret = new SecretKeySpec(passkeyBytes, "AES");

                            final IvParameterSpec iv = new IvParameterSpec(CipherCommon.iv);
                            try {
                                cipher = Cipher.getInstance("AES/CTR/NoPadding");
                                cipher.init(Cipher.DECRYPT_MODE, secret, iv);
                            } catch (Exception igx) {
                                igx.printStackTrace();
                            }
                            final DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
                            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                            final EncryptedFileDataSourceFactory encryptedFileDataSourceFactory = new EncryptedFileDataSourceFactory(cipher, secret, iv, defaultBandwidthMeter);

                            // The media source reads the local file through a file URI; info is
                            // the path stored in MediaDB.
                            Uri uri = Uri.fromFile(new File(info));

                            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                                    encryptedFileDataSourceFactory, extractorsFactory)
                                    .createMediaSource(uri);

                            if(videoSource!=null) {
                                // The activity listens to the player and the view displays it
                                // before prepare, so the first frames and events are not missed.
                                exoOfflinePlayer.addListener(this);
                                mExoPlayerView.setPlayer(exoOfflinePlayer);

                                exoOfflinePlayer.prepare(videoSource);
                                // Playback starts on its own as soon as enough data is prepared.
                                exoOfflinePlayer.setPlayWhenReady(true);
                                if(isresume) {


                                    try {
                                        // Seek takes the saved period index and millisecond
                                        // position; a failing seek is printed and playback simply
                                        // starts from the beginning.
                                        exoOfflinePlayer.seekTo(pauseIndex, pausePosition);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    isresume=false;
                                }


                            }
                        } catch (Exception igx) {
                            igx.printStackTrace();
                        }



        } catch (Exception igx) {
            igx.printStackTrace();
        }
    }
    /**
     * Writes the bytes, passed through encodeSimpleFile, to filepath; the stream closes through
     * try-with-resources, and any error is printed and not passed on.
     */
    public void saveFile(byte[] array, String filepath) {

        try {
            File file = new File(filepath);
            try (BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file))) {
                byte[] encodeFile = encodeSimpleFile(array);
                outStream.write(encodeFile);
                outStream.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Copies the input into a new array in 1024-byte chunks, so the output equals the input byte
     * for byte; 2500 bytes are read as 1024, 1024 and 452. On an IOException it returns null.
     */
    private byte[] encodeSimpleFile(byte[] file) {
        ByteArrayInputStream inStream = null;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            inStream = new ByteArrayInputStream(file);

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1)
                outStream.write(buffer, 0, len);
            result = outStream.toByteArray();
            outStream.flush();
            outStream.close();

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Arguments arrive as item, ID token, resolution label and resolution index. It returns the
     * byte size of the chosen source: 0 on any failure and -1 when the server gives no length.
     */
    private class GetSignedURLBackground extends AsyncTask<Object, Integer, Integer> {
        Model_VideoItem videoItem;
        String resolution;
        int index=0;
        List<MediaSource> lstMediaSource;
        @Override
        protected Integer doInBackground(Object... objects) {

            int filesize=0;
            try {

                videoItem = (Model_VideoItem) objects[0];
                String idToken = (String) objects[1];
                resolution=(String) objects[2];
                index= (int) objects[3];
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("videoId", videoItem.getVideo_id());
                // US locale keeps a decimal point regardless of device language; a duration of
                // 125.5 is sent as "125.50".
                jsonBody.put("videoDuration", String.format(Locale.US, "%.2f", videoItem.getDuration()));
                NetworkConnect networkConnect = new NetworkConnect();
                String jsonResponse = networkConnect.postRespWithToken("https://cloudfunctions.example/getVideoSignedUrl", jsonBody, idToken);

                lstMediaSource = new ArrayList<>();


                try {
                    JSONArray response = new JSONArray(jsonResponse);
                    // Parsing starts at index 1, so the first array entry is never read; only
                    // entries with a width become sources, labelled by width plus "p".
                    for (int i = 1; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        if (object.has("width")) {
                            MediaSource mediaSource = new MediaSource();
                            mediaSource.setFile(object.getString("file"));

                            mediaSource.setLabel(object.get("width") + "p");
                            lstMediaSource.add(mediaSource);
                        }
                    }

                    // The index picks among the kept sources in response order; if fewer exist,
                    // get throws, the outer catch logs it and the size stays 0.
                    URL url = new URL(lstMediaSource.get(index).getFile());
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // size of the selected resolution, shown to the user before download
                    filesize = conection.getContentLength();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {
                Log.e("Error: ", ex.getMessage());
            }
            // The size returned here is the value checked in onPostExecute.
            return filesize;
        }

        @Override
        protected void onPostExecute(Integer result) {

            // The loading dialog shown by dowloadVideo is closed before either the confirmation or
            // the error message appears.
            if (dialog != null) {
                dialog.dismiss();
            }
            if(result>0) {
               final int filesize=result;
                try {
                    // The size is shown in whole megabytes by integer division; 157286400 bytes
                    // show as 150 MB, and anything under 1048576 bytes shows as 0 MB.
                    Utility.displayAlert(context, "Download", "You are downloading a video of size " + filesize/(1024*1024)+ "MB", "Download", "Choose another resolution.",
                            new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClickListener(int buttonIndex, String buttonText) {
                                    // Only the first button starts the download; the other choice
                                    // just closes the alert so the user can pick another
                                    // resolution.
                                    if (buttonIndex == 0) {

                                        Intent intent = new Intent(context, DownloadService.class);

                                        // The service gets the signed URL of the chosen source
                                        // plus the ids and resolution label it needs to record the
                                        // file.
                                        intent.putExtra("signeUrl", lstMediaSource.get(index).getFile());
                                        intent.putExtra("title", videoItem.getName());
                                        intent.putExtra("albumId", videoItem.getVideo_id());
                                        intent.putExtra("songId", videoItem.getId());
                                        intent.putExtra("resolution", resolution);
                                        getApplicationContext().startService(intent);


                                        MessageBox messagebox = new MessageBox(context);
                                        messagebox.show("Status", "Downloading started in background, Please check Notification for downloading progress.", "Ok");

                                    }
                                }
                            });
                }catch (Exception ex)
                {

                }




            }else
            {
                // Reached for a size of 0 or -1, which covers failed requests, missing resolutions
                // and unknown lengths alike.
                Toast toast = Toast.makeText(context, "Video with this resolution is not available please select lower resolution.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }

    /**
     * Downloads a URL into the app's data directory while showing percentage progress in the given
     * TextView; the result message is shown in a toast when done.
     */
    public class DownloadFile extends AsyncTask<Object, Integer, String> {
        private String msg = "Error! Download failed.";
        int counter;
        private TextView txtDownloadPer;
        boolean succeeded=false;
        /**
         * The TextView must be non-null, since every step writes progress text to it.
         */
        DownloadFile(TextView txtDownloadPer)
        {
          this.txtDownloadPer=txtDownloadPer;
        }




        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, "Downloading..", Toast.LENGTH_LONG).show();
            // Progress starts at 0% before any bytes are read.
            txtDownloadPer.setText("0%");

        }

        @Override
        protected String doInBackground(Object... params)
        {

            try {
                // The first parameter must be the URL string to download.
                String strFileUrl = (String) params[0];
                URL url;
                 succeeded = false;
                try {
                    succeeded = false;

                    url = new URL(strFileUrl);

                    URLConnection con = url.openConnection();
                    con.connect();

                    // The content length is -1 when the server does not send it, and then no
                    // percentage is shown.
                    int lenghtOfFile = con.getContentLength();
                    // A second stream is opened for the data, separate from the connection used
                    // only to read the length.
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    PackageManager m = context.getPackageManager();
                    String s = context.getPackageName();
                    PackageInfo p = null;
                    try {
                        p = m.getPackageInfo(s, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The file goes into the app's private data directory under a name made from
                    // the current time in milliseconds.
                    String dir = p.applicationInfo.dataDir;
                    // The whole download is held in memory and written only once the stream ends.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    String strSaveAudioPath = dir+"/"+ System.currentTimeMillis();
                    try {

                        byte data[] = new byte[1024];

                        long total = 0;
                        int count = 0;
                        while ((count = input.read(data))!=-1) {

                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            if (lenghtOfFile > 0) {
                                // total is a long, so 100 * total does not overflow; with a length
                                // of 2000000 and 500000 bytes read, 25 is published.
                                publishProgress((int)(100 * total / lenghtOfFile));
                            }
                            // writing data to the buffer
                            buffer.write(data, 0, count);
                        }
                        saveFile(buffer.toByteArray(), strSaveAudioPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read failure returns the initial error message after the finally block
                        // closes the streams.
                        return msg;
                    } finally {
                        try {
                            buffer.flush();
                            buffer.close();
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when the copy finished; saveFile logs its own errors.
                    succeeded = true;
                    return "Download completed.";

                } catch (Exception e) {
                    Log.e("Error: ", e.getMessage());
                    return "Something went wrong - Download failed";
                }
            } catch (Exception ex) {
                Log.e("Error: ", ex.getMessage());
                return "Something went wrong - Download failed";
            }

        }

        @Override
        protected void onProgressUpdate(Integer... partProgress) {
                // Runs on the main thread with the latest percentage from publishProgress.
                txtDownloadPer.setText(partProgress[0]+"%");
        }

        @Override
        protected void onPostExecute(String result) {
            // The returned message is shown and the percentage text is cleared, whatever the
            // outcome.
            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
            txtDownloadPer.setText("");
        }
    }

    /**
     * Fetches the signed source list for one video and hands it to the JW player view. Arguments
     * are the item and the ID token; the raw JSON is returned and parsed on the main thread in
     * onPostExecute.
     */
    private class GetSignedBackground extends AsyncTask<Object, Integer, String> {
        Model_VideoItem videoItem;

        @Override
        protected String doInBackground(Object... objects) {
            try {

                videoItem = (Model_VideoItem) objects[0];
                String idToken = (String) objects[1];

                JSONObject jsonBody = new JSONObject();
                jsonBody.put("videoId", videoItem.getVideo_id());
                jsonBody.put("videoDuration", String.format(Locale.US, "%.2f", videoItem.getDuration()));
                NetworkConnect networkConnect = new NetworkConnect();
                String jsonResponse = networkConnect.postRespWithToken("https://cloudfunctions.example/getVideoSignedUrl", jsonBody, idToken);
                return jsonResponse;


            } catch (Exception ex) {
                Log.e("Error: ", ex.getMessage());
                // On failure a plain message is returned instead of JSON, so parsing in
                // onPostExecute fails and no player setup happens.
                return "Something went wrong - Download failed";
            }

        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            List<MediaSource> lstMediaSource = new ArrayList<>();

            try {
                JSONArray response = new JSONArray(jsonResponse);
                // As in GetSignedURLBackground, index 0 is skipped and only entries with a width
                // are kept, labelled by width plus "p".
                for (int i = 1; i < response.length(); i++) {
                    JSONObject object = response.getJSONObject(i);
                    if(object.has("width")) {
                        MediaSource mediaSource = new MediaSource();
                        mediaSource.setFile(object.getString("file"));

                        mediaSource.setLabel(object.get("width")+"p");
                        lstMediaSource.add(mediaSource);
                    }
                }


            } catch (JSONException e) {
                // A parse error leaves the list empty or partial; the dialog is still dismissed
                // below.
                e.printStackTrace();
            }

            if (dialog != null) {
                dialog.dismiss();
            }

            // Logo shown over the online player, top-right with a margin of 30 and never hidden.
            LogoConfig logo = new LogoConfig.Builder()
                    .file("https://videoportal.example/logo_small.png")
                    .link("https://videoportal.example")
                    .margin(30)
                    .hide(false)
                    .position("top-right")
                    .build();
            // The current quality index is read before the JW player is set up again. It then
            // picks which source list entry the new config starts from, capped at the new list's
            // last entry.
            int currentQuality=playerView.getCurrentQuality();
            // The offline player is released before online playback starts, so the two players
            // never run together.
            releasePlayer();
            if (lstMediaSource.size() > 0) {


                // The playlist item carries every source so the JW view can offer the quality
                // choices; its default file is the first source.
                pi = new PlaylistItem.Builder()
                        .sources(lstMediaSource)
                        .file(lstMediaSource.get(0).getFile())
                        .title(videoItem.getName())
                        .description(videoItem.getName())
                        .build();
                PlayerConfig playerConfig = new PlayerConfig.Builder()

                        .logoConfig(logo)
                        .file(lstMediaSource.get(Math.min(currentQuality, lstMediaSource.size() - 1)).getFile())
                        .autostart(true)
                        .build();
                playerView.setup(playerConfig);
                // Quality is reset to the first entry once the new setup is in place, then the
                // playlist item is loaded and played.
                playerView.setCurrentQuality(0);
                playerView.load(pi);
                playerView.play();





            }else   if (lstMediaSource.size() >= 1) {


                // Same playlist item as above, but with a config that sets no file, so the source
                // comes only from the loaded item.
                pi = new PlaylistItem.Builder()
                        .sources(lstMediaSource)
                        .file(lstMediaSource.get(0).getFile())
                        .title(videoItem.getName())
                        .description(videoItem.getName())
                        .build();
                PlayerConfig playerConfig = new PlayerConfig.Builder()

                        .logoConfig(logo)

                        .autostart(true)
                        .build();
                playerView.setup(playerConfig);
                playerView.setCurrentQuality(0);
                playerView.load(pi);
                playerView.play();



            }


        }
    }
}
