/*
 * Main screen: on creation it shows a timed splash overlay, sets up Google sign-in backed by
 * Firebase Auth, and loads data from Firestore. That data fills a grid of active video categories,
 * a rotating banner image, and flags that show or hide the live and special-event tabs in a custom
 * action bar. Every Firestore read is asynchronous, and its callback writes shared fields such as
 * arrVideoCat, mBannerItems, maxDeviceCount and versionCodePlayStore before touching the views.
 * Signing in runs through startActivityForResult, onActivityResult and firebaseAuthWithGoogle, and
 * then a per-user device counter that may force an immediate sign-out; signing out lowers that
 * counter first. onResume re-checks the live tab and the user's special-event device binding, and
 * the sign-in and sign-out callbacks call it again to refresh the screen for the new session.
 */
package talnevik.tv.aniruddhatv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is both the navigation drawer's listener and the category grid's click callback, so
 * drawer selections and adapter taps come back into this class. Most state is instance fields
 * written from Firestore and Task callbacks, which run on the main thread when no executor is
 * given. A few public static fields are set here and are readable from outside the class once
 * onCreate and the metadata query have run.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnItemClickListenerCallback {

    /**
     * db and mFireDb both hold FirebaseFirestore.getInstance(), the default Firestore instance, so
     * queries through either field reach the same database.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Holds only categories whose activeInd is Y, in displayOrder. getVideoCategory clears and
     * refills it, and the grid adapter built in initViews is given this same list.
     */
    private List<Model_Video_Category> arrVideoCat;
    private ActionBar actionbar;
    private Context context;
    private Adapter_VideoCategory mAdapter;
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code passed to startActivityForResult when the Google sign-in screen is launched;
     * onActivityResult acts only on results carrying this value.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Static, assigned from FirebaseAuth.getInstance() in onCreate. Every signed-in check in this
     * class goes through it, except onResume, which asks FirebaseAuth directly.
     */
    public static FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    NavigationView mNavigationView;
    private TextView id_text_mail, id_text_name;
    private TextView txtLive, txtspecialeventLive;
    /**
     * Progress dialog for an in-flight sign-in or sign-out. Each flow replaces it with a new one,
     * and the callback that ends that flow is expected to dismiss it.
     */
    ProgressDialog dialog;
    DrawerLayout drawer;
    View liveDot, specialeventliveDot;
    LinearLayout id_live_tab, id_special_event_tab;
    /**
     * Number of grid columns, computed once in onCreate from the screen width in dp and then
     * handed to the GridLayoutManager in initViews.
     */
    static int iColumnNum;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView id_slider_image;
    Thread thread;
    public List<HeroItem> mBannerItems;
    /**
     * Version code published in Firestore. It is set from the top-level android field of
     * metadata_videos in onCreate, and again from appVersion.android in initViews, whichever
     * callback runs last winning.
     */
    public static long versionCodePlayStore = 0;
    /**
     * The installed app's versionCode, read from PackageManager each time the metadata query
     * returns a version.
     */
    public static long versionCodeThis = 0;
    private FirebaseFirestore mFireDb;
    /**
     * Highest device count a sign-in may reach. It starts at 2 and is replaced by max_device_count
     * when the metadata_videos query returns; checkDeviceInstance uses whatever value is current
     * when its own read completes.
     */
    public static long maxDeviceCount = 2;
    RecyclerView recyclerView;
    GridLayoutManager mGridLayoutmanager;
    /**
     * Screen density, plus height and width in dp, written in onCreate; static, so each new Home
     * overwrites them.
     */
    static double dp;
    static double ht, wt;

    /**
     * False until the first onResume finishes; it is then set true and never reset.
     */
    private boolean firstEntry=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        // Obtain the Firebase Analytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        DisplayMetrics displayMetrics =  context.getResources().getDisplayMetrics();
        ht= displayMetrics.heightPixels/ displayMetrics.density;
        wt= displayMetrics.widthPixels/ displayMetrics.density;
        dp= displayMetrics.density;
        // Example: a 1080-pixel-wide screen at density 2.625 is about 411 dp wide, 411 / 320 is
        // about 1.29, and ceil gives 2 columns. Exactly 320 dp gives 1 column and 800 dp gives 3.
        // Rounding up keeps every column at most 320 dp wide.
        iColumnNum=(int)Math.ceil((wt/320));

        drawer = findViewById(R.id.drawer_layout);

        // Created here because getLiveStreaming only appends to this list and never creates it.
        arrayUserEmails = new ArrayList<>();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        // The drawer header's email and name views are filled from the Firebase user here and on
        // sign-in, and cleared on sign-out.
        View header = mNavigationView.getHeaderView(0);
        id_text_mail =  header.findViewById(R.id.id_text_mail);
        id_text_name = header.findViewById(R.id.id_text_name);

        arrVideoCat = new ArrayList<Model_Video_Category>();
        id_slider_image=findViewById(R.id.id_slider_image);

        // The splash shows on a fresh start. On recreation it shows only if the saved state lacks
        // the flag that onSaveInstanceState always writes, so a rotation does not show it again.
        if (savedInstanceState == null) {
            showHelp();
        } else {
            boolean splashShown = savedInstanceState.getBoolean("splashShown", false);
            if (!splashShown) {
                showHelp();
                savedInstanceState.putBoolean("splashShown", true);
            }
        }

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // requestIdToken in the options is what gives the signed-in account an ID token, which
        // firebaseAuthWithGoogle turns into a Firebase credential.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();
        mBannerItems = new ArrayList<>();
        mFireDb = FirebaseFirestore.getInstance();
        // Reads every metadata_videos document. Each document can raise the update prompt and
        // override maxDeviceCount, so when there are several documents the last one read sets both
        // statics.
        mFireDb.collection("metadata_videos")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Firestore returns whole numbers as Long, hence the casts. An
                                // absent field gives null, which skips that step for this
                                // document.
                                Long version = (Long) document.get("android");
                                Long maxDeviceActive =(Long) document.get("max_device_count");
                                if(version!=null) {
                                    versionCodePlayStore = version;
                                    try {
                                        versionCodeThis = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    // Example: a store value of 12 with 11 installed shows the
                                    // update alert; an equal or lower store value shows nothing.
                                    if (versionCodePlayStore > versionCodeThis) {
                                        Utility.displayAlert(context, getString(R.string.blank_header), getString(R.string.please_update), getString(R.string.update), new OnDialogButtonClickListener() {
                                            @Override
                                            public void onDialogButtonClickListener(int buttonIndex, String tag) {
                                                // Button index 0 is the update button. It first
                                                // tries the Play Store app through a market URI, and
                                                // if no activity can handle that intent, it opens
                                                // the store's web page instead.
                                                if (buttonIndex == 0) {
                                                    final String appPackageName = getPackageName();
                                                    try {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                    } catch (ActivityNotFoundException anfe) {
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                if(maxDeviceActive!=null){
                                    maxDeviceCount=maxDeviceActive;
                                }
                            }

                        }
                    }
                });

        currentUser = mAuth.getCurrentUser();
        // Online, the title of menu item 2 follows the live Firebase session. Offline, it follows
        // the logged-in flag in SharedPrefUtil, which the sign-in and sign-out callbacks keep in
        // step with the session.
        if (Utility.isInternetAvailable(context)) {//internet connectivity
            if (currentUser != null) {
                mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_out));
            } else {
                mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
            }
        } else {// no internet connectivity
            if ( SharedPrefUtil.getInstance(this).isUserLoggedIn()) {
                mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_out));
            } else {
                mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
            }
        }

        mNavigationView.setCheckedItem(R.id.nav_home);
        // Marks nav_home as checked, then passes menu item 0 through the selection handler, which
        // checks that item and closes the drawer as it does for a real tap.
        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));

        actionbar = getSupportActionBar();
        if (actionbar != null) {//get actionbar
            actionbar.setDisplayShowCustomEnabled(true);
            actionbar.setTitle("");
            // Fixed RGB background color for the action bar behind the custom view.
            ColorDrawable colorDrawable = new ColorDrawable(Color.rgb(18, 120, 186));
            actionbar.setBackgroundDrawable(colorDrawable);
            // The custom view holds the live and special-event tabs. These fields stay null when
            // there is no action bar, which onResume's null check on specialeventliveDot relies
            // on.
            View view = getLayoutInflater().inflate(R.layout.actionbar, null);
            actionbar.setCustomView(view);
            txtLive = view.findViewById(R.id.txtLive);
            txtspecialeventLive = view.findViewById(R.id.txtspecialeventLive);
            liveDot = view.findViewById(R.id.liveDot);
            specialeventliveDot = view.findViewById(R.id.specialeventliveDot);
            id_live_tab = view.findViewById(R.id.id_live_tab);
            id_special_event_tab = view.findViewById(R.id.id_special_event_tab);
            txtLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The regular live tab opens ChoseLiveStream with no extra.
                    Intent intent = new Intent(context, ChoseLiveStream.class);
                    context.startActivity(intent);
                }
            });

            txtspecialeventLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap reads the eventStreaming document again rather than relying on the
                    // tab's visibility. It opens ChoseLiveStream with the document's url as the
                    // liveurl extra only when activeInd is Y; for any other value nothing happens.
                    mFireDb.collection("config")
                            .document("videoConfig")
                            .collection("special_event_streaming")
                            .document("eventStreaming")
                            .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // A missing field makes toString throw; the catch prints it and the
                            // tap does nothing.
                            try {
                                if (task.isSuccessful()) {
                                    DocumentSnapshot document = task.getResult();
                                    if (document.exists()) {
                                        Model_Special_Event modelSpecialEvent = new Model_Special_Event();
                                        modelSpecialEvent.setActiveInd(document.get("activeInd").toString());
                                        modelSpecialEvent.setId(document.get("id").toString());
                                        modelSpecialEvent.setLivestreamUrl(document.get("url").toString());
                                        modelSpecialEvent.setActiveInd(document.get("activeInd").toString());
                                        if (modelSpecialEvent.getActiveInd().equals("Y")) {
                                            Intent intent = new Intent(context, ChoseLiveStream.class);
                                            intent.putExtra("liveurl", modelSpecialEvent.getLivestreamUrl());
                                            context.startActivity(intent);
                                        }
                                    }
                                } else {
                                    Log.d("VideoCat", task.getException().getMessage());
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        // Both queries start at once. The grid fills when the categories return and the live tab
        // updates when the streams return, in either order.
        getVideoCategory();
        getLiveStreames();

        // Fills the drawer header from the cached session user, if there is one.
        if (currentUser != null) {
            id_text_mail.setText(currentUser.getEmail());
            id_text_name.setText(currentUser.getDisplayName());

        }

        Bundle bundle = new Bundle();
        bundle.putString("Screen_name", "Home");
        // Logs a screen-open analytics event carrying the screen name Home.
        mFirebaseAnalytics.logEvent("Screen_OpenHome", bundle);
    }

    /**
     * Shows the live tab when at least one videoLiveStreaming document has activeInd Y, and hides
     * it when none does. Example: one or two active streams both show it, zero hides it. A failed
     * query leaves the tab as it was.
     */
    public void getLiveStreames(){
        db.collection("config")
                .document("videoConfig")
                .collection("videoLiveStreaming")
                .whereEqualTo("activeInd", "Y")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            QuerySnapshot result=task.getResult();
                            List<DocumentSnapshot> docList=result.getDocuments();
                            if(docList.size()>0) {
                                id_live_tab.setVisibility(View.VISIBLE);
                            }else{
                                id_live_tab.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Kept as fields so onDestroy can stop the timer and close the overlay if the activity goes
     * away first.
     */
    private Dialog splashDialog;
    private CountDownTimer splashTimer;

    /**
     * Full-screen splash overlay that closes itself after 4 seconds, or when the activity is
     * destroyed. The tick interval is unused.
     */
    private void showHelp() {
        splashDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog.setContentView(R.layout.splash);
        LinearLayout mLinearLayout = splashDialog.findViewById(R.id.overlayLayout);
        ImageView image = mLinearLayout.findViewById(R.id.ivInstruction);
        image.setAlpha(0.9f);

        // Runs for 4000 ms in total; onFinish dismisses the overlay.
        splashTimer = new CountDownTimer(4000, 1000) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                splashDialog.dismiss();
            }
        }.start();
        splashDialog.show();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always written, so any recreation from this saved state skips the splash.
        outState.putBoolean("splashShown", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the dismiss so its onFinish cannot run afterwards;
        // showHelp assigns the timer and the dialog together.
        if (splashDialog != null) {
            splashTimer.cancel();
            splashDialog.dismiss();
        }
        // The interrupt ends the rotation loop: its sleep throws InterruptedException and run
        // returns.
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate already started the live-stream query, so only later resumes repeat it, which
        // picks up streams that went live while the user was away.
        if(firstEntry) {
            getLiveStreames();
        }
        firstEntry =true;
        // onResume is also called directly by the sign-in and sign-out callbacks, so this block
        // re-evaluates the special-event tab for whichever session now exists.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if(specialeventliveDot!=null) {
                // The per-user binding document for the special event is keyed by the user's email
                // address.
                DocumentReference docRef = db.collection("config").document("specialEventUsers").collection("userIds").document(user.getEmail());
                docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        try {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                if (document.exists()) {
                                    String deviceId = "", email = "";
                                    deviceId = document.get("deviceId").toString();
                                    email = document.get("email").toString();
                                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                    // An empty deviceId means no device has claimed this user yet.
                                    // This device shows the tab, stores its ANDROID_ID with the
                                    // same email, and once that write succeeds it checks whether
                                    // the event is live, which may hide the tab again.
                                    if (deviceId.equals("")) {
                                        id_special_event_tab.setVisibility(View.VISIBLE);
                                        Map<String, Object> user = new HashMap<>();
                                        user.put("deviceId", android_id);
                                        user.put("email", email);
                                        docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                isSpecialEventLive();
                                            }
                                        });
                                    } else {
                                        // A stored id equal to this device's ANDROID_ID shows the
                                        // tab only if the event is live; any other id hides it.
                                        // Example: the id was stored from phone A, so when the
                                        // same user opens the app on phone B the tab stays hidden
                                        // on B.
                                        if (deviceId.equals(android_id)) {
                                            isSpecialEventLive();
                                        } else {
                                            id_special_event_tab.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A user with no binding document never sees the special-event
                                    // tab.
                                    id_special_event_tab.setVisibility(View.GONE);
                                }
                            } else {
                                Log.d("VideoCat", task.getException().getMessage());
                                id_special_event_tab.setVisibility(View.GONE);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // With no signed-in user, the special-event tab is always hidden.
            id_special_event_tab.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the special-event tab from the eventStreaming document: visible when activeInd is Y,
     * gone for any other value. A missing document, a failed read or a missing field leaves the
     * tab as it was.
     */
    private void isSpecialEventLive(){
        mFireDb.collection("config")
                .document("videoConfig")
                .collection("special_event_streaming")
                .document("eventStreaming")
                .get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                try {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            Model_Special_Event modelSpecialEvent = new Model_Special_Event();
                            modelSpecialEvent.setActiveInd(document.get("activeInd").toString());
                            modelSpecialEvent.setId(document.get("id").toString());
                            modelSpecialEvent.setLivestreamUrl(document.get("url").toString());
                            modelSpecialEvent.setActiveInd(document.get("activeInd").toString());
                            if (modelSpecialEvent.getActiveInd().equals("Y")) {
                                id_special_event_tab.setVisibility(View.VISIBLE);
                            } else {
                                id_special_event_tab.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Log.d("VideoCat", task.getException().getMessage());
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches categories ordered by displayOrder and keeps, in that order, only those whose
     * activeInd is Y, then builds the grid. Example: documents with displayOrder 1, 2 and 3, where
     * 2 is inactive, give a grid of 1 then 3. The list is cleared first, so a repeated call does
     * not duplicate entries.
     */
    private void getVideoCategory() {
        db.collection("config")
                .document("videoConfig")
                .collection("categories")
                .orderBy("displayOrder")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            arrVideoCat.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                HashMap<String, Object> map = (HashMap<String, Object>) document.getData();
                                Model_Video_Category model_video_category = new Model_Video_Category();
                                model_video_category.setId(map.get("id").toString());
                                model_video_category.setName(map.get("name").toString());
                                model_video_category.setImgSrc(map.get("imgSrc").toString());
                                model_video_category.setImgSrcIcon(map.get("imgSrcIcon").toString());
                                model_video_category.setActiveInd(map.get("activeInd").toString());
                                model_video_category.setCmgSoonInd(map.get("cmgSoonInd").toString());
                                // Parsed through its string form, so a stored number or a numeric
                                // string both work. Example: a Long 12 becomes "12" and then
                                // 12.0f.
                                model_video_category.setTotalalbumcount(Float.parseFloat(map.get("totalalbumcount").toString()));
                                if (model_video_category.getActiveInd().equals("Y")) {
                                    arrVideoCat.add(model_video_category);
                                }
                            }
                            // Called only after the list is filled, so the new adapter starts with
                            // the loaded categories. A failed query builds no grid.
                            initViews();//init recyclerview
                        } else {
                            Log.d("VideoCat", task.getException().getMessage());
                        }
                    }
                });
    }

    /**
     * Starts the banner query and, without waiting for it, attaches the grid layout and a new
     * adapter over arrVideoCat. The banner result arrives later and only changes mBannerItems and
     * the rotation thread.
     */
    private void initViews() {//init recyclerview
        db.collection("metadata_videos")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Cleared before refilling, so a repeated query replaces the banners
                            // rather than appending to them.
                            mBannerItems.clear();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                ArrayList< HashMap<String, Object>> heroes = (ArrayList<HashMap<String, Object>>) document.get("hero");
                                HashMap<String,Object> version =(HashMap<String,Object>)document.get("appVersion");
                                // appVersion is a nested map here, unlike the top-level android
                                // field read in onCreate; both write the same static.
                                if(version!=null) {
                                    versionCodePlayStore=(Long)version.get("android");
                                }
                                if (heroes != null) {
                                    for (int i = 0; i < heroes.size(); i++) {
                                        HeroItem heroItem = new HeroItem();
                                        heroItem.setDesc(heroes.get(i).get("desc").toString());
                                        heroItem.setTargeturl(heroes.get(i).get("targeturl").toString());
                                        heroItem.setTitle(heroes.get(i).get("title").toString());
                                        // Only the first imgsrc entry is used. An empty imgsrc
                                        // array still yields one ImgsrcItem, but with no mobile or
                                        // tablet value set.
                                        ArrayList<HashMap<String, Object>> arrayimgsrc = (ArrayList<HashMap<String, Object>>) heroes.get(i).get("imgsrc");
                                        ImgsrcItem imgsrcitems = new ImgsrcItem();
                                        if(arrayimgsrc.size()>0) {
                                            imgsrcitems.setMobile(arrayimgsrc.get(0).get("mobile").toString());
                                            imgsrcitems.setTablet(arrayimgsrc.get(0).get("tablet").toString());
                                        }
                                        ArrayList<ImgsrcItem> listImgsrcItems = new ArrayList<>();
                                        listImgsrcItems.add(imgsrcitems);
                                        heroItem.setImgsrc(listImgsrcItems);
                                        mBannerItems.add(heroItem);
                                    }
                                    // Runs once per document that has a "hero" array. Each run
                                    // replaces the rotation thread with one over the list so far.
                                    if(mBannerItems.size()>0) {
                                        setBannerItems();
                                    }
                                }
                            }
                        } else {
                            Log.w("Banner", "Error getting documents.", task.getException());
                        }
                    }
                });
       recyclerView = findViewById(R.id.myvideoscategory_recycler_view);
        // The grid's own size does not change with its contents, so the RecyclerView need not
        // remeasure itself when items change.
        recyclerView.setHasFixedSize(true);
        SpacesItemDecoration verticalSpaceHeight = new SpacesItemDecoration(5);
        recyclerView.addItemDecoration(verticalSpaceHeight);
        // Vertical grid with iColumnNum columns, from the width calculation in onCreate.
        mGridLayoutmanager = new GridLayoutManager(context, iColumnNum,
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutmanager);

        mAdapter = new Adapter_VideoCategory(arrVideoCat, this);//set adapter
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any running rotation with a new one over a snapshot of the current banner list. The
     * older thread is interrupted first, so it exits at its next sleep and only the new loop keeps
     * going. An empty list leaves the current rotation untouched.
     */
    private void setBannerItems(){
        if(!mBannerItems.isEmpty()){
            MyRunnable r = new MyRunnable(mBannerItems);
            if (bannerThread != null) {
                bannerThread.interrupt();
            }
            bannerThread = new Thread(r);
            bannerThread.start();
        }
    }

    /**
     * The one rotation thread that setBannerItems replaces and onDestroy interrupts.
     */
    private Thread bannerThread;

    /**
     * Banner rotation: every 4 seconds it loads the next banner image into id_slider_image,
     * wrapping with its own count. The loop runs on a copy of the list until the thread is
     * interrupted by a newer rotation or by onDestroy.
     */
    public class MyRunnable implements Runnable {

        /**
         * A private copy, so clearing and refilling mBannerItems while the loop is asleep cannot
         * change the list it indexes.
         */
        List<HeroItem> bannerItems;
        /**
         * Index of the next banner to show; it starts at 0 for every new rotation.
         */
        int count = 0;

        public MyRunnable(List<HeroItem> items) {
            bannerItems = new ArrayList<>(items);
        }

        @Override
        public void run() {
            // Runs until interrupted; each pass queues one image load and then sleeps 4 seconds.
            // Example with 3 banners: indexes 0, 1, 2, 0, 1 are shown at 0, 4, 8, 12 and 16
            // seconds.
            while (true) {
                if (bannerItems.size() > 0) {
                    String url = "";
                    // The isTablet boolean resource chooses between the tablet and mobile image
                    // URLs of the banner.
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        // count is reset to 0 whenever it reaches this list's size, so it stays
                        // within range.
                        url = bannerItems.get(count).getImgsrc().get(0).getTablet();
                    } else {
                        url = bannerItems.get(count).getImgsrc().get(0).getMobile();
                    }
                    // The image load runs on the AsyncTask pool, not on this loop thread.
                    DynamicList downloadImageShowInImageView = new DynamicList(context);
                    downloadImageShowInImageView.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id_slider_image, url);
                    count++;
                    // Wraps back to the first banner after the last one.
                    if (count >= bannerItems.size()) {
                        count = 0;
                    }
                }
                // An interrupt that arrives while the loop is not sleeping leaves the thread's
                // interrupt flag set, so the next sleep throws at once and the loop still ends.
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    return;
                }
            }

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_contactus) {
            Intent intent = new Intent(context, ContactUs.class);
            context.startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {
            Intent intent = new Intent(context, PrivacyPolicy.class);
            context.startActivity(intent);
        } else if (id == R.id.nav_terms_conditions) {
            Intent intent = new Intent(context, TermsConditions.class);
            context.startActivity(intent);
        } else if (id == R.id.nav_sign_out) {
            // The progress dialog opens right after sign-in is launched and stays until
            // onActivityResult or the Firebase auth callbacks dismiss it.
            if (mAuth.getCurrentUser() == null) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
                dialog = ProgressDialog.show(context, "","Loading...");
            } else {
                Utility.displayAlert(Home.this,getString(R.string.alert),getString(R.string.logout_confirmation),getString(R.string.positive_button),getString(R.string.negative_button),new OnDialogButtonClickListener(){

                    @Override
                    public void onDialogButtonClickListener(int buttonIndex, String tag) {
                        // Button 0 confirms. Sign-out needs the network because the device counter
                        // must be written before the session ends.
                        if(buttonIndex==0){
                            if (Utility.isInternetAvailable(context)) {
                                checkSignoutDeviceInstance();
                            }else{
                                Toast.makeText(context,"Please check internet connection..",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

            }

        }

        item.setChecked(true);
        drawer.closeDrawers();
        return true;
    }


    /**
     * Sign-out: decrements the user's device-count document, never below 0 (a missing one is
     * written as 0), and signs out of Firebase and Google only after that write succeeds. If the
     * read fails, the dialog closes with a failure message. If the write fails, the user stays
     * signed in and the progress dialog stays open.
     */
    private void checkSignoutDeviceInstance(){
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            dialog = ProgressDialog.show(context, "","Loading...");
            // The device-counter document, users/<uid>/videodevices/device-count, holds a single
            // count field; checkDeviceInstance and checkSignoutMultipleDeviceInstance use the same
            // document.
            DocumentReference docRef = db.collection("users").document(user.getUid()).collection("videodevices").document("device-count");
            docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            Long count = (Long) document.get("count");
                            Map<String, Object> user = new HashMap<>();
                            // Example: a stored count of 2 becomes 1 and is written. A count of 0
                            // becomes -1, which fails the check, so 0 is written instead.
                            Long countNew = count - 1;
                            if (countNew >= 0) {
                                user.put("count", countNew);
                                docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("", "DocumentSnapshot successfully written!");
                                        // Firebase is signed out first, and the UI reset waits for
                                        // the Google client's sign-out to complete.
                                        mAuth.signOut();
                                        mGoogleSignInClient.signOut()
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    // Resets the header, the menu title and the stored
                                                    // flag to signed out, returns to home, and calls
                                                    // onResume so the special-event tab is hidden for
                                                    // the user who has left.
                                                    id_text_mail.setText("");
                                                    id_text_name.setText("");
                                                    new MessageBox(context).show("","You have sign out successfully.","Ok");
                                                    SharedPrefUtil.getInstance(Home.this).setUserLoggedIn(false);
                                                    mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
                                                    onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
                                                    mNavigationView.setCheckedItem(R.id.nav_home);
                                                    dialog.dismiss();
                                                    onResume();
                                                }
                                            });
                                    }
                                });
                            } else {
                                user.put("count", Long.valueOf(0));
                                docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("", "DocumentSnapshot successfully written!");
                                        mAuth.signOut();
                                        mGoogleSignInClient.signOut()
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        id_text_mail.setText("");
                                                        id_text_name.setText("");
                                                        new MessageBox(context).show("","You have sign out successfully.","Ok");
                                                        SharedPrefUtil.getInstance(Home.this).setUserLoggedIn(false);
                                                        mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
                                                        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
                                                        mNavigationView.setCheckedItem(R.id.nav_home);
                                                        dialog.dismiss();
                                                        onResume();
                                                    }
                                                });
                                    }
                                });
                            }
                            Log.d("doc", "DocumentSnapshot data: " + document.getData());
                        } else {
                            Log.d("doc", "No such document");
                            Map<String, Object> user = new HashMap<>();
                            // With no counter document yet, 0 is stored, so a later sign-in finds
                            // a document to increment.
                            user.put("count", 0);
                            docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.d("", "DocumentSnapshot successfully written!");
                                    mAuth.signOut();
                                    mGoogleSignInClient.signOut()
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    id_text_mail.setText("");
                                                    id_text_name.setText("");
                                                    new MessageBox(context).show("","You have sign out successfully.","Ok");
                                                    SharedPrefUtil.getInstance(Home.this).setUserLoggedIn(false);
                                                    mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
                                                    onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
                                                    mNavigationView.setCheckedItem(R.id.nav_home);
                                                    onResume();
                                                }
                                            });
                                }
                            });
                            // On this path the progress dialog closes as soon as the write is
                            // started, not when it finishes.
                            dialog.dismiss();
                        }
                    } else {
                        // A failed read signs nothing out, so the session and the counter stay as
                        // they were.
                        Log.d("doc", "get failed with ", task.getException());
                        dialog.dismiss();
                        new MessageBox(context).show("","Sign out failed","Ok");
                    }
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                if (Utility.isInternetAvailable(context)) {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    firebaseAuthWithGoogle(account);
                } else {
                    dialog.dismiss();
                    new MessageBox(context).show("", "Please check internet connection.", "Ok");
                }

            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("Google", "Google sign in failed", e);
                dialog.dismiss();
            }
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase session. On success it starts the device-count
     * check and, alongside it, overwrites users/<uid> with profile fields. Only the success of
     * that write marks the menu and the stored flag as signed in. If the write fails, a failure
     * message shows but the Firebase session remains.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("Google", "firebaseAuthWithGoogle:" + acct.getId());

        // A Google credential needs only the ID token here, so the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("Google", "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            // The device check runs independently of the profile write below, so
                            // it may sign the user out even after the sign-in message has
                            // appeared.
                            checkDeviceInstance();
                            if(user!=null){
                                UserLoginModel userLoginModel = new UserLoginModel();
                                userLoginModel.setName(user.getDisplayName());
                                userLoginModel.setEmail(user.getEmail());
                                userLoginModel.setUserId(user.getProviderId());
                                userLoginModel.setLastLoggedIn(Utility.getCurrentTimeStamp());
                                Map<String, Object> userRec = new HashMap<>();
                                userRec.put("email", user.getEmail());
                                userRec.put("lastLoggedIn",Utility.getCurrentTimeStamp());
                                userRec.put("name",user.getDisplayName());
                                // photoUrl is stored as a string, or as null when the account has
                                // no photo.
                                userRec.put("photoUrl", user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                                userRec.put("uid",user.getUid());
                                id_text_mail.setText(user.getEmail());
                                id_text_name.setText(user.getDisplayName());
                                // A set without merge replaces the fields of the user document.
                                // The device counter lives in a subcollection, and a write to the
                                // parent document does not touch it.
                                FirebaseFirestore.getInstance().collection("users").document(user.getUid())
                                        .set(userRec)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Log.d("Login", "DocumentSnapshot successfully written!");
                                                mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_out));
                                                new MessageBox(context).show("","You have signed in successfully.","Ok");
                                                SharedPrefUtil.getInstance(Home.this).setUserLoggedIn(true);
                                                dialog.dismiss();
                                                // onResume re-runs the special-event checks for the
                                                // newly signed-in user.
                                                onResume();
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                new MessageBox(context).show("","Sign in failed","Ok");
                                                dialog.dismiss();
                                            }
                                        });

                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w("Google", "signInWithCredential:failure", task.getException());
                            new MessageBox(context).show("","Sign in failed","Ok");
                            dialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Forced sign-out when a sign-in would exceed maxDeviceCount. That sign-in was never counted,
     * so the counter is written back unchanged, never below 0, and then the user is signed out
     * with the multi-session message.
     */
    private void checkSignoutMultipleDeviceInstance(){
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            DocumentReference docRef = db.collection("users").document(user.getUid()).collection("videodevices").document("device-count");
            docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            // The count is read back and written unchanged, so only a negative
                            // stored value takes the 0 branch below. Example: a stored -1 is
                            // rewritten as 0 before the sign-out.
                            Long count = (Long) document.get("count");
                            Map<String, Object> user = new HashMap<>();
                            // Example with maxDeviceCount 2: the count was 2 and this sign-in was
                            // refused without being counted, so 2 is stored again.
                            Long countNew = count;
                            if (countNew >= 0) {
                                user.put("count", countNew);
                                docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("", "DocumentSnapshot successfully written!");
                                        mAuth.signOut();
                                        mGoogleSignInClient.signOut()
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        id_text_mail.setText("");
                                                        id_text_name.setText("");
                                                        // The same forced-sign-out reset as a normal
                                                        // sign-out, but with the multi-session message; no
                                                        // progress dialog belongs to this flow.
                                                        new MessageBox(context).show("","You have been sign out due to more than one active sessions, Please sign out from other devices or contact support.","Ok");
                                                        SharedPrefUtil.getInstance(Home.this).setUserLoggedIn(false);
                                                        mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
                                                        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
                                                        mNavigationView.setCheckedItem(R.id.nav_home);
                                                        onResume();
                                                    }
                                                });
                                    }
                                });
                            } else {
                                user.put("count", Long.valueOf(0));
                                docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.d("", "DocumentSnapshot successfully written!");
                                        mAuth.signOut();
                                        mGoogleSignInClient.signOut()
                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Void> task) {
                                                        id_text_mail.setText("");
                                                        id_text_name.setText("");
                                                        new MessageBox(context).show("","You have been sign out due to more than one active sessions, Please sign out from other devices or contact support.","Ok");
                                                        SharedPrefUtil.getInstance(Home.this).setUserLoggedIn(false);
                                                        mNavigationView.getMenu().getItem(2).setTitle(getString(R.string.nav_drawer_sign_in));
                                                        onNavigationItemSelected(mNavigationView.getMenu().getItem(0));
                                                        mNavigationView.setCheckedItem(R.id.nav_home);
                                                        onResume();
                                                    }
                                                });
                                    }
                                });
                            }
                            Log.d("doc", "DocumentSnapshot data: " + document.getData());
                        } else {
                            Log.d("doc", "No such document");
                            // With no counter document, 0 is written and no sign-out happens on
                            // this path.
                            Map<String, Object> user = new HashMap<>();
                            user.put("count", 0);
                            docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.d("", "DocumentSnapshot successfully written!");
                                }
                            });
                        }
                    } else {
                        // A failed read leaves the user signed in.
                        Log.d("doc", "get failed with ", task.getException());
                    }
                }
            });

        }
    }

    /**
     * Counts this sign-in against the user's device limit. Example with maxDeviceCount 2: no
     * document writes 1; a count of 0 becomes 1 and a count of 1 becomes 2, both written. A count
     * of 2 would become 3, and so goes to the forced sign-out without any write. A failed read
     * counts nothing and leaves the user signed in.
     */
    private void checkDeviceInstance(){
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseUser user = mAuth.getCurrentUser();
        if (user != null) {
            DocumentReference docRef = db.collection("users").document(user.getUid()).collection("videodevices").document("device-count");
            docRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            Long count = (Long) document.get("count");
                            // A count already over the limit goes straight to the forced sign-out
                            // without computing the increment.
                            if(count>maxDeviceCount){
                                checkSignoutMultipleDeviceInstance();
                            }else {
                                Map<String, Object> user = new HashMap<>();
                                Long countNew = count + 1;
                                if (countNew > maxDeviceCount) {
                                    checkSignoutMultipleDeviceInstance();
                                } else {
                                    user.put("count", countNew);
                                    docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            Log.d("", "DocumentSnapshot successfully written!");
                                        }
                                    });
                                }
                            }
                            Log.d("doc", "DocumentSnapshot data: " + document.getData());
                        } else {
                            Log.d("doc", "No such document");
                            Map<String, Object> user = new HashMap<>();
                            // The first device for this user.
                            user.put("count", 1);
                            docRef.set(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Log.d("", "DocumentSnapshot successfully written!");
                                }
                            });
                        }
                    } else {
                        Log.d("doc", "get failed with ", task.getException());
                    }
                }
            });

        }
    }

    @Override
    public void onItemClick(int pos, String catItem, Object modelVideoCat) {
        FirebaseUser user = mAuth.getCurrentUser();
        // The adapter passes the category model as Object; it is the Model_Video_Category the grid
        // was built from.
        Model_Video_Category model_video_category = (Model_Video_Category) modelVideoCat;

        if (user == null) {
            Utility.displayAlert(context, getString(R.string.blank_header), getString(R.string.please_sing), "Ok", getString(R.string.negative_button), new OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClickListener(int buttonIndex, String tag) {
                    if (buttonIndex == 0) {
                        dialog = ProgressDialog.show(context, "","Loading...");
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, RC_SIGN_IN);
                    }
                }
            });
        } else {
            if (model_video_category.getCmgSoonInd().equals("Y")) {
                // The alert only informs, so its button callback does nothing.
                Utility.displayAlert(context, model_video_category.getName(), "Coming Soon...", "Ok", new OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClickListener(int buttonIndex, String tag) {

                     }
                });
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("videoCat", model_video_category);
                startActivity(intent);
            }
        }

    }

    /**
     * Name and email pairs collected by getLiveStreaming. The list is created in onCreate and only
     * ever appended to, so repeated calls accumulate entries.
     */
    ArrayList<ArrayUserEmail> arrayUserEmails;
    Model_Special_Event catModel;
    FirebaseUser user;
    /**
     * Collects userEmails from every active special_event_streaming document into arrayUserEmails,
     * then shows the special-event tab when any collected email equals the email of the
     * FirebaseUser held in the user field. The comparison loop runs whether or not the query
     * succeeded, over everything collected so far.
     */
    public void getLiveStreaming() {
        db.collection("config")
                .document("videoConfig")
                .collection("special_event_streaming")
                .whereEqualTo("activeInd", "Y")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // One model is reused for all documents, so its id and URL end up as
                            // those of the last document read, and it is given the shared
                            // arrayUserEmails list.
                            Model_Special_Event modelSpecialEvent = new Model_Special_Event();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                HashMap<String, Object> map = (HashMap<String, Object>) document.getData();
                                modelSpecialEvent.setActiveInd(map.get("activeInd").toString());
                                modelSpecialEvent.setId(map.get("id").toString());
                                modelSpecialEvent.setLivestreamUrl(map.get("livestreamUrl").toString());
                                List<HashMap<String, Object>> userEmails = (ArrayList<HashMap<String, Object>>) map.get("userEmails");
                                for (HashMap<String, Object> userEmail : userEmails) {
                                    ArrayUserEmail emailId = new ArrayUserEmail();
                                    // Each entry's name and email are cast to String before they
                                    // are stored.
                                    emailId.setAllUserName(((String) userEmail.get("name")).toString());
                                    emailId.setAllUserEmail(((String) userEmail.get("email")).toString());
                                    arrayUserEmails.add(emailId);
                                }
                            }
                            modelSpecialEvent.setAllUserMails(arrayUserEmails);
                        }
                        for (int i = 0; i < arrayUserEmails.size(); i++) {
                            if (arrayUserEmails.get(i).getAllUserEmail().equals(user.getEmail())) {
                                id_special_event_tab.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}
