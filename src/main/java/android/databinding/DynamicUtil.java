package android.databinding;

/**
 * Helpers the bindings call for values read through a dynamic path.
 */
public class DynamicUtil {
    public static boolean safeUnbox(java.lang.Boolean boxed) {
        return boxed == null ? false : (boolean) boxed;
    }
}
