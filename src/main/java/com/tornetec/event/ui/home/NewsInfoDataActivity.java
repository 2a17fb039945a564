/*
 * Shows one news article or FAQ entry, fetched by id through MediaPresenter, and lets the user
 * share it through the Umeng share board. onInitView requests the article using the intent's id.
 * onMediaBean then either hands a linked article's URL to X5PopActivity and closes, or fills the
 * title, date, author and a WebView with the article's HTML. The share icon opens a board of four
 * platforms; the board's onclick builds a tracked share link and sends it with shareListener.
 * Analytics events are logged both when sharing is clicked and when it succeeds.
 */
package com.tornetec.event.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;

import com.hokas.myutils.AppUtils;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.Logger;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.jinlin528.event.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsInfoDataActivity extends SwipeBackActivity implements MediaContract.View, ShareBoardlistener {
    private MediaPresenter mediaPresenter;
    private TextView titleView;
    private TextView timeView;
    private TextView nameView;
    private ImageView headImage;
    private WebView webView;
    /**
     * A value of 1 selects FAQ mode, which hides the author row and share icon and uses the FAQ
     * titles; any other value selects news mode.
     */
    int type;
    /**
     * Set only when onMediaBean receives a non-null bean. The share path reads it, which is why
     * the click handler refuses to share until it is set.
     */
    ArticleBean article;
    String shareUrl;
    private void loadMediaInfo(String id){
        mediaPresenter.getMediaInfo(id);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadHtmlContent(String html){
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置可以访问文件
        webView.setHorizontalScrollBarEnabled(false);// 隐藏水平滚动条
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links inside the article open in this same WebView. Returning true tells the
                // WebView that the navigation was handled here.
                view.loadUrl(url); // 在当前的webview中跳转到新的url
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // setMixedContentMode exists only from API 21, hence the version guard; it lets http
        // resources load inside the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Prefixes the HTML with a justified-text div. Because the base URL is null, relative
        // links in the content have no site to resolve against.
        String html_content="<div style=\"text-align:justify;text-justify:auto\">"+html;
        webView.loadDataWithBaseURL(null, html_content, "text/html" , "utf-8", null);
    }

    private void initViews(){
        initTitleBar();
        titleView=(TextView)findViewById(R.id.news_info_data_tv_title);
        webView=(WebView)findViewById(R.id.wv_content);
        timeView=(TextView)findViewById(R.id.tvTime);
        nameView=(TextView)findViewById(R.id.tvName);
        headImage=(ImageView)findViewById(R.id.ivHead);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_news_info_data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results to UMShareAPI lets the share SDK finish callbacks for platforms that
        // return through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onInitView() {
        mediaPresenter=new MediaPresenter(this,this);
        initViews();
        setTitleText("资讯");
        rightIcon.setImageResource(R.drawable.ic_x5_detail_share_black);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share needs the article's title and images, so it waits for the article.
                if (article == null) return;
                openShareBoard(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            }
        });
        // The request is sent before type is read. onMediaBean uses type to pick the linked page's
        // title, so type must be set before the response is delivered.
        loadMediaInfo(getIntent().getStringExtra("id"));
        type=getIntent().getIntExtra("type",0);
        if (1==type){
            rightIcon.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            headImage.setVisibility(View.GONE);
            setTitleText("常见问题");
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onMediaBean(ArticleBean bean) {
        if (bean!=null){
            article=bean;
            // is_link 1 marks an external page: it opens straight in X5PopActivity and this screen
            // finishes. Any other value renders the article here.
            if (bean.getIs_link()==1){
                openX5Detail(bean.getUrl(),1==type?"常见问题":"资讯");
            }else{
                titleView.setText(bean.getTitle());
                timeView.setText(DateUtils.formatDate(bean.getCreate_time()));
                nameView.setText(bean.getAuthor().getName());
                Glide.with(this).load(bean.getAuthor().getAvatar()).into(headImage);
                // Every <img tag gains width 100% so images fit the WebView's width; for example,
                // <img src=a> becomes <img  width='100%' style=... src=a>. On this path getAuthor
                // and getContent must be non-null.
                loadHtmlContent(bean.getContent().replaceAll("<img","<img  width='100%' style=\"word-wrap:break-word; font-family:Arial\" "));
            }
        }

    }

    @Override
    public void onMediaList(List<ArticleBean> list) {

    }

    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.debug("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.debug("onResult");
            Map<String, Object> value = new HashMap<String, Object>();
            // The success event uses the same id as the click event in onclick; only the tab value
            // tells the two apart.
            value.put("tab", "资讯分享成功");
            MobclickAgent.onEventObject(NewsInfoDataActivity.this, "num_newsdetails_share", value);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.debug("onError + "+throwable.toString());
            // For the two WeChat platforms, an error whose text contains 2008 is shown as a fixed
            // message; every other error is shown as its raw text.
            if (share_media==SHARE_MEDIA.WEIXIN || share_media==SHARE_MEDIA.WEIXIN_CIRCLE){
                T.ToastShowContent(throwable.toString().contains("2008")?"没有安装应用":throwable.toString());
            }else{
                T.ToastShowContent(throwable.toString());
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.debug("onCancel");
        }
    };

    public void openShareBoard(SHARE_MEDIA... shares){
        //友盟分享
        ShareAction shareAction=  new ShareAction(this)
                .setDisplayList(shares)
                .setShareboardclickCallback(this);
        //控制分享板样式
        ShareBoardConfig config = new ShareBoardConfig();
        // Places the board at the bottom with circular item backgrounds. The chosen platform comes
        // back through onclick, registered as the board callback above.
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    public void openX5Detail(String content,String title){
        try {
            JSONObject json=new JSONObject();
            json.put("location",content);
            json.put("title",title);
            Intent intent=new Intent(this, X5PopActivity.class);
            // The location and title travel together as one JSON string under the json extra.
            intent.putExtra("json",json.toString());
            startActivity(intent);
            // finish() removes this empty page so that back returns to the screen before it. If
            // building the JSON throws, nothing starts and this screen stays open.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        UMImage umImage=null;
        // Only the first image becomes the thumbnail; an article with no images is shared without
        // one.
        if (article.getImages().length>0){
            umImage=new UMImage( this,article.getImages()[0]);
        }
        // The link is the stored web host plus the article id, tracking ids from preferences, the
        // channel and the app version. Missing preferences become empty strings; for example, with
        // no host stored the link starts with /share/news/detail.
        shareUrl = SharedPreferencesHelper.getInstance().getString("awt.web.host","")+
                                        "/share/news/detail?id="+getIntent().getStringExtra("id")+
                                        "&os=android"+
                                        "&model="+ XApplication.channelname+
                                        "&agent_id="+ SharedPreferencesHelper.getInstance().getString("Agent-ID","")+
                                        "&agency_id="+ SharedPreferencesHelper.getInstance().getString("Agency-ID","")+
                                        "&customer_id="+ SharedPreferencesHelper.getInstance().getString("Customer-ID","")+
                                        "&s="+ SharedPreferencesHelper.getInstance().getString("awt.h5.versio","")+
                                        "&version="+ AppUtils.getVersionCode(this)+
                                        "&version_name="+ AppUtils.getVersionName(this);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(article.getTitle());//标题
        web.setDescription("星辰电竞，专业的电竞赛事数据分析平台");//描述
        if (umImage!=null) {
            web.setThumb(umImage);  //缩略图
        }
        // Sends to the single platform picked on the board; the outcome arrives in shareListener.
        new ShareAction(this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();
        // This click event is logged as soon as sharing starts, whether or not the share later
        // succeeds.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("tab", "资讯点击分享");
        MobclickAgent.onEventObject(this, "num_newsdetails_share", value);
    }
}
