/*
 * Shows live rooms in a RecyclerView: each row gets avatar, cover, title, anchor name, counts,
 * city and a live-type badge whose background comes from tpl. onCreateViewHolder makes the adapter
 * the click listener of each row, and onBindViewHolder stores the position in the row tag that
 * onClick reads back for the listener. When showNoMore is set, only the last row shows its no-more
 * footer.
 */
package com.tornetec.event.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.GlideTransform;
import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.LiveRoomListBean;
import com.jinlin528.event.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter for live room list
 */
public class LiveRoomAdapter extends RecyclerView.Adapter<LiveRoomAdapter.LiveRoomViewHolder> implements View.OnClickListener{

  private static final int NO_POSITION = -1;

  private LayoutInflater inflater;
  /**
   * Held as given and read by position on every bind, so the caller must notify the adapter after
   * changing it.
   */
  private List<LiveRoomListBean.DataBean.ListBean> items;
  private Context context;
  /**
   * Holds only the most recently inflated row.
   */
  private View itemView;
  private boolean showNoMore = false;
  private boolean showEmpty = false;
  private OnItemClickListener listener;

  /**
   * Constructor.
   *
   * @param context Android Context.
   * @param inflater Inflater for view.
   * @param items List of items.
   */
  public LiveRoomAdapter(Context context, LayoutInflater inflater, List<LiveRoomListBean.DataBean.ListBean> items) {
    this.context = context;
    this.inflater = inflater;
    this.items = items;
  }

  /**
   * The placeholder and error image are both live_face, so an empty or failing avatar URL still
   * shows a face.
   */
  private void loadAvatar(LiveRoomViewHolder holder, int position) {
    Glide.with(holder.itemView.getContext())
            .load(items.get(position).getAnchor_avatar())
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .dontAnimate()
            .placeholder(R.mipmap.live_face)
            .error(R.mipmap.live_face)
            .into(holder.avatarImg);
  }

  private void loadCover(LiveRoomViewHolder holder, int position) {
    // Each holder field is checked before Glide gets the context; the cover is loaded with
    // GlideTransform using 10 and falls back to live_cover.
    if(holder != null && holder.itemView != null && holder.itemView.getContext() != null){

      Glide.with(holder.itemView.getContext())
              .load(items.get(position).getCover_image())
              .transform(new GlideTransform(context, 10))
              .dontAnimate()
              .placeholder(R.mipmap.live_cover)
              .error(R.mipmap.live_cover)
              .into(holder.liveCover);
    }
  }

  @Override
  @SuppressLint("ResourceType")
  public void onBindViewHolder(LiveRoomViewHolder holder, int position) {
    // onClick casts this tag back to int, so it must be set on every bind, including for recycled
    // rows.
    holder.itemView.setTag(position);
    // "0" hides the follow layout with INVISIBLE, so it keeps its space; any other value,
    // including null, shows it.
    holder.followLayout.setVisibility("0".equals(items.get(position).getIs_fans_show()) ?   View.INVISIBLE: View.VISIBLE);

    loadAvatar(holder, position);
    loadCover(holder, position);
    holder.anchorTitle.setText(items.get(position).getTitle());
    holder.anchorName.setText(items.get(position).getAnchor_nickname());
    holder.watchCount.setText(items.get(position).getviews_num());
    holder.fansCount.setText(items.get(position).getFans_count());
    holder.anchorLocation.setText(items.get(position).getCity());
    holder.liveType.setText(items.get(position).getTpl_text());
    // Only tpl "1" to "4" set the badge background and watch count visibility; any other value
    // sets neither, so a recycled row keeps the previous row's state.
    if ("1".equals(items.get(position).getTpl())) {
      holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.confirm_ff6600_shape2dp));
      holder.watchCount.setVisibility(View.VISIBLE);
    } else if ("2".equals(items.get(position).getTpl())) {
      holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.gradient_4da1ff_linear_0));
      holder.watchCount.setVisibility(View.VISIBLE);
    } else if ("3".equals(items.get(position).getTpl())) {
      holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.gradient_8498a1_linear_0));
      holder.watchCount.setVisibility(View.VISIBLE);
    } else if ("4".equals(items.get(position).getTpl())) {
      holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.gradient_4da1ff_linear_0));
      holder.watchCount.setVisibility(View.GONE);
    }if(showNoMore){
      int count = getItemCount();
      int last = count - 1;
      View notMoreView = holder.notMoreView;
      // With 5 items only position 4 shows the footer.
      if (position == last) {
        notMoreView.setVisibility(View.VISIBLE);
      }else{
        notMoreView.setVisibility(View.GONE);

      }
    }




  }

  public void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Nothing is notified here, so the flag only affects rows bound afterwards.
   */
  public void setShowNoMore(boolean showNoMore){
    this.showNoMore = showNoMore;
  }

  @Override
  public int getItemCount() {
    return items.isEmpty() ? 0 : items.size();
  }

  @Override
  public void onClick(View v) {
    if (null != listener) {
      // The position is the one from the last bind of this row; with no listener set the tap is
      // ignored.
      listener.onItemClick((int) v.getTag());
    }
  }

  @Override
  public LiveRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    itemView = inflater.inflate(R.layout.live_list_item, parent, false);

    // Every row shares this adapter as its click listener.
    itemView.setOnClickListener(this);
    return new LiveRoomViewHolder(itemView);
  }

  public interface OnItemClickListener{
    public void onItemClick(int position);
  }

  class LiveRoomViewHolder extends RecyclerView.ViewHolder{


    Handler handler;
    Runnable runnable;
    CircleImageView avatarImg;
    TextView anchorName;
    TextView anchorLocation;
    TextView anchorTitle;
    TextView liveType;
    TextView watchCount;
    TextView fansCount;
    ImageView liveCover;
    View notMoreView;
    View liveTypeBg;
    View living;
    View followLayout;


    /**
     * Child views are looked up once per holder so later binds don't search the layout again.
     */
    public LiveRoomViewHolder(View itemView) {
      super(itemView);
      avatarImg = (CircleImageView)itemView.findViewById(R.id.anchorImg);
      anchorName = (TextView)itemView.findViewById(R.id.anchor_name);
      anchorLocation = (TextView)itemView.findViewById(R.id.anchor_location);
      anchorTitle = (TextView)itemView.findViewById(R.id.anchor_title);
      liveType = (TextView)itemView.findViewById(R.id.live_type);
      watchCount = (TextView)itemView.findViewById(R.id.watch_count);
      fansCount = (TextView)itemView.findViewById(R.id.fans_count);
      liveCover = (ImageView) itemView.findViewById(R.id.live_cover);
      liveTypeBg = itemView.findViewById(R.id.live_type_bg);
      living = itemView.findViewById(R.id.living);
      notMoreView = itemView.findViewById(R.id.viewNotMore);

      followLayout = itemView.findViewById(R.id.ll_follow);
    }
  }
}
