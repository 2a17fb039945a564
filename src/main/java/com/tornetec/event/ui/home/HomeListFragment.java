package com.tornetec.event.ui.home;

import com.dalmenex.base.XFragment;

/** Skeleton: the fragment of issue 11, filled by its session. */
public class HomeListFragment extends XFragment {
}
