package com.tornetec.event.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hokas.myutils.DateUtils;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.ui.guessing.MyGuessDetailActivity;
import com.tornetec.event.ui.expert.SchemeDetailsActivity;
import com.jinlin528.event.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailActivity extends SwipeBackActivity implements MessageContract.View {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private WebView webView;
    private TextView detailsView;

    private MessagePresenter presenter;

    private void initViews() {
        initTitleBar();
        titleView = (TextView) findViewById(R.id.tvContentTitle);
        timeView = (TextView) findViewById(R.id.tvTime);
        contentView = (TextView) findViewById(R.id.tvContent);
        detailsView = (TextView) findViewById(R.id.tvToDetails);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_msg_detail;
    }

    public void configWebView(){
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        // webSettings
        WebSettings webSettings = webView.getSettings(); //获取webView的设置属性
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "Native_APP Android");
        webSettings.setAllowFileAccess(false); //不允许访问本地文件
        webSettings.setAllowContentAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //设置布局算法
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(false); //隐藏webView缩放按钮
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true); //本地存储
        webSettings.setJavaScriptEnabled(true); //启用js
        webSettings.setBlockNetworkImage(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.OFF);
        webSettings.setAppCacheEnabled(true); //使用缓存
        webSettings.setLightTouchEnabled(true);
        webSettings.setDatabaseEnabled(true); //适用H5的数据库
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(int errCode) {

    }

    @Override
    protected void onInitView() {
        presenter = new MessagePresenter(this,this);
        initViews();
        setTitleText("消息详情");
        SharedPreferencesHelper.getInstance().putData("awtio.scheme","");
        SharedPreferencesHelper.getInstance().putData("message_id","");
        String msgId = getIntent().getStringExtra("title");
        presenter.getMsgInfo(msgId);
    }

    @Override
    public void onMessageList(List<MessageBean> results) {

    }

    @Override
    public void onMsgBean(MessageBean message) {
        titleView.setText(message.getTitle());
        timeView.setText(DateUtils.formatDate(String.valueOf(message.getCreate_time()),true));
        configWebView();
        if(TextUtils.isEmpty(message.getAdditional())){
            webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto;color:#FFFFFF\">" +
                    message.getContent(), "text/html",  "utf-8", null);
        }else {
            webView.loadDataWithBaseURL(null, "<div style=\"color:#FFFFFF\">" +
                    message.getContent(), "text/html",  "utf-8", null);

            if(!TextUtils.isEmpty(message.getAdditional())){
                try {
                    JSONObject json = new JSONObject(message.getAdditional());
                    int type = json.getInt("type");
                    if(type==1){
                        detailsView.setVisibility(View.VISIBLE);
                        detailsView.setText("点击查看订单");
                        detailsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        detailsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MsgDetailActivity.this, MyGuessDetailActivity.class);
                                try {
                                    intent.putExtra("orderSn",json.getString("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivityForResult(intent, 1);
                            }
                        });
                    }else if(type==2){
                        detailsView.setVisibility(View.VISIBLE);
                        detailsView.setText("点击查看方案");
                        detailsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        detailsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(MsgDetailActivity.this, SchemeDetailsActivity.class);
                                try {
                                    intent.putExtra("scheme_id",json.getString("order_id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivityForResult(intent, 1);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.loadUrl("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='#2A3032'};getSub();" );
            }
        });
    }

    @Override
    public void onMsgList(MessageListBean messageListBean) {

    }

    @Override
    public void onSuccess(int oprCode) {

    }
}
