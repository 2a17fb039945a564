/*
 * Binds match rows for a sticky-header list. convert fills each row from an LsEventListBean, and
 * convertHeader fills the date header for rows grouped by the bean's header id. Row clicks go to
 * the EventListListener passed to setListener. setShowGuide arms a one-time onboarding overlay
 * that convert shows over the first row; convert then clears the flag, so binding position 0 again
 * does not repeat it.
 */
package com.tornetec.event.ui.recommend;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.utils.sticky.StickyHeaderAdapter;
import com.hokas.myutils.DateUtils;
import com.hokas.myutils.Logger;
import com.hokas.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.events.GuideEvent;
import com.tornetec.event.callback.listener.EventListListener;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.guide.GuideManager;
import com.tornetec.event.utils.guide.callback.GuideAnchor;
import com.tornetec.event.utils.guide.callback.GuideListener;
import com.jinlin528.event.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventListAdapter extends StickyHeaderAdapter<LsEventListBean> {

    private Activity activity;
    private EventListListener listener;
    /**
     * Set by setShowGuide and cleared by convert the first time position 0 is bound while it is
     * true, so each arming leads to at most one guide attempt.
     */
    private boolean showGuide;
    boolean dataLoaded;

    public EventListAdapter(Activity activity, List<LsEventListBean> datas, int layoutResId) {
        super(activity, datas, layoutResId);
        this.activity = activity;
    }

    @Override
    public long getHeaderId(LsEventListBean lsEventListBean) {
        // Rows whose beans return equal ids share one sticky header, which convertHeader draws
        // from a bean's begin time.
        return lsEventListBean.getHeaderId();
    }

    public void onHeaderClick(View v) {

    }

    @Override
    public void convert(ViewHolder holder, final LsEventListBean bean, int position) {
        // The container is hidden first so that an end-marker bean (isEnd) leaves a blank row;
        // without this, a recycled holder would keep showing the previous match.
        holder.setVisible(R.id.ll, false);
        if (bean.isEnd()) {
            return;
        }
        holder.setVisible(R.id.ll, true);
        // Time is made visible again because the status branches below may hide it, and a recycled
        // holder can still carry that hidden state.
        holder.setVisible(R.id.tvEventTime, true);
        holder.setText(R.id.tvStatus, bean.getBet_status_str());
        // The status text picks the badge. "封盘" gets the grey sp_event_fengpan badge and hides the
        // time. "进行中" gets sp_event_starting and also hides the time. Any other text keeps the
        // time and uses sp_event_wanfa.
        if ("封盘".equals(bean.getBet_status_str())) {
            holder.setImageResource(R.id.tvStatus, R.drawable.sp_event_fengpan);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_999999));
            holder.setVisible(R.id.tvEventTime, false);
        } else if (!"进行中".equals(bean.getBet_status_str())) {
            holder.setImageResource(R.id.tvStatus, R.drawable.sp_event_wanfa);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_15ACAC));
        } else {
            holder.setImageResource(R.id.tvStatus, R.drawable.sp_event_starting);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_E4F0FF));
            holder.setVisible(R.id.tvEventTime, false);
        }

        holder.setText(R.id.tvEventTime, bean.getBegin_time_str());
        holder.setText(R.id.tvBo, "BO" + bean.getBo());
        holder.setText(R.id.tvLeftName, bean.getHome_team().getName());
        holder.setText(R.id.tvRightName, bean.getAway_team().getName());
        // Team icons load without a placeholder, while the game icon falls back to
        // R.mipmap.game_default.
        ImageLoader.getInstance().load(context, bean.getHome_team().getIcon(), (ImageView) holder.getView(R.id.ivLeftIcon));
        ImageLoader.getInstance().load(context, bean.getAway_team().getIcon(), (ImageView) holder.getView(R.id.ivRightIcon));
        ImageLoader.getInstance().load(context, bean.getGame().getIcon(), (ImageView) holder.getView(R.id.ivIcon), R.mipmap.game_default);
        holder.setText(R.id.tvLeagueName, bean.getLeague().getName());
        // begin_time is turned into a string before formatting; convertHeader builds the header
        // from the same value.
        holder.setText(R.id.tvEventStartTime, DateUtils.formatDate(bean.getBegin_time() + "", true));
        holder.setText(R.id.tvEventId, bean.get_id());

        // The listener is read when the click happens, not when the row is bound, so setListener
        // can be called after rows are already on screen.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(bean);
            }
        });
        holder.setVisible(R.id.tvStatus, true);
        // With APP_CHECK_CACHE set, the in-play and status badges are hidden and the time text is
        // darker. Otherwise is_inplay_support picks the in-play badge: 0 hides it, 1 uses
        // sp_gunqiu2, and any other value uses sp_gunqiu.
        if (XApplication.APP_CHECK_CACHE) {
            holder.setVisible(R.id.tvGunQiu, false);
            holder.setVisible(R.id.tvStatus, false);
            holder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context, R.color.color_333333));
        } else {
            holder.setVisible(R.id.tvStatus, true);
            holder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context, R.color.color_666666));
            //是否支持滚球，0-不支持
            if (bean.getIs_inplay_support() == 0) {
                holder.setVisible(R.id.tvGunQiu, false);
            } else {
                holder.setVisible(R.id.tvGunQiu, true);
                holder.setImageResource(R.id.tvGunQiu, bean.getIs_inplay_support() == 1 ? R.drawable.sp_gunqiu2 : R.drawable.sp_gunqiu);
            }
        }

        //是否有视频直播
        holder.setVisible(R.id.tvLive, true);
        // is_live 1 shows "视频" with sp_event_live. Values 2 and 3 both show "直播", with different
        // badges. Any other value hides the label.
        if (bean.getIs_live() == 1) {
            holder.setText(R.id.tvLive, "视频");
            holder.setImageResource(R.id.tvLive, R.drawable.sp_event_live);
        } else if (bean.getIs_live() == 2) {
            holder.setText(R.id.tvLive, "直播");
            holder.setImageResource(R.id.tvLive, R.drawable.sp_event_live2);
        } else if (bean.getIs_live() == 3) {
            holder.setText(R.id.tvLive, "直播");
            holder.setImageResource(R.id.tvLive, R.drawable.sp_event_live3);
        } else {
            holder.setVisible(R.id.tvLive, false);
        }

        // The score starts hidden. For event_status 3 the time is hidden, and the score replaces
        // the status badge only when both team results are non-empty. A half-filled result
        // therefore shows neither the score nor the time.
        holder.setVisible(R.id.llScore, false);
        if (3 == bean.getEvent_status()) {
            holder.setVisible(R.id.tvEventTime, false);
            if (TextUtils.isEmpty(bean.getHome_team().getResult()) || TextUtils.isEmpty(bean.getAway_team().getResult())) {
                holder.setVisible(R.id.llScore, false);
            } else {
                holder.setText(R.id.tvLeftResult, bean.getHome_team().getResult());
                holder.setText(R.id.tvRightResult, bean.getAway_team().getResult());
                holder.setVisible(R.id.llScore, true);
                holder.setVisible(R.id.tvStatus, false);
            }
        }
        if (position == 0 && showGuide) {
            // The flag is cleared before the preference check, so a guide already marked as seen
            // (guide_1 not 0) still disarms it.
            showGuide = false;
            if (SharedPreferencesHelper.getInstance().getInteger("guide_1") == 0) {
                Logger.log("显示");
                // Posting to the item view delays building the guide until after layout, so the
                // highlighted ll view already has its size and position.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideManager guide = new GuideManager.Builder(activity)
                                .addHighlight(holder.getView(R.id.ll), GuideAnchor.ANCHOR_START)
                                .addImage(R.mipmap.ic_guide_2, GuideManager.dp2px(activity, -15), GuideManager.dp2px(activity, 280))
                                .addImage(R.mipmap.ic_guide_xyb_2, GuideManager.dp2px(activity, 122), GuideManager.dp2px(activity, 450))
                                .setPerformClickOnTarget(false)
                                .build();
                        guide.show();
                        guide.setGuideListener(new GuideListener() {
                            @Override
                            public void onTargetClick(View view) {

                            }

                            @Override
                            public void onDismiss() {
                                // Dismissal only posts GuideEvent(2) on the default EventBus; this
                                // adapter does not update guide_1 itself.
                                EventBus.getDefault().post(new GuideEvent(2));
                            }

                            @Override
                            public void onShow() {

                            }
                        });
                    }
                });
            }
        }
    }

    public void setListener(EventListListener listener) {
        this.listener = listener;
    }

    @Override
    public void convertHeader(ViewHolder holder, LsEventListBean bean, int position) {
        // The day string heads the label and is also fed to getWeek. The header is the day, then
        // formatHourMinute's output, then getWeek's result, joined with no separators.
        String day = DateUtils.formatTime(bean.getBegin_time() + "", true);
        holder.setText(R.id.tvTime, day + DateUtils.formatHourMinute(bean.getBegin_time()) + DateUtils.getWeek(day));
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
