package com.lenovo.myapplication.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.myapplication.ui.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Round-trips values through Util's sp_put and sp_get, then inspects the tjy preferences file
 * directly through App's stored context.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void putThenGetEachSupportedTypeInTjyAndNothingElse() {
        Util.sp_put("s", "text");
        Util.sp_put("b", true);
        Util.sp_put("f", 1.5f);
        Util.sp_put("i", 7);
        // 1L << 40 is 1,099,511,627,776, beyond int range, so this checks the long path and not a
        // truncated int.
        Util.sp_put("l", 1L << 40);
        Util.sp_put("d", 2.5d);

        assertEquals("text", Util.sp_get("s", ""));
        assertEquals(true, Util.sp_get("b", false));
        assertEquals(1.5f, Util.sp_get("f", 0f));
        assertEquals(7, Util.sp_get("i", 0));
        assertEquals(1L << 40, Util.sp_get("l", 0L));
        // A double default matches no supported type, so sp_get gives null even though key s holds
        // a string.
        assertNull(Util.sp_get("s", 2.5d));

        SharedPreferences tjy = App.getContext().getSharedPreferences("tjy", Context.MODE_PRIVATE);
        // Six puts but five stored keys, because the double put writes nothing.
        assertEquals(5, tjy.getAll().size());
        assertFalse(tjy.contains("d"));
    }
}
