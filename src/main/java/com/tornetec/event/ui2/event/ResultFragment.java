package com.tornetec.event.ui2.event;

import com.dalmenex.base.XFragment;

/** Skeleton: the fragment of issue 11, filled by its session. */
public class ResultFragment extends XFragment {
}
