/*
 * Downloads a JSON catalog of videos, shows each entry's title and thumbnail in a list, and opens
 * a player screen for the tapped row. onCreate sets up the shared image loader before any adapter
 * exists, shows a progress dialog, and starts an asynchronous request. The request's success
 * callback parses the "contents" array into parallel lists and row maps, then builds MyBaseAdapter
 * and dismisses the dialog. Row position links the adapter's maps to id_list, which the click
 * listener reads. The lifecycle overrides pass pause, resume, start, stop and back events to the
 * analytics and ad objects.
 */
package com.meltanex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_list extends Activity {

    private static final String api_url_magaz = "http://rutube.ru/api/metainfo/tv/201/video?show_all=1&limit=400";
    private static final String api_url_lite = "http://rutube.ru/api/metainfo/tv/935/video?limit=365";
    private static final String api_url_after_sunset="http://rutube.ru/api/metainfo/tv/936/video?limit=365";
    /**
     * Starts with "&", so it is meant to be appended to a URL that already has a query string,
     * such as the ones above, adding sort order and JSON format.
     */
    private static final String api_video_url_postfix = "&sort=created_d&format=json";
    public static final String api_video_url = "http://rutube.ru/api/play/trackinfo/";
    private static final String TEXT = "title";
    private static final String IMAGE = "image";
    /**
     * Number of row taps in this activity instance; it starts at 0 and is sent to the player as a
     * string.
     */
    int counter;
    ListView list;
    MyBaseAdapter videoAdapter;
    ProgressDialog mydialog;

    /**
     * Index i holds the play_url of list row i, because it is appended in the same loop step as
     * that row's map.
     */
    ArrayList<String> id_list = new ArrayList<String>();
    ArrayList<String> all_links = new ArrayList<String>();
    ArrayList<String> videoList = new ArrayList<String>();
    ArrayList<HashMap<String, Object>> hashMapArrayList = new ArrayList<HashMap<String, Object>>();
    String url_post, url_post1;
    String var_btn1;
    String vol_id;
    String id_342;
    String m3u8_link;
    String text_video_name;
    HashMap<String, Object> mb;
    private Bun bun;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Passes the back press to the ad object first, then lets the default handling finish the
     * activity.
     */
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);

        list = (ListView) findViewById(R.id.lvMain);
        if (bun == null)
            bun = new Bun(getApplicationContext(), null, false);
        bun.setOptinListener(new AdListener.OptinListener() {


            @Override
            public void showingDialog() {
            }

            @Override
            public void optinResult(boolean optin) {
                System.out.println(optin);
                // A false opt-in result replaces the ad object with a new one built the same way;
                // a true result keeps the current one.
                if (optin == false) {
                    bun = new Bun(getApplicationContext(), null, false);
                }
            }
        });


        // Resetting the view before loading stops a recycled row from briefly showing the previous
        // row's picture. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and new images
        // fade in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.loading) // resource or drawable
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The memory cache is 2 * 1024 * 1024 = 2,097,152 bytes. The disk cache is capped at 50
        // MiB and 100 files, named by the hash code of the image URI.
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
        // ImageLoader throws if displayImage is called before init, so this must run before the
        // adapter binds its first row.
        ImageLoader.getInstance().init(configs);

        // Shown before the request starts and dismissed in both the failure and success callbacks,
        // so it stays up until the request ends either way.
        mydialog = new ProgressDialog(this);
        mydialog.setTitle("Loading...");
        mydialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(this, "http://content-host.example/sexy_girls1/videos/sexy_girls1.json", new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String content) {
                super.onFailure(statusCode, headers, throwable, content);
                mydialog.dismiss();
                new AlertDialog.Builder(Home_list.this)
                        .setTitle("Error")
                        .setMessage("Could not load the videos. Check your internet connection.")
                        .setPositiveButton("OK", null)
                        .show();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // The response must be an object with a "contents" array whose items carry
                    // "title", "pictures" and "play_url" strings; a missing key throws and ends
                    // the loop.
                    JSONArray results = obj.getJSONArray("contents");

                    for (int i = 0; i < results.length(); i++){
                        JSONObject allvideo=results.getJSONObject(i);
                        // Title and picture are read before anything is added for the item. If
                        // play_url is missing, only videoList gets the item, so the rows and
                        // id_list stay aligned. Example: with five items where the third lacks
                        // "pictures", rows 0 and 1 are shown and the rest are dropped.
                        text_video_name=allvideo.getString("title");
                        String image_url=allvideo.getString("pictures");
                        videoList.add(allvideo.getString("title"));
                        all_links.add(allvideo.getString("play_url"));
                        id_list.add(allvideo.getString("play_url"));

                        // Each row map holds the title under "title" and the picture URL under
                        // "image", the same keys getView reads back.
                        mb = new HashMap<String, Object>();

                        mb.put(TEXT, text_video_name);
                        mb.put(IMAGE, image_url);
                        hashMapArrayList.add(mb);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so a bad response still gives a list
                // (possibly empty) and closes the dialog. A failed request is handled in onFailure.
                videoAdapter = new MyBaseAdapter(Home_list.this,hashMapArrayList);
                list.setAdapter(videoAdapter);
                mydialog.dismiss();
            }
        });


        // Before the response arrives the list has no adapter and so no rows, so a tap can only
        // reach a position that id_list already holds.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String position_id = Integer.toString(position);
                // Incremented before being sent, so the first tap passes "1".
                counter++;
                String counter_string = Integer.toString(counter); //строка динамических клик

                // Converted to an array on each tap; myId[position] is the same element as
                // id_list.get(position).
                String[] myId = id_list.toArray(new String[id_list.size()]); //массив ссылок на ВИДЕО !!!!
                vol_id = myId[position];

                Intent i = new Intent(getApplicationContext(), Video_Watch.class);

                i.putExtra("counter",counter_string);
                i.putExtra("position_id",position_id);
                i.putExtra("Id_link",vol_id);
                startActivity(i);

            }
        });
    }

    /**
     * Caches a row's views in the row's tag so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tw;
        ImageView iw;

        public void setImageView(ImageView iw) {
            this.iw = iw;
        }

        public void setTextView(TextView tw) {
            this.tw = tw;
        }

        public ViewHolder(ImageView iw, TextView tw) {
            this.iw = iw;
            this.tw = tw;

        }

        public TextView getTw() {
            return tw;
        }

        public ImageView getIw() {
            return iw;
        }
    }


    /**
     * Reads the activity's row list by reference, so items appended to it later show up after
     * notifyDataSetChanged. getItem and getItemId both return the position itself.
     */
    public class MyBaseAdapter extends BaseAdapter {
        Activity activity;
        ArrayList<HashMap<String, Object>> arrayList;
        LayoutInflater inflater;
        ImageLoader imgLoader;

        public MyBaseAdapter(Activity activity, ArrayList<HashMap<String, Object>> list) {
            this.activity = activity;
            this.arrayList = list;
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
            if (v == null) {
                v = inflater.inflate(R.layout.simpleadapter, null);
                TextView myText = (TextView) v.findViewById(R.id.SimpleTextView);
                ImageView myImage = (ImageView) v.findViewById(R.id.ivImg);
                viewHolder = new ViewHolder(myImage, myText);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
            // Runs on every bind, not just on inflation, because a recycled row must show the new
            // position's picture and title.
            final String url = (String) arrayList.get(position).get(IMAGE);
            imgLoader.displayImage(url, viewHolder.getIw());

            viewHolder.getTw().setText((String) arrayList.get(position).get(TEXT));

            return v;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Hands all binding to SimpleAdapter, which copies the values under the from keys into the
     * views with the matching to ids; getView returns that view unchanged.
     */
    public class Mysimpleadapter extends SimpleAdapter {


        public Mysimpleadapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);


        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);


            return view;
        }
    }

    /**
     * Starts analytics tracking for this screen; onStop ends it, so the two calls stay paired.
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
}
