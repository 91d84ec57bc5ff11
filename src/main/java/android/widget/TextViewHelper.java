/*
 * Writes a CharSequence into TextView.SavedState's private text field through reflection, looking
 * the field up once at class load; setText silently does nothing if that lookup failed.
 */
package android.widget;

import java.lang.reflect.Field;

public class TextViewHelper {

    private static final Field sSavedStateText;

    static {
        Field field = null;
        try {
            field = TextView.SavedState.class.getDeclaredField("text");
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        sSavedStateText = field;
    }

    public static void setText(TextView.SavedState savedState,CharSequence text){
        if (sSavedStateText == null) return;
        try {
            // Access errors are only printed, so the saved state keeps its old text.
            sSavedStateText.set(savedState, text);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
