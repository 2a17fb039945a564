package com.tornetec.event.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hokas.myutils.TextSizeUtils;
import com.dalmenex.mvp.bean.MessageBean;
import com.jinlin528.event.R;

import java.util.List;

public class UnreadMessageDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private ScrollView scrollView;
    private List<MessageBean> messages;
    private int index;
    private MessageBean currentMessage;

    private void openDetail(MessageBean item){
        Intent intent = new Intent(getContext(), MsgDetailActivity.class);
        intent.putExtra("title",item.get_id());
        startActivityForResult(intent, 1);
        dismiss();
    }

    private void initViews() {
        rootView.findViewById(R.id.llContent).setOnClickListener(this);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv);
        rootView.findViewById(R.id.tvYes).setOnClickListener(this);
        rootView.findViewById(R.id.tvAll).setOnClickListener(this);
        contentView = (TextView) rootView.findViewById(R.id.tvContent);
        titleView = (TextView) rootView.findViewById(R.id.tvGG);
        final View msgView = rootView.findViewById(R.id.llMsg);
        msgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams param = msgView.getLayoutParams();
                param.width = (int) (TextSizeUtils.getScreenWidth(getContext()) * 0.77);
                msgView.setLayoutParams(param);
                msgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void bindMessages() {
        if (messages == null || messages.size() == 0) {
            return;
        }
        index = 0;
        showCurrentMessage();
    }

    private void showCurrentMessage() {
        currentMessage = messages.get(index);
        titleView.setText(currentMessage.getTitle());

        try {
            String content = currentMessage.getContent();
            if (!TextUtils.isEmpty(content) && content.length() > 120) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                lp.height = TextSizeUtils.dp2px(getContext(), 280);
                scrollView.setLayoutParams(lp);
            }
            if (content.contains("<img src=")) {
                contentView.setText("[图片]");
            } else {
                contentView.setText(Html.fromHtml(content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAll:
            case R.id.tvYes:
                dismiss();
                break;
            case R.id.llContent:
                if(null==currentMessage){
                    return;
                }
                openDetail(currentMessage);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AboutDialog);

        messages = (List<MessageBean>) getArguments().getSerializable("msgList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.unread_msg_fragment_cndj, container, false);
            initViews();
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        bindMessages();

        return rootView;
    }
}
