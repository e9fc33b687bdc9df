package com.solvorio.clientso.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;

import com.solvorio.clientso.AppTest;
import com.solvorio.clientso.R;
import com.solvorio.clientso.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The level back stack: each level holds one fragment, a new one at a level replaces the one
 * there and everything above it, and back pops a fragment's level and those above.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @After
    public void clear() throws Exception {
        AppTest.newProcess();
    }

    private static BaseFragment at(int level) {
        BaseFragment fragment = new CreateShopFragment();
        fragment.setFragmentLevel(level);
        return fragment;
    }

    @Test
    public void eachLevelHoldsOneFragmentAndBackPopsItsLevelAndAbove() throws Exception {
        AppTest.newProcess();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent().putExtra(SettingActivity.OPEN_TYPE, SettingActivity.MANAGEMENT_SHOP)).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        assertEquals(1, fragments.getBackStackEntryCount());

        BaseFragment third = at(3);
        BaseFragment.setFragment(activity, third);
        BaseFragment.setFragment(activity, at(4));
        BaseFragment otherThird = at(3);
        BaseFragment.setFragment(activity, otherThird);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragments.getBackStackEntryCount());
        assertSame(otherThird, fragments.findFragmentById(R.id.content));

        otherThird.back();
        assertEquals(1, fragments.getBackStackEntryCount());
        assertTrue(fragments.findFragmentById(R.id.content) instanceof ManagerShopFragment);

        // Going back to a screen that is not there empties the back stack and returns.
        ((BaseFragment) fragments.findFragmentById(R.id.content)).backTo(DrawFragment.class);
        assertEquals(0, fragments.getBackStackEntryCount());
    }
}
