/*
 * Drives the real launcher in Robolectric with the bundled data. It picks a line, then a stop,
 * from their drop-downs, and checks the text area after each pick. It then presses the favourite
 * button twice, so the pair is added and then removed.
 */
package com.melrobex.busline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Types into a field, lets its filter run, and picks the first item of its drop-down. */
	private static void pick(AutoCompleteTextView field, String typed) throws InterruptedException {
		field.requestFocus();
		field.setText(typed);
		// The filter queries on its own thread and hands the rows to the main looper.
		for (int i = 0; i < 500 && field.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The drop-down must be shown and the looper idled before a list selection exists for
		// performCompletion to use.
		field.showDropDown();
		shadowOf(Looper.getMainLooper()).idle();
		field.setListSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Completion writes the first item into the field and fires the item-click listener that
		// fills the text area.
		field.performCompletion();
	}

	@Test
	public void startShowsPickedLineAndStopAndTogglesFavorite() throws InterruptedException {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AutoCompleteTextView line = activity.findViewById(R.id.line);
		AutoCompleteTextView stop = activity.findViewById(R.id.stop);
		TextView text = activity.findViewById(R.id.text);

		pick(line, "B9");
		assertEquals("B9路", line.getText().toString());
		// Only the B9路 row is listed, because the look-up runs on the completed name, not on "B9".
		assertEquals("B9路 火车站-南门 05:30-22:00 1元\n", text.getText().toString());

		// "hc" is not in the stop's name, yet it still finds 火车站 through its pinyin initials.
		pick(stop, "hc");
		assertEquals("火车站", stop.getText().toString());
		assertEquals("B9 快线3号", text.getText().toString());

		activity.findViewById(R.id.favor).performClick();
		assertEquals("B9路 火车站\n", text.getText().toString());
		activity.findViewById(R.id.favor).performClick();
		assertEquals("", text.getText().toString());
	}
}
