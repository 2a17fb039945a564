// Stand-in for ImageTrans (wufenglincheng): a full-screen viewer that pages through the image list,
// starting at the given index. Each page shows the source thumbnail until its picture is loaded
// (ImageLoad), the adapter is told when the viewer opens, the config gives the backdrop colour.
// A tap closes it.
package it.liuting.imagetrans;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.liuting.imagetrans.listener.SourceImageViewGet;

import java.util.ArrayList;
import java.util.List;

public class ImageTrans {
    private final Context context;
    private List<String> imageList = new ArrayList<>();
    private int nowIndex;
    private SourceImageViewGet sourceImageViewGet;
    private ImageTransAdapter adapter = new ImageTransAdapter();
    private ImageLoad imageLoad = new ImageLoad();
    private ITConfig config = new ITConfig();

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public ImageTrans setSourceImageView(SourceImageViewGet sourceImageViewGet) {
        this.sourceImageViewGet = sourceImageViewGet;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        this.imageLoad = imageLoad;
        return this;
    }

    public ImageTrans setConfig(ITConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Opens as a plain full-screen dialog with no enter or exit animation from the source view,
     * unlike ImageTrans, which animates the picture out of and back into that view.
     */
    public void show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(config.getBackgroundColor());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageView source = sourceImageViewGet == null ? null : sourceImageViewGet.getImageView(position);
                if (source != null) image.setImageDrawable(source.getDrawable());
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image);
                imageLoad.loadImage(imageList.get(position), image);
                if (position == nowIndex) adapter.onOpen(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(nowIndex);
        dialog.setContentView(pager);
        dialog.show();
    }
}
