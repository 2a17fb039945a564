/*
 * Lets the user choose which games are selected and in what order, then saves that choice.
 * GameListPresenter.getGameList2 fetches both lists for the stored "game_assort2" category, and
 * onGameTitleListBean fills selectedGames and unselectedGames, each shown in its own four-column
 * grid. Tapping a game moves it to the other list in onItemClick, and a long-press drag reorders
 * the selected grid through touchHelper. The Enter label sends the selected IDs with updateGames;
 * a reply code of 1 in onSuccess posts a GameEvent on EventBus and closes the screen.
 */
package com.tornetec.event.ui2.event;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.listener.OnItemClickListener;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.GameTitleListBean;
import com.dalmenex.mvp.contract.GameListContract;
import com.dalmenex.mvp.presenter.GameListPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.base.SwipeBackActivity;
import com.tornetec.event.events.GameEvent;
import com.tornetec.event.ui2.event.adapter.SelectedGameAdapter;
import com.tornetec.event.ui2.event.adapter.UnselectedGameAdapter;
import com.jinlin528.event.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EventGameActivity extends SwipeBackActivity implements GameListContract.View, OnItemClickListener {
    private ImageView closeView;
    private RecyclerView selectedRecycler;
    private RecyclerView unselectedRecycler;
    private SelectedGameAdapter selectedAdapter;
    private UnselectedGameAdapter unselectedAdapter;
    private List<GameTitleBean> selectedGames = new ArrayList<>();
    private List<GameTitleBean> unselectedGames = new ArrayList<>();
    private TextView resetView;
    private TextView enterView;
    private GameListPresenter presenter;
    /**
     * This helper is attached only to the selected grid in onInitView, so only selected games can
     * be dragged; unselected games move only by tapping.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // All four directions are allowed because the grid has four columns, so a game can
            // move sideways within a row as well as between rows.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Swipe flags of zero turn off swipe gestures, so games leave the selected list by a
            // tap, not by being swiped away.
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press starts the drag, which leaves a short tap free for onItemClick.
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Moving the item in the backing list, as notifyItemMoved moves it on screen, keeps
            // selectedGames in the order shown, which is the order saveSelection sends.
            selectedGames.add(target.getAdapterPosition(), selectedGames.remove(viewHolder.getAdapterPosition()));
            selectedAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            selectedGames.remove(viewHolder.getAdapterPosition());
            selectedAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }
    });

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_event_game;
    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onGameTitleListBean(GameTitleListBean data) {
        // Each part replaces its list, so a second answer (Reset tapped twice) doubles nothing. A
        // null or empty part leaves its list unchanged.
        if (data == null) return;
        if (data.getSelect() != null && data.getSelect().size() > 0) {
            selectedGames.clear();
            selectedGames.addAll(data.getSelect());
            selectedAdapter.notifyDataSetChanged();
        }
        if (data.getUnselect() != null && data.getUnselect().size() > 0) {
            unselectedGames.clear();
            unselectedGames.addAll(data.getUnselect());
            unselectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onInitView() {
        presenter = new GameListPresenter(this, this);
        bindListeners();
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        unselectedRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        selectedAdapter = new SelectedGameAdapter(this, selectedGames, R.layout.item_event_game);
        unselectedAdapter = new UnselectedGameAdapter(this, unselectedGames, R.layout.item_event_game);
        selectedRecycler.setAdapter(selectedAdapter);
        unselectedRecycler.setAdapter(unselectedAdapter);
        selectedAdapter.setOnItemClickListener(this);
        unselectedAdapter.setOnItemClickListener(this);
        touchHelper.attachToRecyclerView(selectedRecycler);
        // The request goes out only after both adapters exist, since onGameTitleListBean calls
        // notifyDataSetChanged on each.
        presenter.getGameList2(SharedPreferencesHelper.getInstance().getString("game_assort2", "10"));
    }

    @Override
    public void onSuccess(int code) {
        // Only code 1 counts as a saved selection; any other code leaves the screen open and shows
        // nothing.
        if (code == 1) {
            T.ToastShowContent("保存成功");
            // The event is posted before finish, so any EventBus subscriber hears of the save even
            // though this activity is closing.
            EventBus.getDefault().post(new GameEvent(1));
            finish();
        }
    }

    // type 1 moves an item from the selected list to the unselected list, 2 the other way
    @Override
    public void onItemClick(Integer position, Integer type) {
        switch (type) {
            case 1:
                unselectedGames.add(selectedGames.get(position));
                // intValue() is needed because remove(Integer) would pick List.remove(Object) and
                // look for a game equal to the Integer instead of removing by index. For example,
                // type 2 with position 0 takes the first unselected game and appends it to the end
                // of the selected list.
                selectedGames.remove(position.intValue());
                break;
            case 2:
                selectedGames.add(unselectedGames.get(position));
                unselectedGames.remove(position.intValue());
                break;
            default:
                return;
        }
        // Both grids redraw because both lists changed.
        selectedAdapter.notifyDataSetChanged();
        unselectedAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        closeView = findViewById(R.id.ivClose);
        selectedRecycler = findViewById(R.id.recyclerViewOne);
        unselectedRecycler = findViewById(R.id.recyclerViewTwo);
        resetView = findViewById(R.id.tvReset);
        enterView = findViewById(R.id.tvEnter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are emptied and redrawn first, so the grids stay blank until the
                // server's lists arrive; any part the server then sends empty stays empty, since
                // onGameTitleListBean skips it.
                selectedGames.clear();
                unselectedGames.clear();
                selectedAdapter.notifyDataSetChanged();
                unselectedAdapter.notifyDataSetChanged();
                presenter.getGameList2(SharedPreferencesHelper.getInstance().getString("game_assort2", "10"));
            }
        });
    }

    private void saveSelection() {
        // IDs are joined with commas in list order; for example, IDs 3, 7 and 12 give "3,7,12",
        // and an empty selection sends "".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedGames.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(selectedGames.get(i).get_id());
        }
        // The stored category must parse as an int, or Integer.valueOf throws
        // NumberFormatException; the default "10" does parse.
        presenter.updateGames(Integer.valueOf(SharedPreferencesHelper.getInstance().getString("game_assort2",
                "10")), builder.toString());
    }
}
