/*
 * Reuses the whole recharge flow of RechargeCoinActivity, swapping only the package adapter and
 * its item layout.
 */
package com.tornetec.event.ui.me;

import android.support.v7.widget.RecyclerView;

import com.tornetec.event.ui.me.adapter.RechargeAdapter;
import com.jinlin528.event.R;

/**
 * Recharge for the coupon entry (awt.nav.personal.coupon): the same packages, channels and
 * payment, each package shown with its price, gift and the vouchers (兑换券) it brings.
 */
public class RechargeCoin2Activity extends RechargeCoinActivity {

    @Override
    protected RecyclerView.Adapter createPackageAdapter() {
        RechargeAdapter adapter = new RechargeAdapter(this, packages, R.layout.item_recharge);
        // Taps go to the inherited choose, so selecting and paying behave exactly as in the
        // parent.
        adapter.setListener((position, type) -> choose(position));
        return adapter;
    }
}
