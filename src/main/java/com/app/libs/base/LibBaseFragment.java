/*
 * Fragment template: onCreateView inflates the layout, runs initData, then registers with the
 * default EventBus when a subscriber method exists. onDestroyView unregisters, so events arrive
 * only while the view exists. The title bar, reload and launch helpers are for subclasses to call
 * from initData or later.
 */
package com.app.libs.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.libs.R;
import com.dalmenex.base.XFragment;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's fragments: inflates the subclass's layout into rootView, then calls initData
 * to bind it. A fragment with @Subscribe methods is on the EventBus while its view exists.
 */
public abstract class LibBaseFragment extends XFragment {
    protected View rootView;
    protected int page = 1;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    protected Gson gson = new Gson();
    private TextView titleText;

    protected abstract int getLayoutResource();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to container.
        // rootView is set before initData so initData can look up views in it.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        initData();
        // isRegistered guards against registering twice, which EventBus rejects with an exception.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    /** EventBus refuses to register a class without @Subscribe methods. */
    private boolean hasSubscriber() {
        // getDeclaredMethods covers one class only, so the walk climbs the superclasses up to, but
        // not including, LibBaseFragment. Methods declared on LibBaseFragment or above are not
        // checked.
        for (Class<?> c = getClass(); c != LibBaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) return true;
            }
        }
        return false;
    }

    /** Binds the title bar in rootView; its back button closes the host screen. */
    protected void initTitleBar() {
        // Call only once rootView exists, that is from initData or later. titleText stays null if
        // the layout has no tvTitle.
        titleText = rootView.findViewById(R.id.tvTitle);
        View back = rootView.findViewById(R.id.ivBarBack);
        if (back != null) {
            back.setOnClickListener(v -> finishPage());
        }
    }

    protected void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Binds the page again and so loads it from the start. */
    protected void reload() {
        // Reuses the existing rootView; page and pageIndex are not reset here.
        initData();
    }

    public void openActivity(Class<?> cls) {
        // getContext is null while the fragment is detached, so call these launch helpers only
        // while it is attached.
        startActivity(new Intent(getContext(), cls));
    }

    /** The string goes in the extra "title". */
    public void openActivity(Class<?> cls, String title) {
        startActivity(new Intent(getContext(), cls).putExtra("title", title));
    }

    /** As above, the screen's result coming back to this fragment's onActivityResult. */
    public void openActivity(Class<?> cls, String title, int requestCode) {
        startActivityForResult(new Intent(getContext(), cls).putExtra("title", title), requestCode);
    }

    /** index is the page FragmentActivity shows. */
    public void openActivity(Class<?> cls, int index, String title) {
        startActivity(new Intent(getContext(), cls).putExtra("index", index).putExtra("title", title));
    }
}
