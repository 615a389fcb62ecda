package com.torravia.fragments;

import static com.torravia.TestSupport.login;
import static com.torravia.TestSupport.waitFor;

import com.torravia.R;
import com.torravia.activities.MainActivity;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchSortTest {
    @Before
    public void server() {
        ApiServer.start();
        ApiServer.reset();
    }

    @Test
    public void sort() {
        MainActivity main = login("0590000001");
        CustomerShoppingTest.home(main, "سوبرماركت الأمل");
        ProductsFragment products = CustomerShoppingTest.child(main.fragmentManager.findFragmentById(R.id.containerxx), ProductsFragment.class);
        waitFor(() -> products.ordertrakinglist.size() == 4, "loaded");
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end, "settle");
        products.sort.setSelection(3);
        long end2 = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end2, "settle");
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("sort")) System.out.println("SORTLOG " + l.msg);
        System.out.println("SORTLOG size " + products.ordertrakinglist.size());
    }
}
