/*
 * Shows a swipeable full-screen gallery of image URLs passed as the "imagesarray" extra, with one
 * indicator dot per image. onCreate builds the dots first, then attaches a UrlPagerAdapter whose
 * page-change callback fills the dot for the current page. The dots list and NUM_PAGES are shared
 * state: selectDot assumes addDots has already created NUM_PAGES dots.
 */
package gr.valrorio.thelab;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class GalleryActivity extends AppCompatActivity{
    private GalleryViewPager mViewPager;
    Integer NUM_PAGES;
    private List<ImageView> dots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        List<Object> mListArray = new ArrayList<>();
        Intent intent = getIntent();
        ArrayList<String> imagesarray =intent.getStringArrayListExtra("imagesarray");
        String title = intent.getStringExtra("name");
        Integer index = intent.getIntExtra("index",0);

        this.setTitle(title);
        // A missing "imagesarray" extra yields null here, and size() would throw.
        NUM_PAGES = imagesarray.size();
        addDots();

        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, imagesarray);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                selectDot(currentPosition);
            }
        });
        // Marks the starting dot before the pager opens at the same index. For 3 images and index
        // 1 the dots read empty, full, empty. An index outside 0..N-1 leaves every dot empty.
        selectDot(index);
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to 3 pages on each side of the current one built, so nearby images don't reload
        // on each swipe.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.setCurrentItem(index);
    }

    public void closeactivity(View v){
        finish();
    }

    public void addDots(){
        dots = new ArrayList<>();
        LinearLayout dotsLayout = (LinearLayout)findViewById(R.id.dots);
        for(int i = 0; i < NUM_PAGES; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageDrawable(getResources().getDrawable(R.drawable.dot_empty));

            dotsLayout.addView(dot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            dots.add(dot) ;
        }
    }
    public void selectDot(int index){
        Resources res = getResources();
        // Repaints every dot on each change so that only the one at the given index stays full.
        for(int i = 0; i < NUM_PAGES; i++) {
            int drawableId = (i==index)?(R.drawable.dot_full):(R.drawable.dot_empty);
            Drawable drawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }

}
