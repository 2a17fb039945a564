package com.dalmenex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesHelperTest {

    @Test
    public void storesByTypeAndClears() {
        SharedPreferencesHelper.init(RuntimeEnvironment.getApplication());
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        prefs.putData("token", "abc");
        prefs.putData("count", 3);
        assertEquals("abc", prefs.getString("token", ""));
        assertEquals(Integer.valueOf(3), prefs.getInteger("count"));
        assertNull(prefs.getData("count", null));
        prefs.removeData();
        assertEquals("", prefs.getString("token", ""));
    }
}
