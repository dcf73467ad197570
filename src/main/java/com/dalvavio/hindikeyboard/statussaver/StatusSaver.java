/*
 * Lets the user pick the folder that holds WhatsApp statuses through the system document picker
 * and shows its files in a three-column grid, with banner and interstitial ads. onCreate reloads
 * the folder URI saved in shared preferences and opens the picker only when none is saved or the
 * saved one fails to load. The picker result comes back through onActivityResult into
 * loadStatuses, which saves the URI again for the next launch. A Remote Config fetch decides
 * whether ads load at all, and a double back press leaves for HomePage, showing the interstitial
 * first when one is ready.
 */
package com.dalvavio.hindikeyboard.statussaver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dalvavio.hindikeyboard.HomePage;
import com.dalvavio.hindikeyboard.R;

import statusmedia.MediaAdapter;
import app.statussaver.MediaInfo;

import java.io.InputStream;
import java.util.ArrayList;

public class StatusSaver extends AppCompatActivity {
    /**
     * Document id on the primary storage volume; requestFolderAccess turns it into the picker's
     * starting location.
     */
    String statusFolderPath = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

    /**
     * Raw list that gets the URI of every listed document. It is created in onCreate before
     * loadStatuses can run, so the add in that loop never sees null.
     */
    ArrayList statusUris;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    ArrayList<MediaInfo> statusItems;
    /**
     * Children of the chosen tree, replaced on each loadStatuses call.
     */
    DocumentFile[] documentFiles;
    LinearLayout loadingLayout;
    SharedPreferences sharedPreferences;

    FirebaseRemoteConfig remoteConfig;
    /**
     * Set by the first back press and cleared by a delayed task 3 seconds later. onKeyDown reads
     * it to tell a second press from a first.
     */
    boolean backPressed = false;
    boolean folderSelected = false;

