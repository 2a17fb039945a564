package com.tornetec.event.ui3.policy;

import com.dalmenex.base.XFragment;

/** Skeleton: the fragment of issue 11, filled by its session. */
public class PolicyFragment extends XFragment {
}
