package com.meltanex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the picture URLs from the intent one per page, starting at the tapped one.
 */
public class ImagefullScreen extends Activity {

    ViewPager pager;
    ArrayList<String> url_pict_arraylist;
    int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagefullscreen);
        // ImageGrid sends all picture URLs as "key" and the tapped cell as "positon".
        url_pict_arraylist = getIntent().getStringArrayListExtra("key");
        // A missing extra gives 0, so the pager then opens at the first picture.
        position = getIntent().getIntExtra("positon", 0);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        // Must follow setAdapter: ViewPager ignores setCurrentItem while it has no adapter.
        pager.setCurrentItem(position);
    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return url_pict_arraylist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagefullScreen.this);
            // The picture loads asynchronously, so the page is added before it has an image.
            ImageLoader.getInstance().displayImage(url_pict_arraylist.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
