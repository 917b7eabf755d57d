/*
 * Downloads a JSON list of picture URLs, shows them as thumbnails in a grid, and on tap opens a
 * full-screen screen with the whole URL list and the tapped position. onCreate reads the adshow
 * flag from the launching intent, sets up the shared image loader, shows a progress dialog that
 * cannot be cancelled, and prepares an error alert. It then starts an asynchronous request whose
 * success callback fills url_pict_arraylist and the row maps together, sets MyBaseAdapter on the
 * grid and dismisses the dialog. Grid position i and url_pict_arraylist index i name the same
 * picture.
 */
package com.meltanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.startapp.android.publish.StartAppAd;
import com.umeng.analytics.MobclickAgent;
import com.yrkfgo.assxqx4.AdListener;
import com.yrkfgo.assxqx4.Bun;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGrid extends Activity {

    ListView list;
    MyBaseAdapter pictureAdapter;
    ProgressDialog mydialog;
    ArrayList<String> posts = new ArrayList<String>();
    AlertDialog alertDialog;
    ArrayList<String> id_list = new ArrayList<String>();
    ArrayList<String> all_links = new ArrayList<String>();
    ArrayList<String> mp3List = new ArrayList<String>();
    ArrayList<HashMap<String,Object>> hashMapArrayList = new ArrayList<HashMap<String,Object>>();
    Bun bun; //реклама
    ImageView imgView;
    String text_video_name;
    String vol_id,url_post;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    int total;
    Intent intent;
    /**
     * Picture URLs in grid order; the whole list is handed to the full-screen screen together with
     * the tapped index.
     */
    ArrayList<String> url_pict_arraylist = new ArrayList<String>();
    GridView gridView;
    AudioManager audioManager;
    HashMap<String,Object> mb;
    AbsListView listView;
    ArrayList<String> tempPosts;
    ProgressDialog dialog;
    private static final String TEXT = "title";
    private static final String IMAGE = "image";
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Analytics start and stop are paired across onStart and onStop.
     */
    @Override
    public void onStart(){
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
        startAppAd.onResume();
        // Loads and shows an ad when counter is even.
        if (counter%2==0){
            startAppAd.loadAd();
            startAppAd.showAd();
        }
    }
    /**
     * A field's place in the class does not change when it is initialised: counter is set to 0
     * when the activity object is constructed, before onResume can run.
     */
    int counter = 0;
    boolean adshow = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        // Defaults to false when the launching intent lacks the extra; the value is forwarded
        // unchanged on each tap.
        adshow = getIntent().getBooleanExtra("adshow",false);

    if (bun == null)
        bun = new Bun(getApplicationContext(), null, false);
    bun.setOptinListener(new AdListener.OptinListener() {


        @Override
        public void showingDialog() {
        }

        @Override
        public void optinResult(boolean optin) {
            System.out.println(optin);
            // A false opt-in result swaps in a new ad object built the same way.
            if (optin == false) {
                bun = new Bun(getApplicationContext(), null, false);
            }
        }
    });


        gridView = (GridView)findViewById(R.id.gridview);

    // Same display options as the list screen: reset before load, placeholder while loading, disk
    // cache, exact scaling, 2-byte RGB_565 pixels and a 300 ms fade. They become the loader's
    // defaults below.
    DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.loading) // resource or drawable
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300)).build();

        // Sets a 2,097,152-byte (2 * 1024 * 1024) memory cache and a 50 MiB, 100-file disk cache
        // with hash-code file names. init must come before the adapter's first displayImage call.
        ImageLoaderConfiguration configs = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(options)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(configs);

        mydialog = new ProgressDialog(this);
        mydialog.setTitle("Loading...");
        // The dialog cannot be cancelled, so the screen stays blocked until the request ends.
        mydialog.setCancelable(false);
        mydialog.show();
        // Built here but only shown from onFailure, after the progress dialog is dismissed.
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage("Could not load the pictures. Check your internet connection.")
                .setPositiveButton("OK", null)
                .create();
        AsyncHttpClient client = new AsyncHttpClient();
        // вывод изображений
        client.get(this, "http://content-host.example/LivelightAPP_images/LivelightAPP_images.json", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content) {
                super.onFailure(statusCode, headers, throwable, content);
                mydialog.dismiss();
                if (alertDialog != null) {
                    alertDialog.show(); // Показ ошибки, если с интернета проблемы
                }
            }
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // The response must be an object whose "contents" array holds objects with a
                    // "pictures" string; other keys are ignored.
                    JSONArray results = obj.getJSONArray("contents");

                    for (int i = 0; i < results.length(); i++){
                        JSONObject picture=results.getJSONObject(i);

                        // The URL is read before either list grows, so a missing "pictures" key
                        // throws while both lists are the same length. Example: if the item at
                        // index 3 of 6 lacks it, the grid shows items 0 to 2 and the rest are
                        // dropped.
                        String image_url=picture.getString("pictures");
                        url_pict_arraylist.add(image_url);

                        mb = new HashMap<String, Object>();
                        mb.put(IMAGE, image_url);
                        hashMapArrayList.add(mb);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse error too, so the grid gets an adapter with whatever was
                // parsed, possibly nothing, and the dialog closes.
                pictureAdapter = new MyBaseAdapter(ImageGrid.this,hashMapArrayList);
                gridView.setAdapter(pictureAdapter);
                mydialog.dismiss();
                // Only when the launching intent asked for ads is the opt-in listener registered
                // again on the existing ad object, with the same swap-on-false rule as in
                // onCreate.
                if (adshow){
                    if (bun == null)
                        bun = new Bun(getApplicationContext(), null, false);
                    bun.setOptinListener(new AdListener.OptinListener() {


                        @Override
                        public void showingDialog() {
                        }

                        @Override
                        public void optinResult(boolean optin) {
                            System.out.println(optin);
                            if (optin == false) {
                                bun = new Bun(getApplicationContext(), null, false);
                            }
                        }
                    });
                }



            }
        });




        // Before the response arrives the grid has no adapter, so no tap can reach an index
        // missing from url_pict_arraylist.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                intent = new Intent(getApplicationContext(),ImagefullScreen.class);
                intent.putStringArrayListExtra("key",url_pict_arraylist);
                // The position is sent under the key "positon", so only a lookup with that exact
                // key finds it.
                intent.putExtra("positon", position);
                intent.putExtra("adshow", adshow);
                startActivity(intent);

            }
        });

    }


    /**
     * Holds the grid cell's views in the cell's tag so recycled cells skip findViewById. The
     * constructor sets only the image, so getTw returns null unless setTextView was called.
     */
    static class ViewHolder {
        TextView tw;
        ImageView iw;

        public void setImageView(ImageView iw){
            this.iw = iw;
        }
        public void setTextView(TextView tw){
            this.tw = tw;
        }
        public ViewHolder(ImageView iw){
            this.iw = iw;
        }
        public TextView getTw(){
            return tw;
        }
        public ImageView getIw(){
            return iw;
        }
    }


    /**
     * Reads the activity's map list by reference and uses only the "image" key of each map;
     * getItem and getItemId return the position itself.
     */
    public class MyBaseAdapter extends BaseAdapter
    {
        Activity activity;
        ArrayList<HashMap<String,Object>> arrayList;
        LayoutInflater inflater;
        ImageLoader imgLoader;
        public MyBaseAdapter(Activity activity, ArrayList<HashMap<String,Object>> list){
            this.activity = activity;
            this.arrayList= list;

            inflater = activity.getLayoutInflater();
            imgLoader = ImageLoader.getInstance();

        }


        @Override
        public int getCount() {
            return arrayList.size();

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder viewHolder;
            if (v == null)
            {
                // Passing the parent with attachToRoot false lets the layout's root take the
                // grid's layout params while the grid itself attaches the view.
                v = inflater.inflate(R.layout.gfs, parent, false);
                ImageView myImage = (ImageView)v.findViewById(R.id.picture);
                viewHolder = new ViewHolder(myImage);
            	v.setTag(viewHolder);
            }else{
            	viewHolder = (ViewHolder)v.getTag();
            }
            // Runs on every bind, not only on inflation, because a recycled cell must switch to
            // this position's picture.
            String url = (String)arrayList.get(position).get(IMAGE);
            imgLoader.displayImage(url,viewHolder.getIw());

            return v;
        }
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

    }
}
