/*
 * Checks that ConsultantsListAdapter.numberFormat returns a plain number without an extension
 * unchanged.
 */
package com.ixvebex.app.adapter;

import static org.junit.Assert.assertEquals;

import com.ixvebex.app.bean.Consultant;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consultants' numbers as the project detail lists them. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantsListAdapterTest {

    @Test
    public void numberWithoutExtensionIsShownAsItIs() {
        // Only numberFormat is called, so an empty list of consultants is enough.
        ConsultantsListAdapter adapter = new ConsultantsListAdapter(new ArrayList<Consultant>());

        assertEquals("0571-88886666", adapter.numberFormat("0571-88886666"));
    }
}
