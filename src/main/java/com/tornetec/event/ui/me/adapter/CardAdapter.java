/*
 * Plain RecyclerView adapter for saved bank cards, showing each card's logo, bank name, card type
 * label and masked number. The card list can be swapped out whole through setCards, which redraws
 * every row.
 */
package com.tornetec.event.ui.me.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.CardBean;
import com.tornetec.event.utils.CardTypeUtils;
import com.tornetec.event.utils.ImageLoader;
import com.jinlin528.event.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    
    private Context context;
    
    /**
     * Read on every bind and count, so it must not be null; setCards replaces it.
     */
    private List<CardBean>cards;

    public CardAdapter(Context context, List<CardBean>cards) {
        this.context = context;
        this.cards = cards;
    }
    
    /**
     * Caches the four row views once per inflated row so that onBindViewHolder does not look them
     * up again.
     */
    class CardViewHolder extends RecyclerView.ViewHolder{
        
        private ImageView logoImage;
        private TextView bankName, bankType, cardNumber;
        
        public CardViewHolder(View view) {
            super(view);
            logoImage = (ImageView) view.findViewById(R.id.recycler_item_bank_logo_img);
            bankName = (TextView) view.findViewById(R.id.recycler_item_bank_name_tv);
            bankType = (TextView) view.findViewById(R.id.recycler_item_bank_type_tv);
            cardNumber = (TextView) view.findViewById(R.id.recycler_item_bank_num_tv);
        }
        
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // The bank logo is loaded from the bean's URL through the app's ImageLoader singleton.
        ImageLoader.getInstance().load(context, cards.get(position).getBank_logo(), holder.logoImage);
        holder.bankName.setText(cards.get(position).getBank_name());
        // The numeric card type is mapped to a display label by CardTypeUtils.
        holder.bankType.setText(CardTypeUtils.getTypeName(cards.get(position).getCard_type()));

        //设置卡号，只显示后四位
        String card_number = cards.get(position).getCard_number();
        // card_number must be non-null and at least four characters long, or substring throws;
        // "6222001234" shows as "**** **** **** 1234".
        String lastFour = card_number.substring(card_number.length()-4);
        holder.cardNumber.setText("**** **** **** "+ lastFour);
    }
    
    /**
     * Replaces the list and redraws all rows, since no per-item change is tracked.
     */
    public void setCards(List<CardBean>cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_card_repaymet, viewGroup,false);
        return new CardViewHolder(view);
    }
}
