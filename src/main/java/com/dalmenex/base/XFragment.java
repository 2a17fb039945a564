/*
 * Common base of the app's fragments; it adds no members to the support Fragment.
 */
package com.dalmenex.base;

import android.support.v4.app.Fragment;

public class XFragment extends Fragment {
}