    /// ad
    AdView adView;
    private FrameLayout adContainer;
    /**
     * Null until a load succeeds, and set back to null once the ad shows, fails to show or fails
     * to load. onKeyDown shows it only while it is non-null.
     */
    InterstitialAd interstitialAd;
    /**
     * Ads load only when the remote config value "showAds2" is exactly the string "true". This
     * runs once a successful fetch is activated, so a failed fetch means no banner or
     * interstitial is loaded.
     */
    private void loadInterstitialAd() {
        if(remoteConfig.getString("showAds2").equals("true")){
            loadBannerAd();
        AdRequest adRequest =new AdRequest.Builder().build();
        // The loaded ad is only stored here; onKeyDown is what shows it.
        InterstitialAd.load(this,
                getResources().getString(R.string.home_page_adMobInterstitial), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Dismissal opens HomePage but does not call finish on this
                                // activity.
                                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. The ad is dropped
                                // and HomePage opens, as on dismissal.
                                Log.d("TAG", "The ad failed to show.");
                                interstitialAd = null;
                                startActivity(new Intent(getApplicationContext(), HomePage.class));
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // With no ad loaded, a double back press opens HomePage directly.
                        interstitialAd = null;
                    }
                });}

    }
    /**
     * Banner width in dp is the screen width in pixels divided by density. For example, 1080 px at
     * density 3.0 gives 360 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, adWidth);
    }
    private void loadBannerAd() {
        AdRequest adRequest =new AdRequest.Builder().build();
        AdSize adSize = getAdSize();

        // adView was created and added to its container in onCreate. This method runs later from
        // the Remote Config callback, so the view already exists here.
        adView.setAdSize (adSize);
        // Start loading the ad in the background.
        adView.loadAd (adRequest);

    }
    /// end ad

    public void loadStatuses(Uri uriTree) {
        // Saves the tree URI under "Whatsap_url" in "MyPrefs" so onCreate can reload it without
        // the picker. It then takes a persistable grant, lists the tree's children and rebuilds
        // the grid from the files whose streams open.
        Log.i("URIss", uriTree.toString());
        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Whatsap_url", uriTree.toString());
        editor.apply();
        // These flags are asked for as a persistable grant, so they have to be among those the
        // picker handed back with this URI.
        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Keeps access across restarts; without it the saved URI could not be read on a later
        // launch. This call throws when no such grant exists, and the callers catch it.
        getApplicationContext().getContentResolver().takePersistableUriPermission(uriTree, takeFlags);

        // fromTreeUri or listFiles can throw for a revoked or invalid URI; the callers catch it.
        documentFiles = DocumentFile
                .fromTreeUri(this, uriTree).listFiles();


        // statusItems is rebuilt on each call, but statusUris is not cleared, so repeated loads
        // keep adding to it.
        statusItems = new ArrayList<>();
        Log.i("URI", documentFiles.length + "");
        for (int i = 0; i < documentFiles.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    100
            );
            imageView.setLayoutParams(layoutParams);
            InputStream ims;
            try {

                // The URI goes into statusUris before any step that can throw. A file that fails
                // afterwards ends up in statusUris but not in statusItems.
                statusUris.add(documentFiles[i].getUri());
                Log.i("URI", documentFiles[i].getUri() + "");
                // If the stream can't be opened, the exception skips this file, so it gets no
                // MediaInfo and no grid cell.
                ims = getContentResolver().openInputStream(documentFiles[i].getUri());
                BitmapFactory.decodeStream(ims);
                ims.close();
                MediaInfo info = new MediaInfo();
                info.setUri(documentFiles[i].getUri());
                // getName can return null, and the toString call then throws. The catch below
                // drops that file the same way.
                info.setTitle(documentFiles[i].getName().toString());
                statusItems.add(info);

            } catch (Exception e) {

                imageView.setImageResource(R.drawable.newvideoplacepage);
            }
        }


        // A new adapter and a new grid layout manager with 3 columns replace any earlier ones, so
        // the grid shows only this call's items.
        adapter = new MediaAdapter(statusItems, StatusSaver.this);
        layoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    MediaAdapter adapter;

    /**
     * Opens the system folder picker. Its result returns to onActivityResult under request code 1.
     */
    public void requestFolderAccess() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
            intent.addFlags(flags);
            // Builds a document URI on the external storage provider from statusFolderPath and
            // passes it as the picker's initial location.
            Uri uri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",  statusFolderPath);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            // With no activity to handle the picker, nothing is loaded and the user sees nothing.
            e.printStackTrace();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        String message = "";
        // Only results from requestFolderAccess, request code 1, are handled here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                message = "Loading Status, Please wait";

                // A null data intent still shows the "Loading" toast, but nothing is loaded.
                if (data != null) {

                    Uri treeUri = data.getData();
                    try {
                        // Set before loading, so it stays true even if loadStatuses throws.
                        folderSelected = true;
                        // A selection that can't be loaded leaves the grid empty and says so.
                        loadStatuses(treeUri);

                    } catch (Exception e) {
                        message = "Unable to load the selected folder";
                    }


                }
            } else {
                // A cancelled pick, or any result other than OK, shows this message. No folder is
                // loaded.
                message = "Draw over other app permission not available. Closing the application";

            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Whatsapp Status Saver");

        loadingLayout = findViewById(R.id.loadingScreen);
        recyclerView = findViewById(R.id.recyclerView);
        // Placeholder only; loadStatuses installs its own grid layout manager on the RecyclerView.
        layoutManager = new GridLayoutManager(getApplicationContext(),3);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Values from the XML defaults apply until a fetched set is activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The argument is the minimum fetch interval in seconds. A cached set younger than 10
        // seconds is reused instead of fetched again.
        remoteConfig.fetch(10L)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> activated) {
                                    // Runs on any completion of activate, whether or not values
                                    // changed. The showAds2 check inside decides what loads.
                                    loadInterstitialAd();
                                }
                            });
                        }

                    }
                });

        // This query result is only logged. The cursor can be null, in which case the loop's
        // NullPointerException is caught as a RuntimeException. The cursor is closed once read.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        statusUris = new ArrayList();
        // ad
        adContainer = findViewById (R.id.adView_top);
        // The banner view is created and attached here with no size. loadBannerAd sets the size
        // and loads it later, and only when ads are enabled.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_test_code));
        adContainer.addView (adView);

        try {
            while (cursor.moveToNext()) {
                String pathString = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                Log.i("TAGssss", pathString);
            }
            cursor.close();
        } catch (RuntimeException e) {
            e.printStackTrace();

        }






        // The overlay stays for a fixed 5000 ms, however long loading the folder takes.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // delay completed
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }, 5000);
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // "NoValue" comes back when loadStatuses has never stored a URI.
        String savedValue = prefs.getString("Whatsap_url", "NoValue");

        // "NoValue" is the marker for a first launch. A stored folder whose grant is gone or that
        // can't be listed brings the picker back.
        if(!savedValue.equals("NoValue")){
            folderSelected = true;
            try {
                loadStatuses(Uri.parse(savedValue));
            } catch (Exception e) {
                requestFolderAccess();
            }
        }else{
            Toast.makeText(this,"Allow Permission to list the item",Toast.LENGTH_SHORT).show();
            requestFolderAccess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press arms a 3-second window. A second press within that window shows the
        // interstitial or opens HomePage and finishes this activity. Every press returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK){

            try {
                // If already back button pressed it will proceed here
                if (backPressed ){
                    // show ad
                    if(interstitialAd != null){
                        // After show, control falls through and re-arms the 3-second window. The
                        // ad callbacks open HomePage on dismissal or on a failure to show.
                        interstitialAd.show(StatusSaver.this);
                    }else {
                        try {
                            Intent intent = new Intent(this, HomePage.class);
                            startActivity(intent);
                            // Finishing here takes this activity off the stack, so back from
                            // HomePage doesn't return to it.
                            finish();
                        } catch (android.content.ActivityNotFoundException anfe) {

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }



                }
                // Ask the user to press back again to exit
                backPressed = true;
                Toast.makeText(this, "Please press again to exit", Toast.LENGTH_SHORT).show();
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                backPressed = false;
                            }
                        }, 3000);
                return true;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        // Other keys get the default handling. So does a back press whose handling threw
        // NullPointerException.
        return super.onKeyDown(keyCode, event);
    }

}
