/*
 * Abstract ad loader typed by the callbacks it accepts; subclasses implement loading, the loaded
 * check and showing.
 */
package ads;

import android.app.Activity;

public abstract class AdLoader<CommonCallbacksType extends AdCallbacks> {
    public abstract void load(Activity activity) throws Exception;
    public abstract void setCallbacks(final CommonCallbacksType callbacks);
    public abstract boolean isLoaded();
    public abstract void show();
}
