package viewbinding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups of the hand-written _ViewBinding classes, handed on to ButterKnife's.
 */
public final class ViewBindingUtils {

    private ViewBindingUtils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
