/*
 * Checks that TextViewHelper.setText changes the text held in a TextView.SavedState. A state is
 * saved from an EditText showing one text and then edited. Restored into a fresh EditText, it must
 * show the new text.
 */
package android.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewHelperTest {

    @Test
    public void restoringTheSavedStateShowsTheNewText() {
        EditText before = new EditText(RuntimeEnvironment.getApplication());
        before.setText("旧");
        TextView.SavedState state = (TextView.SavedState) before.onSaveInstanceState();

        TextViewHelper.setText(state, "新");
        EditText after = new EditText(RuntimeEnvironment.getApplication());
        after.onRestoreInstanceState(state);

        assertEquals("新", after.getText().toString());
    }
}
