/*
 * Inflates MessageDialogBinding with the application's inflater and checks three links between the
 * binding, its layout and the R class. The title's id equals its R id. The message field is the
 * same view that findViewById finds under the root. The layout's R value resolves back to its
 * entry name.
 */
package com.telvarix.android.core.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import com.telvarix.android.core.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: a committed binding inflates the aapt-built layout and finds its views by the committed R ids. */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogBindingTest {
    @Test
    public void inflatesLayoutAndBindsViewsByCommittedIds() {
        Context context = RuntimeEnvironment.getApplication();
        MessageDialogBinding binding = MessageDialogBinding.inflate(LayoutInflater.from(context));

        assertEquals(R.id.cy__dialog_title, binding.title.getId());
        // assertSame demands identity, so the binding holds the view from the inflated tree.
        assertSame(binding.message, binding.getRoot().findViewById(R.id.cy__dialog_message));
        assertEquals("cy__dialog_message", context.getResources().getResourceEntryName(R.layout.cy__dialog_message));
    }
}
